/*
 * Routes each click on a bound view to one of eight behaviours chosen by an integer kind fixed at
 * construction, casting the captured source and extra to the types that branch expects. Kinds 0
 * and 2 pass a FlexboxLayout to a selector object. Kind 1 removes a user chip and its key from a
 * column's list value, and kind 3 opens LongTextSelectorActivity through the editor activity's
 * launcher. Kind 4 toggles a checkbox state by view id, kinds 5 and 6 build an object through t_2
 * and attach a DatePickedListener, and any other kind opens a single-image preview. A kind paired
 * with the wrong payload fails with ClassCastException on click, not on construction.
 */
package app.insets;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.datepicker.d0_2;
import com.google.android.material.datepicker.t_2;
import com.google.android.material.datepicker.u_2;
import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.ui.file_profile.FileProfileEditorActivity;
import com.obrenor.seadroid2.ui.media.image.OnlyImagePreviewActivity;
import com.obrenor.seadroid2.ui.selector.LongTextSelectorActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import actions.SwitchAction;
import callbacks.SwitchCallback;
import data.LongTextFieldBinder;
import app.dispatch2.ActionDispatcher;
import holder.OptionSelector;
import holder.UserChipContext;
import listener.ActivityListener;
import listener.DatePickedListener;
import listener.PeriodListener;
import metadata.ColumnValue;
import preview.ImageListFragment;
import row.ColumnRow;
import selection.CheckAdapter;
import selection.CheckViewHolder;
import transfer.TransferItem;
import user.UserItem;
import app.util.CollectionUtils;

/**
 * View.OnClickListener bound to captured components.
 * The behavior is selected by the {@code kind} discriminator and the
 * captured components are interpreted accordingly.
 */
