/*
 * SQLite helper kept as one instance per application context. It creates the calllog table and
 * serves queries and deletes. Queries sort by date descending and cap rows with LIMIT. Every
 * delete goes through delete(), which notifies CONTENT_URI so observing loaders reload.
 */
package com.elvalio.itelmobiledialer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The dialer's call log: one table of calls, each made over VoIP or through an access number
 * (callthrough 1). Every change is notified on CONTENT_URI.
 */
public final class CallLogDatabase extends SQLiteOpenHelper
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.elvalio.itelmobiledialer.teletel_uk/calllog");
	private static final String TABLE = "calllog";
	private static CallLogDatabase instance;
	private final Context context;

	private CallLogDatabase(Context context)
	{
		super(context, "calllog.db", null, 1);
		this.context = context;
	}

	public static synchronized CallLogDatabase getInstance(Context context)
	{
		// Compares against the application context, so Activities of one application share a
		// helper. A different application context replaces it.
		if (instance == null || instance.context != context.getApplicationContext())
		{
			instance = new CallLogDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// callthrough holds 1 or 0, the values the two-argument getCallLogs and
		// deleteAllCallLogs(boolean) match on.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, "
				+ "duration INTEGER, type INTEGER, date INTEGER, callthrough INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/** The newest calls first, at most limit of them. */
	public Cursor getCallLogs(int limit)
	{
		return getReadableDatabase().query(TABLE, null, null, null, null, null, "date DESC", String.valueOf(limit));
	}

	/** The newest calls of one kind first: call-through calls, or else VoIP calls. */
	public Cursor getCallLogs(int limit, boolean callThrough)
	{
		return getReadableDatabase().query(TABLE, null, "callthrough = ?", new String[] { callThrough ? "1" : "0" },
				null, null, "date DESC", String.valueOf(limit));
	}

	/** Deletes the calls whose ids are listed, comma-separated ("3,7,9"); "" deletes none. */
	public void deleteCallLogs(String ids)
	{
		if (ids.length() == 0)
		{
			// An empty list returns here, before split would yield one empty argument.
			return;
		}
		String[] args = ids.split(",");
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < args.length; i++)
		{
			marks.append(",?");
		}
		// Each id becomes a bound argument. For example, "3,7,9" gives "_id IN (?,?,?)" with
		// arguments 3, 7 and 9: one ? to start and one more per further id.
		delete("_id IN (" + marks + ")", args);
	}

	public void deleteAllCallLogs()
	{
		delete(null, null);
	}

	public void deleteAllCallLogs(boolean callThrough)
	{
		delete("callthrough = ?", new String[] { callThrough ? "1" : "0" });
	}

	private void delete(String where, String[] args)
	{
		getWritableDatabase().delete(TABLE, where, args);
		// The change is notified after every delete, even one that removed no row.
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}
}
