/* Stand-in for the JPush SDK's WiFi receiver: on a scan or state change it hands the access points to the scanner. */
package cn.jpush.android.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class e extends BroadcastReceiver {

    private final d scanner;

    e(d scanner, byte unused) {
        this.scanner = scanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        scanner.b(scanner.s.c());
        scanner.h();
    }
}
