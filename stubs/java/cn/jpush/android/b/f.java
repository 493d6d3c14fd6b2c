/* Stand-in for the JPush SDK's scan timer: the Handler the scanner posts its steps to. */
package cn.jpush.android.b;

import android.os.Handler;

final class f extends Handler {
}
