/*
 * Hosts the call-log screen: a ViewPager of log fragments, with tab buttons, an edit button and a
 * delete button. When SIPProvider reports CALLTHROUGH there are three pages (all, VoIP and
 * call-through), and TabIndicatorListener keeps the indicators and selectedTab in step with
 * swipes. Otherwise only the all-log page exists and the tab strip is hidden. The edit and delete
 * listeners receive this activity and can read its package-visible fields.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.teletel_uk.R;
import com.elvalio.itelmobiledialer.util.ContactsManager;

import java.util.ArrayList;

public class CallLogActivity extends FragmentActivity 
{
	private android.support.v4.view.ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	ImageButton deleteButton;
	Button editButton;
	
	AllLogFragment allLogFragment = null;
	CallThroughLogFragment callThroughFragment = null;
	VoipLogFragment voipLogFragment = null;
	
	int selectedTab;
	
    /**
     * Tab buttons map to pager indexes 0, 1 and 2 in the same order as the fragments list;
     * selectedTab is set here and also by TabIndicatorListener.
     */
    public void onClick(View v) 
    {
    	switch(v.getId())
    	{
    		case R.id.all_log:
    			viewPager.setCurrentItem(0);
    			selectedTab = 0;
    			break;
    		case R.id.voip_log:
    			viewPager.setCurrentItem(1);
    			selectedTab = 1;
    			break;
    		case R.id.access_number_log:
    			viewPager.setCurrentItem(2);
    			selectedTab = 2;
    			break;
    	}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calllog_activity_layout);
		viewPager = (android.support.v4.view.ViewPager)findViewById(R.id.viewPager);

        // With CALLTHROUGH the pages are all, voip and call-through, in that order. Without it,
        // the all-log page is the only page.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		/** Creating an array of fragments for our tabs */
		allLogFragment = new AllLogFragment();
		fragments.add(allLogFragment);
		
		// voipLogFragment and callThroughFragment stay null when CALLTHROUGH is off.
		if (SIPProvider.getInstance().CALLTHROUGH) 
		{
			voipLogFragment = new VoipLogFragment();
			fragments.add(voipLogFragment);
			callThroughFragment = new CallThroughLogFragment();
			fragments.add(callThroughFragment);
		}
		/** Defining a ViewPager Adapter */
        
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        
        // The indicators are set by hand for page 0, because the page-change listener only reacts
        // to later selections.
        viewPager.setCurrentItem(0);
        findViewById(R.id.all_indicator).setVisibility(View.VISIBLE);
        findViewById(R.id.voip_indicator).setVisibility(View.INVISIBLE);
        findViewById(R.id.accessnumber_indicator).setVisibility(View.INVISIBLE);
        
        if(SIPProvider.getInstance().CALLTHROUGH)
        	viewPager.setOnPageChangeListener(new TabIndicatorListener(this));
        else
        	findViewById(R.id.calllog_tabs).setVisibility(View.GONE);
        
        editButton = (Button) findViewById(R.id.call_log_edit);
        editButton.setOnClickListener(new EditButtonClickListener(this));
        
        deleteButton = (ImageButton) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			((RootActivity) getParent()).handleBackPress();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onResume()
	{
		// ContactsManager is refreshed on every return to this screen, before super.onResume runs.
		ContactsManager.getInstance(this).refresh();
		super.onResume();
	}
}
