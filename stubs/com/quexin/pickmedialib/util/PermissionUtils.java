// Stand-in for the app-private media library com.quexin.pickmedialib (not served): asks the system
// for permissions and calls back only when all of them are granted. All-files access
// (MANAGE_EXTERNAL_STORAGE, Android 11+) is asked on the system's settings page, started by the
// asking activity itself with request code 1025, so the page's result reaches its onActivityResult;
// the callback runs when the activity is back in front.
package com.quexin.pickmedialib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Arrays;

import lib.permissions.core.Permissions;

public class PermissionUtils {

    public interface Callback {
        void onGranted();
    }

    public static void requestPermissions(Activity activity, String reason, Callback callback, String... permissions) {
        if (allGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
        if (Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((FragmentActivity) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                private boolean away;

                @Override
                public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_PAUSE) {
                        away = true;
                    } else if (away && event == Lifecycle.Event.ON_RESUME) {
                        owner.getLifecycle().removeObserver(this);
                        if (allGranted(activity, permissions)) {
                            callback.onGranted();
                        }
                    }
                }
            });
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), 1025);
            return;
        }
        RequestFragment fragment = new RequestFragment(callback, permissions);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        fragment.request();
    }

    static boolean allGranted(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (!Permissions.isGranted(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {
        private final Callback callback;
        private final String[] permissions;

        public RequestFragment(Callback callback, String[] permissions) {
            this.callback = callback;
            this.permissions = permissions;
        }

        void request() {
            requestPermissions(permissions, 1025);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            boolean granted = allGranted(requireActivity(), permissions);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callback.onGranted();
            }
        }
    }
}
