/*
 * Checks DecimalInputFilter, which vetoes any edit that would leave more than one decimal point.
 * Also checks DecimalKeyListener, which strips all but digits and the point and reports a decimal
 * number input type.
 */
package app.input;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannedString;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputTest {
    @Test
    public void theFilterKeepsANumberToOneDecimalPoint() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[] {new DecimalInputFilter()});
        editText.setText("1.5");

        editText.getText().append(".");
        assertEquals("1.5", editText.getText().toString());

        // Replacing .5 at 1 to 3 with a single point leaves 1., which has one point and so is
        // kept.
        editText.getText().replace(1, 3, ".");
        assertEquals("1.", editText.getText().toString());

        editText.getText().append("25");
        assertEquals("1.25", editText.getText().toString());
    }

    @Test
    public void theKeyListenerTakesDigitsAndThePointOnly() {
        DecimalKeyListener listener = new DecimalKeyListener();
        // From -1,5e.2 the sign, the comma and the e are dropped, leaving 15.2.
        assertEquals("15.2", listener.filter("-1,5e.2", 0, 7, new SpannedString(""), 0, 0).toString());

        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setKeyListener(listener);
        // setKeyListener takes its input type from the listener: number with the decimal flag and
        // no signed flag.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, editText.getInputType());
    }
}
