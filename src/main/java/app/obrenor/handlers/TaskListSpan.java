package app.obrenor.handlers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import text.LifecycleListener;

import theme.BlockTheme;

/**
 * Reserves the block margin on every line and draws the checkbox only where the item starts.
 */
public final class TaskListSpan implements LeadingMarginSpan {
    public static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE = new int[0];
    public final BlockTheme block;
    public final CheckBoxDrawable checkBox;
    public final boolean checked;

    public TaskListSpan(BlockTheme blockTheme, CheckBoxDrawable checkBoxDrawable, boolean z) {
        this.block = blockTheme;
        this.checkBox = checkBoxDrawable;
        this.checked = z;
    }

    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int i, int i2, int i3, int i4, int i5, CharSequence charSequence, int i6, int i7, boolean z, Layout layout) {
        int i8;
        CheckBoxDrawable checkBoxDrawable = this.checkBox;
        // z marks the first line of a paragraph. startsAt must also hold, so wrapped lines get the
        // margin but no box.
        if (z && LifecycleListener.startsAt(charSequence, this, i6)) {
            float descent = paint.descent();
            float ascent = paint.ascent();
            int save = canvas.save();
            try {
                int i10 = this.block.blockMargin;
                // The box is 75% of the margin wide and 75% of the line high. Margin 40 with
                // ascent -30 and descent 10 gives a 30x30 box.
                int i11 = (int) ((descent - ascent) + 0.5f);
                int i12 = (int) ((i10 * 0.75f) + 0.5f);
                int i13 = (int) ((i11 * 0.75f) + 0.5f);
                checkBoxDrawable.setBounds(0, 0, i12, i13);
                // The drawable is shared, so bounds and state are set again before every draw.
                checkBoxDrawable.setState(this.checked ? CHECKED_STATE : EMPTY_STATE);
                // Centers the box in the margin on the side given by the text direction
                if (i2 > 0) {
                    i8 = i + ((i10 - i12) / 2);
                } else {
                    // Right-to-left: i is the right edge of the margin. With i 600, margin 40 and
                    // box 30, x = 600 - 5 - 30 = 565.
                    i8 = (i - ((i10 - i12) / 2)) - i12;
                }
                // The line top is baseline plus ascent, and the box is centered in the line
                // height. Baseline 100, ascent -30 and slack 10 give y 75.
                canvas.translate(i8, ((int) (i4 + ascent + 0.5f)) + ((i11 - i13) / 2));
                checkBoxDrawable.draw(canvas);
            } finally {
                canvas.restoreToCount(save);
            }
        }
    }

    @Override
    public final int getLeadingMargin(boolean z) {
        return this.block.blockMargin;
    }
}
