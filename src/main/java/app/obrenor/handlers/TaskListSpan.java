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

    public TaskListSpan(BlockTheme blockTheme, CheckBoxDrawable checkBoxDrawable, boolean checked) {
        this.block = blockTheme;
        this.checkBox = checkBoxDrawable;
        this.checked = checked;
    }

    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        int boxX;
        CheckBoxDrawable checkBoxDrawable = this.checkBox;
        // first marks the first line of a paragraph. startsAt must also hold, so wrapped lines get
        // the margin but no box.
        if (first && LifecycleListener.startsAt(text, this, start)) {
            float descent = paint.descent();
            float ascent = paint.ascent();
            int save = canvas.save();
            try {
                int blockMargin = this.block.blockMargin;
                // The box is 75% of the margin wide and 75% of the line high. Margin 40 with
                // ascent -30 and descent 10 gives a 30x30 box.
                int lineHeight = (int) ((descent - ascent) + 0.5f);
                int boxWidth = (int) ((blockMargin * 0.75f) + 0.5f);
                int boxHeight = (int) ((lineHeight * 0.75f) + 0.5f);
                checkBoxDrawable.setBounds(0, 0, boxWidth, boxHeight);
                // The drawable is shared, so bounds and state are set again before every draw.
                checkBoxDrawable.setState(this.checked ? CHECKED_STATE : EMPTY_STATE);
                // Centers the box in the margin on the side given by the text direction
                if (dir > 0) {
                    boxX = x + ((blockMargin - boxWidth) / 2);
                } else {
                    // Right-to-left: x is the right edge of the margin. With x 600, margin 40 and
                    // box 30, the box starts at 600 - 5 - 30 = 565.
                    boxX = (x - ((blockMargin - boxWidth) / 2)) - boxWidth;
                }
                // The line top is baseline plus ascent, and the box is centered in the line
                // height. Baseline 100, ascent -30 and slack 10 give y 75.
                canvas.translate(boxX, ((int) (baseline + ascent + 0.5f)) + ((lineHeight - boxHeight) / 2));
                checkBoxDrawable.draw(canvas);
            } finally {
                canvas.restoreToCount(save);
            }
        }
    }

    @Override
    public final int getLeadingMargin(boolean first) {
        return this.block.blockMargin;
    }
}
