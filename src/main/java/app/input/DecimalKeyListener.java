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
        // 2 is InputType.TYPE_CLASS_NUMBER.
        return 2;
    }
}
