/*
 * Static helpers around runtime permission requests. They find which permissions still need
 * asking, report whether any of them needs a rationale, and check whether a request's results were
 * all granted.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils {
    public static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * Returns only the permissions not yet granted, in argument order; before API 23 nothing is
     * added, so the result is empty. Asking for CAMERA and RECORD_AUDIO with only CAMERA granted
     * returns just RECORD_AUDIO.
     */
    public static String[] checkPermissionStatus(Activity context, String... permissions) {
        ArrayList<String> askPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int check = ContextCompat.checkSelfPermission(context, permission);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    askPermissions.add(permission);
                }
            }
        }

        String[] resultPermissions = new String[askPermissions.size()];
        askPermissions.toArray(resultPermissions);

        return resultPermissions;
    }

    /**
     * Returns true as soon as any one permission needs a rationale, and false when none are
     * passed.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity context, String... permissions) {
        for (String permission : permissions) {
            boolean should = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
            if (should) {
                return true;
            }
        }

        return false;
    }

    //Ask consumers of this method to check if permissions are granted before asking
    public static boolean isPermissionGranted(int[] grantResults) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //All permissions granted before api 23 during installation
            return true;
        } else {
            // An empty result array counts as not granted; otherwise a single denied entry makes
            // the whole request fail.
            if (grantResults.length == 0) {
                return false;
            }

            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }
}
