/*
 * Lists puzzle layouts in a four-column grid; tapping one records its type, area count and theme,
 * then opens the media picker for exactly that many pictures. The picker callback passes the
 * picked media and the three recorded fields to PuzzleActivity, so those fields carry the tapped
 * layout's values from the tap to the result. The picker launcher is registered in initView, and
 * the grid is built afterwards in a Runnable posted on the top bar.
 */
package charge.assistant.helper.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.adapter.PuzzleLayoutAdapter;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaParams;
import com.quexin.pickmedialib.PickMediaResult;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import jzfd.tppdfzhv.kbdwry.R;

@SuppressLint("all")
public final class PuzzleModelActivity extends AdActivity {

    /**
     * Registered once in initView rather than per click, because AndroidX rejects registration
     * once the activity has started.
     */
    private ActivityResultLauncher<PickMediaParams> mPickLauncher;

    /**
     * -1 until a layout is tapped; each tap overwrites these before the picker launches, so the
     * callback sees the latest choice.
     */
    private int mPuzzleType = -1;
    private int mAreaCount = -1;
    /**
     * Only NumberSlantLayout and NumberStraightLayout items set a theme; for any other layout the
     * previous value, or -1, is kept.
     */
    private int mTheme = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_puzzle_model;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("拼图");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        showAdInViews((FrameLayout) findCachedView(ViewIds.fl_ad), (FrameLayout) findCachedView(ViewIds.fl_top_ad));

        mPickLauncher = registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickMediaResult>() {
            @Override
            public final void onActivityResult(PickMediaResult it) {
                // A pick that returns nothing leaves the user on the grid.
                if (it.isPicked()) {
                    PuzzleActivity.Companion companion = PuzzleActivity.Companion;
                    PuzzleModelActivity activity = PuzzleModelActivity.this;
                    int puzzleType = mPuzzleType;
                    int areaCount = mAreaCount;
                    int theme = mTheme;
                    ArrayList<MediaModel> resultData = it.getResultData();
                    companion.start(activity, puzzleType, areaCount, theme, resultData);
                }
            }
        });

        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                // Runs after initView returns, because post queues it on the top bar's message
                // queue.
                setupRecycler();
            }
        });

    }

    private void setupRecycler() {
        PuzzleLayoutAdapter adapter = new PuzzleLayoutAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> parent, View view, int position) {
                // The adapter's items are cast to PuzzleLayout to read their shape and area count.
                PuzzleLayout item = (PuzzleLayout) adapter.getItem(position);
                if (item instanceof NumberSlantLayout) {
                    mTheme = ((NumberSlantLayout) item).getTheme();
                } else if (item instanceof NumberStraightLayout) {
                    mTheme = ((NumberStraightLayout) item).getTheme();
                }
                // Slant layouts give type 0 and every other layout type 1; for example, a
                // NumberStraightLayout gives 1.
                mPuzzleType = !(item instanceof SlantPuzzleLayout) ? 1 : 0;
                mAreaCount = item.getAreaCount();
                // Without a registered launcher the tap only updates the fields.
                if (mPickLauncher == null) {
                    return;
                }
                PickMediaParams params = new PickMediaParams();
                params.picture();
                // Max and min both equal the area count, so a layout with 4 areas requires exactly
                // 4 pictures.
                params.max(mAreaCount);
                params.min(mAreaCount);
                params.spanCount(3);
                mPickLauncher.launch(params);
            }
        });
        RecyclerView recycler_picture_puzzle = (RecyclerView) findCachedView(ViewIds.recycler_picture_puzzle);
        // Four layouts per row.
        recycler_picture_puzzle.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_picture_puzzle.setAdapter(adapter);
    }

    private HashMap viewCache;

    /**
     * Returns the view for an id, calling findViewById only when the map holds no view for it and
     * storing the result for later calls.
     */
    public View findCachedView(int viewId) {

        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
