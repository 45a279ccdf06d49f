/*
 * Reads a picture address from the launching intent and loads it as a bitmap through Glide, for
 * subclasses that work on one picture. Subclasses call finishIfNoPicture first, which fills
 * mPicture, and then loadBitmap, which reads that field. A loading dialog stays up until Glide
 * reports success or failure.
 */
package charge.assistant.helper.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import charge.assistant.helper.ad.AdActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

abstract public class BasePictureActivity extends AdActivity {

    /**
     * Set by finishIfNoPicture, and not null after that call: it is the empty string when the
     * extra is absent.
     */
    protected String mPicture;

    /**
     * Returns true after finishing the activity when the "Picture" extra is missing or empty, so
     * the caller should stop its setup.
     */
    protected final boolean finishIfNoPicture() {
        boolean noPicture = false;
        mPicture = getIntent().getStringExtra("Picture");
        if (mPicture == null) {
            mPicture = "";
        }

        if (mPicture.length() == 0) {
            noPicture = true;
        }

        if (noPicture) {
            this.finish();
            return true;
        }
        return false;
    }
    protected final void loadBitmap(Function1<? super Bitmap, Unit> success, Function0<Unit> fail) {
        // The user cannot dismiss this dialog while the request runs; the ready and failed
        // callbacks below each dismiss it.
        showLoadingNotCancelable("");

        RequestBuilder<Bitmap> imageRequest = Glide.with(context).asBitmap();
        imageRequest.load(mPicture);
        imageRequest.into(new CustomTarget<Bitmap>() {
            // Nothing to release here, because the bitmap is handed straight to the callback and
            // not kept.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                BasePictureActivity.dismissLoading(BasePictureActivity.this);
                success.invoke(resource);
            }


            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                BasePictureActivity.dismissLoading(BasePictureActivity.this);
                fail.invoke();
            }

        });
    }

    public static final void dismissLoading(BasePictureActivity activity) {
        activity.dismissTipDialog();
    }
}
