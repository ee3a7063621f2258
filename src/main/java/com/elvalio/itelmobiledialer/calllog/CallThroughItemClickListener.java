/*
 * Click listener made on each bind with that bind's number and holder. editMode is read at click
 * time, so one listener serves both modes.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A row tap: ticks or unticks the row in edit mode, otherwise opens the dialer on its number.
 */
final class CallThroughItemClickListener implements View.OnClickListener 
{
	final CallThroughLogAdapter adapter;
	private final String number;
	private final CallLogViewHolder holder;
	
	CallThroughItemClickListener(final CallThroughLogAdapter adapter, final String number, final CallLogViewHolder holder)
	{
		this.adapter = adapter;
		this.number = number;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View v) 
	{
		if (adapter.fragment.editMode)
		{
			// Toggling fires the checkbox's change listener, which updates selectedIds.
			holder.checkBox.toggle();
		}
		else
		{
			// ACTION_DIAL only fills the dialer with the number and places no call.
			adapter.fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
		}
	}
}
