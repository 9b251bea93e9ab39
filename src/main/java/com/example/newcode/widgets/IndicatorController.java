package com.example.newcode.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * An implementation supplies its view through newInstance. initialize takes the page count and
 * should run before selectPosition marks a page.
 */
public interface IndicatorController {

    /**
     * Create a new instance of indicator
     */
    public View newInstance(@NonNull Context context);

    /**
     * Initialize the indicator for the given count
     */
    public void initialize(int count);

    /**
     * Select the indicator at the given position
     */
    public void selectPosition(int position);

    /**
     * Set color of selected indicator
     */
    public void setSelectedIndicatorColor(int color);

    /**
     * Set color of unselected indicator
     */
    public void setUnselectedIndicatorColor(int color);
}
