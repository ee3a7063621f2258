/*
 * Runnable posted per bound row. It finds the contact name for the row's number through
 * ContactDataUtil once, keeps it in the adapter's nameCache, and fills the row's two text lines.
 */
package com.elvalio.itelmobiledialer.calllog;

import com.elvalio.itelmobiledialer.teletel_uk.R;
import com.elvalio.itelmobiledialer.util.ContactDataUtil;

/**
 * Sets the name and number lines of a row's holder, caching each number's lookup in the adapter.
 */
final class CallThroughNameLoader implements Runnable 
{
	final CallThroughLogAdapter adapter;
	private final CallLogViewHolder holder;
	private final String number;
	
	CallThroughNameLoader(final CallThroughLogAdapter adapter, final String number, final CallLogViewHolder holder)
	{
		this.adapter = adapter;
		this.number = number;
		this.holder = holder;
	}
	
	@Override
	public final void run() 
	{
		String name = null;
		// containsKey lets a cached null count as already looked up.
		if(!adapter.nameCache.containsKey(number))
		{
			name = (ContactDataUtil.getContactName(adapter.fragment.getActivity(), number));
			adapter.nameCache.put(number, name);
		}
		else
		{
			name = (String) adapter.nameCache.get(number);
		}
		
		// A known name goes on the top line with the number below. A null or "" name puts the
		// number on top and the unknown text below.
		if (name != null && !name.equals(""))
		{
			holder.nameText.setText(name);
			holder.numberText.setText(number);
		}
		else
		{
			holder.nameText.setText(number);
			holder.numberText.setText(adapter.fragment.getString(R.string.unknown));
		}
	}
}
