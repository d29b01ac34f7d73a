/*
 * Starts LongTextSelectorActivity with a title, an initial text and a column key. It checks that
 * these reach the screen and that OK and cancel leave the expected result.
 */
package com.obrenor.seadroid2.ui.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LongTextSelectorActivityTest {
    private final LongTextSelectorActivity activity = Robolectric.buildActivity(LongTextSelectorActivity.class,
            new Intent().putExtra("title", "Notes").putExtra("inputValue", "old text").putExtra("columnKey", "c7"))
            .setup().get();

    @Test
    public void okReturnsTheEditedTextWithItsColumnKey() {
        assertEquals("Notes", activity.getTitle().toString());
        assertEquals("old text", activity.binding.editText.getText().toString());
        // OK reads the field as it is now, so the result carries new text under the longtext key
        // together with the column key.
        activity.binding.editText.setText("new text");
        activity.binding.ok.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("c7", result.getStringExtra("columnKey"));
        assertEquals("new text", result.getStringExtra("longtext"));
    }

    @Test
    public void cancelClosesWithNoResult() {
        activity.binding.cancel.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // With no setResult call, the code stays at RESULT_CANCELED and there is no result intent.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
