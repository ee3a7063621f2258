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
    String accessNumber;
    String selectedCity;
    String accessCountry;
    Spinner accessNumberSpinner;

    /**
     * Entries are ';'-separated. Returns the third field of the first entry that contains str
     * anywhere, so "a;b;c;d" gives "c" and "a;b;c" gives "c". Returns null when no entry matches.
     */
    public static String getAccessNumber(ArrayList arrayList, String str) {
        int i = 0;
        String str2 = null;
        while (i < arrayList.size()) {
            int indexOf;
            String str3 = (String) arrayList.get(i);
            if (str3.contains(str)) {
                str3 = str3.substring(str3.indexOf(';') + 1);
                str3 = str3.substring(str3.indexOf(';') + 1);
                indexOf = str3.indexOf(';');
                if (indexOf != -1) {
                    str3 = str3.substring(0, indexOf);
                }
                str2 = str3;
                break;
            }
            i++;
        }
        return str2;
    }

    /**
     * Takes the second field of each entry and keeps each name once, in first-seen order. An entry
     * with fewer than two ';' throws StringIndexOutOfBoundsException.
     */
    private static ArrayList getCountryNames(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            String str = (String) arrayList.get(i);
            String substring = str.substring(str.indexOf(';') + 1);
            substring = substring.substring(0, substring.indexOf(';'));
            if (!arrayList2.contains(substring)) {
                arrayList2.add(substring);
            }
        }
        return arrayList2;
    }

    /**
     * Uses the same third-field rule as getAccessNumber, but collects it from every entry that
     * contains str and drops duplicates.
     */
    public static ArrayList getCityNames(ArrayList arrayList, String str) {
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            String str2 = (String) arrayList.get(i);
            if (str2.contains(str)) {
                str2 = str2.substring(str2.indexOf(';') + 1);
                str2 = str2.substring(str2.indexOf(';') + 1);
                int indexOf = str2.indexOf(';');
                if (indexOf != -1) {
                    str2 = str2.substring(0, indexOf);
                }
                if (!arrayList2.contains(str2)) {
                    arrayList2.add(str2);
                }
            }
        }
        return arrayList2;
    }

    public static ArrayList getFirstFields(ArrayList arrayList, String str) {
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            String str2 = (String) arrayList.get(i);
            if (str2.contains(str)) {
                str2 = str2.substring(0, str2.indexOf(';'));
                if (!arrayList2.contains(str2)) {
                    arrayList2.add(str2);
                }
            }
        }
        return arrayList2;
    }

    /**
     * Returns 0 when nothing equals str, including when str is null. The spinner then falls back
     * to its first item.
     */
    static int indexOfEntry(ArrayList arrayList, String str) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (((String) arrayList.get(i)).equals(str)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the second field of the first entry that contains str, or null when none does.
     */
    private static String getCountryName(ArrayList arrayList, String str) {
        String str2 = null;
        for (int i = 0; i < arrayList.size(); i++) {
            String str3 = (String) arrayList.get(i);
            if (str3.contains(str)) {
                str3 = str3.substring(str3.indexOf(';') + 1);
                str2 = str3.substring(0, str3.indexOf(';'));
                break;
            }
        }
        return str2;
    }

    public void onCancel(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.settings_activity_accessnumber);
        preferences = getApplicationContext().getSharedPreferences("MobileDialer", 0);
        stunInfo = null;
        try (FileInputStream fileInputStream = openFileInput("STUN_INFO.txt");
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            stunInfo = (StunInfo) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any open, read or cast failure leaves stunInfo null. A fresh StunInfo still lets the
        // screen build.
        if (stunInfo == null) {
            stunInfo = new StunInfo();
        }
        accessNumber = preferences.getString("access", stunInfo.defaultAccessNumber.toString());
        countryNames.clear();
        countryNames = getCountryNames(stunInfo.country);
        Collections.sort(countryNames, String.CASE_INSENSITIVE_ORDER);
        // Searches the unsorted stunInfo.country entries. The position is looked up later in the
        // sorted names.
        accessCountry = getCountryName(stunInfo.country, accessNumber);
        countrySpinner = (Spinner) findViewById(R.id.country_name);
        citySpinner = (Spinner) findViewById(R.id.city_name);
        accessNumberSpinner = (Spinner) findViewById(R.id.acc_num);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, 17367048, countryNames);
        arrayAdapter.setDropDownViewResource(17367049);
        countrySpinner.setAdapter(arrayAdapter);
        countrySpinner.setOnItemSelectedListener(new CountrySelectionListener(this));
        // The index must come from the same sorted list the adapter shows, or the wrong country is
        // selected.
        countrySpinner.setSelection(indexOfEntry(countryNames, accessCountry));
    }

    public void onOk(View view) {
        SharedPreferences.Editor putString = preferences.edit().putString("access", accessNumber);
        putString.putString("access_country", accessCountry);
        // commit() writes synchronously, so both values are stored before the activity finishes.
        putString.commit();
        setResult(-1);
        finish();
    }
}
