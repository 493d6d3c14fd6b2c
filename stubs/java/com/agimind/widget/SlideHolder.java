/* Stand-in for the SlideHolder library: a row whose first child, the menu, shows only while opened. It starts closed. */
package com.agimind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SlideHolder extends LinearLayout {

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(GONE);
    }

    public boolean isOpened() {
        return getChildAt(0).getVisibility() == VISIBLE;
    }

    public void open() {
        getChildAt(0).setVisibility(VISIBLE);
    }

    public void toggle() {
        getChildAt(0).setVisibility(isOpened() ? GONE : VISIBLE);
    }
}
