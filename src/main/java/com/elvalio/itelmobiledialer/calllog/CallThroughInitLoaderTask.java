/*
 * Runnable that starts loader id 0 with the fragment as callbacks. The adapter restarts that same
 * id when paging.
 */
package com.elvalio.itelmobiledialer.calllog;

final class CallThroughInitLoaderTask implements Runnable 
{
	final CallThroughLogFragment fragment;
	
	CallThroughInitLoaderTask(final CallThroughLogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void run() 
	{
		fragment.getLoaderManager().initLoader(0, null, fragment);
	}
}
