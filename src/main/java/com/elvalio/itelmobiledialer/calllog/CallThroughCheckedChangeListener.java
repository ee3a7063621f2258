/*
 * Checkbox listener that CallThroughLogAdapter attaches on every bind. Ticking records the row's
 * call id in the fragment's selectedIds once, and unticking drops it.
 * CallThroughTakeActionListener later joins those ids into its delete.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Keeps the fragment's selectedIds in step with a row's checkbox. The row's holder is the tag of
 * the row view that holds the checkbox's log item.
 */
final class CallThroughCheckedChangeListener implements CompoundButton.OnCheckedChangeListener 
{
	final CallThroughLogAdapter adapter;
	
	CallThroughCheckedChangeListener(final CallThroughLogAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		CallLogViewHolder holder = (CallLogViewHolder) ((View) buttonView.getParent().getParent()).getTag();
		// Boxed once, so contains, add and remove all compare the same Long value by equals.
		Long id = Long.valueOf(holder.id);
		if (!isChecked)
		{
			adapter.fragment.selectedIds.remove(id);
		}
		else if (!adapter.fragment.selectedIds.contains(id))
		{
			adapter.fragment.selectedIds.add(id);
		}
	}
}
