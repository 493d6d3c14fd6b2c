/* Stand-in for the JPush SDK's push service: only the flag the location scanner sets while it collects. */
package cn.jpush.android.service;

public class PushService {

    public static boolean n_2 = false;
}
