/*
 * Lets the user crop a bitmap in a CropImageView, either freely or at a fixed aspect ratio chosen
 * from a radio group. It runs in one of two modes. If it is started with a "Picture" path, it
 * loads that path with Glide into PictureStore.pictureBitmap, and saving passes the crop on to
 * PsSaveActivity through an activity-result launcher. If no path is given, it crops the bitmap
 * already in PictureStore.pictureBitmap and hands the crop back there with RESULT_OK. Tapping save
 * only shows an interstitial ad; the crop itself is taken in onAdFinished.
 */
package charge.assistant.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultCallback;

import jzfd.tppdfzhv.kbdwry.R;
import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.view.crop.CropImageView;
import charge.assistant.helper.weather.PictureStore;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PsCropActivity extends AdActivity {
    // True when a picture path was passed in; the crop then goes on to the save screen.
    private boolean hasPicture;
    /**
     * Registered only in loadPicture when a path is given, so it stays null otherwise. Its
     * callback closes this screen when the save screen reports RESULT_OK.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> launcher;

    /**
     * Holds start, the entry point that builds the intent for this screen.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Synthetic overload that only delegates; the field above passes it null.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The picture path must be non-null, which Intrinsics.checkNotNullParameter checks. A null
         * context starts nothing.
         */
        public final void start(Context context, String picture) {
            Intrinsics.checkNotNullParameter(picture, "picture");
            if (context != null) {
                // The path goes under the extra key "Picture", which loadPicture reads back, so
                // the two keys must match.
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, PsCropActivity.class, new kotlin.Pair[]{TuplesKt.to("Picture", picture)});
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_crop;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("图片裁剪");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The back button closes the screen without setting a result.
                PsCropActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // No crop happens here; it waits for onAdFinished.
                PsCropActivity.this.showInterstitialAd();
            }
        });
        // This must run before the hasPicture check below, because loadPicture is what sets
        // hasPicture and the launcher.
        loadPicture();
        // With a path, fitting the view waits for Glide's onResourceReady. Without one, the bitmap
        // must already be in PictureStore.
        if (!this.hasPicture) {
            if (PictureStore.pictureBitmap == null) {
                // With nothing to crop, the screen closes, and the return skips the ratio listener
                // and the ad setup.
                finish();
                return;
            } else {
                fitCropImage();
            }
        }
        ((RadioGroup) findViewCached(ViewIds.radioGroupCrop)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // rb_crop1 unlocks the ratio. Each other button locks it and passes one fixed pair
                // to the view, for example 10,10 for a square.
                switch (checkedId) {
                    case R.id.rb_crop1:
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setFixedAspectRatio(false);
                        return;
                    case R.id.rb_crop2:
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setFixedAspectRatio(true);
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setAspectRatio(10, 10);
                        return;
                    case R.id.rb_crop3:
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setFixedAspectRatio(true);
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setAspectRatio(4, 3);
                        return;
                    case R.id.rb_crop4:
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setFixedAspectRatio(true);
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setAspectRatio(4, 5);
                        return;
                    case R.id.rb_crop5:
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setFixedAspectRatio(true);
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setAspectRatio(3, 2);
                        return;
                    case R.id.rb_crop6:
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setFixedAspectRatio(true);
                        ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setAspectRatio(2, 1);
                        return;
                    // An unknown id leaves the crop settings as they were.
                    default:
                        return;
                }
            }
        });
        // Ad slots sit in the two frames around the picture.
        showAdInViews((FrameLayout) findViewCached(ViewIds.flStart), (FrameLayout) findViewCached(ViewIds.flEnd));
    }

    // Crops the picture: a passed-in picture goes on to the save screen, otherwise the crop is returned to the caller.
    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                if (PsCropActivity.this.hasPicture) {
                    CropImageView cropImageView = (CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage);
                    Intrinsics.checkNotNullExpressionValue(cropImageView, "crop_image");
                    // The save screen reads the crop from PictureStore.saveBitmap. The launcher is set
                    // whenever hasPicture is true, because loadPicture sets both.
                    PictureStore.saveBitmap = cropImageView.getCroppedImage();
                    androidx.activity.result.ActivityResultLauncher resultLauncher = PsCropActivity.this.launcher;
                    // This is only a guard, since the launcher exists whenever hasPicture is true.
                    if (resultLauncher != null) {
                        resultLauncher.launch(new Intent(PsCropActivity.this, PsSaveActivity.class));
                        return;
                    }
                    return;
                }
                CropImageView cropImageView = (CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage);
                Intrinsics.checkNotNullExpressionValue(cropImageView, "crop_image");
                // This overwrites the shared source bitmap with the crop, so the caller reads the
                // result from there.
                PictureStore.pictureBitmap = cropImageView.getCroppedImage();
                // RESULT_OK tells the caller that PictureStore.pictureBitmap now holds the crop.
                PsCropActivity.this.setResult(RESULT_OK);
                PsCropActivity.this.finish();
            }
        });
    }

    private final void loadPicture() {
        String picture = getIntent().getStringExtra("Picture");
        // A missing path and an empty one both count as "no picture", so the screen falls back to
        // PictureStore.
        boolean pictureGiven = !(picture == null || picture.length() == 0);
        this.hasPicture = pictureGiven;
        if (pictureGiven) {
            // AndroidX requires registration before the activity reaches STARTED, and registering
            // later throws. So loadPicture must stay in the early setup path.
            this.launcher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<androidx.activity.result.ActivityResult>() {
                @Override
                public final void onActivityResult(androidx.activity.result.ActivityResult result) {
                    Intrinsics.checkNotNullExpressionValue(result, "it");
                    // Any other result code keeps this screen open, so the user can crop again.
                    if (result.getResultCode() == RESULT_OK) {
                        PsCropActivity.this.finish();
                    }
                }
            });
            // The loading dialog is dismissed in both the failure callback and the success
            // callback.
            showLoading("");
            com.bumptech.glide.Glide.with(this).asBitmap().load(picture).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);
                    PsCropActivity.this.dismissTipDialog();
                    PsCropActivity.this.showFailTip((QMUITopBarLayout) PsCropActivity.this.findViewCached(ViewIds.topBar), "图片错误");
                }

                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    Intrinsics.checkNotNullParameter(bitmap, "resource");
                    PsCropActivity.this.dismissTipDialog();
                    // The bitmap is stored first because fitCropImage reads it from PictureStore
                    // rather than taking it as an argument.
                    PictureStore.pictureBitmap = bitmap;
                    PsCropActivity.this.fitCropImage();
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
        }
    }

    // Sizes the crop view to fit inside the picture frame while keeping the bitmap's aspect ratio.
    private final void fitCropImage() {
        ((FrameLayout) findViewCached(ViewIds.flPicture)).post(new Runnable() {
            @Override
            public final void run() {
                // This runs from a runnable posted to the frame, so the frame's laid-out width and
                // height are available.
                CropImageView cropImageView = (CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage);
                Intrinsics.checkNotNullExpressionValue(cropImageView, "crop_image");
                ViewGroup.LayoutParams layoutParams = cropImageView.getLayoutParams();
                Bitmap bitmap = PictureStore.pictureBitmap;
                Intrinsics.checkNotNullExpressionValue(bitmap, "PictureStore.pictureBitmap");
                float width = bitmap.getWidth();
                // The bitmap's width/height ratio. For example, 1200x800 gives 1.5.
                float pictureRatio = width / bitmap.getHeight();
                FrameLayout frameLayout = (FrameLayout) PsCropActivity.this.findViewCached(ViewIds.flPicture);
                Intrinsics.checkNotNullExpressionValue(frameLayout, "fl_picture");
                float frameWidth = frameLayout.getWidth();
                // A picture wider than the frame fills the frame's width, otherwise its height.
                // For example, a 1200x800 bitmap (ratio 1.5) in a 1000x1000 frame (ratio 1.0) gets
                // width 1000 and height (int)(1000/1.5) = 666. An 800x1200 bitmap (ratio about
                // 0.667) gets width (int)(1000*0.667) = 666 and height 1000.
                if (pictureRatio > frameWidth / frameLayout.getHeight()) {
                    layoutParams.width = frameLayout.getWidth();
                    layoutParams.height = (int) (frameLayout.getWidth() / pictureRatio);
                } else {
                    layoutParams.width = (int) (frameLayout.getHeight() * pictureRatio);
                    layoutParams.height = frameLayout.getHeight();
                }
                // The new size is applied before the bitmap is set, so the view shows the image at
                // the fitted size.
                cropImageView.setLayoutParams(layoutParams);
                ((CropImageView) PsCropActivity.this.findViewCached(ViewIds.cropImage)).setImageBitmap(PictureStore.pictureBitmap);
            }
        });
    }

    private HashMap viewCache;
    /**
     * The map is created on first use and keyed by the boxed view id. Each id's view is looked up
     * with findViewById at most once while it is found.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cView = (View) viewCache.get(id);
        // A missing view is stored as null, which reads back as a miss, so it is looked up again
        // on every call.
        if (cView == null) {
            cView = findViewById(id);
            viewCache.put(id, cView);
        }
        return cView;
    }
}
