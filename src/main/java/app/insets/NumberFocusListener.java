/*
 * Switches a number field between its plain form while it has focus and its formatted form once
 * focus leaves, using the field's number style with the NumberFormatting helpers.
 */
package app.insets;

import android.view.View;
import android.widget.EditText;

import java.math.BigDecimal;

public final class NumberFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;
    public final profile.NumberStyle formatter;

    public NumberFocusListener(EditText editText, profile.NumberStyle numberStyle) {
        this.editText = editText;
        this.formatter = numberStyle;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus replaces the shown text with its plain form, so the user edits that
            // and not the formatted text.
            editText.setText(NumberFormatting.toPlain(editText.getText().toString(), formatter));
            return;
        }
        String text = editText.getText().toString();
        // On losing focus, empty text stays empty, and text that is not a valid decimal stays as
        // typed after the catch.
        if (!text.isEmpty()) {
            try {
                editText.setText(NumberFormatting.format(new BigDecimal(text), formatter));
            } catch (NumberFormatException e) {
                com.bumptech.glide.d_2.q("Failed to parse number: ".concat(text));
            }
        }
    }
}
