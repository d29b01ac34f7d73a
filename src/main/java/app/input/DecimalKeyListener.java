/*
 * Limits key input to digits and the decimal point and asks for a numeric keyboard with a point
 * key. It does not limit how many points are typed.
 */
package app.input;

import android.text.InputType;
import android.text.method.NumberKeyListener;

public final class DecimalKeyListener extends NumberKeyListener {
    @Override
    public final char[] getAcceptedChars() {
        return "0123456789.".toCharArray();
    }

    @Override
    public final int getInputType() {
        // The decimal flag makes keyboards offer the point.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
