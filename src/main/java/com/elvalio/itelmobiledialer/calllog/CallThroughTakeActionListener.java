/*
 * Delete action of edit mode. It joins selectedIds into a comma list, then deletes either every
 * call of the page's kind or just the listed ids. It then leaves edit mode.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.view.View;

import com.elvalio.itelmobiledialer.database.CallLogDatabase;

final class CallThroughTakeActionListener implements View.OnClickListener 
{ 
	final CallThroughLogFragment fragment;
	
	CallThroughTakeActionListener(final CallThroughLogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) 
	{
		// For example, ids 3, 7 and 9 become "3,7,9". An empty selection gives "", which
		// deleteCallLogs ignores.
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
		
		if(fragment.selectAllCheckBox.isChecked())
		{
			// A VoipLogFragment passes false, so only VoIP calls go. The call-through page passes
			// true.
			CallLogDatabase.getInstance(fragment.getActivity()).deleteAllCallLogs(!(fragment instanceof VoipLogFragment));
		}
		else
		{
			CallLogDatabase.getInstance(fragment.getActivity()).deleteCallLogs(ids);
		}
		
		fragment.exitEditMode();
	}
}
