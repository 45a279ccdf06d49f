/*
 * Provides a test screen whose four buttons open a media picker, for one picture or for up to nine
 * pictures, videos or audio files. All four go through one launcher registered in onAttach. Each
 * button tags its request with a code from 1 to 4, and the result callback reads that code back to
 * choose the tip it shows on the top bar. Views are looked up through a lazy id-to-view cache that
 * onDestroyView empties.
 */
package charge.assistant.helper.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import charge.assistant.helper.ViewIds;
import charge.assistant.helper.base.BaseFragment;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaParams;
import com.quexin.pickmedialib.PickMediaResult;

import java.util.HashMap;

import jzfd.tppdfzhv.kbdwry.R;

public final class TestFragment extends BaseFragment {

    /**
     * Assigned in onAttach, which runs before initView wires the buttons; each click handler skips
     * the launch while it is still null.
     */
    private ActivityResultLauncher<PickMediaParams> launcher;

    /**
     * Maps a boxed view id to the View found for it; created on first lookup and emptied when the
     * view hierarchy is destroyed.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCache(ViewIds.top_bar)).setTitle(R.string.app_name);
        ((Button) findViewCache(ViewIds.btn_pick_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (launcher != null) {
                    PickMediaParams parameter = new PickMediaParams();
                    parameter.picture();
                    // Code 1 makes the result callback show the path of the picked item instead of
                    // a count.
                    parameter.requestCode(1);
                    launcher.launch(parameter);
                }
            }
        });
        ((Button) findViewCache(ViewIds.btn_pick_images)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (launcher != null) {
                    PickMediaParams parameter = new PickMediaParams();
                    parameter.picture();
                    parameter.max(9);
                    // Code 2 selects the "pictures" count message in the callback.
                    parameter.requestCode(2);
                    launcher.launch(parameter);
                }
            }
        });
        ((Button) findViewCache(ViewIds.btn_pick_videos)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (launcher != null) {
                    PickMediaParams parameter = new PickMediaParams();
                    parameter.video();
                    parameter.max(9);
                    parameter.requestCode(3);
                    launcher.launch(parameter);
                }
            }
        });
        ((Button) findViewCache(ViewIds.btn_pick_audios)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (launcher != null) {
                    PickMediaParams parameter = new PickMediaParams();
                    parameter.audio();
                    parameter.max(9);
                    parameter.requestCode(4);
                    launcher.launch(parameter);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens in onAttach because activity-result launchers must be registered
        // before the fragment reaches STARTED; launching an unregistered one throws.
        launcher = registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickMediaResult>() {
            @Override
            public final void onActivityResult(PickMediaResult result) {
                // Nothing is shown when the user cancels or picks nothing.
                if (result.isPicked()) {
                    int requestCode = result.getRequestCode();
                    if (requestCode == 1) {
                        // Reads get(0), so a picked result is expected to carry at least one item.
                        showSuccessTip(findViewCache(ViewIds.top_bar), result.getResultData().get(0).getPath());
                        return;
                    } else if (requestCode == 2) {
                        showSuccessTip(findViewCache(ViewIds.top_bar), "选择了" + result.getResultData().size() + "张图片");
                        return;
                    } else if (requestCode == 3) {
                        showSuccessTip(findViewCache(ViewIds.top_bar), "选择了" + result.getResultData().size() + "个视频");
                        return;
                    } else if (requestCode != 4) {
                        return;
                    } else {
                        showSuccessTip(findViewCache(ViewIds.top_bar), "选择了" + result.getResultData().size() + "个音频");
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops findViewCache from handing back views from the destroyed
        // hierarchy once the view is recreated.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the cached view for the id, otherwise searches getView() and caches the hit; before
     * a view exists it returns null and caches nothing.
     */
    public View findViewCache(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            // A null lookup result is stored as well, but get then yields null again, so the next
            // call searches once more.
            viewCache.put(i, view);
        }
        return view;
    }
}
