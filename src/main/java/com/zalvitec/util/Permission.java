/*
 * Collects the requested permissions that are not yet granted and asks the system for only those.
 * When none are missing, it reports success at once without showing a dialog. Before Android M the
 * check is skipped, so the list stays empty there. The system's answer comes back through
 * onRequestPermissionsResult, which folds it into one flag and passes it to the subclass's
 * onPermissionsGranted under the same requestCode.
 */
package com.zalvitec.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * An activity that asks for runtime permissions and reports the answer through
 * onPermissionsGranted, granted or not.
 */
public abstract class Permission extends Activity {

    public void requestAppPermissions(String[] permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onPermissionsGranted(requestCode, true);
        } else {
            requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as refused; otherwise a single denial makes the whole
        // request fail.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        onPermissionsGranted(requestCode, granted);
    }

    public abstract void onPermissionsGranted(int requestCode, boolean permissionGranted);
}
