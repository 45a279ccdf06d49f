/*
 * Toggles the device flashlight when the user taps the lamp image, asking for camera permission
 * first if it is missing. The turnOnNext field records what the next tap should do, and only the
 * helper's result callback flips it and swaps the on/off icon. findViewCached memoizes
 * findViewById lookups for the back button and lamp image, and onDestroy switches the light off if
 * it was left on.
 */
package charge.assistant.helper.activity;

import android.view.View;
import android.widget.ImageView;

import charge.assistant.helper.ViewIds;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.weather.FlashlightHelper;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quexin.pickmedialib.util.PermissionUtils;

import lib.permissions.core.Permissions;

import java.util.HashMap;

import jzfd.tppdfzhv.kbdwry.R;

/**
 * 手电筒页面
 */
public final class FlashlightActivity extends AdActivity {

    /**
     * True while the light is off, so the next toggle asks for "on"; it changes only inside the
     * switchFlash callback, so a request that never reports back leaves it unchanged.
     */
    private boolean turnOnNext = true;
    /**
     * Raw map from view ID to View, created on first use by findViewCached.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flashlight;
    }

    @Override
    protected void initView() {
        ((QMUIAlphaImageButton) findViewCached(ViewIds.btnBack))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FlashlightActivity.this.finish();
                }
            });

        ((ImageView) findViewCached(ViewIds.ivFlashlight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With CAMERA already granted the toggle runs at once; otherwise it runs only
                // after the permission dialog grants it.
                if (Permissions.isGranted(FlashlightActivity.this.context, "android.permission.CAMERA")) {
                    FlashlightActivity.this.toggleFlash();
                } else {
                    // Only onGranted is handled, so a refusal leaves both the light and turnOnNext
                    // unchanged.
                    PermissionUtils.requestPermissions(FlashlightActivity.this.activity, "手电筒", new PermissionUtils.Callback() {
                        @Override
                        public final void onGranted() {
                            FlashlightActivity.this.toggleFlash();
                        }
                    }, "android.permission.CAMERA");
                }
            }
        });
    }

    private final void toggleFlash() {
        // The requested state is turnOnNext itself: true asks the helper to turn the light on,
        // false to turn it off.
        FlashlightHelper.getInstance().switchFlash(this.turnOnNext, new FlashlightHelper.OnFlashChangeListener() {
            @Override
            public final void onResult(boolean on) {
                boolean nextOn;
                // The icon and the next state follow turnOnNext rather than the on argument, e.g.
                // turnOnNext true shows ic_flashlight_on and sets turnOnNext to false.
                if (FlashlightActivity.this.turnOnNext) {
                    ((ImageView) FlashlightActivity.this.findViewCached(ViewIds.ivFlashlight)).setImageResource(R.mipmap.ic_flashlight_on);
                    nextOn = false;
                } else {
                    ((ImageView) FlashlightActivity.this.findViewCached(ViewIds.ivFlashlight)).setImageResource(R.mipmap.ic_flashlight_off);
                    nextOn = true;
                }
                FlashlightActivity.this.turnOnNext = nextOn;
            }
        });
    }

    /**
     * Looks up a view once and serves later calls for the same ID from viewCache.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时若手电筒仍开着则关闭
        if (!turnOnNext) {
            // turnOnNext is false here, so this toggle asks the helper to turn the light off.
            toggleFlash();
        }
    }

}
