/*
 * Keeps the paints, path and colors used to draw a shadow, with the colors derived from one base
 * color. The constructor builds the paints and calls setBaseColor with black, and callers can call
 * it again to recolor.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPaintSet {
    private static final int AMBIENT_COLOR_ALPHA = 20;
    /**
     * These static arrays are shared by every instance, so a write made through one instance is
     * seen by all.
     */
    public static final int[] ambientColors = new int[3];
    public static final float[] ambientStops = {0.0f, 0.5f, 1.0f};

    public int ambientColor;
    public final Paint clearPaint;
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public int shadowColor;
    public final Paint shadowPaint;
    public final Path shadowPath;
    private static final int SHADOW_COLOR_ALPHA = 68;
    public static final int[] spotColors = new int[4];
    public static final float[] spotStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public int spotColor;

    public ShadowPaintSet() {
        this.shadowPath = new Path();
        Paint clearPaint = new Paint();
        this.clearPaint = clearPaint;
        this.shadowPaint = new Paint();
        // Must run after shadowPaint is assigned, because setBaseColor sets that paint's color.
        setBaseColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        Paint cornerPaint = new Paint(Paint.DITHER_FLAG);
        this.cornerPaint = cornerPaint;
        cornerPaint.setStyle(Paint.Style.FILL);
        // The Paint copy constructor copies the dither flag and fill style as they are now; later
        // changes to cornerPaint do not reach edgePaint.
        this.edgePaint = new Paint(cornerPaint);
    }

    // Derives the gradient colors from the base color at fixed alpha levels.
    public final void setBaseColor(int i) {
        // All three colors come from the same base with different constants, and only shadowColor
        // is applied to shadowPaint; the other two are just stored in fields.
        this.shadowColor = h0.a_2.e(i, SHADOW_COLOR_ALPHA);
        this.ambientColor = h0.a_2.e(i, AMBIENT_COLOR_ALPHA);
        this.spotColor = h0.a_2.e(i, 0);
        this.shadowPaint.setColor(this.shadowColor);
    }
}
