/*
 * Starts DateSelectorActivity with a title, a column key and a format, and sets both pickers to 15
 * March 2024, 9:30. It checks the shown text, the stored hour and minute, and the result that OK
 * or cancel leaves.
 */
package com.obrenor.seadroid2.ui.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obrenor.seadroid2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DateSelectorActivityTest {
    private static DateSelectorActivity start(String format) {
        return Robolectric.buildActivity(DateSelectorActivity.class, new Intent()
                .putExtra("title", "Due").putExtra("format", format).putExtra("columnKey", "due")).setup().get();
    }

    private static void pick(DateSelectorActivity activity) {
        ((DatePicker) activity.findViewById(R.id.date_picker)).updateDate(2024, 2, 15);
        TimePicker timePicker = activity.findViewById(R.id.time_picker);
        timePicker.setHour(9);
        timePicker.setMinute(30);
    }

    private static String shown(DateSelectorActivity activity) {
        return ((TextView) activity.findViewById(R.id.date_time)).getText().toString();
    }

    @Test
    public void aTimeChangeShowsInTheFormatAndOkReturnsTheMoment() {
        DateSelectorActivity activity = start("dd.MM.yyyy HH:mm");
        pick(activity);
        assertEquals(9, activity.hour);
        assertEquals(30, activity.minute);
        // dd.MM.yyyy HH:mm puts the day first and pads each field to two digits.
        assertEquals("15.03.2024 09:30", shown(activity));

        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("due", result.getStringExtra("columnKey"));
        assertEquals("dd.MM.yyyy HH:mm", result.getStringExtra("format"));
        // GregorianCalendar builds the same moment that getDate builds: default time zone, with
        // seconds and milliseconds zero.
        assertEquals(new GregorianCalendar(2024, 2, 15, 9, 30).getTimeInMillis(), result.getLongExtra("date", 0));
    }

    @Test
    public void withoutFormatThePlainDefaultShowsAndCancelReturnsNothing() {
        // A null format extra reads back as null, which makes the activity use yyyy-MM-dd HH:mm.
        DateSelectorActivity activity = start(null);
        pick(activity);
        assertEquals("2024-03-15 09:30", shown(activity));

        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel only finishes, so the code stays at RESULT_CANCELED and no result intent is set.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
