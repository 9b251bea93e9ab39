package com.example.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.example.fragment.MainScreenLockFragment;
import com.example.fragment.SliderFragment;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Pages are built in getItem: position 0 is MainScreenLockFragment and position 1 is
 * SliderFragment.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // Titles of the Tabs
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
    private com.google.android.gms.ads.InterstitialAd interstitialAds;

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerAdapter(FragmentManager fm, int numbOfTabs) {
        // Off-screen pages may be destroyed with their state saved, and getItem is then called
        // again for a new instance.
        super(fm);

        this.NumbOfTabs = numbOfTabs;

    }

    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {


        Fragment frag = null;
        if (position == 0) {
            frag = new MainScreenLockFragment();
            Bundle args = new Bundle();
            frag.setArguments(args);
        } else if (position == 1) {
            frag = new SliderFragment();
            Bundle args = new Bundle();
            frag.setArguments(args);
        }
        // Positions above 1 return null, so NumbOfTabs should not exceed 2.
        return frag;
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
