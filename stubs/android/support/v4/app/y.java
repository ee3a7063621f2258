package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.content.f;

/**
 * Stand-in for the minified support library's LoaderManager.LoaderCallbacks (y): the library's
 * callbacks reach the short names the app implements.
 */
public interface y extends LoaderManager.LoaderCallbacks<Object>
{
	f a_(int id);

	void a(f loader, Object data);

	void a(f loader);

	@Override
	default Loader<Object> onCreateLoader(int id, Bundle args) { return a_(id); }

	@Override
	default void onLoadFinished(Loader<Object> loader, Object data) { a((f) loader, data); }

	@Override
	default void onLoaderReset(Loader<Object> loader) { a((f) loader); }
}
