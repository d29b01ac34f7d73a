/*
 * Wraps a Context in a ThemeContextWrapper carrying the materialThemeOverlay resource read from
 * the view's attributes, then layers any theme set on the view over it. The original context comes
 * back unchanged when no overlay is set or the context already carries that same overlay.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import themecontext.ThemeContextWrapper;

public abstract class ThemeOverlays {
    public static final int[] themeAttrs;
    public static final int[] overlayAttrs;

    static {
        themeAttrs = new int[]{android.R.attr.theme, material.MaterialAttr.theme};
        overlayAttrs = new int[]{material.MaterialAttr.materialThemeOverlay};
    }

    public static Context wrapWithOverlay(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        TypedArray ta;
        ta = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int themeOverlay = ta.getResourceId(0, 0);
        ta.recycle();

        boolean themeChanged = context instanceof ThemeContextWrapper && ((ThemeContextWrapper) context).themeResource == themeOverlay;

        if (themeOverlay == 0 || themeChanged) {
            // No overlay attribute, or the context already carries this overlay: keep the original context
            return context;
        }


        Context wrappedContext = new ThemeContextWrapper(context, themeOverlay);
        ta = context.obtainStyledAttributes(attrs, themeAttrs);
        // Index 0 is android:theme and index 1 the material theme attribute, following the order
        // of themeAttrs.
        int theme = ta.getResourceId(0, 0);
        int basicTheme = ta.getResourceId(1, 0);
        ta.recycle();

        // android:theme wins when both are set; with neither, the wrapper keeps only the overlay.
        if (theme == 0) {
            theme = basicTheme;
        }
        if (theme != 0) {
            wrappedContext.getTheme().applyStyle(theme, true);
        }
        return wrappedContext;
    }
}
