/*
 * First step of the spinner chain. A chosen country refills the city spinner from stunInfo and
 * attaches a new CitySelectionListener. That listener's selection in turn refills the
 * access-number spinner.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * A country chosen: the city spinner gets its cities, on the stored access number's city.
 */
final class CountrySelectionListener implements AdapterView.OnItemSelectedListener {
    final AccessNumberActivity activity;

    CountrySelectionListener(AccessNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        activity.accessCountry = (String) parent.getItemAtPosition(position);
        // The key ";C;" has the shape of an entry's middle field, with semicolons on both sides.
        activity.cityNames = AccessNumberActivity.getCityNames(activity.stunInfo.country, ";" + activity.accessCountry + ";");
        ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.cityNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.citySpinner.setAdapter(arrayAdapter);
        activity.citySpinner.setOnItemSelectedListener(new CitySelectionListener(activity));
        // The value returned for the stored access number is looked up among cityNames. The city
        // it names is therefore preselected, which then triggers the city step.
        String city = AccessNumberActivity.getAccessNumber(activity.stunInfo.country, activity.accessNumber);
        activity.citySpinner.setSelection(AccessNumberActivity.indexOfEntry(activity.cityNames, city));
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
