package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the minified support library's CursorAdapter (a): a(Cursor) = newView,
 * a(View, Context, Cursor) = bindView, c = swapCursor.
 */
public abstract class a extends CursorAdapter
{
	public a(Context context, boolean autoRequery) { super(context, null, autoRequery); }

	public abstract View a(Cursor cursor);

	public abstract void a(View view, Context context, Cursor cursor);

	public final Cursor c(Cursor cursor) { return swapCursor(cursor); }

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) { return a(cursor); }

	@Override
	public final void bindView(View view, Context context, Cursor cursor) { a(view, context, cursor); }
}
