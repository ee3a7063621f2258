/*
 * Click listener for the call-log screen's edit button. It reads selectedTab at click time and
 * toggles edit mode on that tab's fragment.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.view.View;

/**
 * Toggles edit mode on the page that selectedTab shows: 0 all, 1 VoIP, 2 call-through.
 */
class EditButtonClickListener implements View.OnClickListener 
{
	final CallLogActivity activity;
	
	EditButtonClickListener(final CallLogActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) 
	{
		// A selectedTab outside 0 to 2 matches no case, so the click does nothing.
		switch (activity.selectedTab)
		{
			case 0:
				activity.allLogFragment.toggleEditMode();
				break;
			case 1:
				activity.voipLogFragment.toggleEditMode();
				break;
			case 2:
				activity.callThroughFragment.toggleEditMode();
				break;
		}
	}
}
