package app.input;

import android.text.method.NumberKeyListener;

public final class DecimalKeyListener extends NumberKeyListener {
    @Override
    public final char[] getAcceptedChars() {
        // No sign, comma or exponent is accepted.
        return "0123456789.".toCharArray();
    }

    @Override
    public final int getInputType() {
        // 8194 is InputType.TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL, so keyboards offer the point.
        return 8194;
    }
}
