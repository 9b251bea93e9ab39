/*
 * Plain FrameLayout subclass whose two constructors only pass through to the base class, adding no
 * drawing or inset handling.
 */
package com.example.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
