/*
 * A single TextWatcher that routes every edit callback by mode, casting target to the object that
 * mode serves. Mode 0 serves a text profile field, 1 a number profile field, 2 a query view, 3 a
 * markdown editor, 4 an edit history and 5 a comments screen; any other mode just marks an editor
 * screen unsaved after each change. Android calls beforeTextChanged, onTextChanged and
 * afterTextChanged in that order for each edit. The history mode relies on that order: it records
 * removed text before the change and inserted text during it, and both share one batch counter.
 * The markdown mode passes each phase to the editor by one of two paths, chosen by a static check,
 * with a distinct integer per phase.
 */
package app.insets;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obrenor.seadroid2.ui.docs_comment.DocsCommentsActivity;
import com.obrenor.seadroid2.ui.editor.EditorActivity;
import com.obrenor.seadroid2.ui.file_profile.FileProfileEditorActivity;
import com.yydcdut.markdown.MarkdownEditText;

import java.math.BigDecimal;
import java.util.Stack;

import widget.QueryView;

public final class EditTextWatcher implements TextWatcher {
    // Selects which kind of editor this watcher serves; target is cast accordingly.
    public final int mode;
    /**
     * Never null-checked; its runtime type must match mode, or the casts in the callbacks throw
     * ClassCastException.
     */
    public final Object target;

    /**
     * mode is fixed for the watcher's life, so one instance serves one kind of target.
     */
    public EditTextWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    private final void ignoreAfterChange(Editable editable) {
    }

    private final void ignoreAfterEdit(Editable editable) {
    }

