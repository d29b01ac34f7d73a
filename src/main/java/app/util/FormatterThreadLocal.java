/*
 * Gives each thread its own lazily built number formatter, map, date formatter or random
 * generator, picked by the index fixed at construction, so callers can reuse one object per thread
 * without sharing it across threads.
 */
package app.util;

import app.time.TimeUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/** Per-thread formatters and helpers, selected by {@code index}. */
public final class FormatterThreadLocal extends ThreadLocal
{
    public final int index;

    public FormatterThreadLocal(int index)
    {
        this.index = index;
    }

    @Override
    public final Object initialValue()
    {
        switch(index)
        {
            case 0:
                return (DecimalFormat) NumberFormat.getInstance();
            case 1: return new HashMap<>();
            case 2:
            {
                // The pattern is the HTTP-date layout, always in GMT with US day and month names.
                // Non-lenient parsing rejects out-of-range fields, such as a 32nd day, instead of
                // rolling them over.
                DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

                format.setLenient(false);
                format.setTimeZone(TimeUtils.GMT);

                return format;
            }
            case 3: return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            default: return new Random();
        }
    }
}
