/*
 * Lets the user choose an access number from the ';'-separated entries in a StunInfo object, which
 * onCreate deserializes from the app file STUN_INFO.txt and replaces with a new StunInfo when
 * reading fails. onCreate fills the country spinner with the deduplicated, case-insensitively
 * sorted second fields. It then preselects the country of the number saved under "access". The
 * static helpers each scan the entry list by substring match and cut out one field. onOk writes
 * accessNumber and accessCountry to the MobileDialer preferences and returns RESULT_OK, while
 * onCancel closes without writing.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elvalio.itelmobiledialer.signalling.StunInfo;
import com.elvalio.itelmobiledialer.teletel_uk.R;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AccessNumberActivity extends Activity {
    private Spinner countrySpinner;
    private SharedPreferences preferences;
    private ArrayList countryNames = new ArrayList();
    StunInfo stunInfo;
    Spinner citySpinner;
    ArrayList cityNames = new ArrayList();
    ArrayList accessNumbers = new ArrayList();
    /**
     * Starts as the saved or default access number and is the value onOk stores under "access".
     */
    String accessNumber;
    String selectedCity;
    String accessCountry;
    Spinner accessNumberSpinner;

    /**
     * Entries are ';'-separated. Returns the third field of the first entry that contains text
     * anywhere, so "a;b;c;d" gives "c" and "a;b;c" gives "c". Returns null when no entry matches.
     */
    public static String getAccessNumber(ArrayList entries, String text) {
        int i = 0;
        String field = null;
        while (i < entries.size()) {
            int end;
            String entry = (String) entries.get(i);
            if (entry.contains(text)) {
                // When an entry has fewer than two ';', indexOf gives -1, so substring(0) leaves
                // the remainder unchanged instead of failing.
                entry = entry.substring(entry.indexOf(';') + 1);
                entry = entry.substring(entry.indexOf(';') + 1);
                end = entry.indexOf(';');
                if (end != -1) {
                    entry = entry.substring(0, end);
                }
                field = entry;
                break;
            }
            i++;
        }
        return field;
    }

    /**
     * Collects each distinct second field, so "0207;UK;London" gives "UK". Each entry needs at
     * least two ';', because otherwise substring(0, -1) throws.
     */
    private static ArrayList getCountryNames(ArrayList entries) {
        ArrayList names = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            String entry = (String) entries.get(i);
            String name = entry.substring(entry.indexOf(';') + 1);
            name = name.substring(0, name.indexOf(';'));
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * Uses the same third-field rule as getAccessNumber, but collects it from every entry that
     * contains text and drops duplicates.
     */
    public static ArrayList getCityNames(ArrayList entries, String text) {
        ArrayList names = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            String entry = (String) entries.get(i);
            if (entry.contains(text)) {
                entry = entry.substring(entry.indexOf(';') + 1);
                entry = entry.substring(entry.indexOf(';') + 1);
                int end = entry.indexOf(';');
                if (end != -1) {
                    entry = entry.substring(0, end);
                }
                if (!names.contains(entry)) {
                    names.add(entry);
                }
            }
        }
        return names;
    }

    /**
     * Cuts the text before the first ';' of each matching entry, so "0207;UK;London" gives "0207",
     * and drops duplicates. A matching entry with no ';' makes substring(0, -1) throw.
     */
    public static ArrayList getFirstFields(ArrayList entries, String text) {
        ArrayList fields = new ArrayList(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            String entry = (String) entries.get(i);
            if (entry.contains(text)) {
                entry = entry.substring(0, entry.indexOf(';'));
                if (!fields.contains(entry)) {
                    fields.add(entry);
                }
            }
        }
        return fields;
    }

    /**
     * Returns 0 when nothing equals text, including when text is null. The spinner then falls back
     * to its first item.
     */
    static int indexOfEntry(ArrayList entries, String text) {
        for (int i = 0; i < entries.size(); i++) {
            if (((String) entries.get(i)).equals(text)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the second field of the first entry that contains text, or null when none does.
     */
    private static String getCountryName(ArrayList entries, String text) {
        String name = null;
        for (int i = 0; i < entries.size(); i++) {
            String entry = (String) entries.get(i);
            if (entry.contains(text)) {
                entry = entry.substring(entry.indexOf(';') + 1);
                name = entry.substring(0, entry.indexOf(';'));
                break;
            }
        }
        return name;
    }

    public void onCancel(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_accessnumber);
        preferences = getApplicationContext().getSharedPreferences("MobileDialer", MODE_PRIVATE);
        stunInfo = null;
        // Any read failure, such as a missing file or an incompatible class, is caught, so the
        // screen still opens with a fresh StunInfo.
        try (FileInputStream fileInputStream = openFileInput("STUN_INFO.txt");
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            stunInfo = (StunInfo) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stunInfo == null) {
            stunInfo = new StunInfo();
        }
        // The default is evaluated even when the preference exists, so defaultAccessNumber must be
        // non-null.
        accessNumber = preferences.getString("access", stunInfo.defaultAccessNumber.toString());
        countryNames.clear();
        countryNames = getCountryNames(stunInfo.country);
        Collections.sort(countryNames, String.CASE_INSENSITIVE_ORDER);
        // Matches by substring, so the first entry containing the saved number anywhere decides
        // the country. It yields null when none matches.
        accessCountry = getCountryName(stunInfo.country, accessNumber);
        countrySpinner = (Spinner) findViewById(R.id.country_name);
        citySpinner = (Spinner) findViewById(R.id.city_name);
        accessNumberSpinner = (Spinner) findViewById(R.id.acc_num);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, countryNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(arrayAdapter);
        countrySpinner.setOnItemSelectedListener(new CountrySelectionListener(this));
        // The listener is attached before the selection is set, so it is in place when the
        // preselected country is chosen.
        countrySpinner.setSelection(indexOfEntry(countryNames, accessCountry));
    }

    public void onOk(View view) {
        // commit writes synchronously, so the preferences are stored before the result is returned
        // and the activity closes.
        SharedPreferences.Editor editor = preferences.edit().putString("access", accessNumber);
        editor.putString("access_country", accessCountry);
        editor.commit();
        setResult(RESULT_OK);
        finish();
    }
}
