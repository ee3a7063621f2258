/*
 * Starts loader 0 for AllLogFragment, with the fragment as callbacks, when the posted task runs.
 */
package com.elvalio.itelmobiledialer.calllog;

final class InitLoaderTask implements Runnable 
{
	final AllLogFragment fragment;
	
	InitLoaderTask(final AllLogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void run() 
	{
		fragment.getLoaderManager().initLoader(0, null, fragment);
	}
}
