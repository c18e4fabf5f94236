package h;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Stand-in for the androidx permission-request task for Android before 6.0, where permissions
 * are granted at install time: looks each one up with the PackageManager and hands the results
 * to the activity's b_2 callback.
 */
public final class a_2 implements Runnable {
    private final String[] permissions;
    private final Activity activity;
    private final int requestCode;

    public a_2(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int[] grantResults = new int[permissions.length];
        for (int k = 0; k < permissions.length; k++) {
            grantResults[k] = packageManager.checkPermission(permissions[k], packageName);
        }
        ((b_2) activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
