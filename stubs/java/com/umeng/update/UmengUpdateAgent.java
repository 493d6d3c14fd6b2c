/*
 * Stand-in for the Umeng update SDK. No update service here: update() answers "no update" (status 1) to the
 * listener on the main thread, after update() has returned, as the real service answers later.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(NO_UPDATE, null);
                }
            }
        });
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean updateAutoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * Shows nothing in this stub; the Umeng SDK shows a dialog offering the update.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
