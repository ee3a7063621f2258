package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the minified support library's Loader (f), an AsyncTaskLoader: h = getContext, and
 * loadInBackground reaches s().
 */
public abstract class f extends AsyncTaskLoader<Object>
{
	public f(Context context) { super(context); }

	public final Context h() { return getContext(); }

	public abstract Object s();

	@Override
	public final Object loadInBackground() { return s(); }
}
