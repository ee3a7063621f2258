/*
 * Deletes the selected call logs, then leaves edit mode.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.view.View;

import com.elvalio.itelmobiledialer.database.CallLogDatabase;

final class TakeActionClickListener implements View.OnClickListener 
{ 
	final AllLogFragment fragment;
	
	TakeActionClickListener(final AllLogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) 
	{
		// Joins selectedIds with commas, so ids 4, 9 and 12 give "4,9,12"; with nothing selected
		// the string stays empty.
		String ids = "";
		for (int i = 0; i < fragment.selectedIds.size(); i++) 
		{
			if (ids.length() == 0)
			{
				ids += fragment.selectedIds.get(i);
			}
			else
			{
				ids += ","+fragment.selectedIds.get(i);
			}
		}
		
		// When select-all is checked, every log is deleted instead of the joined ids.
		if(fragment.selectAllCheckBox.isChecked())
		{
			CallLogDatabase.getInstance(fragment.getActivity()).deleteAllCallLogs();
		}
		else
		{
			CallLogDatabase.getInstance(fragment.getActivity()).deleteCallLogs(ids);
		}
		
		fragment.exitEditMode();
	}
}
