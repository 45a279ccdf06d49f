/*
 * Shows three action buttons above a four-column grid of saved works read from LitePal, and every
 * tap is gated by an interstitial ad. A button tap stores pendingAction and a grid tap stores
 * selectedPath; when the ad finishes, handlePendingAction runs the stored choice and clears both
 * fields. Actions 1 and 2 go through the media picker registered in onAttach, whose request code
 * equals the action number. Action 3 and the preview need no picker.
 */
package charge.assistant.helper.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import charge.assistant.helper.activity.PsActivity;
import charge.assistant.helper.activity.SplicingActivity;
import charge.assistant.helper.activity.WebwebActivity;
import charge.assistant.helper.ad.AdFragment;
import charge.assistant.helper.adapter.ArticleAdapter;
import charge.assistant.helper.decoration.GridSpacingDecoration;
import charge.assistant.helper.entity.WorkModel;

import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaParams;
import com.quexin.pickmedialib.PickMediaResult;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

import org.litepal.LitePal;

public class Tab2Fragment extends AdFragment {

    @BindView(R.id.qib1)
    ImageView qib1;
    @BindView(R.id.qib2)
    ImageView qib2;
    @BindView(R.id.qib3)
    ImageView qib3;
    @BindView(R.id.recyclerMyVideo)
    RecyclerView recyclerMyVideo;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;


    private ArticleAdapter workAdapter;

    /**
     * Registered in onAttach, before the fragment is created, as the Activity Result API requires.
     */
    private ActivityResultLauncher<PickMediaParams> launcher;

    private int pendingAction = -1; // 1=编辑单张, 2=画廊多选, 3=网页版
    /**
     * Path of the tapped work; it is previewed only if no button action is pending when the ad
     * finishes.
     */
    private String selectedPath;

    private void onPickSingleClick(View view) {
        pendingAction = 1;
        showInterstitialAd();
    }

    private void onPickMultiClick(View view) {
        pendingAction = 2;
        showInterstitialAd();
    }

    private void onWebClick(View view) {
        pendingAction = 3;
        showInterstitialAd();
    }

    /**
     * Leaves pendingAction alone, so if a button was tapped first and its ad has not finished, the
     * button action runs and this path is dropped.
     */
    private void onWorkItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        WorkModel work = workAdapter.getItem(position);
        selectedPath = work.getPath();
        showInterstitialAd();
    }

    private void loadWorks() {
        // Ordering by id descending puts the row with the highest id at position 0.
        List<WorkModel> models = LitePal.order("id desc").find(WorkModel.class);
        Log.d("89757", "loadData: " + models);
        // Replaces the adapter's list outright, so repeated calls from initView and onResume never
        // duplicate rows.
        workAdapter.setNewInstance(models);
    }

    /**
     * Button actions take priority over a grid preview, and both fields are cleared at the end
     * whichever branch ran.
     */
    private void handlePendingAction() {
        if (pendingAction != -1) {
            if (pendingAction == 1) {
                PickMediaParams config = new PickMediaParams();

                config.picture();
                config.requestCode(pendingAction);
                launcher.launch(config);
            } else if (pendingAction == 2) {
                // Multi-select asks for 2 to 50 pictures; single pick sets no bounds, and its
                // callback uses only the first result.
                PickMediaParams config = new PickMediaParams();
                config.picture();
                config.min(2);
                config.max(50);
                config.requestCode(pendingAction);
                launcher.launch(config);
            } else if (pendingAction == 3) {
                startActivity(new Intent(context, WebwebActivity.class));
            }
        } else if (selectedPath != null) {
            // Previews the stored path through the previewer singleton, with the close and
            // download buttons shown.
            ImagePreview previewer = ImagePreview.getInstance();
            previewer.setContext(context);
            previewer.setImage(selectedPath);
            previewer.setShowCloseButton(true);
            previewer.setShowDownButton(true);
            previewer.start();
        }
        selectedPath = null;
        pendingAction = -1;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initView() {
        showAdInView(flFeed);

        qib1.setOnClickListener(v -> onPickSingleClick(v));
        qib2.setOnClickListener(v -> onPickMultiClick(v));
        qib3.setOnClickListener(v -> onWebClick(v));
        // Four columns, with 4 dp converted to pixels for both spacing arguments.
        recyclerMyVideo.setLayoutManager(new GridLayoutManager(context, 4));
        int spacing = QMUIDisplayHelper.dp2px(activity, 4);
        recyclerMyVideo.addItemDecoration(new GridSpacingDecoration(4, spacing, spacing));
        workAdapter = new ArticleAdapter();
        recyclerMyVideo.setAdapter(workAdapter);
        workAdapter.setOnItemClickListener((adapter, view, position) -> onWorkItemClick(adapter, view, position));
        // Shown by the adapter while the works list is empty, for example when the query returns
        // no rows.
        workAdapter.setEmptyView(R.layout.empty_view);
        loadWorks();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        launcher = registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickMediaResult>() {
            @Override
            public void onActivityResult(PickMediaResult result) {
                if (result.isPicked()) {
                    // Request codes match pendingAction: 1 sends the first picked path to the
                    // editor and 2 sends the whole selection to splicing; a cancelled pick does
                    // nothing.
                    switch (result.getRequestCode()) {
                        case 1:
                            PsActivity.Companion.start(activity, result.getResultData().get(0).getPath());
                            break;
                        case 2:
                            SplicingActivity.Companion.start(context, result.getResultData());
                            break;
                    }
                }

            }
        });

    }

    @Override
    public void onResume() {
        // Re-queries on every resume, so rows written while another screen was in front appear on
        // return.
        super.onResume();
        loadWorks();
    }

    @Override
    protected void onAdFinished() {
        // Defers the action to a later UI-thread pass instead of running it inside the ad
        // callback.
        flFeed.post(() -> handlePendingAction());
    }
}
