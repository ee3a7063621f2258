/*
 * Holder kept as each row view's tag, so binders, loaders and listeners reach the row's views
 * without lookups.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one call-log row and the id of the call it shows.
 */
final class CallLogViewHolder 
{
	CheckBox checkBox;
	LinearLayout logItem;
	boolean isNewDateGroup;
	TextView headerText;
	TextView nameText;
	ImageView typeIcon;
	TextView numberText;
	TextView timeText;
	ImageView contactImage;
	LinearLayout headerLayout;
	TextView durationText;
	/**
	 * The call's _id, rewritten on every bind and read by the checkbox listeners.
	 */
	long id;
}
