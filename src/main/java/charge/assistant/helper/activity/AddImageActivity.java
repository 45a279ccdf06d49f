/*
 * Picker screen that shows the images from PictureStore in a three-column grid under a top bar
 * titled for templates. Tapping a cell returns that item to the calling activity as a RESULT_OK
 * result and closes the screen. The back button closes it without setting a result, so the caller
 * sees RESULT_CANCELED. initView adds the back button and title, then builds the grid.
 */
package charge.assistant.helper.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.adapter.AddAdapter;
import charge.assistant.helper.decoration.GridSpacingDecoration;
import charge.assistant.helper.weather.PictureStore;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import jzfd.tppdfzhv.kbdwry.R;

public class AddImageActivity extends AdActivity {

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    private AddAdapter imageAdapter;

    private void initRecyclerView() {
        // The adapter takes its items from PictureStore.getImages() once, when the grid is built.
        imageAdapter = new AddAdapter(PictureStore.getImages());

        list.setLayoutManager(new GridLayoutManager(activity, 3));

        // The column count here must match the 3 given to GridLayoutManager; both spacing values
        // are converted from dp to pixels for the device density.
        list.addItemDecoration(new GridSpacingDecoration(3, QMUIDisplayHelper.dp2px(activity, 16), QMUIDisplayHelper.dp2px(activity, 10)));

        list.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageSelected(adapter, view, position));
    }

    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * The caller receives the picked entry under the "imagePath" extra.
     */
    private void onImageSelected(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent();
        // Position indexes the adapter's own item list, so the returned value is the entry shown
        // in the tapped cell.
        intent.putExtra("imagePath", imageAdapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add;
    }

    @Override
    protected void initView() {
        topbar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
        topbar.setTitle("素材模板");
        initRecyclerView();
    }
}
