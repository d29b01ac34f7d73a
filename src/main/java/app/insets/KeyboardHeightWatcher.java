/*
 * Watches global layout passes on a view owned by one of five screens, chosen by kind, and reads
 * the bottom of the type-8 insets from h0_2.a on that view on each pass. lastHeight holds the
 * value from the previous pass. When a nonzero previous value is followed by 0, the listener
 * removes itself from that view's ViewTreeObserver, so it must be registered on the same view it
 * reads. Kind 0 also sets the keyboardSpacer height to the value on every pass, and kind 1 calls
 * the sheet's onKeyboardHidden on the drop to zero.
 */
package app.insets;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.view.h0_2;
import androidx.core.view.v1_2;

import com.obrenor.seadroid2.ui.docs_comment.DocsCommentsActivity;
import com.obrenor.seadroid2.ui.editor.EditorActivity;
import com.obrenor.seadroid2.ui.editor.widget.EditScrollView;
import com.obrenor.seadroid2.ui.file_profile.FileProfileEditorActivity;
import com.obrenor.seadroid2.ui.sdoc.SDocWebViewActivity;

import sheet.InputSheet;

/**
 * ViewTreeObserver.OnGlobalLayoutListener that reacts to IME height
 * changes and unregisters itself once the keyboard has closed again.
 * The owner is selected by the {@code kind} discriminator.
 */
public final class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Chooses the owner cast and the observed view; any value other than 0 to 3 is treated as an
     * EditorActivity.
     */
    public final int kind;
    /** Owner (activity or sheet) whose view is observed. */
    public final Object target;
    /**
     * Bottom inset seen on the last pass. It starts at 0, so a first pass that reads 0 does not
     * unregister the listener.
     */
    public int lastHeight;

    public KeyboardHeightWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.lastHeight = 0;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0: {
                FileProfileEditorActivity activity = (FileProfileEditorActivity) target;
                View spacer = (View) activity.binding.keyboardSpacer;
                // When h0_2.a returns null, the pass is skipped entirely and lastHeight keeps its
                // old value.
                v1_2 insets = h0_2.a(spacer);
                if (insets != null) {
                    int keyboardHeight = insets.a.f(8).bottom;
                    // Example: passes reading 840 then 0 remove the listener on the second pass,
                    // while passes reading 0 then 0 keep it registered.
                    if (lastHeight != 0) {
                        if (keyboardHeight == 0) {
                            ((View) activity.binding.keyboardSpacer).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                    // The spacer height is still set on the removing pass, so that final pass
                    // shrinks the spacer to 0.
                    ViewGroup.LayoutParams layoutParams = ((View) activity.binding.keyboardSpacer).getLayoutParams();
                    layoutParams.height = keyboardHeight;
                    ((View) activity.binding.keyboardSpacer).setLayoutParams(layoutParams);
                    lastHeight = keyboardHeight;
                }
                break;
            }
            case 1: {
                InputSheet activity = (InputSheet) target;
                View view = activity.contentView;
                v1_2 insets = h0_2.a(view);
                if (insets != null) {
                    int keyboardHeight = insets.a.f(8).bottom;
                    if (lastHeight != 0) {
                        if (keyboardHeight == 0) {
                            // onKeyboardHidden runs before the listener is removed, and after
                            // removal this branch receives no more passes from this observer.
                            activity.onKeyboardHidden();
                            activity.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                    lastHeight = keyboardHeight;
                }
                break;
            }
            case 2: {
                SDocWebViewActivity activity = (SDocWebViewActivity) target;
                // Kind 2 observes bottomBinding.container, not the binding.contentView that
                // InsetsBottomMarginAdjuster resizes for the same activity.
                LinearLayout container = (LinearLayout) activity.bottomBinding.container;
                v1_2 insets = h0_2.a(container);
                if (insets != null) {
                    int keyboardHeight = insets.a.f(8).bottom;
                    if (lastHeight != 0) {
                        if (keyboardHeight == 0) {
                            ((LinearLayout) activity.bottomBinding.container).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                    lastHeight = keyboardHeight;
                }
                break;
            }
            case 3: {
                DocsCommentsActivity activity = (DocsCommentsActivity) target;
                LinearLayout container = (LinearLayout) activity.binding.container;
                v1_2 insets = h0_2.a(container);
                if (insets != null) {
                    int inset = insets.a.f(8).bottom;
                    if (lastHeight != 0) {
                        if (inset == 0) {
                            ((LinearLayout) activity.binding.container).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                    lastHeight = inset;
                }
                break;
            }
            default: {
                EditorActivity activity = (EditorActivity) target;
                EditScrollView scrollView = (EditScrollView) activity.binding.contentView;
                v1_2 insets = h0_2.a(scrollView);
                if (insets != null) {
                    int keyboardHeight = insets.a.f(8).bottom;
                    if (lastHeight != 0) {
                        if (keyboardHeight == 0) {
                            ((EditScrollView) activity.binding.contentView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                    lastHeight = keyboardHeight;
                }
                break;
            }
        }
    }
}
