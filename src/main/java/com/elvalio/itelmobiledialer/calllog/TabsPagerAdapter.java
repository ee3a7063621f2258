/*
 * Serves the activity's prebuilt fragments to the ViewPager by index; the page count is the list's
 * size, so with CALLTHROUGH off there is one page.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabsPagerAdapter extends FragmentPagerAdapter
{
	private ArrayList<Fragment> pages;
	
    public TabsPagerAdapter(FragmentManager fm, ArrayList<Fragment> pages) 
    {
    	super(fm);
    	this.pages = pages;
    }

    @Override
    public final int getCount()
	{
        return pages.size();
    }

    @Override
    public final Fragment getItem(int index)
    {
        return pages.get(index);
    }
}
