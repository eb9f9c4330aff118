// Stand-in for a class of the shrunk support library (see README, stubs/).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the shrunk support library's ActivityCompat: hands on to the platform calls.
 */
public final class a {

    private a() {
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
