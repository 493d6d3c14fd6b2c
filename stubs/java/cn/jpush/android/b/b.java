/* Stand-in for the JPush SDK's cell collector: the cells TelephonyManager reports, as a JSON array. */
package cn.jpush.android.b;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import org.json.JSONArray;

import java.util.List;

final class b {

    private final TelephonyManager telephony;
    private JSONArray cells;

    b(Context context) {
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Whether cells have been collected. */
    boolean e() {
        return cells != null;
    }

    /** The cells collected last. */
    String b() {
        return cells.toString();
    }

    /** Collects the cells now. */
    JSONArray c() {
        cells = new JSONArray();
        List<CellInfo> all = telephony.getAllCellInfo();
        if (all != null) {
            for (CellInfo cell : all) {
                cells.put(cell.toString());
            }
        }
        return cells;
    }
}
