/*
 * Drives AccessNumberActivity's three linked spinners: country, city and access number. Their
 * entries come from a serialized StunInfo file written before the activity starts. The stored
 * "access" preference picks the first selection, and the info's default number picks it when no
 * preference exists. Each choice refills the spinners below it, Ok stores the chosen number and
 * country, and Cancel stores nothing.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.elvalio.itelmobiledialer.TestApp;
import com.elvalio.itelmobiledialer.signalling.StunInfo;
import com.elvalio.itelmobiledialer.teletel_uk.R;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessNumberActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE. The activity is expected to read and write the same "MobileDialer"
     * file.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("MobileDialer", 0);
    private AccessNumberActivity activity;

    /**
     * Each entry is "number;country;city". With no entries, no file is written, so an earlier file
     * stays unless it is deleted first, as the second test does.
     */
    private void open(String... entries) throws Exception {
        if (entries.length > 0) {
            StunInfo info = new StunInfo();
            info.country.addAll(Arrays.asList(entries));
            // Used only when no "access" preference is stored. In the second test it makes UK the
            // opening country.
            info.defaultAccessNumber = "0201110001";
            try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("STUN_INFO.txt", 0))) {
                out.writeObject(info);
            }
        }
        activity = Robolectric.buildActivity(AccessNumberActivity.class).setup().get();
        TestApp.settle();
    }

    private String shown(int id) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        ArrayList items = new ArrayList();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items + "@" + spinner.getSelectedItem();
    }

    /**
     * A name that matches nothing leaves the selection unchanged. settle() lets the posted
     * selection listener refill the dependent spinners.
     */
    private void choose(int id, String item) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        TestApp.settle();
    }

    @Test
    public void opensOnTheStoredNumberAndRefillsOnEachChoiceThatOkStores() throws Exception {
        preferences.edit().putString("access", "0612220002").commit();
        open("0201110001;UK;London", "0161110001;UK;Manchester", "0161110002;UK;Manchester",
                "0612220001;France;Paris", "0612220002;France;Paris", "0491110001;France;Marseille");
        // Countries come out sorted, while cities keep the order they first appear in. The stored
        // number selects its own country, city and number.
        assertEquals("[France, UK]@France", shown(R.id.country_name));
        assertEquals("[Paris, Marseille]@Paris", shown(R.id.city_name));
        assertEquals("[0612220001, 0612220002]@0612220002", shown(R.id.acc_num));

        choose(R.id.country_name, "UK");
        // Choosing a country selects its first city and that city's first number.
        assertEquals("[London, Manchester]@London", shown(R.id.city_name));
        assertEquals("[0201110001]@0201110001", shown(R.id.acc_num));
        choose(R.id.city_name, "Manchester");
        choose(R.id.acc_num, "0161110002");
        // Cancel leaves the stored number unchanged. Ok stores the number with its country and
        // returns RESULT_OK.
        activity.onCancel(null);
        assertEquals("0612220002", preferences.getString("access", null));
        activity.onOk(null);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("0161110002 UK", preferences.getString("access", null) + " " + preferences.getString("access_country", null));
    }

    @Test
    public void opensOnTheDefaultNumberOrEmptyWithoutAFile() throws Exception {
        open("0201110001;UK;London", "0612220001;France;Paris");
        assertEquals("[France, UK]@UK", shown(R.id.country_name));
        activity.onOk(null);
        // Ok with nothing changed stores the default number.
        assertEquals("0201110001", preferences.getString("access", null));

        app.deleteFile("STUN_INFO.txt");
        preferences.edit().clear().commit();
        open();
        // With no file and no preferences both spinners are empty. Cancel then finishes the
        // activity without storing anything.
        assertEquals("[]@null[]@null", shown(R.id.country_name) + shown(R.id.acc_num));
        activity.onCancel(null);
        assertTrue(activity.isFinishing());
        assertNull(preferences.getString("access", null));
    }
}
