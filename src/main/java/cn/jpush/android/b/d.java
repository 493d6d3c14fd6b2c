/*
 * Collects Wi-Fi results through s, data from h and a string from i for a scan, each gated by
 * cn.jpush.android.c.a.c checks against entries of D. j() starts a run guarded by the process-wide
 * flag PushService.n_2. It fills v, z and y, and it either calls the abstract h() at once or
 * registers receiver n and switches Wi-Fi on. i() advances the serial step p from 1 to 2 and posts
 * messages 1 and 5 to l_2. k() clears the flag, stops i, restores Wi-Fi and unregisters n. The
 * getters expose the collected values.
 */
package cn.jpush.android.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.c.l;
import cn.jpush.android.service.PushService;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class d {

    /**
     * Indexed 0 to 7: entry 0 is the fallback for a_3, entries 1, 3, 4 and 6 are passed to
     * cn.jpush.android.c.a.c, entries 2 and 5 are IntentFilter actions, and entry 7 is a JSON key.
     */
    private static final String[] D;

    // 类加载时按位置循环异或解码字符串表
    static {
        // Eight entries, so D always has length 8 and each result keeps the index of its source.
        String[] encoded = new String[]{"", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key repeats every five characters; for example, position 7 gives 7 % 5 = 2
                // and is XORed with 27.
                switch (pos % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 27;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[index] = new String(chars).intern();
        }
        D = decoded;
    }

    /**
     * When false, i() never tries to switch Wi-Fi on and instead posts message 5 after 8000 ms.
     */
    public static boolean c = true;

    public static int b = 15000;

    /** 调试开关，为true时以Toast显示消息 */
    static boolean f = false;

    private String A;
    private String B;
    private String C;
    /**
     * Returned by d(); set by j() from s.c() or to null, or replaced through b(JSONArray).
     */
    JSONArray z;
    /**
     * Used by c() when h.e() is false; set by j() from h.c() or to null, or replaced through
     * a(JSONArray).
     */
    private JSONArray v;

    Context j;
    protected boolean d;
    /**
     * Receives message codes 1 and 5 from i(); k() sets it to null.
     */
    f l_2;
    /**
     * Set when j() registers n and asks for Wi-Fi; j() then skips calling h().
     */
    private boolean q = false;
    b h;
    j s;
    private g i;
    private String y;
    /** 是否允许主动开启WiFi进行扫描 */
    private boolean e = false;
    private final Date u = new Date();
    /**
     * Reset to false at the start of j(); while true, g() parses C and j() skips registering n and
     * calling h().
     */
    boolean x = false;
    boolean m;
    /**
     * True when i() switched Wi-Fi on itself, false when it started a scan on Wi-Fi that was
     * already on.
     */
    boolean r;
    /**
     * Time in milliseconds when i() decided to switch Wi-Fi on.
     */
    long o_2;
    /*
     * 1: waiting for CellLocation update received; 2: waiting for AccessPoints
     * update received; 0: serial collect complete or timeout
     */
    int p;
    private int t;
    /** 原始wifi使用状态 */
    private boolean w;

    /**
     * Registered in j() for the actions D[5] and D[2], and unregistered in k().
     */
    final BroadcastReceiver n = new e(this, (byte)0);

    int g;
    int[] k;

    /**
     * Never null or empty after construction, because it falls back to D[0].
     */
    public String a_3;

    /**
     * Keeps the application context, which outlives any single activity, while h, s and i are
     * built from the given context.
     */
    private d(Context context) {
        this.j = context.getApplicationContext();
        h = new b(context);
        s = new j(context);
        i = new g(context);
    }

    private d(Context context, String a_3) {
        this(context);
        if (a_3 == null || "".equals(a_3)) {
            this.a_3 = D[0];
        } else {
            this.a_3 = a_3;
        }
    }

    private d(Context context, String a_3, boolean x) {
        this(context, a_3);
        this.x = x;
    }

    public d(Context context, String a_3, boolean x, boolean e) {
        this(context, a_3, x);
        this.e = e;
    }

    /**
     * Ignores value; it sets p to 3 and returns 3.
     */
    static int access$100(d scanner, int value) {
        scanner.p = 3;
        return 3;
    }

    /**
     * Does nothing unless f is true; the duration 0 is Toast's short length.
     */
    static void access$400(d scanner, Object message) {
        if (f) {
            message.toString();
            l.b();
            String text = String.valueOf(message);
            Toast.makeText(scanner.j, text, 0).show();
        }
    }

    /**
     * Ignores value; it clears m and returns false.
     */
    static boolean access$500(d scanner, boolean value) {
        scanner.m = false;
        return false;
    }

    /**
     * 检查四项前置条件是否都满足
     */
    public static boolean a(Context context) {
        // Stops at the first failing check, so later checks are skipped.
        return cn.jpush.android.c.a.c(context, D[1]) &&
                cn.jpush.android.c.a.c(context, D[4]) &&
                cn.jpush.android.c.a.c(context, D[3]) &&
                cn.jpush.android.c.a.c(context, D[6]);
    }

    public final void a(JSONArray v) {
        this.v = v;
    }

    public final boolean a() {
        return x;
    }

    public final String b() {
        // Never returns null: a null from i.d() becomes "".
        String value = this.i.d();
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final void b(JSONArray z) {
        this.z = z;
    }

    public final String c() {
        String cachedData = null;
        // Returns null when the D[1] check fails, or when h.e() is false and v is null.
        if (cn.jpush.android.c.a.c(this.j, D[1])) {
            if (h.e()) {
                cachedData = h.b();
            } else if (v != null) {
                cachedData = v.toString();
            }
        }
        return cachedData;
    }

    public final JSONArray d() {
        JSONArray result = null;
        if (this.z != null) {
            result = this.z;
        }
        return result;
    }

    public abstract void h();

    public final String e() {
        String address = "";
        // Returns "" when A is null or empty.
        if (A != null && !"".equals(A)) {
            address = A;
            int index = address.indexOf("");
            if (index > 0) {
                address = address.substring(index);
            }
        }
        return address;
    }

    public final String f() {
        String ret = "";
        if (B != null && !"".equals(B)) {
            try {
                // Returns "" when B is null, empty or not valid JSON, or when key D[7] is absent.
                JSONObject js = new JSONObject(B);
                ret = js.optString(D[7], "");
            } catch (JSONException ex) {
                ret = "";
            }
        }
        return ret;
    }

    public final String g() {
        String ret = "";
        // Only read while x is true; an empty C makes the parser throw, so it also yields "".
        if (x && C != null) {
            try {
                JSONObject js = new JSONObject(C);
                ret = js.optString(D[7], "");
            } catch (JSONException ex) {
                ret = "";
            }
        }
        return ret;
    }

    public final void i() {
        // Only acts in step 1. If Wi-Fi is on, it starts a scan. If Wi-Fi is off and e is false,
        // it posts message 5 at once. Otherwise it records the time, and if c is false or enabling
        // fails it posts message 5 after 8000 ms.
        if (p == 1) {
            CellLocation.requestLocationUpdate();
            p = 2;
            l_2.sendEmptyMessage(1);
            if (s.b().isWifiEnabled()) {
                s.b().startScan();
                r = false;
            } else if (!e) {
                l_2.sendEmptyMessageDelayed(5, 0);
            } else {
                o_2 = System.currentTimeMillis();
                if (c && s.b().setWifiEnabled(true)) {
                    r = true;
                } else {
                    l_2.sendEmptyMessageDelayed(5, 8000);
                }
            }
        }
    }

    /**
     * 开始采集定位信息
     */
    public final void j() {
        // While PushService.n_2 is true, a second call does nothing until k() clears it.
        if (!PushService.n_2) {
            PushService.n_2 = true;
            // Overrides the values given to the constructor for every run.
            e = false;
            x = false;
            if (cn.jpush.android.c.a.c(this.j, D[1])) {
                v = h.c();
            } else {
                l.e();
                v = null;
            }

            if (!cn.jpush.android.c.a.c(this.j, D[4])) {
                l.e();
                z = null;
            } else {
                // Captures the state before any change so that k() can restore it.
                w = s.a();
                if (s.a()) {
                    z = s.c();
                } else if (e) {
                    if (!cn.jpush.android.c.a.c(this.j, D[3])) {
                        l.e();
                        z = null;
                    } else if (!x) {
                        // The same receiver n is registered for both actions before Wi-Fi is
                        // switched on, and q marks that the results will arrive asynchronously.
                        j.registerReceiver(n, new IntentFilter(D[5]));
                        j.registerReceiver(n, new IntentFilter(D[2]));
                        s.b().setWifiEnabled(true);
                        this.q = true;
                    }
                } else {
                    z = null;
                }
            }

            if (!cn.jpush.android.c.a.c(this.j, D[6])) {
                l.e();
                y = "";
            } else {
                if (i.a()) {
                    i.b();
                    // When the value is null or i.e() is 30000 ms or more in the past, y keeps its
                    // previous value.
                    if ("" != i.d()
                            && i.d() != null
                            && System.currentTimeMillis() - i.e() < 30 * 1000) {//复用30秒内的结果
                        t = 0;
                        y = i.d();
                    }
                } else {
                    y = "";
                }
            }

            // h() runs here only when no asynchronous Wi-Fi wait was set up.
            if (!this.q && !x) {
                h();
            }
        }
    }

    /**
     * 停止当前的定位扫描功能
     */
    public final void k() {
        // The flag is cleared first, so that j() can start a new run.
        PushService.n_2 = false;
        if (cn.jpush.android.c.a.c(this.j, D[6]) && i.a()) {
            i.c();
        }
        // Wi-Fi is switched off only if it was off when j() began.
        if (!w && cn.jpush.android.c.a.c(this.j, D[3])) {
            s.b().setWifiEnabled(false);
        }
        if (this.p > 0) {
            // Requires all four checks from a(Context); then l_2 is dropped and p returns to 0.
            if (a(j)) {
                this.j.unregisterReceiver(n);
                this.l_2 = null;
                this.p = 0;
                if (!w) {
                    this.d = false;
                    s.b().setWifiEnabled(false);
                }
            }
        }
    }
}
