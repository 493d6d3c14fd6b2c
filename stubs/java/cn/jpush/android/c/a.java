/* Stand-in for the JPush SDK's helper: c() checks a permission of the app. */
package cn.jpush.android.c;

import android.content.Context;
import android.content.pm.PackageManager;

public class a {

    public static boolean c(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
