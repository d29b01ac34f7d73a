package app.insets;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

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
    public final Object target;

    /**
     * The mode chooses how target is cast in every callback, so target must match the mode or a
     * ClassCastException follows.
     */
    public EditTextWatcher(int i, Object obj) {
        this.mode = i;
        this.target = obj;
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
                BigDecimal decimal = new BigDecimal(plain);
                ((FileProfileEditorActivity) binding.owner).editedValues.put(field.key, decimal.doubleValue());
            } catch (NumberFormatException e) {
                com.bumptech.glide.d_2.q("Failed to parse number: ".concat(plain));
            }
        } else if (i == 3) {
            MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
            if (markdownEditText.w) {
                CharSequence text;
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
            if (MarkdownEditText.a(markdownEditText)) {
                markdownEditText.g(markdownEditText.getText());
            } else {
                MarkdownEditText.b(markdownEditText, 3, editable, 0, 0, 0);
            }
        } else if (i == 4) {
            undo.EditHistory history = (undo.EditHistory) this.target;
            // Compared by reference: only a different Editable instance replaces lastText, and
            // never while the history is paused.
            if (!history.paused && editable != (Editable) history.lastText) {
                history.lastText = editable;
            }
        } else if (i != 2 && i != 5) {
            ((EditorActivity) this.target).saved = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        boolean z = false;
        switch (this.mode) {
            case 3:
                MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
                if (MarkdownEditText.a(markdownEditText)) {
                    markdownEditText.h(i, i2, i3, charSequence);
                } else {
                    MarkdownEditText.b(markdownEditText, 1, charSequence, i, i2, i3);
                }
                if (!markdownEditText.w) {
                    if (MarkdownEditText.a(markdownEditText)) {
                        markdownEditText.d(i, i2, i3, charSequence);
                        return;
                    } else {
                        MarkdownEditText.b(markdownEditText, 5, charSequence, i, i2, i3);
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                undo.EditHistory history = (undo.EditHistory) this.target;
                // Android passes (start, count, after) here, so [i, i + i2) is the text about to
                // be removed. It is captured now because it is gone by onTextChanged.
                if (!history.paused) {
                    int i4 = i2 + i;
                    // Pure insertions (i2 == 0) and out-of-range spans record nothing.
                    if (i4 > i && i4 <= charSequence.length()) {
                        CharSequence subSequence = charSequence.subSequence(i, i4);
                        if (subSequence.length() > 0) {
                            undo.EditAction action = new undo.EditAction(subSequence, i, false);
                            // end is set when more than one character is removed, or when exactly
                            // one character is replaced by exactly one.
                            if (i2 <= 1) {
                                if (i2 == 1 && i2 == i3) {
                                    z = true;
                                }
                                if (z) {
                                    action.end = i + i2;
                                }
                            } else {
                                action.end = i + i2;
                            }
                            ((Stack) history.undoStack).push(action);
                            ((Stack) history.redoStack).clear();
                            // A removal always opens a new batch.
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
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int mode = this.mode;
        if (mode == 2) {
            QueryView queryView = (QueryView) this.target;
            // The button state reads the field's text, but the listener check and oldQuery below
            // use the callback's text.
            queryView.userQuery = queryView.queryInput.getText();
            boolean isEmpty = TextUtils.isEmpty(queryView.userQuery);
            queryView.updateSubmitButton(!isEmpty);
            int visibility = 8;
            // 8 and 0 are View.GONE and View.VISIBLE. The voice button shows only for an empty,
            // expanded query with voice enabled, and the go button is then hidden.
            if (queryView.voiceEnabled && !queryView.iconified && isEmpty) {
                queryView.goButton.setVisibility(8);
                visibility = 0;
            }
            queryView.voiceButton.setVisibility(visibility);
            queryView.updateCloseButton();
            queryView.updateSubmitArea();
            // The listener fires only when the text differs from the last seen query. oldQuery is
            // updated on every call.
            if (queryView.queryListener != null && !TextUtils.equals(charSequence, queryView.oldQuery)) {
                queryView.queryListener.onQueryChanged(charSequence.toString());
            }
            queryView.oldQuery = charSequence.toString();
        } else if (mode == 3) {
            MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
            if (MarkdownEditText.a(markdownEditText)) {
                markdownEditText.i(i, i2, i3, charSequence);
            } else {
                MarkdownEditText.b(markdownEditText, 2, charSequence, i, i2, i3);
            }
            if (!markdownEditText.w) {
                if (MarkdownEditText.a(markdownEditText)) {
                    markdownEditText.f(i, i2, i3, charSequence);
                } else {
                    MarkdownEditText.b(markdownEditText, 6, charSequence, i, i2, i3);
                }
            }
        } else if (mode == 4) {
            undo.EditHistory history = (undo.EditHistory) this.target;
            if (!history.paused) {
                // Here Android passes (start, before, count), so [i, i + i3) is the newly inserted
                // text.
                int end = i3 + i;
                if (end > i) {
                    CharSequence subSequence = charSequence.subSequence(i, end);
                    if (subSequence.length() > 0) {
                        undo.EditAction action = new undo.EditAction(subSequence, i, true);
                        ((Stack) history.undoStack).push(action);
                        ((Stack) history.redoStack).clear();
                        // When text was replaced, the insertion shares the batch opened by the
                        // removal in beforeTextChanged. For example, typing "X" over "ab" at 3
                        // pushes "ab" and then "X", both in batch n + 1. A pure insertion opens
                        // its own batch.
                        if (i2 > 0) {
                            action.batch = history.batchCounter;
                        } else {
                            action.batch = ++history.batchCounter;
                        }
                    }
                }
            }
        } else if (mode == 5 && i3 == 1 && i2 == 0) {
            if (charSequence.charAt(i) == '@') {
                com.bumptech.glide.d_2.m("DocsCommentsActivity", "@ character detected. Showing user selector...");
                DocsCommentsActivity docsCommentsActivity = (DocsCommentsActivity) this.target;
                mention.UserSelectorDialog dialog = new mention.UserSelectorDialog();
                dialog.onSelected = new callbacks.IndexedCallback(29, docsCommentsActivity);
                dialog.show(docsCommentsActivity.fragmentManager(), mention.UserSelectorDialog.class.getName());
            }
        }
    }

    /**
     * Casts target to MarkdownEditText, so this is valid only for mode 3. It matches the final
     * step of afterTextChanged.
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
     * Valid only for mode 3; it matches the first step of beforeTextChanged.
     */
    public void notifyBeforeChange(int i, int i2, int i3, CharSequence charSequence) {
        MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
        if (MarkdownEditText.a(markdownEditText)) {
            markdownEditText.h(i, i2, i3, charSequence);
        } else {
            MarkdownEditText.b((MarkdownEditText) this.target, 1, charSequence, i, i2, i3);
        }
    }

    /**
     * Valid only for mode 3; it matches the first step of onTextChanged.
     */
    public void notifyOnChange(int i, int i2, int i3, CharSequence charSequence) {
        MarkdownEditText markdownEditText = (MarkdownEditText) this.target;
        if (MarkdownEditText.a(markdownEditText)) {
            markdownEditText.i(i, i2, i3, charSequence);
        } else {
            MarkdownEditText.b((MarkdownEditText) this.target, 2, charSequence, i, i2, i3);
        }
    }
}
