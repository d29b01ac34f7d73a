/*
 * Pushes each time-picker change into the date selector activity's hour and minute fields.
 */
package com.obrenor.seadroid2.ui.selector;

import android.widget.TimePicker;

public final class DateTimeChangeListener implements TimePicker.OnTimeChangedListener {
    public final DateSelectorActivity activity;

    public DateTimeChangeListener(DateSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        activity.hour = hourOfDay;
        activity.minute = minute;

        // Called only after both fields are set, so it sees the new time.
        activity.updateDateTime();
    }
}
