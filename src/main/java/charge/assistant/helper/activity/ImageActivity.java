/*
 * Shows one category of wallpapers in a three-column grid with spacing, chosen by the "type"
 * intent extra. initView sets up the grid and adapter, then refreshData posts loadCategory, which
 * sets the title, fetches the category's list from ImageRepository and, 500 ms later, hands the
 * adapter a fixed slice of it. Tapping a cell opens a full-screen preview of that image's path
 * with close and download buttons, and two banner containers receive ads.
 */
package charge.assistant.helper.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import charge.assistant.helper.adapter.ImageAdapter;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.decoration.GridSpacingDecoration;
import charge.assistant.helper.entity.DataModel;
import charge.assistant.helper.weather.ImageRepository;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import cc.shinichi.library.ImagePreview;

import java.util.ArrayList;
import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public class ImageActivity extends AdActivity {

  @BindView(R.id.rv1)
  RecyclerView rv1;

  @BindView(R.id.topBar)
  QMUITopBarLayout topBar;

  @BindView(R.id.bannerView)
  FrameLayout bannerView;

  /**
   * Category index from the intent: 0 to 4 pick a title and list; any other value leaves the title
   * unset and dataList empty.
   */
  private int category;
  /**
   * Starts empty and is replaced with the repository's list inside loadCategory.
   */
  private List<DataModel> dataList = new ArrayList<>();
  private ImageAdapter imageAdapter;

  @Override protected int getLayoutId() {
    return R.layout.activity_image;
  }

  @Override protected void initView() {
    topBar.addLeftBackImageButton().setOnClickListener(this::onTopBarBackClick);

    // 九宫格
    rv1.setLayoutManager(new GridLayoutManager(activity, 3));
    // 设置间距
    rv1.addItemDecoration(
        new GridSpacingDecoration(3, QMUIDisplayHelper.dp2px(activity, 11), QMUIDisplayHelper.dp2px(activity, 10)));

    // A missing extra defaults to 0, the anime category.
    category = getIntent().getIntExtra("type", 0);

    imageAdapter = new ImageAdapter();
    rv1.setAdapter(imageAdapter);
    imageAdapter.setOnItemClickListener(this::onImageClick);

    refreshData();

    // The second banner container has no bound field, so it is found by ID here.
    showAdInViews(bannerView, findViewById(R.id.bannerView2));
  }

  private void onTopBarBackClick(View view) {
    finish();
  }

  private void onImageClick(BaseQuickAdapter adapter, View view, int position) {
    // The adapter's own item at the tapped position supplies the file path passed to the
    // previewer.
    String filePath = imageAdapter.getItem(position).getPath();

    // 图片预览
    ImagePreview preview = ImagePreview.getInstance();
    preview.setContext(activity);
    preview.setImage(filePath);
    preview.setShowCloseButton(true);
    preview.setShowDownButton(true);
    preview.start();
  }

  private void refreshData() {
    // Posting defers loading until the RecyclerView has been attached and laid out.
    rv1.post(() -> loadCategory());
  }

  private void loadNextPage() {
    // Fixed window from index 500 up to but not including 560, so 60 items; subList gives a view
    // backed by dataList rather than a new list.
    int fromIndex = 500;
    int toIndex = 560;
    imageAdapter.setNewInstance(dataList.subList(fromIndex, toIndex));
  }

  private void loadCategory() {
    switch (category) {
      case 0:
        topBar.setTitle("动漫壁纸");
        dataList = ImageRepository.getWallpapersByCategory("动漫");
        break;
      case 1:
        topBar.setTitle("游戏壁纸");
        dataList = ImageRepository.getWallpapersByCategory("游戏");
        break;
      case 2:
        topBar.setTitle("萌宠壁纸");
        dataList = ImageRepository.getWallpapersByCategory("动物");
        break;
      case 3:
        topBar.setTitle("风景壁纸");
        dataList = ImageRepository.getWallpapersByCategory("风景");
        break;
      case 4:
        topBar.setTitle("更多人气壁纸");
        dataList = ImageRepository.getHotWallpapers();
        break;
    }

    // The slice is applied 500 ms after the list has been fetched.
    rv1.postDelayed(()-> loadNextPage(), 500);
  }

}
