/*
 * Shows the call log as a paged list and runs its edit mode. A loader created in onCreateLoader
 * fills cursor and totalCount. onLoadFinished then gives the cursor to CallLogAdapter and decides
 * whether more rows may exist. When the adapter binds the last loaded row, it restarts the loader
 * for a bigger page. The adapter also writes the scroll position back into this fragment and reads
 * editMode, selectAll and selectedIds, which the select-all and take-action listeners change.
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

public final class AllLogFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
	private ListView listView = null;
	Handler handler = null;
	/**
	 * The first visible row, with the pixel top of the first child in savedOffset; both are
	 * written by CallLogAdapter.bindView and restored after a larger page loads.
	 */
	int savedPosition = 0;	
	/**
	 * The number of pages requested so far; the loader passes page*pageSize to getCallLogs, so 50,
	 * then 100, then 150.
	 */
	int page = 1;
	final int pageSize = 50;
	int totalCount = 0;
	private int previousTotalCount = 0;
	int savedOffset = 0;
	/**
	 * Set once a load returns no more rows than the one before; while it is true, binding the last
	 * row no longer restarts the loader.
	 */
	boolean allLoaded = false;
	
	Cursor cursor;
	
	CallLogAdapter adapter;
	static Bundle savedState;

	private ViewGroup rootView = null;
	
	/**
	 * Ids from the _id column, boxed as Long; created empty in onCreateView and filled by
	 * CallLogAdapter while select-all is on.
	 */
	ArrayList selectedIds = null;
	boolean selectAll = false;
	CheckBox selectAllCheckBox;
	private LinearLayout selectAllHeader;
	
	boolean editMode;

	@Override
	public final boolean onContextItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
			case R.id.delete_item:
				// info.id is the cursor adapter's row id, which is the _id column, and it goes to
				// deleteCallLogs as a single-id string. The list is not requeried here.
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				if (info != null) 
				{
					Toast.makeText(getActivity(), "Deleted.", Toast.LENGTH_SHORT).show();
					CallLogDatabase.getInstance(getActivity()).deleteCallLogs(info.id+"");
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.context_menu_edit_options, menu);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		savedState = savedInstanceState;
		rootView = (ViewGroup) inflater.inflate(R.layout.calllog_main, null);
		
		Button take_button = (Button) rootView.findViewById(R.id.take_action);
		take_button.setOnClickListener(new TakeActionClickListener(this));
		
		selectAllHeader = (LinearLayout) rootView.findViewById(R.id.select_all_header);
		
		selectAllCheckBox = (CheckBox)rootView.findViewById(R.id.edit_option_select_all);
		selectAllCheckBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
		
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
		
		// The handler must exist before any row is bound, because bindView posts the contact name
		// and photo lookups through it.
		handler = new Handler();
		
		listView = ((ListView) rootView.findViewById(android.R.id.list));
		adapter = new CallLogAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollRefreshListener(adapter));
		registerForContextMenu(listView);
		handler.post(new InitLoaderTask(this));
	}
	
	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		return new CallLogCursorLoader(this, getActivity());
	}
	
	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		adapter.swapCursor(data);
		
		// Example: a first load of 50 rows moves page to 2, and a load of 73 moves it to 3. A
		// later load that again returns 73 leaves page alone and sets allLoaded.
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
			// This relies on cursor having been set by a finished load; an empty log never enters
			// edit mode.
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
