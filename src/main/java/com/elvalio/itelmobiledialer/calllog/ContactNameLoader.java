/*
 * Fills a row's name and number lines from its phone number, caching each ContactDataUtil lookup
 * in nameCache, null included.
 */
package com.elvalio.itelmobiledialer.calllog;

import com.elvalio.itelmobiledialer.teletel_uk.R;
import com.elvalio.itelmobiledialer.util.ContactDataUtil;

final class ContactNameLoader implements Runnable 
{
	final CallLogAdapter adapter;
	private final CallLogViewHolder holder;
	private final String number;
	
	ContactNameLoader(final CallLogAdapter adapter, final String number, final CallLogViewHolder holder)
	{
		this.adapter = adapter;
		this.number = number;
		this.holder = holder;
	}
	
	@Override
	public final void run() 
	{
		String name = null;
		if(!adapter.nameCache.containsKey(number))
		{
			name = (ContactDataUtil.getContactName(adapter.fragment.getActivity(), number));
			adapter.nameCache.put(number, name);
		}
		else
		{
			name = (String) adapter.nameCache.get(number);
		}
		
		// With no name (null or empty), the number moves to the name line and the number line
		// shows the unknown string, so an unlisted number appears above that label.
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
