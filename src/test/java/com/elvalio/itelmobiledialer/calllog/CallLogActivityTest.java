/*
 * Checks CallLogActivity's own wiring. That covers which pages the pager holds depending on the
 * shared CALLTHROUGH flag, and how the tabs, swipes, edit button and delete button all act on the
 * current page. It also covers back handling through the parent RootActivity and reading contacts
 * again on resume.
 */
package com.elvalio.itelmobiledialer.calllog;

import static com.elvalio.itelmobiledialer.TestApp.addCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.elvalio.itelmobiledialer.TestApp;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.teletel_uk.R;
import com.elvalio.itelmobiledialer.util.ContactDataUtil;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CallLogActivityTest {
    /**
     * CALLTHROUGH lives on a singleton, so it is restored after every test to keep one test's
     * setting from leaking into the next.
     */
    @After
    public void callThroughOn() {
        SIPProvider.getInstance().CALLTHROUGH = true;
    }

    @Test
    public void pagesAreAllVoipAndCallThroughOrAllAloneWithoutCallThrough() {
        // With call-through on, the pager holds three pages in the order all, VoIP, call-through.
        CallLogActivity activity = TestApp.startCallLog().get();
        TabsPagerAdapter pages = (TabsPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(Arrays.asList(activity.allLogFragment, activity.voipLogFragment, activity.callThroughFragment),
                Arrays.asList(pages.getItem(0), pages.getItem(1), pages.getItem(2)));

        // The flag is read when the activity is created, so a second activity is started after it
        // is switched off. That one has a single page and hides the tab row.
        SIPProvider.getInstance().CALLTHROUGH = false;
        activity = TestApp.startCallLog().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.calllog_tabs).getVisibility());
    }

    @Test
    public void tabsAndSwipesPickThePageThatEditAndDeleteButtonsActOn() {
        // One call-through call and one VoIP call.
        addCall("5550001", 0, 1, 1000, true);
        addCall("5550002", 0, 1, 2000, false);
        CallLogActivity activity = TestApp.startCallLog().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // Tapping a tab moves the pager, and the edit button then acts on that page's fragment.
        activity.findViewById(R.id.voip_log).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.call_log_edit).performClick();
        assertTrue(activity.voipLogFragment.editMode);

        // A swipe done with setCurrentItem(2) moves the visible indicator to the access-number
        // tab.
        pager.setCurrentItem(2);
        TestApp.settle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.voip_indicator).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accessnumber_indicator).getVisibility());
        // The delete button toggles edit mode on the current page and swaps its icon: ic_delete
        // while editing, ic_menu_delete otherwise.
        activity.findViewById(R.id.delete_button).performClick();
        assertTrue(activity.callThroughFragment.editMode);
        View icon = activity.findViewById(R.id.delete_call_log);
        assertEquals(android.R.drawable.ic_delete, AllLogFragmentTest.resId(icon, true));
        activity.findViewById(R.id.delete_button).performClick();
        assertFalse(activity.callThroughFragment.editMode);
        assertEquals(android.R.drawable.ic_menu_delete, AllLogFragmentTest.resId(icon, true));

        activity.findViewById(R.id.all_log).performClick();
        activity.findViewById(R.id.call_log_edit).performClick();
        assertTrue(activity.allLogFragment.editMode);
    }

    @Test
    public void backIsHandedToRootActivity() {
        CallLogActivity activity = TestApp.startCallLog().get();
        // Back is consumed and finishes the parent. This only works because TestApp.startCallLog
        // set RootActivity as the parent.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.getParent().isFinishing());
    }

    @Test
    public void eachResumeReadsTheContactsAgain() {
        ActivityController<CallLogActivity> controller = TestApp.startCallLog();
        TestApp.addContact(3, "Bob", "5550001", null);
        // A contact stored after start stays unknown to getContactName until a pause and resume
        // read the contacts again.
        assertNull(ContactDataUtil.getContactName(controller.get(), "5550001"));
        controller.pause().resume();
        assertEquals("Bob", ContactDataUtil.getContactName(controller.get(), "5550001"));
    }
}
