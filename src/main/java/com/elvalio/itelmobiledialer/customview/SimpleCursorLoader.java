/*
 * AsyncTaskLoader base that caches the last delivered cursor. Subclasses run the query in
 * loadInBackground and may call registerContentObserver, so a change on that Uri forces a new
 * load. The loader owns every cursor it holds and closes one when it is replaced, cancelled or
 * reset.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A cursor loader over a query of the subclass's own (loadInBackground()): it delivers the cursor,
 * loads again when the observed Uri changes, and closes the cursors it replaces.
 */
public abstract class SimpleCursorLoader extends AsyncTaskLoader<Cursor>
{
	/**
	 * One observer serves every cursor this loader registers. Any change it sees forces a load.
	 */
	private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
	private Cursor cursor;

	public SimpleCursorLoader(Context context)
	{
		super(context);
	}

	/** Reloads on every change notified on uri. */
	public void registerContentObserver(Cursor cursor, Uri uri)
	{
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		cursor.registerContentObserver(observer);
	}

	@Override
	public void deliverResult(Cursor newCursor)
	{
		if (isReset())
		{
			// After reset nothing will receive the cursor, so it is closed at once.
			close(newCursor);
			return;
		}
		Cursor oldCursor = cursor;
		cursor = newCursor;
		if (isStarted())
		{
			super.deliverResult(newCursor);
		}
		// The old cursor closes only after the new one went out, so the list never holds a closed
		// cursor. A cursor that is simply redelivered is not closed.
		if (oldCursor != newCursor)
		{
			close(oldCursor);
		}
	}

	@Override
	protected void onStartLoading()
	{
		if (cursor != null)
		{
			deliverResult(cursor);
		}
		// takeContentChanged reports a change seen while stopped, so restarting reloads rather
		// than showing stale rows.
		if (takeContentChanged() || cursor == null)
		{
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading()
	{
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor data)
	{
		// A cancelled result is closed unless it is the cached cursor still in use.
		if (data != cursor)
		{
			close(data);
		}
	}

	@Override
	protected void onReset()
	{
		// Cancels any running load first, then releases the cached cursor.
		onStopLoading();
		close(cursor);
		cursor = null;
	}

	private static void close(Cursor cursor)
	{
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
	}
}
