// Stand-in for the Android support library's ActivityCompat, which no registry here serves: the two
// calls that MainActivity makes, handed on to the platform's own permission calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Requires API 23, unlike the library.
 */
public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
