/*
 * Supplies the pages of a CustomViewPager: position 0 is built by PinLockViewClass and every other
 * position by a new SecondViewClass, which receives the pager so its buttons can page back. The
 * view each builder returns serves as the page's key object, so isViewFromObject compares by
 * identity and destroyItem removes that same view from the container. The page count is fixed at
 * construction.
 */
package com.example.newcode;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.newcode.widgets.CustomViewPager;
import com.quavidor.keypade.lock.screen.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs; // Store the number of tabs, passed when the ViewPagerAdapter is created
    ArrayList<ViewGroup> view = new ArrayList<>();
    CustomViewPager pager;
    Context mContext;

    public ViewPagerAdapter(int numbOfTabs, CustomViewPager pager, Context mContext) {
        Log.e("TAG", "ViewPagerAdapter: " + numbOfTabs);
        this.mContext = mContext;
        this.NumbOfTabs = numbOfTabs;
        this.pager = pager;
    }

    /**
     * Each call builds a fresh page with nothing cached between calls; positions above 1 get the
     * same kind of SecondViewClass page as position 1.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View f;
        if (position == 0) {
            PinLockViewClass f1 = new PinLockViewClass(mContext);
            f = f1.PinLockViewClassView(container);
        } else if (position == 1) {
            Log.e("TAG", "instantiateItem: 11 " + position);
            SecondViewClass f1 = new SecondViewClass(mContext);
            f = f1.SecondViewClassView(container, pager);
        } else {
            Log.e("TAG", "instantiateItem: 33 " + position);
            SecondViewClass f1 = new SecondViewClass(mContext);
            f = f1.SecondViewClassView(container, pager);
        }
        return f;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view instantiateItem returned, so removing it detaches the whole page.
        container.removeView((View) object);
    }

    /**
     * Builds the same two-layer match-parent wrapper around fragment_slider that
     * SecondViewClassView builds around its layout, adds it to container and returns the outer
     * layout.
     */
    public ViewGroup getSliderView(ViewGroup container) {
        LinearLayout layout = new LinearLayout(container.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);

        LinearLayout relativeLayout = new LinearLayout(container.getContext());
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_slider, null, false);

        relativeLayout.addView(view);
        relativeLayout.setLayoutParams(rlp);


        layout.addView(relativeLayout);
        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        //returns the number of tabs
        return NumbOfTabs;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
