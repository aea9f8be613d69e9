/* Stand-in for AndPermission 1.0.x (com.yanzhenjie:permission, not served by any registry): only the members this app calls. */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions on the support-library compat APIs. */
public class AndPermission {
    private AndPermission() {
    }

    /** True when every one of these permissions is granted. */
    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Request with(@NonNull Activity activity) {
        return new Request(activity, null);
    }

    public static Request with(@NonNull Fragment fragment) {
        return new Request(fragment.getActivity(), fragment);
    }

    /** True when one of these refused permissions may no longer be asked for (the user chose "don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(@NonNull Activity activity, @NonNull List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(@NonNull Fragment fragment, @NonNull List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(@NonNull Activity activity, int requestCode) {
        return new SettingDialog(activity, null, requestCode);
    }

    public static SettingDialog defaultSettingDialog(@NonNull Fragment fragment, int requestCode) {
        return new SettingDialog(fragment.getActivity(), fragment, requestCode);
    }

    /** Splits a permission result into granted and refused and tells the listener. */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (permissions.length == 0) {
            // The request was interrupted (e.g. the dialog was dismissed by a configuration change).
            listener.onFailed(requestCode, denied);
        } else if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }
}
