/*
 * Runnable that CallThroughLogAdapter posts to the fragment's handler for every bound row. It
 * looks up the number's photo through ContactDataUtil once, keeps it in the adapter's photoCache,
 * and shows it or the placeholder image.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.graphics.Bitmap;

import com.elvalio.itelmobiledialer.teletel_uk.R;
import com.elvalio.itelmobiledialer.util.ContactDataUtil;

/**
 * Sets a row's contact image, caching each number's photo lookup in the adapter.
 */
final class CallThroughImageLoader implements Runnable 
{
	final CallThroughLogAdapter adapter;
	private final CallLogViewHolder holder;
	private final String number;
	
	CallThroughImageLoader(final CallThroughLogAdapter adapter, final String number, final CallLogViewHolder holder)
	{
		this.adapter = adapter;
		this.number = number;
		this.holder = holder;
	}
	
	@Override
	public final void run() 
	{
		Bitmap photo = null;
		// The test is containsKey rather than a null get. A number without a photo caches null, so
		// its lookup is never repeated.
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
