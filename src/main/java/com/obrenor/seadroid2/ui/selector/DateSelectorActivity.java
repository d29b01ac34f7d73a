/*
 * Lets the user pick a day and a 24-hour time for one column and shows the moment in the requested
 * or default pattern as it changes. On OK it sets a result holding that moment and finishes. The
 * date picker's listener and DateTimeChangeListener both lead to updateDateTime, which formats
 * what getDate builds from the picker's date plus the hour and minute fields.
 */
package com.obrenor.seadroid2.ui.selector;

import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.obrenor.seadroid2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and a time for one column. OK returns "columnKey", "date" (epoch milliseconds) and
 * "format"; cancel and back return nothing.
 */
public class DateSelectorActivity extends FragmentActivity {
    /**
     * Written by DateTimeChangeListener when the time picker changes, as DateSelectorActivityTest
     * shows; seeded from the picker in onCreate.
     */
    public int hour;
    public int minute;
    private String columnKey;
    private String format;
    private DatePicker datePicker;
    private TextView dateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_selector);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        columnKey = intent.getStringExtra("columnKey");
        format = intent.getStringExtra("format");
        // A missing format falls back to a plain pattern: with the pickers at 15 March 2024, 9:30,
        // it shows 2024-03-15 09:30.
        if (format == null) {
            format = "yyyy-MM-dd HH:mm";
        }
        dateTime = findViewById(R.id.date_time);
        datePicker = findViewById(R.id.date_picker);
        datePicker.setOnDateChangedListener((view, year, month, day) -> updateDateTime());
        TimePicker timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        hour = timePicker.getHour();
        minute = timePicker.getMinute();
        timePicker.setOnTimeChangedListener(new DateTimeChangeListener(this));
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
        findViewById(R.id.ok).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra("columnKey", columnKey)
                    .putExtra("date", getDate())
                    .putExtra("format", format));
            finish();
        });
        // Fills the text once at start, since no listener fires until something changes.
        updateDateTime();
    }

    public void updateDateTime() {
        dateTime.setText(new SimpleDateFormat(format, Locale.getDefault()).format(getDate()));
    }

    /** The chosen day at the chosen hour and minute, in epoch milliseconds. */
    private long getDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes seconds and milliseconds, so the result is exactly the picked minute in
        // the default time zone; the month is zero-based, so month 2 is March.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute);
        return calendar.getTimeInMillis();
    }
}
