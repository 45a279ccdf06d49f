/*
 * Runs a picture editor that keeps every edited version of one picture in recordBitmaps, with
 * currentIndex marking the version on screen. initView loads the picture named by the "Picture"
 * extra through Glide as the first version, builds a sideways row of six tool icons, and wires the
 * step, compare and save controls. A tool is started with the shown version placed in
 * PictureStore.pictureBitmap; when it returns RESULT_OK, the bitmap left in that field is appended
 * as the newest version. Saving hands the shown version to PsSaveActivity through
 * PictureStore.saveBitmap, and this screen finishes once that activity returns RESULT_OK.
 */
package charge.assistant.helper.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.view.photoview.PhotoView;

import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.adapter.PsAdapter;
import charge.assistant.helper.weather.PictureStore;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jzfd.tppdfzhv.kbdwry.R;

public final class PsActivity extends AdActivity {

    public static final Companion Companion = new Companion(null);
    private PsAdapter psAdapter;
    /**
     * Index of the shown version in recordBitmaps; it is 0 both before and right after the picture
     * loads.
     */
    private int currentIndex = 0;
    private androidx.activity.result.ActivityResultLauncher<Intent> toolLauncher;
    /**
     * Version history: element 0 is the loaded picture and each accepted tool result is appended;
     * entries past currentIndex are versions that were stepped back over.
     */
    private final ArrayList<Bitmap> recordBitmaps = new ArrayList<Bitmap>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).setTitle("图片编辑");
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsActivity.this.onBackPressed();
            }
        });

        // Registered while initView runs because the activity result API requires registration
        // before the activity is started. A RESULT_OK from the save screen closes this editor as
        // well; any other result keeps it open.
        final androidx.activity.result.ActivityResultLauncher<Intent> closeLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<androidx.activity.result.ActivityResult>() {
            @Override
            public final void onActivityResult(androidx.activity.result.ActivityResult it) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
                if (it.getResultCode() == RESULT_OK) {
                    PsActivity.this.finish();
                }
            }
        });

        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).addRightImageButton(R.mipmap.dz2_3, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Hands the shown version to the save screen through PictureStore.saveBitmap; with
                // no picture loaded there is nothing to save.
                if (recordBitmaps.isEmpty()) {
                    return;
                }
                PictureStore.saveBitmap = Bitmap.createBitmap(recordBitmaps.get(currentIndex));
                closeLauncher.launch(new Intent(PsActivity.this, PsSaveActivity.class));
            }
        });

        // Adapter positions follow the order of getToolIcons, which is the order the switch in
        // launchTool relies on.
        psAdapter = new PsAdapter(getToolIcons());
        // Only taps on the qib_item child view of a row reach the listener below.
        psAdapter.addChildClickViewIds(R.id.qib_item);

        psAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                launchTool(position);
            }
        });

        RecyclerView recycler_ps = (RecyclerView) findViewCached(ViewIds.recycler_ps);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recycler_ps, "recycler_ps");
        // The tool icons scroll sideways.
        recycler_ps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        recycler_ps.setAdapter(psAdapter);
        psAdapter.addItemSpacing(27);

        // A missing or empty picture extra closes the screen before anything is loaded or the step
        // buttons are wired.
        String picture = getIntent().getStringExtra("Picture");
        if (picture != null) {
            if (picture.length() == 0) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        // Glide delivers the decoded bitmap asynchronously. Until onResourceReady runs,
        // recordBitmaps is empty, which is why the save button and launchTool return early.
        com.bumptech.glide.Glide.with(this).asBitmap().load(picture).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                showFailTip((QMUITopBarLayout) findViewCached(ViewIds.top_bar), "图片错误");
            }

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resource, "resource");
                // currentIndex is still 0 here, so both views show the loaded picture.
                // image_original is not set again anywhere else, so it keeps this first version as
                // the before view used by compare.
                recordBitmaps.add(resource);
                ((ImageView) findViewCached(ViewIds.image_original)).setImageBitmap(recordBitmaps.get(currentIndex));
                ((PhotoView) findViewCached(ViewIds.image_update)).setImageBitmap(recordBitmaps.get(currentIndex));
            }
        });
        // Both step buttons start disabled and only become usable once a tool result adds a second
        // version.
        this.initUndoRedo();

        //显示广告
        showAdInViews((FrameLayout) findViewCached(ViewIds.ad_container), (FrameLayout) findViewCached(ViewIds.ad_extra_container));
    }

    /**
     * Wires the two step buttons, the compare button and the shared tool result launcher. The
     * button with id qib_redo moves to the earlier version and qib_undo moves to the later one.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void initUndoRedo() {
        ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_redo)).setEnabled(false);
        ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_undo)).setEnabled(false);
        ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_redo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Moving back: reaching index 0 disables this button, and since a later version
                // now exists qib_undo is enabled. With versions [A, B, C] at index 2, two presses
                // show B then A and leave this button disabled.
                currentIndex--;
                if (currentIndex == 0) {
                    ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_redo)).setEnabled(false);
                }
                ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_undo)).setEnabled(true);
                ((PhotoView) findViewCached(ViewIds.image_update)).setImageBitmap(recordBitmaps.get(currentIndex));
            }
        });
        ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_undo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Moving forward: reaching the last index disables this button, and qib_redo is
                // enabled because an earlier version exists. From [A, B, C] at index 0, two
                // presses show B then C.
                currentIndex++;
                if (currentIndex == recordBitmaps.size() - 1) {
                    ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_undo)).setEnabled(false);
                }
                ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_redo)).setEnabled(true);
                ((PhotoView) findViewCached(ViewIds.image_update)).setImageBitmap(recordBitmaps.get(currentIndex));
            }
        });
        ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_compare)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(event, "event");
                // While the button is held down, the untouched original is shown in place of the
                // edited view; lifting the finger swaps them back.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PhotoView image_update = (PhotoView) findViewCached(ViewIds.image_update);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(image_update, "image_update");
                    image_update.getAttacher().update();
                    ImageView image_original = (ImageView) findViewCached(ViewIds.image_original);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(image_original, "image_original");
                    image_original.setVisibility(View.VISIBLE);
                    image_update.setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ImageView image_original = (ImageView) findViewCached(ViewIds.image_original);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(image_original, "image_original");
                    image_original.setVisibility(View.GONE);
                    PhotoView image_update = (PhotoView) findViewCached(ViewIds.image_update);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(image_update, "image_update");
                    image_update.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the touch unconsumed, so the button's normal touch
                // handling still runs.
                return false;
            }
        });
        // Shared result handler for all six tools. Only a result of -1 with a picture left in
        // PictureStore.pictureBitmap adds a version.
        toolLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<androidx.activity.result.ActivityResult>() {
            @Override
            public final void onActivityResult(androidx.activity.result.ActivityResult it) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
                if (it.getResultCode() != RESULT_OK) {
                    return;
                }
                if (PictureStore.pictureBitmap == null) {
                    return;
                }
                // A result that arrives while stepped back removes the elements of the tail after
                // currentIndex before appending. With [A, B, C] at index 0 and a result D, B and C
                // are dropped, giving [A, D] with index 1.
                if (currentIndex < recordBitmaps.size() - 1) {
                    List discarded = recordBitmaps.subList(currentIndex + 1, recordBitmaps.size());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(discarded, "recordBitmaps.subList(…)");
                    recordBitmaps.removeAll(discarded);
                }

                recordBitmaps.add(PictureStore.pictureBitmap);
                // The new version is the latest one, so only stepping back is possible: qib_redo
                // is enabled and qib_undo is disabled.
                currentIndex = recordBitmaps.size() - 1;
                ((PhotoView) findViewCached(ViewIds.image_update)).setImageBitmap(recordBitmaps.get(currentIndex));
                ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_redo)).setEnabled(true);
                ((QMUIAlphaImageButton) findViewCached(ViewIds.qib_undo)).setEnabled(false);
            }
        });
    }

    private void launchTool(int position) {
        // Each tool starts from the shown version, passed through PictureStore.pictureBitmap. Its result
        // comes back through the same field to the launcher registered in initUndoRedo. Before the
        // picture has loaded there is no version to edit.
        if (recordBitmaps.isEmpty()) {
            return;
        }
        PictureStore.pictureBitmap = Bitmap.createBitmap(recordBitmaps.get(currentIndex));
        // Positions follow the icon order of getToolIcons. A position outside 0 to 5 launches
        // nothing, but PictureStore.pictureBitmap is still replaced.
        switch (position) {
            case 0:
                toolLauncher.launch(new Intent(this, PsCropActivity.class));
                return;
            case 1:
                toolLauncher.launch(new Intent(this, PsRotateActivity.class));
                return;
            case 2:
                toolLauncher.launch(new Intent(this, PsFilterActivity.class));
                return;
            case 3:
                toolLauncher.launch(new Intent(this, PsTxtActivity.class));
                return;
            case 4:
                toolLauncher.launch(new Intent(this, PsMosaicActivity.class));
                return;
            case 5:
                toolLauncher.launch(new Intent(this, PsGraffitiActivity.class));
                return;
        }
    }

    /**
     * Six icons in launch order, matched by position to crop, rotate, filter, text, mosaic and
     * graffiti in launchTool.
     */
    private ArrayList<Integer> getToolIcons() {
        return CollectionsKt.arrayListOf(new Integer[]{R.mipmap.ic_ps_btn01, R.mipmap.ic_ps_btn02,
                R.mipmap.ic_ps_btn03, R.mipmap.ic_ps_btn05, R.mipmap.ic_ps_btn07, R.mipmap.ic_ps_btn08});
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * picture must not be null, and a null context starts nothing. The path travels as the
         * "Picture" extra, which initView reads and rejects when it is empty.
         */
        public final void start(Context ctx, String picture) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(picture, "picture");
            if (ctx != null) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(ctx, PsActivity.class, new kotlin.Pair[]{TuplesKt.to("Picture", picture)});
            }
        }
    }

    private HashMap viewCache;

    /**
     * Looks a view up by id once and reuses it on later calls; the map is created on first use. A
     * lookup that finds nothing stores null, so that id is searched again on the next call.
     */
    public View findViewCached(int idRes) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(idRes);
        if (view == null) {
            view = findViewById(idRes);
            viewCache.put(idRes, view);
        }
        return view;
    }
}
