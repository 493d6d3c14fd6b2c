/* Stand-in for the JPush SDK's logger: logs the place it was called from. */
package cn.jpush.android.c;

import android.util.Log;

public class l {

    private static final String TAG = "JPush";

    public static void b() {
        Log.d(TAG, caller());
    }

    public static void e() {
        Log.e(TAG, caller());
    }

    private static String caller() {
        return new Throwable().getStackTrace()[2].toString();
    }
}
