/* Stand-in for the JPush SDK's location collector, over LocationManager's network provider. */
package cn.jpush.android.b;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

final class g implements LocationListener {

    private final LocationManager locations;
    private Location last;

    g(Context context) {
        locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Whether the network provider is on. */
    boolean a() {
        return locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Starts listening for locations. */
    void b() {
        locations.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
    }

    /** Stops listening. */
    void c() {
        locations.removeUpdates(this);
    }

    /** The last location as "latitude,longitude", or null. */
    String d() {
        return last == null ? null : last.getLatitude() + "," + last.getLongitude();
    }

    /** When the last location was taken. */
    long e() {
        return last == null ? 0 : last.getTime();
    }

    @Override
    public void onLocationChanged(Location location) {
        last = location;
    }
}
