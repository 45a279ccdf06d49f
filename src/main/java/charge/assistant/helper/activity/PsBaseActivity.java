/*
 * Base for screens that work on one picture passed in the launching intent: a subclass calls
 * readPictureExtra to store the "Picture" extra in mPicture, then loadPicture to decode it as a
 * Bitmap with Glide behind a loading indicator.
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

public abstract class PsBaseActivity extends AdActivity {

    protected String mPicture;

    /**
     * Returns true after finishing the screen when the extra is null or empty, so the caller
     * should stop.
     */
    protected final boolean readPictureExtra() {
        mPicture = getIntent().getStringExtra("Picture");
        if (mPicture == null) {
            mPicture = "";
        }
        if (mPicture.length() == 0) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Needs mPicture set first; the loading indicator is dismissed on both outcomes before success
     * or fail runs.
     */
    protected final void loadPicture(final Function1<? super Bitmap, Unit> success, final Function0<Unit> fail) {
        showLoading("");
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(mPicture);
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                dismissTipDialog();
                success.invoke(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                dismissTipDialog();
                fail.invoke();
            }
        });
    }
}
