/* Stand-in for AndPermission 1.0.x (com.yanzhenjie:permission, not served by any registry): only the members this app calls. */
package com.yanzhenjie.permission;

import android.support.annotation.NonNull;

import java.util.List;

/** Result of a permission request, handed over by AndPermission.onRequestPermissionsResult. */
public interface PermissionListener {
    /** Every requested permission is granted. */
    void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

    /** At least one requested permission was refused; those are listed. */
    void onFailed(int requestCode, @NonNull List<String> deniedPermissions);
}
