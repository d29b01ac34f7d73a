/*
 * Resizes one view of its owner as window insets change, with the owner type chosen by kind: 0
 * FileProfileEditorActivity, 1 InputSheet, 2 SDocWebViewActivity, 3 DocsCommentsActivity, any
 * other EditorActivity. It extends x0_2 and overrides j, k and l. j records the target view's
 * height, k derives one inset value from the insets for types 8 and 519 and writes it into that
 * view's layout params, and l returns its argument unchanged. Kind 0 sets the keyboardSpacer
 * height, while every other kind sets a bottom margin, so those views need MarginLayoutParams.
 */
package app.insets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.v1_2;
import androidx.core.view.x0_2;

import com.obrenor.seadroid2.ui.docs_comment.DocsCommentsActivity;
import com.obrenor.seadroid2.ui.editor.EditorActivity;
import com.obrenor.seadroid2.ui.editor.widget.EditScrollView;
import com.obrenor.seadroid2.ui.file_profile.FileProfileEditorActivity;
import com.obrenor.seadroid2.ui.sdoc.SDocWebViewActivity;

import java.util.List;

import app.backup.StarredDirentDao;
import geometry.InsetValues;
import sheet.InputSheet;

/**
 * Insets animation callback adjusting the bottom margin (or height,
 * for the FileProfileEditorActivity variant) of a target view based on the
 * current inset difference.
 * <p>
 * The owner is selected by the {@code kind} discriminator.
 */
public final class InsetsBottomMarginAdjuster extends x0_2 {
    /**
     * Chooses both the owner cast and the view that is measured and resized; unknown values go to
     * the EditorActivity branch.
     */
    public final int kind;
    /** Owner whose view is adjusted (type depends on {@link #kind}). */
    public final Object target;
    /**
     * Height recorded by j. 0 means not yet recorded, so a view measured at 0 is measured again on
     * the next call.
     */
    public int lastHeight = 0;

