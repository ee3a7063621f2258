/*
 * Drives the call-log tab indicators from the ViewPager; CallLogActivity installs it only when all
 * three pages exist.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvalio.itelmobiledialer.teletel_uk.R;

/**
 * Keeps exactly one of the three tab indicators visible for the current pager position, and records
 * that position as the activity's selected tab.
 */
final class TabIndicatorListener implements ViewPager.OnPageChangeListener
{
	final CallLogActivity activity;
	
	TabIndicatorListener(final CallLogActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int position)
	{
		// selectedTab is updated for every position, even one outside 0 to 2, which leaves the
		// indicators unchanged.
		activity.selectedTab = position;
		switch(position)
		{
			// Each case sets all three indicators, so the result does not depend on which page was
			// shown before.
			case 0:
				activity.findViewById(R.id.all_indicator).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.voip_indicator).setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.accessnumber_indicator).setVisibility(View.INVISIBLE);
				break;
			case 1:
				activity.findViewById(R.id.all_indicator).setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.voip_indicator).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.accessnumber_indicator).setVisibility(View.INVISIBLE);
				break;
			case 2:
				activity.findViewById(R.id.all_indicator).setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.voip_indicator).setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.accessnumber_indicator).setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Scroll progress and scroll state changes are ignored; only page selection moves the
	 * indicators.
	 */
	@Override public final void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override public final void onPageScrollStateChanged(int arg0) {}
}
