/* Stand-in for the JPush SDK's WiFi collector, over WifiManager. */
package cn.jpush.android.b;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class j {

    private final WifiManager wifi;

    j(Context context) {
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Whether WiFi is on. */
    boolean a() {
        return wifi.isWifiEnabled();
    }

    WifiManager b() {
        return wifi;
    }

    /** The access points of the last scan, as a JSON array. */
    JSONArray c() {
        JSONArray points = new JSONArray();
        for (ScanResult result : wifi.getScanResults()) {
            try {
                points.put(new JSONObject().put("mac", result.BSSID).put("signal", result.level));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return points;
    }
}
