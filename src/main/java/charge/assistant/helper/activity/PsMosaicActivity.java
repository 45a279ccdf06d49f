/*
 * Lets the user paint a mosaic over one picture and hand the result on. initView calls
 * loadPicture, which reads the "Picture" extra; when it is set, loadPicture clears
 * PictureStore.pictureBitmap, loads the file with Glide and sizes the MosaicView through
 * layoutMosaic. Without the extra, the bitmap already in PictureStore is laid out directly, and
 * the screen closes if there is none. The save button shows an interstitial ad, and onAdFinished
 * then either passes the picture to PsSaveActivity through PictureStore.saveBitmap or writes it
 * back to PictureStore.pictureBitmap and returns. Every view lookup goes through findCachedView.
 */
package charge.assistant.helper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.weather.PictureStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MosaicView;

import java.util.HashMap;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * Applies a mosaic to PictureStore.pictureBitmap. With a non-empty "Picture" extra, it loads that
 * picture and saves through PsSaveActivity. Without one, it edits the bitmap already shared in
 * PictureStore and returns RESULT_OK to the caller.
 */
public final class PsMosaicActivity extends AdActivity {
    /**
     * Maps view ids to views already found; findCachedView fills it lazily.
     */
    private HashMap viewCache;

    /**
     * Set once by loadPicture from the "Picture" extra, and chooses between the save-screen path
     * and the write-back path in onAdFinished.
     */
    private boolean hasPicture;
    /**
     * Registered only when hasPicture is true and null otherwise, so onAdFinished checks it before
     * launching.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_mosaic;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("马赛克");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Saving waits for the interstitial; the actual save work runs in onAdFinished.
                showInterstitialAd();
            }
        });

        // Must run before hasPicture is read below, since loadPicture is what sets it.
        loadPicture();
        if (!hasPicture) {
            if (PictureStore.pictureBitmap == null) {
                // With nothing to edit, returning here also skips registering the remaining
                // listeners and banners.
                finish();
                return;
            }

            // The bitmap is already present in this mode, so layout starts at once; the loading
            // path calls layoutMosaic from its Glide callback instead.
            layoutMosaic();
        }

        ((SeekBar) findCachedView(ViewIds.sb_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView tv_size = (TextView) findCachedView(ViewIds.tv_size);
                // The label shows the slider position shifted by 10, matching the size applied on
                // release: progress 0 shows 10 and progress 40 shows 50.
                tv_size.setText(String.valueOf((progress + 10)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The mosaic size is applied only when the drag ends, as 10 plus the progress, so the
            // view is not updated on every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((MosaicView) findCachedView(ViewIds.mosaic)).setMosaicSize(10.0f + ((SeekBar) findCachedView(ViewIds.sb_size)).getProgress());
            }
        });

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MosaicView) findCachedView(ViewIds.mosaic)).w();
            }
        });

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MosaicView) findCachedView(ViewIds.mosaic)).p();
            }
        });
        // Banners fill both frames through the AdActivity helper.
        showAdInViews(((FrameLayout) findCachedView(ViewIds.bannerView)),
                ((FrameLayout) findCachedView(ViewIds.bannerView2)));
    }

    @Override
    protected void onAdFinished() {
        // The save work is posted to the top bar, so it runs later from the main thread's message
        // queue, after this ad callback has returned.
        super.onAdFinished();
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                if (hasPicture) {
                    // Uses the mosaic view's bitmap when u() is true, otherwise the unchanged
                    // PictureStore.pictureBitmap (null while the picture is not loaded, and the
                    // save screen then closes).
                    PictureStore.saveBitmap = ((MosaicView) findCachedView(ViewIds.mosaic)).u() ? ((MosaicView) findCachedView(ViewIds.mosaic)).getImageBitmap() : PictureStore.pictureBitmap;
                    // Read into a local once; it is null when no picture extra was given.
                    ActivityResultLauncher<Intent> launcher = resultLauncher;
                    if (launcher != null) {
                        launcher.launch(new Intent(PsMosaicActivity.this, PsSaveActivity.class));
                    }
                } else {
                    // When u() is false nothing is written back and no result is set, so the
                    // caller gets its default result and the shared picture stays unchanged.
                    if (((MosaicView) findCachedView(ViewIds.mosaic)).u()) {
                        PictureStore.pictureBitmap = ((MosaicView) findCachedView(ViewIds.mosaic)).getImageBitmap();
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Looks the id up in viewCache and falls back to findViewById on a miss, storing what it
     * finds; the int id is boxed to an Integer key. A null lookup is stored too, but it still
     * reads as a miss, so a missing view is searched for again on each call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        View v;
        if (view == null) {
            v = this.findViewById(id);
            viewCache.put(id, v);
        } else {
            v = view;
        }
        return v;
    }

    private final void loadPicture() {
        String picture = getIntent().getStringExtra("Picture");
        // Null and empty strings both count as no picture.
        hasPicture = !(picture == null || picture.length() == 0);
        if (hasPicture) {
            // When the save screen reports RESULT_OK this screen closes as well; any other result
            // leaves the user here to keep editing.
            resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult it) {
                    if (it.getResultCode() == RESULT_OK) {
                        finish();
                    }
                }
            });
            // Until the picture has loaded there is no original to hand on, not an earlier screen's.
            PictureStore.pictureBitmap = null;
            // The loading dialog stays up until one of the Glide callbacks dismisses it.
            showLoading("");
            RequestBuilder<Bitmap> bitmapLoader = Glide.with(this).asBitmap();
            bitmapLoader.load(picture);
            bitmapLoader.into(new CustomTarget<Bitmap>() {
                // Nothing is released here, because the bitmap is kept in PictureStore rather than
                // in this target.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    dismissTipDialog();
                    // After a failure pictureBitmap stays null and no layout happens.
                    showFailTip(((QMUITopBarLayout) findCachedView(ViewIds.topBar)), "图片错误");
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    dismissTipDialog();
                    // Stored before layoutMosaic runs, because layoutMosaic reads the bitmap from
                    // PictureStore rather than from this parameter.
                    PictureStore.pictureBitmap = resource;
                    layoutMosaic();
                }
            });
        }
    }

    /**
     * Fits the MosaicView inside fl_picture at the bitmap's aspect ratio, then gives it the
     * bitmap. The work is posted to fl_picture so it runs after the frame has a size; before
     * layout, getWidth and getHeight would be zero. PictureStore.pictureBitmap must be set when
     * the runnable runs.
     */
    private final void layoutMosaic() {
        ((FrameLayout) findCachedView(ViewIds.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                ViewGroup.LayoutParams lp = ((MosaicView) findCachedView(ViewIds.mosaic)).getLayoutParams();
                Bitmap pictureBitmap = PictureStore.pictureBitmap;
                float bitmapScale = (float) pictureBitmap.getWidth() / pictureBitmap.getHeight();
                FrameLayout fl_picture = (FrameLayout) findCachedView(ViewIds.fl_picture);
                float viewScale = (float) fl_picture.getWidth() / ((FrameLayout) findCachedView(ViewIds.fl_picture)).getHeight();

                // The width-to-height ratios decide which side fills the frame. For example, a
                // 400x200 bitmap (2.0) in a 1000x800 frame (1.25) is wider, so it gets width 1000
                // and height 1000/2.0 = 500. A 200x400 bitmap (0.5) gets height 800 and width
                // 800*0.5 = 400.
                if (bitmapScale > viewScale) {
                    lp.width = fl_picture.getWidth();
                    lp.height = (int) (fl_picture.getWidth() / bitmapScale);
                } else {
                    // The int cast truncates, so a side can come out up to one pixel short of the
                    // exact fit.
                    lp.width = (int) (fl_picture.getHeight() * bitmapScale);
                    lp.height = fl_picture.getHeight();
                }
                MosaicView mosaic = (MosaicView) findCachedView(ViewIds.mosaic);
                mosaic.setLayoutParams(lp);
                mosaic.setImageBitmap(PictureStore.pictureBitmap);
            }
        });
    }
}
