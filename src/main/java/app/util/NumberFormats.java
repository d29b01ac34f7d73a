package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/** Formats numbers with a fixed count of fraction digits, rounding half up, without grouping. */
public abstract class NumberFormats
{
    public static final FormatterThreadLocal decimalFormatHolder = new FormatterThreadLocal(0);

    public static String formatDouble(double d, int minimumDecimalPlaces)
    {
        // The instance is shared by all calls on this thread, so every setting is reapplied each
        // time.
        DecimalFormat format = (DecimalFormat) decimalFormatHolder.get();

        format.setGroupingUsed(false);
        format.setRoundingMode(RoundingMode.HALF_UP);

        format.setMinimumIntegerDigits(1);
        // Min and max are equal, so there are always exactly that many digits. With HALF_UP, 2.5
        // with 0 gives "3" and 1.2 with 3 gives "1.200".
        format.setMinimumFractionDigits(minimumDecimalPlaces);
        format.setMaximumFractionDigits(minimumDecimalPlaces);

        return format.format(d);
    }

    public static String formatFloat(float f, int minimumDecimalPlaces)
    {
        // String.valueOf gives the float's shortest decimal, so 0.1f becomes 0.1, not
        // 0.10000000149011612. NaN and the infinities, which BigDecimal can't hold, pass as they are.
        return formatDouble(Float.isNaN(f) || Float.isInfinite(f) ? f : new BigDecimal(String.valueOf(f)).doubleValue(),
                minimumDecimalPlaces);
    }
}
