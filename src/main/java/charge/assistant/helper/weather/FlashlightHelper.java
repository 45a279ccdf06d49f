/*
 * Switches the device torch through CameraManager, always on the first camera id the system
 * reports. It keeps one lazily made instance and reports success through a callback.
 */
package charge.assistant.helper.weather;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import charge.assistant.helper.App;

/**
 * Turns the torch of the first camera on or off through the camera service.
 */
public class FlashlightHelper {

    private static FlashlightHelper instance;

    public static FlashlightHelper getInstance() {
        if (instance == null) {
            instance = new FlashlightHelper();
        }
        return instance;
    }

    /**
     * The listener hears the new state once the torch has been switched, and nothing when the
     * camera could not be reached.
     */
    public void switchFlash(boolean on, OnFlashChangeListener listener) {
        CameraManager cameraManager = (CameraManager) App.getInstance().getSystemService(Context.CAMERA_SERVICE);
        try {
            // setTorchMode works on the torch directly, without opening the camera.
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
            // Runs on the caller's thread, after setTorchMode has returned without throwing.
            listener.onResult(on);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public interface OnFlashChangeListener {
        void onResult(boolean on);
    }
}
