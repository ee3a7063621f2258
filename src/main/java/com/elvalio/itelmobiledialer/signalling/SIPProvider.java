/*
 * Lazily created process-wide singleton. getInstance is synchronized so concurrent first calls
 * share one instance. CALLTHROUGH is a plain mutable field that readers see as set.
 */
package com.elvalio.itelmobiledialer.signalling;

/**
 * The dialer's signalling settings that the call-log screen reads.
 */
public final class SIPProvider
{
	private static SIPProvider instance;

	/** Whether calls can also go through an access number; on unless set off. */
	public boolean CALLTHROUGH = true;

	public static synchronized SIPProvider getInstance()
	{
		if (instance == null)
		{
			instance = new SIPProvider();
		}
		return instance;
	}
}
