/*
 * Draws a checkbox as a rounded square centred in its bounds: an outline when unchecked, or a
 * filled box with a white tick when checked. onBoundsChange must run before draw, because it sizes
 * the box, sets both stroke widths and builds the tick path that draw reuses. onStateChange sets
 * the checked flag from the state array and requests a redraw when the flag changes.
 */
package app.obrenor.handlers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class CheckBoxDrawable extends Drawable {
    public final Paint boxPaint;
    /**
     * Square at the origin; draw translates the canvas instead of moving this rectangle.
     */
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
        // Anti-aliasing smooths the box edges.
        this.boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.boxRect = new RectF();
        Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.checkPaint = checkPaint;
        this.checkPath = new Path();
        this.checkedColor = Color.GRAY;
        this.uncheckedColor = Color.GRAY;
        checkPaint.setColor(Color.WHITE);
        checkPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint.Style style;
        int color;
        if (this.checked) {
            style = Paint.Style.FILL_AND_STROKE;
            color = this.checkedColor;
        } else {
            style = Paint.Style.STROKE;
            color = this.uncheckedColor;
        }
        Paint paint = this.boxPaint;
        paint.setStyle(style);
        paint.setColor(color);
        Rect bounds = getBounds();
        float width = bounds.width();
        RectF rectF = this.boxRect;
        // Example: bounds of 48 by 40 give a side of 35 from onBoundsChange, so left is 6.5, top
        // is 2.5 and the corner radius is 4.375.
        float left = (width - rectF.width()) / 2.0f;
        float top = (bounds.height() - rectF.height()) / 2.0f;
        float radius = rectF.width() / 8.0f;
        // Restoring in finally keeps the translation from leaking into the caller's later drawing.
        int save = canvas.save();
        try {
            canvas.translate(left, top);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            if (this.checked) {
                canvas.drawPath(this.checkPath, this.checkPaint);
            }
        } finally {
            canvas.restoreToCount(save);
        }
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // The stroke is an eighth of the shorter side, and the box loses one full stroke so the
        // half stroke drawn outside each edge still fits: a shorter side of 40 gives a stroke of 5
        // and a box of 35.
        float min = Math.min(rect.width(), rect.height());
        float stroke = min / 8.0f;
        float side = min - stroke;
        this.boxRect.set(0.0f, 0.0f, side, side);
        this.boxPaint.setStrokeWidth(stroke);
        this.checkPaint.setStrokeWidth(stroke);
        Path path = this.checkPath;
        path.reset();
        // The tick points are fractions of the side, so the mark scales with the box.
        path.moveTo(0.15277778f * side, 0.45833334f * side);
        path.lineTo(0.3888889f * side, 0.6944444f * side);
        path.lineTo(side * 0.8472222f, side * 0.2638889f);
    }

    @Override
    public final boolean onStateChange(int[] state) {
        // A null state array counts as empty, which leaves the box unchecked.
        int length = state != null ? state.length : 0;
        boolean isChecked = false;
        for (int i = 0; i < length; i++) {
            if (android.R.attr.state_checked == state[i]) {
                isChecked = true;
                break;
            }
        }
        boolean changed = isChecked != this.checked;
        if (changed) {
            invalidateSelf();
            this.checked = isChecked;
        }
        return changed;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.boxPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.boxPaint.setColorFilter(colorFilter);
    }
}
