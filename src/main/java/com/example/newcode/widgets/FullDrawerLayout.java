/*
 * Replaces DrawerLayout's measuring with a pass that takes the full incoming width and height for
 * itself. Each visible child is then measured at that width minus its own margins.
 */
package com.example.newcode.widgets;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

// DrawerLayout whose drawer opens at the full width instead of leaving the usual margin.
public class FullDrawerLayout extends DrawerLayout {

    public FullDrawerLayout(Context context) {
        super(context);
    }

    public FullDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone children take no space and are not measured.
            if (child.getVisibility() == GONE) {
                continue;
            }
            DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) child.getLayoutParams();
            // Every child, drawers included, gets an exact width, and this is what makes a drawer
            // span edge to edge.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
            // Children with no gravity (the content) fill the height exactly, while children with
            // a gravity set get a height spec built from their layout height.
            int childHeightSpec = lp.gravity == Gravity.NO_GRAVITY
                    ? MeasureSpec.makeMeasureSpec(heightSize - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }
}
