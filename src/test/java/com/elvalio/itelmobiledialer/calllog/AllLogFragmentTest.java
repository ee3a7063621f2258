/*
 * Exercises the all-calls page of the call log. Calls are stored with TestApp.addCall before the
 * activity starts, and rows are bound by calling the adapter directly, because Robolectric lays
 * out no list children. The static helpers row, text, resId, noon and delete are shared with the
 * other call-log tests. Deletions and further pages load in the background, so the tests wait with
 * TestApp.await before they count rows.
 */
package com.elvalio.itelmobiledialer.calllog;

import static com.elvalio.itelmobiledialer.TestApp.addCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestApp;
import com.elvalio.itelmobiledialer.teletel_uk.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AllLogFragmentTest {
    /**
     * Set by start(); null until then.
     */
    private CallLogActivity activity;
    private ListView list;

    /**
     * The first page is read while the activity is set up, which is why every test stores its
     * calls before calling this.
     */
    private AllLogFragment start() {
        activity = TestApp.startCallLog().get();
        list = activity.allLogFragment.getListView();
        return activity.allLogFragment;
    }

    /** Binds a row as the list does, then runs the name and photo look-ups posted meanwhile. */
    static View row(ListView list, int position) {
        // With a null convertView every call inflates a fresh row. Binding is also what triggers
        // paging and the posted look-ups.
        View row = list.getAdapter().getView(position, null, list);
        TestApp.settle();
        return row;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId gives -1 when the drawable was not built from a resource. A contact
     * photo decoded from bytes is one such case, as the Alice row shows.
     */
    static int resId(View view, boolean background) {
        return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns 12:00:00.000 today, local time, minus whole 86,400,000 ms days. For example, noon(1)
     * is yesterday's noon. Starting from noon keeps the result on the intended calendar day even
     * across a one-hour daylight-saving shift.
     */
    static long noon(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // daysAgo * 24 * 3600 is computed as an int before the long multiply, which is fine for
        // the small day counts used here.
        return day.getTimeInMillis() - daysAgo * 24 * 3600 * 1000L;
    }

    /**
     * Acts as if Delete were picked from the context menu of the row with this id. The menu info
     * carries no view and position 0, so the activity has to act on the id alone. The assert
     * checks that the selection was reported as handled.
     */
    static void delete(CallLogActivity activity, long id) {
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.delete_item) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, id);
            }
        }));
    }

    @Test
    public void rowsShowDayHeadersTypesDurationsNamesAndPhotos() {
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // Compresses a 4×4 bitmap to PNG to serve as the contact's photo bytes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        // The contact's number has spaces while the stored call does not, yet the first row still
        // shows Alice. Matching therefore ignores that formatting.
        TestApp.addContact(7, "Alice", "020 7946 0001", photo.toByteArray());
        // Type codes map to icons as 1 incoming, 0 outgoing and 2 missed. The extra second makes
        // this call the newest, so it is row 0.
        addCall("02079460001", 1, 42, noon(0) + 1000, false);
        addCall("5550002", 0, 3723, noon(0), true);
        addCall("5550003", 2, 725, noon(1), false);
        addCall("5550003", 0, 5, noon(3), false);
        start();

        View today = row(list, 0);
        assertEquals("Today Alice 02079460001 0:42", text(today, R.id.header) + " " + text(today, R.id.pcl_name)
                + " " + text(today, R.id.pcl_number) + " " + text(today, R.id.pcl_duration));
        assertEquals(R.drawable.incoming, resId(today.findViewById(R.id.pcl_type), true));
        assertEquals(-1, resId(today.findViewById(R.id.contact_image), false));
        View sameDay = row(list, 1);
        // A second call on the same day hides the day header.
        assertEquals(View.GONE, sameDay.findViewById(R.id.header_spec).getVisibility());
        // A call with no matching contact shows its number in the name field and "Unknown" in the
        // number field. Durations format as m:ss or h:mm:ss, so 3723 seconds is 1 h 2 min 3 s and
        // shows as "1:02:03".
        assertEquals("5550002 Unknown 1:02:03", text(sameDay, R.id.pcl_name) + " " + text(sameDay, R.id.pcl_number)
                + " " + text(sameDay, R.id.pcl_duration));
        assertEquals(R.drawable.outgoing, resId(sameDay.findViewById(R.id.pcl_type), true));
        assertEquals(R.drawable.pic_phonebook_no_image, resId(sameDay.findViewById(R.id.contact_image), false));
        View yesterday = row(list, 2);
        assertEquals("Yesterday", text(yesterday, R.id.header));
        assertEquals(R.drawable.missed, resId(yesterday.findViewById(R.id.pcl_type), true));
        // Days before yesterday get a "dd, MMM yyyy" header.
        assertEquals(new SimpleDateFormat("dd, MMM yyyy").format(new Date(noon(3))), text(row(list, 3), R.id.header));
    }

    @Test
    public void bindingTheLastLoadedRowLoadsFiftyMoreUntilNoneAreNew() {
        // Each call is one second older than the last, so newest-first order puts "5550" first.
        for (int i = 0; i < 120; i++) {
            addCall("555" + i, 0, 1, noon(0) - i * 1000, false);
        }
        AllLogFragment page = start();
        assertEquals(50, list.getAdapter().getCount());
        // Column 4 of the cursor holds the call date.
        assertEquals(noon(0), ((android.database.Cursor) list.getAdapter().getItem(0)).getLong(4));
        // Binding the last loaded row (index 49) loads 50 more, giving 100. Binding row 99 brings
        // the total to 120, all there are, and binding row 119 then finds nothing new, which sets
        // allLoaded.
        row(list, 49);
        assertEquals(100, list.getAdapter().getCount());
        row(list, 99);
        row(list, 119);
        assertEquals(120, list.getAdapter().getCount());
        assertTrue(page.allLoaded);
    }

    @Test
    public void tappingARowDialsItsNumberOrInEditModeTicksIt() {
        long id = addCall("5550001", 0, 1, noon(0), false);
        AllLogFragment page = start();
        // Outside edit mode a tap opens the dialer on the row's number with ACTION_DIAL.
        row(list, 0).findViewById(R.id.log_item).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:5550001", dial.getAction() + " " + dial.getDataString());

        // Edit mode only shows after the row is bound again, which is why row() is called anew.
        activity.findViewById(R.id.call_log_edit).performClick();
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_select).getVisibility());
        // In edit mode a tap toggles the row's id in selectedIds instead of dialling. The final
        // null check proves no dial was started.
        row.findViewById(R.id.log_item).performClick();
        assertEquals(Arrays.asList(Long.valueOf(id)), page.selectedIds);
        row.findViewById(R.id.log_item).performClick();
        assertTrue(page.selectedIds.isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void contextMenuDeleteRemovesTheLongPressedRow() {
        long kept = addCall("5550001", 0, 1, noon(0), false);
        long deleted = addCall("5550002", 0, 1, noon(0) - 1000, true);
        start();
        delete(activity, deleted);
        // The reload after deletion runs in the background, so the count is polled.
        TestApp.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(kept, list.getAdapter().getItemId(0));
    }

    @Test
    public void takeActionDeletesTheTickedRowsAllWithSelectAllOrNone() {
        long kept = addCall("5550001", 0, 1, noon(0), false);
        addCall("5550002", 0, 1, noon(0) - 1000, true);
        addCall("5550003", 0, 1, noon(0) - 2000, false);
        addCall("5550004", 0, 1, noon(0) - 3000, false);
        AllLogFragment page = start();
        View edit = activity.findViewById(R.id.call_log_edit);
        View takeAction = page.getView().findViewById(R.id.take_action);

        edit.performClick();
        // Take-action with nothing ticked leaves edit mode and deletes nothing.
        takeAction.performClick();
        TestApp.settle();
        assertFalse(page.editMode);
        assertEquals(4, list.getAdapter().getCount());

        edit.performClick();
        ((CheckBox) row(list, 1).findViewById(R.id.item_select)).setChecked(true);
        ((CheckBox) row(list, 2).findViewById(R.id.item_select)).setChecked(true);
        takeAction.performClick();
        TestApp.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(kept, list.getAdapter().getItemId(0));

        edit.performClick();
        ((CheckBox) page.getView().findViewById(R.id.edit_option_select_all)).setChecked(true);
        takeAction.performClick();
        TestApp.await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void onlyAFlingComingToRestRefreshesTheList() {
        start();
        int[] changes = new int[1];
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The states are AbsListView's 1 touch scroll, 0 idle and 2 fling. The first 1, 0 brings
        // no refresh. 2, 0 refreshes, and so does 2, 1, 0, where idle comes after a fling even
        // with a touch scroll in between, which makes two changes.
        for (int state : new int[] { 1, 0, 2, 0, 2, 1, 0 }) {
            scroll.onScrollStateChanged(list, state);
        }
        assertEquals(2, changes[0]);
    }
}
