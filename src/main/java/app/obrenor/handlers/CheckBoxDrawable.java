package app.obrenor.handlers;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws a rounded box sized from the bounds, filled and holding a check mark while in the checked
 * state.
 */
public final class CheckBoxDrawable extends Drawable {
    public final Paint boxPaint;
    public final RectF boxRect;
    public final int checkedColor;
    public final Paint checkPaint;
    public final Path checkPath;
    public boolean checked;
    public final int uncheckedColor;

    static {
        new TaskListDrawable$TaskDispatcher(0.3888889f, 0.6944444f);
        new TaskListDrawable$TaskDispatcher(0.8472222f, 0.2638889f);
    }

    public CheckBoxDrawable() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the box edges.
        Paint paint = new Paint(1);
        this.boxPaint = paint;
        this.boxRect = new RectF();
        Paint paint2 = new Paint(1);
        this.checkPaint = paint2;
        this.checkPath = new Path();
        // Both states use the same color, so only the fill style and the check mark tell them
        // apart.
        this.checkedColor = -7829368;
        this.uncheckedColor = -7829368;
        paint2.setColor(-1);
        // The check mark is stroked, never filled.
        paint2.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint.Style style;
        int paddingRight;
        if (this.checked) {
            style = Paint.Style.FILL_AND_STROKE;
            paddingRight = this.checkedColor;
        } else {
            style = Paint.Style.STROKE;
            paddingRight = this.uncheckedColor;
        }
        Paint paint = this.boxPaint;
        paint.setStyle(style);
        paint.setColor(paddingRight);
        Rect bounds = getBounds();
        float width = bounds.width();
        RectF rectF = this.boxRect;
        // boxRect sits at 0,0, so this offset centers it in the bounds. With 64x64 bounds the box
        // is 56, the offset is 4 and the corner radius is 56/8 = 7.
        float width2 = (width - rectF.width()) / 2.0f;
        float height = (bounds.height() - rectF.height()) / 2.0f;
        float width3 = rectF.width() / 8.0f;
        // Restoring in finally keeps the translation from leaking into later drawing, even if a
        // draw call throws.
        int save = canvas.save();
        try {
            canvas.translate(width2, height);
            canvas.drawRoundRect(rectF, width3, width3, paint);
            if (this.checked) {
                canvas.drawPath(this.checkPath, this.checkPaint);
            }
        } finally {
            canvas.restoreToCount(save);
        }
    }

    @Override
    public final int getOpacity() {
        return -1;
    }

    @Override
    public final boolean isStateful() {
        // Reports stateful so hosts pass state changes, which decide whether the box is drawn as
        // checked.
        return true;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // The stroke is one eighth of the smaller side and the box is the rest. For 64x48 bounds:
        // stroke 6, box 42x42. The check points scale with the box side.
        float min = Math.min(rect.width(), rect.height());
        float f = min / 8.0f;
        float f2 = min - f;
        this.boxRect.set(0.0f, 0.0f, f2, f2);
        this.boxPaint.setStrokeWidth(f);
        this.checkPaint.setStrokeWidth(f);
        Path path = this.checkPath;
        path.reset();
        path.moveTo(0.15277778f * f2, 0.45833334f * f2);
        path.lineTo(0.3888889f * f2, 0.6944444f * f2);
        path.lineTo(f2 * 0.8472222f, f2 * 0.2638889f);
    }

    @Override
    public final boolean onStateChange(int[] iArr) {
        // A null state array counts as empty, which means unchecked.
        int length = iArr != null ? iArr.length : 0;
        boolean isChecked = false;
        for (int i = 0; i < length; i++) {
            if (android.R.attr.state_checked == iArr[i]) {
                isChecked = true;
                break;
            }
        }
        // Returns true only when the checked flag flips, so a redraw is requested only then.
        boolean changed = isChecked != this.checked;
        if (changed) {
            invalidateSelf();
            this.checked = isChecked;
        }
        return changed;
    }

    @Override
    public final void setAlpha(int i) {
        // Alpha and the color filter reach only the box paint; the check mark keeps its own paint.
        this.boxPaint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.boxPaint.setColorFilter(colorFilter);
    }
}
