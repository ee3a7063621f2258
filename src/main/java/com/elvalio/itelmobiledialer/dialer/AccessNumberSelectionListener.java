/*
 * Spinner listener that CitySelectionListener attaches to the access-number spinner after
 * refilling it. Each selection overwrites the activity's accessNumber.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.AdapterView;

/**
 * A number chosen: it is the access number that OK stores, with the chosen country.
 */
final class AccessNumberSelectionListener implements AdapterView.OnItemSelectedListener {
    final AccessNumberActivity activity;

    AccessNumberSelectionListener(AccessNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The items are the Strings of accessNumbers, so the cast holds. onNothingSelected leaves
        // the stored number as it was.
        activity.accessNumber = (String) parent.getItemAtPosition(position);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
