/*
 * Listener on the page's select-all box. It sets the fragment's selectAll flag and redraws the
 * rows, whose bindView then ticks and records each bound row.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.widget.CompoundButton;

final class  CallThroughSelectAllListener implements CompoundButton.OnCheckedChangeListener 
{
	final CallThroughLogFragment fragment;
	
	CallThroughSelectAllListener(final CallThroughLogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) 
	{
		if(isChecked)
		{
			fragment.selectAll = true;
		}
		else
		{
			fragment.selectAll = false;
		}
		fragment.adapter.notifyDataSetChanged();
		if(!fragment.selectAll)
		{
			// Unticking empties selectedIds at once; the rows rebound afterwards then show
			// unticked.
			fragment.selectedIds.clear();
		}
	}
}
