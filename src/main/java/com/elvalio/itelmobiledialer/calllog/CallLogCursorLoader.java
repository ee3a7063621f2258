/*
 * Loads the all-log cursor for AllLogFragment. It writes the result and its row count straight
 * into the fragment's cursor and totalCount, which onLoadFinished then compares with the previous
 * count.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.elvalio.itelmobiledialer.customview.SimpleCursorLoader;
import com.elvalio.itelmobiledialer.database.CallLogDatabase;

final class CallLogCursorLoader extends SimpleCursorLoader
{
	final AllLogFragment fragment;
	
	CallLogCursorLoader(final AllLogFragment fragment, final Context context)
	{
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public final Cursor loadInBackground()
	{
		try
		{
			// On page 2 this passes 2*50 = 100. On SQLException the fragment's earlier cursor is
			// kept and returned.
			fragment.cursor = CallLogDatabase.getInstance(getContext()).getCallLogs((fragment.page*fragment.pageSize));
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		if (fragment.cursor != null) 
		{
			fragment.totalCount = fragment.cursor.getCount();
			registerContentObserver(fragment.cursor, CallLogDatabase.CONTENT_URI);
		}
		return fragment.cursor;
	}
}
