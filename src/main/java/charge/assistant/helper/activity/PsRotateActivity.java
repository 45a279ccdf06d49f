/*
 * Lets the user rotate and mirror a picture and then hand it on. initView either loads the file
 * named by the "Picture" extra with Glide or takes the bitmap already in PictureStore, and it
 * closes the screen when there is neither. Each edit button builds a new bitmap from mBitmap and
 * shows it in the PhotoView, while reset goes back to PictureStore.pictureBitmap. After the save
 * button's interstitial, onAdFinished either waits a second on a worker thread and opens
 * PsSaveActivity with PictureStore.saveBitmap, or writes mBitmap back to
 * PictureStore.pictureBitmap and returns RESULT_OK. Companion.start opens this screen with the
 * extra set.
 */
package charge.assistant.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cc.shinichi.library.view.photoview.PhotoView;

import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.weather.PictureStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;

import java.util.HashMap;

import jzfd.tppdfzhv.kbdwry.R;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Rotates and flips a picture. With the "Picture" extra that file is loaded and the result goes to
 * PsSaveActivity; without it the shared PictureStore.pictureBitmap is edited and written back.
 */
public final class PsRotateActivity extends AdActivity {
    /**
     * Id-to-view cache used by findCachedView.
     */
    private HashMap viewCache;

    /**
     * True when the "Picture" extra is non-empty, and picks the save path in onAdFinished.
     */
    private boolean hasPicture;
    /**
     * Registered only when the picture extra is present; otherwise it stays null.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * The working result. Each edit replaces it with a new bitmap, leaving PictureStore.pictureBitmap
     * as the original for reset.
     */
    private Bitmap mBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_rotate;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("旋转");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The save itself happens in onAdFinished, once the ad is done.
                showInterstitialAd();
            }
        });

        String picture = getIntent().getStringExtra("Picture");
        // Null and empty extras are both treated as absent.
        hasPicture = !((picture == null) || (picture.length() == 0));
        if (hasPicture) {
            // A RESULT_OK from the save screen closes this one too, so the user returns past both.
            resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult it) {
                    if (it.getResultCode() == RESULT_OK) {
                        finish();
                    }
                }
            });
            // Dismissed by whichever Glide callback runs.
            showLoading("");
            Glide.with(this).asBitmap().load(picture).into(new CustomTarget<Bitmap>() {
                // Nothing is released when the target is cleared, because the bitmap is held in
                // mBitmap and PictureStore.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    dismissTipDialog();
                    // On failure mBitmap stays unset and the loading dialog is gone.
                    showFailTip(((QMUITopBarLayout) findCachedView(ViewIds.topBar)), "图片错误");
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    dismissTipDialog();
                    // The loaded picture becomes the shared original that reset goes back to.
                    PictureStore.pictureBitmap = resource;
                    // mBitmap starts as the same object as the original. Edits replace the
                    // reference rather than the pixels, so the original survives for reset.
                    mBitmap = resource;
                    ((PhotoView) findCachedView(ViewIds.iv_picture)).setImageBitmap(mBitmap);
                }
            });
        } else if (PictureStore.pictureBitmap == null) {
            // There is no picture to edit, so the screen closes before any button gets a listener.
            finish();
            return;
        } else {
            mBitmap = PictureStore.pictureBitmap;
            ((PhotoView) findCachedView(ViewIds.iv_picture)).setImageBitmap(mBitmap);
        }

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_reset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Drops all rotations and flips at once by taking the original back.
                mBitmap = PictureStore.pictureBitmap;
                ((PhotoView) findCachedView(ViewIds.iv_picture)).setImageBitmap(mBitmap);
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_rotate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each tap turns the current result by a further -90 degrees, building on any
                // earlier edits.
                mBitmap = ImageUtils.rotateBitmap(mBitmap, -90);
                ((PhotoView) findCachedView(ViewIds.iv_picture)).setImageBitmap(mBitmap);
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flip_horizontal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                mBitmap = flipHorizontal(mBitmap);
                ((PhotoView) findCachedView(ViewIds.iv_picture)).setImageBitmap(mBitmap);
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_flip_vertical)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                mBitmap = flipVertical(mBitmap);
                ((PhotoView) findCachedView(ViewIds.iv_picture)).setImageBitmap(mBitmap);
            }
        });
        // Banner ads fill both frames.
        showAdInViews(((FrameLayout) findCachedView(ViewIds.bannerView)),
                ((FrameLayout) findCachedView(ViewIds.bannerView2)));
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                if (hasPicture) {
                    // The loading dialog covers the one-second wait below.
                    showLoading("");
                    // The arguments are start=true, isDaemon=false, no context class loader, no
                    // name and default priority (-1). The thread therefore starts right away, and
                    // the sleep stays off the main thread.
                    ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // 延迟保存
                            try {
                                Thread.sleep(1000L);
                                // Everything after the wait touches views and the launcher, so it
                                // is moved back to the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissTipDialog();
                                        PictureStore.saveBitmap = mBitmap;
                                        ActivityResultLauncher<Intent> launcher = resultLauncher;
                                        if (launcher != null) {
                                            launcher.launch(new Intent(PsRotateActivity.this, PsSaveActivity.class));
                                        }
                                    }
                                });
                            } catch (InterruptedException e) {
                                // An interrupt during the wait ends the worker thread with that
                                // exception, and the save screen is not opened.
                                throw rethrow(e);
                            }
                            return Unit.INSTANCE;
                        }
                    });

                } else {
                    // Hands the edited bitmap back through the shared store even when nothing was
                    // edited; in that case it is the same object as before.
                    PictureStore.pictureBitmap = mBitmap;
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    // Rethrows the exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type parameter T lets a checked exception pass without a throws clause on
        // invoke. The RuntimeException return type lets callers write throw rethrow(e) and still
        // type-check.
        throw (T) thrown;
    }

    /**
     * Mirrors left to right by scaling x by -1. createBitmap moves the flipped result back into
     * positive coordinates, so a 300x200 input gives a new 300x200 bitmap; filter is on for the
     * transform.
     */
    private final Bitmap flipHorizontal(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1f, 1f);
        return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
    }

    /**
     * Works like flipHorizontal but scales y by -1, mirroring top to bottom.
     */
    private final Bitmap flipVertical(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(1f, -1f);
        return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
    }

    /**
     * Returns the cached view for id, or looks it up with findViewById and caches it. A null
     * lookup is cached, but it is retried on the next call because null reads as a miss.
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

    public static final class Companion {
        private Companion() {
        }

        /**
         * Does nothing for a null context. Passes picture as the "Picture" extra; a null or empty
         * value makes the screen edit PictureStore.pictureBitmap instead.
         */
        public final void start(Context context, String picture) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsRotateActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }

    }

    /**
     * A single shared instance, so callers write PsRotateActivity.Companion.start(context,
     * picture).
     */
    public static final Companion Companion = new Companion();
}
