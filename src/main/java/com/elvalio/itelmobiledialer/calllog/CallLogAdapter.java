/*
 * Turns call-log cursor rows into list items for AllLogFragment. newView builds a
 * CallLogViewHolder once for each inflated view. bindView refills it for each row: a date header
 * when the row's day differs from the previous row's, the type icon, the time and duration, and
 * the checkbox state for edit mode. It also feeds the fragment's paging and scroll state. It posts
 * contact name and photo lookups to the fragment's handler, and those cache their results per
 * number in nameCache and photoCache.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.teletel_uk.R;
import com.elvalio.itelmobiledialer.util.DurationFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class CallLogAdapter extends CursorAdapter
{
	final AllLogFragment fragment;
	
	/**
	 * Both maps are keyed by phone number. A value may be null, because the loaders store a failed
	 * lookup too, so a missing contact is looked up only once.
	 */
	HashMap nameCache = new HashMap();
	HashMap photoCache = new HashMap();
	
	public CallLogAdapter(final AllLogFragment fragment)
	{
		// Starts with no cursor and no auto-requery; the fragment supplies each cursor through
		// swapCursor.
		super(fragment.getActivity(), null, false);
		this.fragment = fragment;
	}

	@Override
	public final boolean areAllItemsEnabled() 
	{
		return false;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View v = fragment.getLayoutInflater(null).inflate(R.layout.calllog_items, null);
		
		CallLogViewHolder holder = new CallLogViewHolder();

		holder.checkBox = (CheckBox) v.findViewById(R.id.item_select);
		holder.logItem = (LinearLayout) v.findViewById(R.id.log_item);

		// Also computed here, but bindView recomputes it because recycled views are rebound to
		// other rows.
		holder.isNewDateGroup = isNewDateGroup(cursor);
		holder.headerText = (TextView) v.findViewById(R.id.header);
		holder.nameText = (TextView) v.findViewById(R.id.pcl_name);
		holder.typeIcon = (ImageView) v.findViewById(R.id.pcl_type);
		holder.numberText = (TextView) v.findViewById(R.id.pcl_number);
		holder.timeText = (TextView) v.findViewById(R.id.pcl_time);
		holder.contactImage = (ImageView) v.findViewById(R.id.contact_image);
		holder.headerLayout = (LinearLayout) v.findViewById(R.id.header_spec);
		holder.durationText = (TextView) v.findViewById(R.id.pcl_duration);

		v.setTag(holder);
		return v;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		if (cursor != null) 
		{
			CallLogViewHolder holder = (CallLogViewHolder) view.getTag();
			holder.isNewDateGroup = isNewDateGroup(cursor);
			
			// Every bind records the first visible row and its pixel offset, which onLoadFinished
			// restores after a larger page replaces the cursor.
			fragment.savedPosition = fragment.getListView().getFirstVisiblePosition();
			View v = fragment.getListView().getChildAt(0);
			fragment.savedOffset = (v == null) ? 0 : v.getTop();

			if(fragment.editMode)
			{
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.checkBox.setVisibility(View.GONE);
				holder.checkBox.setChecked(false);
			}
			
			// Reaching the last loaded row loads the next page
			if (cursor.getPosition() == fragment.totalCount-1 && !fragment.allLoaded) 
			{
				fragment.getLoaderManager().restartLoader(0, null, fragment);
			}
			if (holder.isNewDateGroup)
			{
				holder.headerLayout.setVisibility(View.VISIBLE);
				// Days are compared as formatted strings. Yesterday is now minus 86,400,000 ms,
				// and any other day keeps its formatted text.
				DateFormat dayFormat = new SimpleDateFormat("dd, MMM yyyy");
				String dateText = dayFormat.format(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
				String currentDate = dayFormat.format(new Date());
				if (dateText.equals(currentDate))
				{
					dateText = fragment.getString(R.string.today);
				}
				else
				{
					String yesterday = dayFormat.format(new Date(System.currentTimeMillis()-1000*60*60*24));
					if (dateText.equals(yesterday))
					{
						dateText = fragment.getString(R.string.yesterday);
					}
				}
				holder.headerText.setText(dateText);
			}
			else
			{
				holder.headerLayout.setVisibility(View.GONE);
			}
			String phoneNumber = cursor.getString(cursor.getColumnIndex("number"));
			String duration = cursor.getString(cursor.getColumnIndex("duration"));
			int logType = cursor.getInt(cursor.getColumnIndex("type"));
			long callTime = cursor.getLong(cursor.getColumnIndex("date"));
			holder.id = cursor.getLong(cursor.getColumnIndex("_id"));
			
			// With select-all on, each bound row's id is added to selectedIds once, so only rows
			// that have been bound are collected. Otherwise the checkbox mirrors whether the id is
			// in the list.
			if(fragment.selectAll)
			{
				if(fragment.selectedIds.contains(holder.id))
				{
					
				}
				else
				{
					fragment.selectedIds.add(holder.id);
				}
				holder.checkBox.setChecked(true);
			}
			else
			{
				if(fragment.selectedIds.contains(holder.id))
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);
			}
			
			holder.timeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(callTime)));
			// Call types: 1 incoming, 0 outgoing, 2 missed
			if(logType == 1)
			{
				holder.typeIcon.setBackgroundResource(R.drawable.incoming);
			}
			else if(logType == 0)
			{
				holder.typeIcon.setBackgroundResource(R.drawable.outgoing);
			}
			else if(logType == 2)
			{
				holder.typeIcon.setBackgroundResource(R.drawable.missed);
			}
			
			// Both lookups are posted to the main-thread handler, so they run after this bind
			// returns, not on a worker thread.
			fragment.handler.post(new ContactNameLoader(this, phoneNumber, holder));
			fragment.handler.post(new ContactImageLoader(this, phoneNumber, holder));
			
			// The duration column goes through Long.parseLong, so a null or non-numeric value
			// throws here.
			holder.durationText.setText(DurationFormatter.format(Long.parseLong(duration)).toString());
			
			// Listeners are set again on every bind, since the view may have belonged to another
			// row.
			holder.logItem.setOnClickListener(new LogItemClickListener(this, phoneNumber, holder));
			
			holder.checkBox.setOnCheckedChangeListener(new CallLogCheckedChangeListener(this));
		}
	}
	
	/**
	 * Moves the cursor to the previous row and then back again. On the first row,
	 * moveToPosition(-1) fails, oldDate stays empty and a header is shown. Two rows on the same
	 * day give equal strings and no header.
	 */
	static boolean isNewDateGroup(Cursor cursor) 
	{
		int cursPos = cursor.getPosition();

		SimpleDateFormat formatter = new SimpleDateFormat("dd, MMM yyyy");
		Date date = new Date(cursor.getLong(cursor.getColumnIndex("date")));
		String currentDate = formatter.format(date);

		String oldDate = "";
		if (cursor.moveToPosition(cursPos - 1)) 
		{
			Date previousDate = new Date(cursor.getLong(cursor.getColumnIndex("date")));
			oldDate = formatter.format(previousDate);
		}
		cursor.moveToPosition(cursPos);
		return oldDate.equalsIgnoreCase("") || !currentDate.equalsIgnoreCase(oldDate);
	}
}
