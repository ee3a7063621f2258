package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Stand-in for the minified support library's ListFragment (u): hands each short name on to
 * support-v4's ListFragment, and the library's callbacks on to the short names the app overrides.
 */
public class u extends ListFragment
{
	public final FragmentActivity d() { return getActivity(); }

	public final LayoutInflater l() { return getLayoutInflater(null); }

	public final ListView G() { return getListView(); }

	public final Loaders j() { return new Loaders(getLoaderManager()); }

	public final String a(int resId) { return getString(resId); }

	public boolean a(MenuItem item) { return super.onContextItemSelected(item); }

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void b(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

	public void c(Bundle savedInstanceState) { super.onActivityCreated(savedInstanceState); }

	@Override
	public final boolean onContextItemSelected(MenuItem item) { return a(item); }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) { b(savedInstanceState); }

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) { c(savedInstanceState); }

	/** The minified LoaderManager: a = initLoader, b = restartLoader, both without arguments. */
	public static final class Loaders
	{
		private final LoaderManager manager;

		Loaders(LoaderManager manager) { this.manager = manager; }

		public final void a(int id, y callbacks) { manager.initLoader(id, null, callbacks); }

		public final void b(int id, y callbacks) { manager.restartLoader(id, null, callbacks); }
	}
}
