package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the minified support library's LocalBroadcastManager (i): a(Context) = getInstance,
 * a(Intent) = sendBroadcast.
 */
public final class i
{
	private final LocalBroadcastManager manager;

	private i(LocalBroadcastManager manager) { this.manager = manager; }

	public static i a(Context context) { return new i(LocalBroadcastManager.getInstance(context)); }

	public final boolean a(Intent intent) { return manager.sendBroadcast(intent); }
}
