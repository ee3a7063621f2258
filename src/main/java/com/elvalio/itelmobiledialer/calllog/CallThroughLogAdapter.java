/*
 * Cursor adapter for the call-through and VoIP pages. newView inflates a row and tags it with a
 * CallLogViewHolder, and bindView fills that holder from the current cursor row. Binding the last
 * loaded row restarts loader 0 for a longer page. Tick state follows the fragment's editMode,
 * selectAll and selectedIds. Name and photo lookups run later on the fragment's handler through
 * the two caches here. The adapter starts without a cursor; one must be swapped in before rows
 * appear.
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

/**
 * Binds call-through and VoIP log rows as CallLogAdapter binds all calls: day headers and edit-mode
 * checkboxes. Contact names and photos are posted to the fragment's handler.
 */
final class CallThroughLogAdapter extends CursorAdapter
{
	final CallThroughLogFragment fragment;
	
	/**
	 * Per-number caches shared by every row for the adapter's lifetime. Null results are cached
	 * too, so failed lookups are not repeated.
	 */
	HashMap nameCache = new HashMap();
	HashMap photoCache = new HashMap();
	
	public CallThroughLogAdapter(final CallThroughLogFragment fragment)
	{
		// No cursor and no auto-requery: the loader delivers cursors and reloads on change.
		super(fragment.getActivity(), null, false);
		this.fragment = fragment;
	}

	@Override
	public final boolean areAllItemsEnabled() 
	{
		// Makes the ListView ask isEnabled per position instead of assuming every row is enabled.
		return false;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View v = fragment.getLayoutInflater(null).inflate(R.layout.calllog_items, null);
		
		CallLogViewHolder holder = new CallLogViewHolder();

		holder.checkBox = (CheckBox) v.findViewById(R.id.item_select);
		holder.logItem = (LinearLayout) v.findViewById(R.id.log_item);

		holder.isNewDateGroup = CallLogAdapter.isNewDateGroup(cursor);
		holder.headerText = (TextView) v.findViewById(R.id.header);
		holder.nameText = (TextView) v.findViewById(R.id.pcl_name);
		holder.typeIcon = (ImageView) v.findViewById(R.id.pcl_type);
		holder.numberText = (TextView) v.findViewById(R.id.pcl_number);
		holder.timeText = (TextView) v.findViewById(R.id.pcl_time);
		holder.contactImage = (ImageView) v.findViewById(R.id.contact_image);
		holder.headerLayout = (LinearLayout) v.findViewById(R.id.header_spec);
		holder.durationText = (TextView) v.findViewById(R.id.pcl_duration);

		// The tag set here is what bindView and the checkbox listeners later read back.
		v.setTag(holder);
		return v;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		if (cursor != null) 
		{
			CallLogViewHolder holder = (CallLogViewHolder) view.getTag();
			// Recomputed on every bind, because a recycled view may now show a row in a different
			// day group.
			holder.isNewDateGroup = CallLogAdapter.isNewDateGroup(cursor);
			
			fragment.savedPosition = fragment.getListView().getFirstVisiblePosition();
			View v = fragment.getListView().getChildAt(0);
			// Records the first visible position and its top offset on the fragment at each bind.
			// The offset is 0 while the list has no children yet.
			fragment.savedOffset = (v == null) ? 0 : v.getTop();

			if(fragment.editMode)
			{
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.checkBox.setVisibility(View.GONE);
				// Leaving edit mode clears any tick the reused view carried over.
				holder.checkBox.setChecked(false);
			}
			
			// Binding position totalCount-1 re-runs the loader, for example with 20 rows loaded,
			// position 19. The loader's limit page × pageSize then governs how many rows come
			// back. allLoaded stops further restarts.
			if (cursor.getPosition() == fragment.totalCount-1 && !fragment.allLoaded) 
			{
				fragment.getLoaderManager().restartLoader(0, null, fragment);
			}
			if (holder.isNewDateGroup)
			{
				holder.headerLayout.setVisibility(View.VISIBLE);
				DateFormat dayFormat = new SimpleDateFormat("dd, MMM yyyy");
				String dateText = dayFormat.format(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
				String currentDate = dayFormat.format(new Date());
				// Days are compared as formatted strings, so a call on the same calendar day as
				// now shows the "today" text.
				if (dateText.equals(currentDate))
				{
					dateText = fragment.getString(R.string.today);
				}
				else
				{
					// 1000*60*60*24 is 86,400,000 ms, which fits in an int. That instant is
					// formatted and compared the same way to detect yesterday.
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
			// The id is set before the checkbox state below, so any listener fired by setChecked
			// reads this row's id.
			holder.id = cursor.getLong(cursor.getColumnIndex("_id"));
			
			// Under selectAll, each row adds its id as it gets bound. The delete action checks the
			// select-all box itself and deletes the whole kind in that case.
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
			// Type codes: 1 incoming, 0 outgoing, 2 missed.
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
			
			// Posting defers both lookups until after bindView returns. Each runnable writes into
			// the holder it was given.
			fragment.handler.post(new CallThroughNameLoader(this, phoneNumber, holder));
			fragment.handler.post(new CallThroughImageLoader(this, phoneNumber, holder));
			
			// The duration column must hold whole seconds for parseLong, for example 125 shows as
			// 2:05.
			holder.durationText.setText(DurationFormatter.format(Long.parseLong(duration)).toString());
			
			// New listeners are made on every bind, so the tap and tick handlers act on this row's
			// number.
			holder.logItem.setOnClickListener(new CallThroughItemClickListener(this, phoneNumber, holder));
			
			holder.checkBox.setOnCheckedChangeListener(new CallThroughCheckedChangeListener(this));
		}
	}
}
