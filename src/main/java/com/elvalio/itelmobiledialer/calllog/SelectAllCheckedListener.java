/*
 * Copies the select-all checkbox state into fragment.selectAll and rebinds the rows; unchecking
 * also empties selectedIds, so every row then shows unchecked.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.widget.CompoundButton;

final class  SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener 
{
	final AllLogFragment fragment;
	
	SelectAllCheckedListener(final AllLogFragment fragment)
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
			fragment.selectedIds.clear();
		}
	}
}