    public InsetsBottomMarginAdjuster(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns the given insets unchanged for every kind.
     */
    @Override
    public StarredDirentDao l(StarredDirentDao insets) {
        int currentKind = kind;
        return insets;
    }

    /** Captures the height of the adjusted view once. */
    @Override
    public final void j() {
        // Each branch returns early once lastHeight is nonzero, so only the first nonzero height
        // is kept for the life of this callback.
        switch (kind) {
            case 0: {
                if (lastHeight != 0) {
                    return;
                }
                FileProfileEditorActivity activity = (FileProfileEditorActivity) target;
                // For kind 0 the spacer itself is measured, the same view whose height k later
                // sets.
                lastHeight = ((View) activity.binding.keyboardSpacer).getHeight();
                break;
            }
            case 1: {
                if (lastHeight != 0) {
                    return;
                }
                InputSheet activity = (InputSheet) target;
                lastHeight = activity.contentView.getHeight();
                break;
            }
            case 2: {
                if (lastHeight != 0) {
                    return;
                }
                SDocWebViewActivity activity = (SDocWebViewActivity) target;
                lastHeight = ((View) activity.binding.contentView).getHeight();
                break;
            }
            case 3: {
                if (lastHeight != 0) {
                    return;
                }
                DocsCommentsActivity activity = (DocsCommentsActivity) target;
                lastHeight = ((LinearLayout) activity.binding.container).getHeight();
                break;
            }
            default: {
                if (lastHeight != 0) {
                    return;
                }
                EditorActivity activity = (EditorActivity) target;
                lastHeight = ((EditScrollView) activity.binding.contentView).getHeight();
                break;
            }
        }
    }

    @Override
    public final v1_2 k(v1_2 insets, List runningAnimations) {
        switch (kind) {
            case 0: {
                // Each side of the subtract result is clamped to at least 0 by Math.max, so a
                // negative difference on any side becomes 0 before the top and bottom are
                // combined.
                InsetValues imeInset = insets.a.f(8);
                InsetValues navInset = insets.a.f(519);
                InsetValues insetsForMargin = InsetValues.subtract(imeInset, navInset);
                insetsForMargin = InsetValues.of(Math.max(insetsForMargin.left, 0), Math.max(insetsForMargin.top, 0),
                        Math.max(insetsForMargin.right, 0), Math.max(insetsForMargin.bottom, 0));

                // Taking the absolute value keeps the result non-negative. Example: clamped top 0
                // and bottom 780 give 780, and top 30 and bottom 780 give 750.
                int inset = insetsForMargin.top - insetsForMargin.bottom;

                inset = Math.abs(inset);
                FileProfileEditorActivity activity = (FileProfileEditorActivity) target;
                ViewGroup.LayoutParams layoutParams = ((View) activity.binding.keyboardSpacer).getLayoutParams();
                // Kind 0 sets a height instead of a margin, so the spacer's LayoutParams need not
                // be MarginLayoutParams.
                layoutParams.height = inset;
                ((View) activity.binding.keyboardSpacer).setLayoutParams(layoutParams);
                break;
            }
            case 1: {
                InsetValues imeInset = insets.a.f(8);
                InsetValues navInset = insets.a.f(519);
                InsetValues insetsForMargin = InsetValues.subtract(imeInset, navInset);
                insetsForMargin = InsetValues.of(Math.max(insetsForMargin.left, 0), Math.max(insetsForMargin.top, 0),
                        Math.max(insetsForMargin.right, 0), Math.max(insetsForMargin.bottom, 0));

                int inset = insetsForMargin.top - insetsForMargin.bottom;

                inset = Math.abs(inset);
                InputSheet activity = (InputSheet) target;
                // This cast needs contentView to carry MarginLayoutParams from its parent;
                // otherwise it throws ClassCastException while insets are being applied.
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) activity.contentView.getLayoutParams();
                layoutParams.bottomMargin = inset;
                // The edited params are set back on the view, so it is laid out again with the new
                // margin; changing the field alone does not request a layout.
                activity.contentView.setLayoutParams(layoutParams);
                break;
            }
            case 2: {
                InsetValues imeInset = insets.a.f(8);
                InsetValues navInset = insets.a.f(519);
                InsetValues insetsForMargin = InsetValues.subtract(imeInset, navInset);
                insetsForMargin = InsetValues.of(Math.max(insetsForMargin.left, 0), Math.max(insetsForMargin.top, 0),
                        Math.max(insetsForMargin.right, 0), Math.max(insetsForMargin.bottom, 0));

                int inset = insetsForMargin.top - insetsForMargin.bottom;

                inset = Math.abs(inset);
                // Same computation as kind 1, applied to the binding's contentView.
                SDocWebViewActivity activity = (SDocWebViewActivity) target;
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) ((View) activity.binding.contentView).getLayoutParams();
                layoutParams.bottomMargin = inset;
                ((View) activity.binding.contentView).setLayoutParams(layoutParams);
                break;
            }
            case 3: {
                InsetValues imeInset = insets.a.f(8);
                InsetValues navInset = insets.a.f(519);
                InsetValues insetsForMargin = InsetValues.subtract(imeInset, navInset);
                insetsForMargin = InsetValues.of(Math.max(insetsForMargin.left, 0), Math.max(insetsForMargin.top, 0),
                        Math.max(insetsForMargin.right, 0), Math.max(insetsForMargin.bottom, 0));

                int inset = insetsForMargin.top - insetsForMargin.bottom;

                inset = Math.abs(inset);
                // Same computation, applied to the comments container LinearLayout.
                DocsCommentsActivity activity = (DocsCommentsActivity) target;
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) ((LinearLayout) activity.binding.container).getLayoutParams();
                layoutParams.bottomMargin = inset;
                ((LinearLayout) activity.binding.container).setLayoutParams(layoutParams);
                break;
            }
            default: {
                InsetValues imeInset = insets.a.f(8);
                InsetValues navInset = insets.a.f(519);
                InsetValues insetsForMargin = InsetValues.subtract(imeInset, navInset);
                insetsForMargin = InsetValues.of(Math.max(insetsForMargin.left, 0), Math.max(insetsForMargin.top, 0),
                        Math.max(insetsForMargin.right, 0), Math.max(insetsForMargin.bottom, 0));

                int inset = insetsForMargin.top - insetsForMargin.bottom;

                inset = Math.abs(inset);
                // Default branch: same computation, applied to the editor's EditScrollView.
                EditorActivity activity = (EditorActivity) target;
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) ((EditScrollView) activity.binding.contentView).getLayoutParams();
                layoutParams.bottomMargin = inset;
                ((EditScrollView) activity.binding.contentView).setLayoutParams(layoutParams);
                break;
            }
        }
        // Returns the insets it received unchanged for every kind; only layout params are
        // modified.
        return insets;
    }
}