public final class ClickActions implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 to 6 each have a case, and any other value falls to the
     * image-preview branch, which needs an ImageListFragment source and a String extra.
     */
    public final int kind;
    /** Captured primary component (view, layout, adapter ...). */
    public final Object source;
    /** Secondary captured component -- payload selected by {@link #kind}. */
    public final Object extra;

    /**
     * Nothing is checked here, so the caller must pair kind with a source and extra of the types
     * its branch casts to.
     */
    public ClickActions(int kind, Object source, Object extra) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
    }

    /**
     * The column argument is not stored; only extra, the layout as source, and kind reach onClick.
     */
    public ClickActions(Object extra, FlexboxLayout layout, ColumnValue column, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.source = layout;
    }

    /**
     * Fixes kind to 1, the chip-removal branch, which reads row, user and chipLayout from the chip
     * and removes chipView from that layout.
     */
    public ClickActions(UserChipContext chip, View chipView) {
        this.kind = 1;
        this.extra = chip;
        this.source = chipView;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ActionDispatcher vector = (ActionDispatcher) extra;
                FlexboxLayout collectionView = (FlexboxLayout) source;
                vector.onSelectUsers(collectionView);
                break;
            }
            case 1: {
                UserChipContext wrapper = (UserChipContext) extra;
                View peopleRow = (View) source;
                ColumnRow row = (ColumnRow) wrapper.row;
                UserItem people = (UserItem) wrapper.user;
                ColumnValue someObject = (ColumnValue) row.column;
                LinkedHashMap registry = ColumnRegistry.entries;
                // Only a list value is filtered; any other value is cleared.
                ArrayList listOfObject = null;
                // Example: a value ["a","b","a"] with user key "a" becomes ["b"]. Every copy of
                // the key is dropped, and non-String elements are dropped too.
                if (someObject.value instanceof ArrayList) {
                    listOfObject = new ArrayList();
                    List values = (List) someObject.value;
                    for (int i = 0; i < values.size(); i++) {
                        Object nextObject = values.get(i);
                        if (nextObject instanceof String) {
                            String each = (String) nextObject;
                            if (!each.equals(people.getKey())) {
                                listOfObject.add(each);
                            }
                        }
                    }
                }
                // Replaces the column's value with the new list instead of editing the old list in
                // place, so the old list object itself keeps the removed key.
                someObject.value = listOfObject;
                ((FlexboxLayout) wrapper.chipLayout).removeView(peopleRow);
                break;
            }
            case 2: {
                OptionSelector vector = (OptionSelector) extra;
                FlexboxLayout collectionView = (FlexboxLayout) source;
                vector.onSelectOptions(collectionView);
                break;
            }
            case 3: {
                LongTextFieldBinder binder = (LongTextFieldBinder) extra;
                ColumnValue column = (ColumnValue) binder.column;
                Object value = column.value;
                String inputValue = null;
                // A non-String value, including null, is sent as a null inputValue extra.
                if (value instanceof String) {
                    inputValue = (String) value;
                }
                Context context = (Context) binder.context;
                String mColumnKey = column.key;
                String mColumnName = column.name;
                int reqCode = LongTextSelectorActivity.REQUEST_CODE;
                // The extras inputValue, columnKey and title carry the current text, the column
                // key and the column name. The binder's activity must be a
                // FileProfileEditorActivity, whose longTextLauncher starts the intent.
                Intent intent = new Intent(context, LongTextSelectorActivity.class);
                intent.putExtra("inputValue", inputValue);
                intent.putExtra("columnKey", mColumnKey);
                intent.putExtra("title", mColumnName);
                ((FileProfileEditorActivity) binder.activity).longTextLauncher.launch(intent);
                break;
            }
            case 4: {
                CheckViewHolder holder2 = (CheckViewHolder) extra;
                // The clicked view's id is the index into checkedStates, so each row view's id
                // must equal its position. An id outside the array throws
                // ArrayIndexOutOfBoundsException.
                int pos = v.getId();
                CheckAdapter adapter = (CheckAdapter) source;
                boolean[] checkedStates = adapter.fragment.checkedStates;
                // The background is chosen from the old state. An unchecked row (false) becomes
                // true and gets checkbox_checked, and a checked row becomes false and gets
                // checkbox_unchecked.
                boolean isCheck = checkedStates[pos];
                checkedStates[pos] = !isCheck;
                if (!isCheck) {
                    holder2.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
                } else {
                    holder2.checkBox.setBackgroundResource(R.drawable.checkbox_unchecked);
                }
                break;
            }
            case 5: {
                TransferItem holder3 = (PeriodListener) source;
                // A SwitchCallback with selector 17 and this listener is wrapped in a
                // DatePickedListener with selector 0. That listener is added to C0 of the object
                // returned by t_2.d(), and then a0 is called with the source's getManager() result
                // and the u_2 class name.
                SwitchCallback callback = new SwitchCallback(17, this);
                t_2 builder = new t_2(0, new d0_2());
                u_2 fragmentDateRangePicker = builder.d();
                fragmentDateRangePicker.C0.add(new DatePickedListener(0, callback));
                fragmentDateRangePicker.a0(holder3.getManager(), u_2.class.getName());
                break;
            }
            case 6: {
                TransferItem holder4 = (ActivityListener) source;
                // Same sequence as kind 5, except that a SwitchAction with selector 13 and a
                // DatePickedListener with selector 1 are used, and the source is cast to
                // ActivityListener.
                SwitchAction action = new SwitchAction(13, this);
                t_2 builder = new t_2(0, new d0_2());
                u_2 fragmentDateRangePicker = builder.d();
                fragmentDateRangePicker.C0.add(new DatePickedListener(1, action));
                fragmentDateRangePicker.a0(holder4.getManager(), u_2.class.getName());
                break;
            }
            default: {
                // The single URL in extra becomes a one-element image_urls list, and position 0
                // points at it. The intent is started from the fragment's host context.
                ImageListFragment fragment = (ImageListFragment) source;
                Context context = fragment.getHostContext();
                String dl = (String) extra;
                String[] urls = new String[] {dl};
                int defaultPosition = 0;
                int reqCode = OnlyImagePreviewActivity.REQUEST_CODE;
                Intent intent = new Intent(context, OnlyImagePreviewActivity.class);
                intent.putStringArrayListExtra("image_urls", CollectionUtils.newArrayList(urls));
                intent.putExtra("position", defaultPosition);
                context.startActivity(intent);
                break;
            }
        }
    }
}
