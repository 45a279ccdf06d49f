/*
 * Offers two groups of tools as horizontal icon lists and turns any tap into one integer,
 * pendingIndex, which is both the action to run and the picker request code. Taps in the main list
 * keep their position, 0 or 1, while taps in the image list are shifted by two to 2 through 7, so
 * the two lists never collide. Index 0 opens the puzzle screen directly. Every other index
 * launches the media picker, and the result callback registered in onAttach sends the picked
 * images to a screen chosen by the same number.
 */
package charge.assistant.helper.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import charge.assistant.helper.activity.PsActivity;
import charge.assistant.helper.activity.PsCropActivity;
import charge.assistant.helper.activity.PsFilterActivity;
import charge.assistant.helper.activity.PsGraffitiActivity;
import charge.assistant.helper.activity.PsRotateActivity;
import charge.assistant.helper.activity.PsStickerActivity;
import charge.assistant.helper.activity.PuzzleModelActivity;
import charge.assistant.helper.activity.SplicingActivity;
import charge.assistant.helper.ad.AdFragment;
import charge.assistant.helper.adapter.FunAdapter;
import charge.assistant.helper.adapter.FunIconAdapter;
import charge.assistant.helper.decoration.GridSpacingDecoration;

import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaParams;
import com.quexin.pickmedialib.PickMediaResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.Arrays;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * Tools tab. Each tap stores the chosen action in pendingIndex and shows an ad.
 * handlePendingAction, posted from onAdFinished, then runs the action and clears it.
 */
public class EditFragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.funList1)
    RecyclerView funList1;
    @BindView(R.id.funList)
    RecyclerView funList;


    private FunAdapter mainFunAdapter;
    private FunIconAdapter imageFunAdapter;
    /**
     * Created in onAttach, because registerForActivityResult must run before the fragment is
     * created; it cannot be registered lazily inside handlePendingAction.
     */
    private ActivityResultLauncher<PickMediaParams> launcher;
    /**
     * -1 means nothing is pending; otherwise it holds 0 to 7, as set by the two click handlers.
     */
    private int pendingIndex = -1;

    /**
     * An icon's position here is its action index, so reordering these entries changes which tool
     * a tap opens.
     */
    private Integer[] mainFuns = {
            R.mipmap.main1_fun01,
            R.mipmap.main1_fun02,
    };
    /**
     * A call with no pending tap only resets the index.
     */
    private void handlePendingAction() {
        if (pendingIndex != -1) {
            if (pendingIndex == 0) {
                startActivity(new Intent(context, PuzzleModelActivity.class));
            } else if (pendingIndex == 1) {
                // Index 1 asks for between 2 and 50 pictures and hands the whole selection to the
                // splicing screen.
                PickMediaParams config = new PickMediaParams();
                config.picture();
                config.min(2);
                config.max(50);
                // The index doubles as the request code, which is how the callback registered in
                // onAttach knows which tool was chosen once the picker returns.
                config.requestCode(pendingIndex);
                launcher.launch(config);
            } else {
                // Indexes 2 to 7 set no min or max, and the callback uses only the first result.
                PickMediaParams config = new PickMediaParams();
                config.picture();
                config.requestCode(pendingIndex);
                launcher.launch(config);
            }
        }
        // Cleared even after a launch, so a later onAdFinished with no new tap does nothing.
        pendingIndex = -1;
    }

    private void onMainFunSelected(BaseQuickAdapter adapter, View view, int position) {
        pendingIndex = position;
        showInterstitialAd();
    }

    /**
     * Position p in this array becomes index p + 2, so the third icon, image_fun02, maps to index
     * 4 and opens the crop screen.
     */
    private Integer[] imageFuns = {
            R.mipmap.image_fun01,
            R.mipmap.image_fun03,
            R.mipmap.image_fun02,
            R.mipmap.image_fun05,
            R.mipmap.image_fun06,
            R.mipmap.image_fun04,
    };

    private void onImageFunSelected(BaseQuickAdapter adapter, View view, int position) {
        // Offset past the two main-list indexes; for example, position 3 gives 5, which the result
        // callback sends to the rotate screen.
        pendingIndex = position + 2;
        showInterstitialAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit;
    }

    @Override
    protected void initView() {
        showAdInView(flFeed);

        funList1.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // 10 dp converted to pixels for this device, used for both spacing arguments.
        int space = QMUIDisplayHelper.dp2px(getContext(), 10);
        funList1.addItemDecoration(new GridSpacingDecoration(5, space, space));
        mainFunAdapter = new FunAdapter(Arrays.asList(mainFuns));
        funList1.setAdapter(mainFunAdapter);
        mainFunAdapter.setOnItemClickListener((adapter, view, position) -> onMainFunSelected(adapter, view, position));


        // Two rows that scroll sideways, so the six image tools lay out as three columns.
        funList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
        imageFunAdapter = new FunIconAdapter(Arrays.asList(imageFuns));
        funList.setAdapter(imageFunAdapter);
        imageFunAdapter.setOnItemClickListener((adapter, view, position) -> onImageFunSelected(adapter, view, position));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Inside the callback, context is this method's parameter, captured by the anonymous
        // class.
        launcher = registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickMediaResult>() {
            @Override
            public void onActivityResult(PickMediaResult result) {
                // A cancelled pick, or a request code outside 1 to 7, starts nothing.
                if (result.isPicked()) {
                    switch (result.getRequestCode()) {
                        case 1:
                            SplicingActivity.Companion.start(context, result.getResultData());
                            break;
                        case 2:
                            // Single-image tools receive only the path of the first picked item.
                            PsGraffitiActivity.Companion.start(activity, result.getResultData().get(0).getPath());
                            break;
                        case 3:
                            PsFilterActivity.Launcher.start(activity, result.getResultData().get(0).getPath());
                            break;
                        case 4:
                            PsCropActivity.Companion.start(activity, result.getResultData().get(0).getPath());
                            break;
                        case 5:
                            PsRotateActivity.Companion.start(context, result.getResultData().get(0).getPath());
                            break;
                        case 6:
                            PsStickerActivity.PictureLauncher.start(activity, result.getResultData().get(0).getPath());
                            break;
                        case 7:
                            PsActivity.Companion.start(activity, result.getResultData().get(0).getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onAdFinished() {
        // post defers the action to a later pass of the UI thread's message queue instead of
        // running it inside the ad callback.
        flFeed.post(() -> handlePendingAction());
    }
}
