/*
 * Background loader for the call-through and VoIP pages. It queries up to page × pageSize calls of
 * the page's kind, newest first, and stores the cursor and its row count on the fragment. It also
 * watches CONTENT_URI, so any change to the log reloads it.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.elvalio.itelmobiledialer.customview.SimpleCursorLoader;
import com.elvalio.itelmobiledialer.database.CallLogDatabase;

/**
 * Loads the calls of the page it serves: VoIP calls for VoipLogFragment, else call-through calls.
 */
final class CallThroughCursorLoader extends SimpleCursorLoader
{
	final CallThroughLogFragment fragment;
	
	CallThroughCursorLoader(final CallThroughLogFragment fragment, final Context context)
	{
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public final Cursor loadInBackground()
	{
		try
		{
			// Each load reads again from the top with a larger limit, for example page 2 and
			// pageSize 20 give LIMIT 40.
			fragment.cursor = CallLogDatabase.getInstance(getContext()).getCallLogs((fragment.page*fragment.pageSize), !(fragment instanceof VoipLogFragment));
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		if (fragment.cursor != null) 
		{
			// The adapter compares this count with the bound position to ask for the next page.
			fragment.totalCount = fragment.cursor.getCount();
			registerContentObserver(fragment.cursor, CallLogDatabase.CONTENT_URI);
		}
		return fragment.cursor;
	}
}
