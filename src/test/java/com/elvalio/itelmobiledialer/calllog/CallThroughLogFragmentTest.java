/*
 * Covers the VoIP and call-through pages, which each list only their own kind of call. The tests
 * cover paging, dialling, context-menu delete and take-action, and check that the other kind of
 * call is left untouched. page() switches tabs through the activity, and each page's take-action
 * button is reached through that page's own layout.
 */
package com.elvalio.itelmobiledialer.calllog;

import static com.elvalio.itelmobiledialer.TestApp.addCall;
import static com.elvalio.itelmobiledialer.calllog.AllLogFragmentTest.row;
import static com.elvalio.itelmobiledialer.calllog.AllLogFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.TestApp;
import com.elvalio.itelmobiledialer.teletel_uk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallThroughLogFragmentTest {
    /**
     * Set by each test before page() is used.
     */
    private CallLogActivity activity;

    /**
     * Clicks the tab and settles so the page's loader has run. Any id other than voip_log returns
     * the call-through list.
     */
    private ListView page(int tab) {
        activity.findViewById(tab).performClick();
        TestApp.settle();
        return (tab == R.id.voip_log ? activity.voipLogFragment : activity.callThroughFragment).getListView();
    }

    /**
     * Takes the button from the list's parent, so it is that page's own take-action button and not
     * another page's.
     */
    private static void takeAction(ListView list) {
        ((View) list.getParent()).findViewById(R.id.take_action).performClick();
    }

    @Test
    public void callThroughPageListsPagesDialsDeletesAndTakesActionOnItsOwnCalls() {
        // The single VoIP call is the newest. The 60 call-through calls follow, each 1 ms older,
        // numbered 5550001 onward, and when i reaches 10 the number becomes 55500010.
        long voip = addCall("5550000", 0, 1, 99999, false);
        for (int i = 1; i <= 60; i++) {
            addCall("555000" + i, 0, 65, 99999 - i, true);
        }
        activity = TestApp.startCallLog().get();
        ListView list = page(R.id.access_number_log);
        // The first load holds 50 rows of call-through calls only. A duration of 65 seconds shows
        // as "1:05".
        assertEquals(50, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("5550001 Unknown 1:05", text(first, R.id.pcl_name) + " " + text(first, R.id.pcl_number)
                + " " + text(first, R.id.pcl_duration));
        first.findViewById(R.id.log_item).performClick();
        assertEquals("tel:5550001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Binding the last loaded row fetches the remaining 10.
        row(list, 49);
        assertEquals(60, list.getAdapter().getCount());

        AllLogFragmentTest.delete(activity, list.getAdapter().getItemId(0));
        TestApp.await(() -> list.getAdapter().getCount() == 59);
        activity.findViewById(R.id.call_log_edit).performClick();
        ((CheckBox) row(list, 0).findViewById(R.id.item_select)).setChecked(true);
        row(list, 1).findViewById(R.id.log_item).performClick();
        takeAction(list);
        TestApp.await(() -> list.getAdapter().getCount() == 57);
        assertEquals(57, list.getAdapter().getCount());
        // The VoIP page still shows its call as the first row.
        assertEquals(voip, page(R.id.voip_log).getAdapter().getItemId(0));
    }

    @Test
    public void voipPageTakesActionOnNothingOrWithSelectAllOnAllItsCallsOnly() {
        // Two VoIP calls and one call-through call, newest first.
        addCall("5550001", 0, 1, 3000, false);
        addCall("5550002", 0, 1, 2000, false);
        long callThrough = addCall("5550003", 0, 1, 1000, true);
        activity = TestApp.startCallLog().get();
        ListView list = page(R.id.voip_log);
        assertEquals(2, list.getAdapter().getCount());
        activity.findViewById(R.id.call_log_edit).performClick();
        // With nothing ticked, take-action just leaves edit mode.
        takeAction(list);
        TestApp.settle();
        assertFalse(activity.voipLogFragment.editMode);
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.call_log_edit).performClick();
        ((CheckBox) ((View) list.getParent()).findViewById(R.id.edit_option_select_all)).setChecked(true);
        takeAction(list);
        TestApp.await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(callThrough, activity.allLogFragment.getListView().getAdapter().getItemId(0));
    }
}
