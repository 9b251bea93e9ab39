/*
 * TextView with one extra method that loads a typeface from the app's assets by file name and
 * applies it.
 */
package com.example.newcode.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // name is a font file in assets/.
    public void setFonts(String name) {
        // Reads the asset again on each call, since the created typeface is not kept.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), name));
    }
}
