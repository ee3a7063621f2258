/*
 * Shows the call-through call log as a paged list, built like the all-log screen but backed by
 * CallThroughLogAdapter, CallThroughCursorLoader and the call-through listeners. Loading starts
 * through a posted CallThroughInitLoaderTask. onLoadFinished swaps in each cursor and advances
 * page while each load returns a different row count than the last. Edit mode shows the select-all
 * header and swaps the activity's delete icon, and a long press deletes one row through
 * CallLogDatabase.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.database.CallLogDatabase;
import com.elvalio.itelmobiledialer.teletel_uk.R;
import com.elvalio.itelmobiledialer.util.ScrollRefreshListener;

import java.util.ArrayList;

public class CallThroughLogFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
	private ListView listView = null;
	Handler handler = null;
	private LinearLayout selectAllHeader;
	CheckBox selectAllCheckBox;
	
	/**
	 * The scroll position that onLoadFinished restores with setSelectionFromTop when a load
	 * changes the row count.
	 */
	int savedPosition = 0;	
	/**
	 * Starts at 1 and goes up by one after each load whose row count differs from the previous
	 * count.
	 */
	int page = 1;
	final int pageSize = 50;
	int totalCount = 0;
	private int previousTotalCount = 0;
	int savedOffset = 0;
	/**
	 * True once a load returns the same count as the one before, for example 73 rows twice in a
	 * row.
	 */
	boolean allLoaded = false;
	
	Cursor cursor;
	
	CallThroughLogAdapter adapter;
	static Bundle savedState;

	private ViewGroup rootView = null;
	
	/**
	 * Created empty in each onCreateView, so a new view starts with nothing selected.
	 */
	ArrayList selectedIds = null;
	
	boolean editMode;
	boolean selectAll = false;

	@Override
	public final boolean onContextItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case R.id.delete_item:
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				if (info != null) 
				{
					Toast.makeText(getActivity(), "Deleted.", Toast.LENGTH_SHORT).show();
					// info.id is the cursor adapter's row id (the _id column), passed to
					// deleteCallLogs as a single-id string.
					CallLogDatabase.getInstance(getActivity()).deleteCallLogs(info.id+"");
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}	
	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.context_menu_edit_options, menu);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		savedState = savedInstanceState;
		rootView = (ViewGroup) inflater.inflate(R.layout.calllog_main, null);
		
		Button take_button = (Button) rootView.findViewById(R.id.take_action);
		take_button.setOnClickListener(new CallThroughTakeActionListener(this));
		selectAllHeader = ((LinearLayout)rootView.findViewById(R.id.select_all_header));
		selectAllCheckBox = ((CheckBox)rootView.findViewById(R.id.edit_option_select_all));
		selectAllCheckBox.setOnCheckedChangeListener(new CallThroughSelectAllListener(this));
		
		selectedIds = new ArrayList();

		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		savedState= savedInstanceState;
		
		// Created before CallThroughInitLoaderTask is posted; the task runs on it once the current
		// main-thread work finishes.
		handler = new Handler();
		
		listView = ((ListView) rootView.findViewById(android.R.id.list));
		adapter = new CallThroughLogAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollRefreshListener(adapter));
		registerForContextMenu(listView);
		handler.post(new CallThroughInitLoaderTask(this));
	}
	
	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) 
	{
		return new CallThroughCursorLoader(this, getActivity());
	}
	
	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data) 
	{
		adapter.swapCursor(data);
		
		// A changed count means new rows arrived, so the scroll position is restored and page
		// advances. An unchanged count marks the log as fully loaded.
		if (totalCount != previousTotalCount)
		{
			listView.setSelectionFromTop(savedPosition, savedOffset);
			previousTotalCount = totalCount;
			page++;
			allLoaded = false;
		}
		else
		{
			allLoaded = true;
		}
	}
	
	@Override
	public final void onLoaderReset(Loader<Cursor> loader)
	{
		adapter.swapCursor(null);		
	}
	
	/**
	 * Acts only while in edit mode: it hides the header, restores the menu delete icon and rebinds
	 * the rows.
	 */
	final void exitEditMode()
	{
		if(editMode)
		{
			editMode = false;
			selectAllHeader.setVisibility(View.GONE);
			
			getActivity().findViewById(R.id.delete_call_log).setBackgroundResource(android.R.drawable.ic_menu_delete);
			
			adapter.notifyDataSetChanged();
		}
	}
	
	public final void toggleEditMode()
	{
		if(!editMode)
		{
			// This depends on cursor having been set by a finished load. An empty log does not
			// enter edit mode, and the select-all box is reset on entry.
			if(cursor.getCount() != 0)
			{
				editMode = true;
				selectAllHeader.setVisibility(View.VISIBLE);
				selectAllCheckBox.setChecked(false);
				
				getActivity().findViewById(R.id.delete_call_log).setBackgroundResource(android.R.drawable.ic_delete);
				
				adapter.notifyDataSetChanged();
			}
		}
		else
		{
			exitEditMode();
		}		
	}
}
