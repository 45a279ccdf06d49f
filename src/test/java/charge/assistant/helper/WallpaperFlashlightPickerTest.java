/*
 * Drives four features end to end under Robolectric: the wallpaper category list and its preview,
 * the flashlight toggle, and single and multiple image picking from a test page. Screens are built
 * straight from intents, or by adding TestFragment to a bare FragmentActivity. Lists are measured
 * at a fixed 1080×1920 so their rows exist and can be tapped. The camera service is shadowed with
 * one camera "0" whose torch state the tests read back, and picker results are carried from the
 * picker screen to its caller by hand.
 */
package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.activity.FlashlightActivity;
import charge.assistant.helper.activity.ImageActivity;
import charge.assistant.helper.fragment.TestFragment;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickMediaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jzfd.tppdfzhv.kbdwry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFlashlightPickerTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View view) {
        // A RecyclerView creates no child rows until it is measured and laid out; without this,
        // getChildAt(0) returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static ImageActivity wallpapers(int type) {
        // The "type" extra chooses the category; setup runs create, start and resume before the
        // screen is returned.
        return Robolectric.buildActivity(ImageActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    private static String title(Activity activity) {
        View title = ((QMUITopBarLayout) activity.findViewById(R.id.topBar)).getTitleView();
        // A top bar with no title set has no title view, so null here means no title was shown.
        return title == null ? null : ((QMUIQQFaceView) title).getText().toString();
    }

    @Test
    public void categoryListsItsWallpapersAndTapPreviews() {
        ImageActivity activity = wallpapers(2);
        idle();
        // The page of rows is filled after a delay on the main looper, so idle() alone leaves the
        // grid empty; running 500 ms ahead lets the delayed fill happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("萌宠壁纸", title(activity));
        RecyclerView grid = activity.findViewById(R.id.rv1);
        assertEquals(60, grid.getAdapter().getItemCount());
        layout(grid);
        assertEquals("萌宠壁纸501", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // Tapping a row opens the preview library's screen with the bundled asset picture for
        // category 2.
        assertEquals("cc.shinichi.library.ImagePreviewActivity", preview.getComponent().getClassName());
        assertEquals("file:///android_asset/wallpaper/pet.png", preview.getStringExtra("preview_image"));
    }

    @Test
    public void typeOutsideZeroToFourKeepsTheEmptyList() {
        ImageActivity activity = wallpapers(7);
        idle();
        assertNull(title(activity));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter().getItemCount());
        // the page fill then asks the empty list for entries 500-559
        assertThrows(IndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)));
    }

    private static CameraManager camera() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // The shadow camera manager knows no cameras until one is added; switching the torch off
        // here starts every test from a torch recorded as off.
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        manager.setTorchMode("0", false);
        return manager;
    }

    private static int icon(Activity activity) {
        // The drawable's source resource id tells which of the two flashlight icons is showing.
        return shadowOf(((ImageView) activity.findViewById(R.id.ivFlashlight)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void torchTurnsOnOffAndOffOnLeaving() throws Exception {
        CameraManager manager = camera();
        // With CAMERA already granted, the first tap turns the torch on at once, with no
        // permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
        View lamp = controller.get().findViewById(R.id.ivFlashlight);
        lamp.performClick();
        assertTrue(shadowOf(manager).getTorchMode("0"));
        assertEquals(R.mipmap.ic_flashlight_on, icon(controller.get()));
        lamp.performClick();
        assertFalse(shadowOf(manager).getTorchMode("0"));
        assertEquals(R.mipmap.ic_flashlight_off, icon(controller.get()));
        // This third tap leaves the torch on, so the lifecycle steps that follow show that leaving
        // the screen switches it off.
        lamp.performClick();
        controller.pause().stop().destroy();
        assertFalse(shadowOf(manager).getTorchMode("0"));
    }

    @Test
    public void refusedCameraPermissionLeavesTheTorchOff() throws Exception {
        CameraManager manager = camera();
        // CAMERA is not granted here, so the tap only requests the permission.
        FlashlightActivity activity = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        activity.findViewById(R.id.ivFlashlight).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The request is answered by hand with DENIED; the torch must stay off and the icon must
        // keep its off state.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertFalse(shadowOf(manager).getTorchMode("0"));
        assertEquals(R.mipmap.ic_flashlight_off, icon(activity));
    }

    private static FragmentActivity testPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and builds its views before returning, so its buttons
        // can be found right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestFragment()).commitNow();
        return host;
    }

    private static boolean shows(View view, String text) {
        // Depth-first search of the view tree for a TextView whose whole text equals the given
        // string; the dialog's message sits somewhere below the decor view.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void twoImagePickShowsItsCount() throws Exception {
        // Granted so the picker can read external storage; the two one-byte files under Pictures
        // give it two entries to tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        for (String name : new String[] {"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[] {1});
            }
        }
        FragmentActivity host = testPage();
        host.findViewById(R.id.btn_pick_images).performClick();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        PickMediaActivity picker = Robolectric.buildActivity(PickMediaActivity.class, request.intent).setup().get();
        // The picker's list and its confirm button are found by their view tags.
        RecyclerView list = picker.getWindow().getDecorView().findViewWithTag("media_list");
        layout(list);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        picker.getWindow().getDecorView().findViewWithTag("confirm").performClick();
        // Robolectric does not hand a finished screen's result to its caller, so the picker's
        // result code and intent are fed to the host here.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(shows(tip.getWindow().getDecorView(), "选择了2张图片"));
    }

    @Test
    public void cancelledPickShowsNothing() {
        FragmentActivity host = testPage();
        host.findViewById(R.id.btn_pick_image).performClick();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // A cancelled pick with no data intent must show no dialog at all.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
