/*
 * Second step of the country, city and access-number spinners on AccessNumberActivity. A chosen
 * city is stored in selectedCity, and the number spinner is rebuilt from stunInfo's entries for
 * that country and city. The previously stored accessNumber is then selected again.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * A city chosen: the number spinner gets its access numbers, on the stored access number.
 */
final class CitySelectionListener implements AdapterView.OnItemSelectedListener {
    final AccessNumberActivity activity;

    CitySelectionListener(AccessNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        activity.selectedCity = (String) parent.getItemAtPosition(position);
        // The key mirrors the tail of an entry "n;C;X": country C and city X give ";C;X". The
        // leading semicolon ends the number field.
        activity.accessNumbers = AccessNumberActivity.getFirstFields(activity.stunInfo.country,
                ";" + activity.accessCountry + ";" + activity.selectedCity);
        ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.accessNumbers);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.accessNumberSpinner.setAdapter(arrayAdapter);
        // A fresh adapter and listener each time. The listener writes the later choice back to
        // accessNumber.
        activity.accessNumberSpinner.setOnItemSelectedListener(new AccessNumberSelectionListener(activity));
        // indexOfEntry gives the stored number's position in the new list, so a saved choice
        // survives the refill.
        activity.accessNumberSpinner.setSelection(AccessNumberActivity.indexOfEntry(activity.accessNumbers, activity.accessNumber));
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