    private final void beforeMarkdownChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void afterMarkdownChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void afterQuoteChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void afterCodeChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreBeforeChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreOnChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreTextChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreTextEdit(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int i = this.mode;
        if (i == 0) {
            // Mode 0 stores the raw string under the field's key, replacing any earlier edit of
            // the same field.
            support.TextFieldBinding binding = (support.TextFieldBinding) this.target;
            String text = editable.toString();
            ((FileProfileEditorActivity) binding.owner).editedValues.put(((profile.ProfileField) binding.field).key, text);
        } else if (i == 1) {
            support.NumberFieldBinding binding = (support.NumberFieldBinding) this.target;
            String text = editable.toString();
            profile.ProfileField field = (profile.ProfileField) binding.field;
            // The formatted text is converted to plain form first. Text that is no number yet (empty,
            // a sign or a point alone) is logged and leaves the edited value as it was, as
            // NumberFocusListener does.
            String plain = NumberFormatting.toPlain(text, field.numberStyle());
            try {
                // For example, plain text "12.50" becomes BigDecimal 12.50 and is stored as the
                // double 12.5, so trailing zeros and any digits beyond double precision are not
                // kept.
                BigDecimal decimal = new BigDecimal(plain);
                ((FileProfileEditorActivity) binding.owner).editedValues.put(field.key, decimal.doubleValue());
            } catch (NumberFormatException e) {
                com.bumptech.glide.d_2.q("Failed to parse number: ".concat(plain));
            }
        } else if (i == 3) {
            MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
            // This block clears the flag at its end, so it runs once until the flag is set again.
            if (markdownEditText.w) {
                CharSequence text;
                // When d is null the editor's own text is used as it stands; otherwise the result
                // of d.a on that text is used.
                if (markdownEditText.d == null) {
                    text = markdownEditText.getText();
                } else {
                    Editable current = markdownEditText.getText();
                    System.currentTimeMillis();
                    text = markdownEditText.d.a(current, markdownEditText.h);
                }
                if (MarkdownEditText.a(markdownEditText)) {
                    MarkdownEditText.c(markdownEditText, text);
                } else {
                    MarkdownEditText.b(markdownEditText, 4, text, 0, 0, 0);
                }
                markdownEditText.w = false;
            }
            // This step follows every change whether or not the flag block ran, and it comes after
            // that block's work.
            if (MarkdownEditText.a(markdownEditText)) {
                markdownEditText.g(markdownEditText.getText());
            } else {
                MarkdownEditText.b(markdownEditText, 3, editable, 0, 0, 0);
            }
        } else if (i == 4) {
            undo.EditHistory history = (undo.EditHistory) this.target;
            // The reference comparison skips the store when the same Editable object comes back,
            // and a paused history keeps its last text untouched.
            if (!history.paused && editable != (Editable) history.lastText) {
                history.lastText = editable;
            }
        } else if (i != 2 && i != 5) {
            ((EditorActivity) this.target).saved = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // True only when exactly one character is being replaced by exactly one; this decides
        // whether a single-character removal gets an explicit end.
        boolean replacedOne = false;
        switch (this.mode) {
            case 3:
                MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
                // Before-phase notification to the editor; it is sent on every change, unlike the
                // flag-dependent one that follows.
                if (MarkdownEditText.a(markdownEditText)) {
                    markdownEditText.h(start, count, after, text);
                } else {
                    MarkdownEditText.b(markdownEditText, 1, text, start, count, after);
                }
                if (!markdownEditText.w) {
                    if (MarkdownEditText.a(markdownEditText)) {
                        markdownEditText.d(start, count, after, text);
                        return;
                    } else {
                        MarkdownEditText.b(markdownEditText, 5, text, start, count, after);
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                undo.EditHistory history = (undo.EditHistory) this.target;
                // Android passes (start, count, after) here, so [start, start + count) is the text
                // about to be removed. It is captured now because it is gone by onTextChanged.
                if (!history.paused) {
                    int end = count + start;
                    // Pure insertions (count == 0) and out-of-range spans record nothing.
                    if (end > start && end <= text.length()) {
                        CharSequence subSequence = text.subSequence(start, end);
                        if (subSequence.length() > 0) {
                            // false marks the action as a removal; onTextChanged builds the
                            // matching insertion with true.
                            undo.EditAction action = new undo.EditAction(subSequence, start, false);
                            // Example: replacing "ab" at 3 with "x" (count 2, after 1) pushes "ab"
                            // at 3 with end 5. Deleting one character (count 1, after 0) leaves
                            // end unset. Typing over one character (count 1, after 1) sets end to
                            // start + 1.
                            if (count <= 1) {
                                if (count == 1 && count == after) {
                                    replacedOne = true;
                                }
                                if (replacedOne) {
                                    action.end = start + count;
                                }
                            } else {
                                action.end = start + count;
                            }
                            ((Stack) history.undoStack).push(action);
                            ((Stack) history.redoStack).clear();
                            // Any new edit empties the redo stack, so actions undone earlier can't
                            // be redone across it. Each recorded removal opens a new batch number.
                            action.batch = ++history.batchCounter;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        int mode = this.mode;
        if (mode == 2) {
            QueryView queryView = (QueryView) this.target;
            // The query is read from the input field, not from text, before the buttons are
            // updated.
            queryView.userQuery = queryView.queryInput.getText();
            boolean isEmpty = TextUtils.isEmpty(queryView.userQuery);
            queryView.updateSubmitButton(!isEmpty);
            int visibility = View.GONE;
            // The voice button shows only for an empty, expanded query with voice enabled, and the
            // go button is then hidden.
            if (queryView.voiceEnabled && !queryView.iconified && isEmpty) {
                queryView.goButton.setVisibility(View.GONE);
                visibility = View.VISIBLE;
            }
            queryView.voiceButton.setVisibility(visibility);
            queryView.updateCloseButton();
            queryView.updateSubmitArea();
            // The listener fires only when the text differs from the last query seen. It gets the
            // String form of the new text.
            if (queryView.queryListener != null && !TextUtils.equals(text, queryView.oldQuery)) {
                queryView.queryListener.onQueryChanged(text.toString());
            }
            // Updated after the listener call, so the next change compares against this one.
            queryView.oldQuery = text.toString();
        } else if (mode == 3) {
            MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
            if (MarkdownEditText.a(markdownEditText)) {
                markdownEditText.i(start, before, count, text);
            } else {
                MarkdownEditText.b(markdownEditText, 2, text, start, before, count);
            }
            // The second after-phase call is skipped while the flag is set, as in the before
            // phase.
            if (!markdownEditText.w) {
                if (MarkdownEditText.a(markdownEditText)) {
                    markdownEditText.f(start, before, count, text);
                } else {
                    MarkdownEditText.b(markdownEditText, 6, text, start, before, count);
                }
            }
        } else if (mode == 4) {
            undo.EditHistory history = (undo.EditHistory) this.target;
            if (!history.paused) {
                // Here Android passes (start, before, count), so [start, start + count) is the newly
                // inserted text.
                int end = count + start;
                if (end > start) {
                    CharSequence subSequence = text.subSequence(start, end);
                    if (subSequence.length() > 0) {
                        // true marks the action as an insertion of the text now at [start, start +
                        // count).
                        undo.EditAction action = new undo.EditAction(subSequence, start, true);
                        ((Stack) history.undoStack).push(action);
                        ((Stack) history.redoStack).clear();
                        // With before > 0 the insertion replaced text whose removal already took a
                        // batch number in beforeTextChanged, so it reuses that number and one
                        // batch covers both. Example: typing "x" over a selected "ab" gives
                        // removal "ab" batch 7 and insertion "x" batch 7. A pure insertion opens a
                        // new batch.
                        if (before > 0) {
                            action.batch = history.batchCounter;
                        } else {
                            action.batch = ++history.batchCounter;
                        }
                    }
                }
            }
        } else if (mode == 5 && count == 1 && before == 0) {
            // Mode 5 reacts only to one character typed without replacing anything, and only when
            // it is '@'. Pasting several characters that include '@' does not open the selector.
            if (text.charAt(start) == '@') {
                com.bumptech.glide.d_2.m("DocsCommentsActivity", "@ character detected. Showing user selector...");
                DocsCommentsActivity docsCommentsActivity = (DocsCommentsActivity) this.target;
                mention.UserSelectorDialog dialog = new mention.UserSelectorDialog();
                dialog.onSelected = new callbacks.IndexedCallback(29, docsCommentsActivity);
                // The dialog is shown with its class name as the fragment tag.
                dialog.show(docsCommentsActivity.fragmentManager(), mention.UserSelectorDialog.class.getName());
            }
        }
    }

    /**
     * Same as the step mode 3 of afterTextChanged runs on every change; the editable argument is
     * used only on the second path, and the first reads the editor's current text.
     */
    public void refreshEditor(Editable editable) {
        MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
        if (MarkdownEditText.a(markdownEditText)) {
            markdownEditText.g(markdownEditText.getText());
        } else {
            MarkdownEditText.b((MarkdownEditText) this.target, 3, editable, 0, 0, 0);
        }
    }

    /**
     * Repeats the first markdown step of beforeTextChanged with the text moved to the last
     * argument, without the flag-dependent second notification.
     */
    public void notifyBeforeChange(int start, int count, int after, CharSequence text) {
        MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
        if (MarkdownEditText.a(markdownEditText)) {
            markdownEditText.h(start, count, after, text);
        } else {
            MarkdownEditText.b((MarkdownEditText) this.target, 1, text, start, count, after);
        }
    }

    /**
     * Repeats the first markdown step of onTextChanged with the text moved to the last argument,
     * without the flag-dependent second notification.
     */
    public void notifyOnChange(int start, int before, int count, CharSequence text) {
        MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
        if (MarkdownEditText.a(markdownEditText)) {
            markdownEditText.i(start, before, count, text);
        } else {
            MarkdownEditText.b((MarkdownEditText) this.target, 2, text, start, before, count);
        }
    }
}
