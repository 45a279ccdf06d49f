/*
 * Shows the bitmap held in PictureStore.saveBitmap and lets the user save it to the app's pictures
 * folder or share it. The save and share buttons check picturePath. While it is empty, the button
 * records itself in clickedView and calls showInterstitialAd. When onAdFinished runs, it posts
 * saveBitmap, which writes the file on a worker thread and then returns to the UI thread either to
 * record a WorkModel and finish, or to share the file. Once picturePath is set, both buttons act
 * at once without the ad or another write.
 */
package charge.assistant.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import charge.assistant.helper.App;
import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.entity.WorkModel;
import charge.assistant.helper.weather.PictureStore;
import charge.assistant.helper.weather.ShareHelper;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;

import java.util.HashMap;

import jzfd.tppdfzhv.kbdwry.R;

public final class PsSaveActivity extends AdActivity {

    /**
     * Static entry point. The screen shows PictureStore.saveBitmap, not the "Picture" extra that the
     * starter adds.
     */
    public static final PsSaveStarter starter = new PsSaveStarter();

    // Button that asked for the save; decides between finishing and sharing afterwards
    private View clickedView;
    /**
     * Path returned by ImageUtils.saveBitmap; null or empty until a save has completed, which is
     * how the buttons tell whether the file already exists.
     */
    private String picturePath;
    /**
     * Created lazily by findCachedView and maps view id to the view found for it.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_save;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("保存");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightTextButton("保存", R.id.topbar_right_btn)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The top-bar text button reports RESULT_OK and closes without running saveBitmap.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // With no bitmap there is nothing to show or save, so the screen closes and the return
        // skips wiring the buttons and ads.
        if (PictureStore.saveBitmap == null) {
            finish();
            return;
        }
        ((ImageView) findCachedView(ViewIds.iv)).setImageBitmap(PictureStore.saveBitmap);
        findCachedView(ViewIds.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Nothing saved yet, so the button remembers itself; the UI-thread callback in
                // saveBitmap compares against it to choose between finishing and sharing.
                if (picturePath == null || picturePath.length() == 0) {
                    clickedView = findCachedView(ViewIds.btn_save);
                    showInterstitialAd();
                } else {
                    // The file already exists, so this reports success without writing it again.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        findCachedView(ViewIds.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (picturePath == null || picturePath.length() == 0) {
                    clickedView = findCachedView(ViewIds.btn_share);
                    showInterstitialAd();
                } else {
                    // Shares the file written earlier instead of saving a second copy.
                    ShareHelper.shareImage(PsSaveActivity.this, picturePath);
                }
            }
        });
        showAdInViews((FrameLayout) findCachedView(ViewIds.fl_ad), (FrameLayout) findCachedView(ViewIds.fl_top_ad));
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        // Posting defers the save until the current UI-thread work is done. This runs on every
        // onAdFinished call.
        findCachedView(ViewIds.topBar).post(new Runnable() {
            @Override
            public final void run() {
                saveBitmap();
            }
        });
    }

    private void saveBitmap() {
        // The non-cancelable dialog covers the write and is dismissed in the UI-thread callback
        // below.
        showLoadingNotCancelable("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the shared static bitmap when the thread runs, not when saveBitmap was
                // called.
                Bitmap bitmap = PictureStore.saveBitmap;
                App app = App.getInstance();
                // File writing happens on this worker thread; the result is only used after
                // runOnUiThread below.
                picturePath = ImageUtils.saveBitmap(PsSaveActivity.this, bitmap, app.getPicturesPath());
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        dismissTipDialog();
                        // Only a save click leads to the toast, the WorkModel record and finish;
                        // any other value of clickedView, the share button or null, shares the
                        // file instead.
                        if (clickedView == findCachedView(ViewIds.btn_save)) {
                            Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                            WorkModel workModel = new WorkModel();
                            workModel.setPath(picturePath);
                            workModel.save();
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ShareHelper.shareImage(PsSaveActivity.this, picturePath);
                        }
                        // Cleared so the next request starts with no recorded button.
                        clickedView = null;
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the view for an id, calling findViewById only when the map holds no view for it and
     * storing what it finds, so later calls for the same id skip the lookup.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public static final class PsSaveStarter {
        private PsSaveStarter() {
        }

        /**
         * A null context starts nothing; the picture string only travels as the "Picture" extra.
         */
        public final void start(Context context, String picture) {
            if (context != null) {
                Intent intent = new Intent(context, PsSaveActivity.class);
                intent.putExtra("Picture", picture);
                context.startActivity(intent);
            }
        }
    }
}
