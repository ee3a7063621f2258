/*
 * Sets a call-log row's contact photo from its phone number, running on the fragment's handler.
 * The first lookup for each number goes to ContactDataUtil and is cached in photoCache, null
 * included. A number without a photo therefore gets the placeholder without a second lookup.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.graphics.Bitmap;

import com.elvalio.itelmobiledialer.teletel_uk.R;
import com.elvalio.itelmobiledialer.util.ContactDataUtil;

final class ContactImageLoader implements Runnable 
{
	final CallLogAdapter adapter;
	private final CallLogViewHolder holder;
	private final String number;
	
	ContactImageLoader(final CallLogAdapter adapter, final String number, final CallLogViewHolder holder)
	{
		this.adapter = adapter;
		this.number = number;
		this.holder = holder;
	}
	
	@Override
	public final void run() 
	{
		Bitmap photo = null;
		if(!adapter.photoCache.containsKey(number))
		{
			photo = ContactDataUtil.getContactPhoto(adapter.fragment.getActivity(), number);
			adapter.photoCache.put(number, photo);
		}
		else
		{
			photo = (Bitmap) adapter.photoCache.get(number);
		}
		
		if (photo == null)
		{
			holder.contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
		}
		else
		{	
			holder.contactImage.setImageBitmap(photo);
		}
	}
}
