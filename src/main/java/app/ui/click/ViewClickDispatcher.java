/*
 * Acts as one click listener shared by many unrelated views, where the int type fixed at
 * construction picks the onClick branch and the class the target is cast to. The branches close
 * screens, return folder-backup results, start editors and pickers, cycle video speed, toggle
 * selection state, and route clicks inside search, menu, toolbar, dialog and track-selection
 * widgets. A target of the wrong class fails with ClassCastException only at click time, not at
 * construction. Any type outside 0 to 27 falls through to the default branch.
 */
package app.ui.click;

import android.app.Activity;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.exoplayer.d0_2;
import androidx.media3.ui.TrackSelectionView;
import androidx.preference.Preference;

import com.google.common.collect.ImmutableList;
import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.ui.account.ObrenorAuthenticatorActivity;
import com.obrenor.seadroid2.ui.account.sso.SingleSignOnAuthorizeActivity;
import com.obrenor.seadroid2.ui.file_profile.FileProfileEditorActivity;
import com.obrenor.seadroid2.ui.folder_backup.FolderBackupConfigActivity;
import com.obrenor.seadroid2.ui.folder_backup.FolderBackupSelectedPathActivity;
import com.obrenor.seadroid2.ui.markdown.MarkdownActivity;
import com.obrenor.seadroid2.ui.media.player.CustomExoVideoPlayerActivity;
import com.obrenor.seadroid2.ui.office_doc.OfficeDocumentWebActivity;
import com.obrenor.seadroid2.ui.selector.DateSelectorActivity;
import com.obrenor.seadroid2.ui.selector.LibrarySelectionPresenter;
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderSelectorPresenter;
import com.obrenor.seadroid2.ui.transfer_list.TransferActivity;

import app.backup.RepoDao;
import app.callback2.CallbackAdapter;

import dialog.InputDialog;
import dialog.OptionsDialog;

import files.RepoFileViewModel;

import holder.ObjectHolder;
import holder.ObjectHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import l.o_2;

import l1.i0_2;
import l1.s0_2;
import l1.t0_2;
import l1.x0_2;

import m.e3_2;
import m.v2_2;

import metadata.ColumnModel;
import metadata.MetadataConfig;

import page.PageFragment;

import panel.StatePanel;

import profile.FileProfileDialog;

import q3.u0_2;

import selection.SelectionFragment;
import selection.SelectionItem;

import selector.LibrarySelectionFragment;

import app.dispatch2.q_2;

public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * Branch selector. Values 0 to 27 have their own case, and anything else is handled by the
     * default branch, which casts target to sa.e_2.
     */
    public final int type;
    /**
     * Cast per branch to the class that branch expects. For type 16 it is a SelectionItem, whose
     * owner is used as the SelectionFragment.
     */
    public final Object target;

    /**
     * Always builds type 5. The textView and column arguments are not stored, and case 5 reads the
     * column and context back from the dao instead.
     */
    public ViewClickDispatcher(RepoDao dao, TextView textView, ColumnModel column) {
        this.type = 5;
        this.target = dao;
    }

    /**
     * The column argument is not stored. Only target and type are kept.
     */
    public ViewClickDispatcher(Object target, ColumnModel column, int type) {
        this.type = type;
        this.target = target;
    }

    public ViewClickDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0: {
                ObrenorAuthenticatorActivity activity = (ObrenorAuthenticatorActivity) target;
                activity.finish();
                break;
            }
            case 1: {
                // The config model and repo id travel in the shared ObjectHolders instance, not as
                // intent extras. Anything reading them must use these same keys.
                FileProfileDialog fragment = (FileProfileDialog) target;
                fragment.b0();
                Context context = fragment.R();
                String repoId = fragment.repoId;
                MetadataConfig configModel = fragment.configModel;
                ObjectHolder holder = ObjectHolders.INSTANCE;
                holder.put(configModel, "config_model");
                holder.put(repoId, "repoId");
                Intent intent = new Intent(context, FileProfileEditorActivity.class);
                fragment.W(intent);
                break;
            }
            case 2: {
                FileProfileEditorActivity activity = (FileProfileEditorActivity) target;
                LinearLayout linearLayout = (LinearLayout) activity.binding.rootView;
                View focus = linearLayout.findFocus();
                // Only an EditText loses focus here; any other focused view keeps it before the
                // a6.c_2.m call.
                if (focus instanceof EditText) {
                    EditText editText = (EditText) focus;
                    editText.clearFocus();
                }
                a6.c_2.m(activity);
                break;
            }
            // Types 3, 4 and 26 pass the clicked view straight to the target without reading it.
            case 3: {
                q_2 dispatcher = (q_2) target;
                dispatcher.s(view);
                break;
            }
            case 4: {
                w4.b_2 listener = (w4.b_2) target;
                listener.I(view);
                break;
            }
            case 5: {
                RepoDao repoDao = (RepoDao) target;
                ColumnModel column = (ColumnModel) repoDao.column;
                String format;
                // A column with no data sends a null "format" extra rather than leaving the key
                // out.
                if (column.getData() == null) {
                    format = null;
                } else {
                    format = column.getData().getFormat();
                }
                Context context = (Context) repoDao.context;
                String columnKey = column.key;
                String title = column.name;
                Intent intent = new Intent(context, DateSelectorActivity.class);
                intent.putExtra("columnKey", columnKey);
                intent.putExtra("format", format);
                // The picker is launched through the editor activity held in the dao, so the dao's
                // activity must be a FileProfileEditorActivity.
                intent.putExtra("title", title);
                ((FileProfileEditorActivity) repoDao.activity).dateLauncher.a(intent);
                break;
            }
            case 6: {
                FolderBackupConfigActivity folderBackupConfigActivity = (FolderBackupConfigActivity) target;
                Intent intent = new Intent();
                intent.putExtra("folder_backup_select_type", "folder");
                FolderSelectorPresenter folderSelectorPresenter = (FolderSelectorPresenter) folderBackupConfigActivity.presenterHolder.b0();
                List list = folderSelectorPresenter.selectedPaths;
                // Four outcomes, by whether a6.c_2.q holds for the new list and for the original
                // paths. Both: CANCELED with null paths. New only: OK with null paths. Original
                // only: OK with the new list. Neither: the new list is sent, and the result
                // depends on equality.
                if (!a6.c_2.q(list) || !a6.c_2.q(folderBackupConfigActivity.originalPaths)) {
                    if (a6.c_2.q(list) && !a6.c_2.q(folderBackupConfigActivity.originalPaths)) {
                        intent.putStringArrayListExtra("backup_select_paths", null);
                        folderBackupConfigActivity.setResult(Activity.RESULT_OK, intent);
                    } else if (!a6.c_2.q(list) && a6.c_2.q(folderBackupConfigActivity.originalPaths)) {
                        // The list must really be an ArrayList, or this cast throws.
                        intent.putStringArrayListExtra("backup_select_paths", (ArrayList<String>) list);
                        folderBackupConfigActivity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        intent.putStringArrayListExtra("backup_select_paths", (ArrayList<String>) list);
                        // Example: selected [A, B] against original [A, B] gives CANCELED, while
                        // [A, C] gives OK. Order matters because List.equals compares element by
                        // element.
                        int resultCode = list.equals(folderBackupConfigActivity.originalPaths) ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
                        folderBackupConfigActivity.setResult(resultCode, intent);
                    }
                } else {
                    intent.putStringArrayListExtra("backup_select_paths", null);
                    folderBackupConfigActivity.setResult(Activity.RESULT_CANCELED, intent);
                }
                // The activity finishes on every path, after its result is set.
                folderBackupConfigActivity.finish();
                break;
            }
            case 7: {
                FolderBackupSelectedPathActivity fragment = (FolderBackupSelectedPathActivity) target;
                Intent intent = new Intent(fragment, FolderBackupConfigActivity.class);
                fragment.configLauncher.a(intent);
                break;
            }
            case 8: {
                com.google.android.material.datepicker.q_2 fragment = (com.google.android.material.datepicker.q_2) target;
                // Toggles r0 between 2 and 1 through Z. Any other value leaves the fragment
                // unchanged.
                int selector = fragment.r0;
                if (selector == 2) {
                    fragment.Z(1);
                } else if (selector == 1) {
                    fragment.Z(2);
                }
                break;
            }
            case 9: {
                SingleSignOnAuthorizeActivity activity = (SingleSignOnAuthorizeActivity) target;
                activity.finish();
                break;
            }
            case 10: {
                MarkdownActivity activity = (MarkdownActivity) target;
                activity.g().d();
                break;
            }
            case 11: {
                f.f_2 controller = (f.f_2) target;
                Message toSend = null;
                // The clicked view is matched by identity against the three stored button views.
                if (view == controller.j) {
                    Message message = controller.l;
                    if (message != null) {
                        // A copy is sent so the stored message stays usable for later clicks,
                        // since a sent message is recycled after delivery.
                        toSend = Message.obtain(message);
                    }
                } else if (view == controller.m) {
                    Message message = controller.o;
                    if (message != null) {
                        toSend = Message.obtain(message);
                    }
                } else if (view == controller.p) {
                    Message message = controller.r;
                    if (message != null) {
                        toSend = Message.obtain(message);
                    }
                }
                if (toSend != null) {
                    toSend.sendToTarget();
                }
                // This message with what 1 and obj controller.b goes to handler G on every click,
                // whichever view was pressed.
                controller.G.obtainMessage(
                        1,
                        controller.b
                ).sendToTarget();
                break;
            }
            case 12: {
                fb.d_2 itemView = (fb.d_2) view;
                o_2 item = itemView.getItemData();
                fb.f_2 menuView = (fb.f_2) target;
                boolean invoked = menuView.U.q(
                        item, // 单击的具体项
                        menuView.T,
                        0
                );
                // When the call returns false, the item is marked checked here instead.
                if (!invoked) {
                    item.setChecked(true);
                }
                break;
            }
            case 13: {
                CustomExoVideoPlayerActivity activity = (CustomExoVideoPlayerActivity) target;
                // Before the player is created, or after it is released, the click does nothing.
                if (activity.player == null) {
                    break;
                }
                // Speed cycles 0.5 → 1.0 → 1.5 → 2.0 → 3.0 → 0.5. The comparison is exact, so a
                // speed such as 1.25 is kept and re-applied unchanged.
                i0_2 playbackParameters = activity.player.G();
                float speed = playbackParameters.a;
                float newSpeed;
                if (speed == 3.0f) {
                    newSpeed = 0.5f;
                } else if (speed == 2.0f) {
                    newSpeed = 3.0f;
                } else if (speed == 1.5f) {
                    newSpeed = 2.0f;
                } else if (speed == 1.0f) {
                    newSpeed = 1.5f;
                } else if (speed == 0.5f) {
                    newSpeed = 1.0f;
                } else {
                    newSpeed = speed;
                }
                if (activity.player != null) {
                    // The countdown is reset to 12 on each speed change.
                    activity.hideCountdown = 12;
                    d0_2 player = activity.player;
                    i0_2 current = activity.player.G();
                    // The current pitch is kept, so only the speed changes.
                    float pitch = current.b;
                    i0_2 parameters = new i0_2(newSpeed, pitch);
                    player.X(parameters);
                    TextView textView = activity.binding.speedText;
                    // Float concatenation gives labels such as "1.5x" or "1.0x".
                    textView.setText(newSpeed + "x");
                }
                break;
            }
            case 14: {
                OfficeDocumentWebActivity activity = (OfficeDocumentWebActivity) target;
                activity.g().d();
                break;
            }
            case 15: {
                SelectionFragment fragment = (SelectionFragment) target;
                // Mode 2 is set with the second flag false.
                fragment.setMode(2, false);
                break;
            }
            case 16: {
                SelectionItem holder = (SelectionItem) target;
                SelectionFragment fragment = (SelectionFragment) holder.owner;
                // When the fragment has no root view, nothing changes, including the item's
                // checked flag.
                View root = fragment.T0;
                if (root != null) {
                    View checkView = root.findViewById(R.id.check_box);
                    ImageView checkBox = (ImageView) checkView;
                    // The flag is flipped first, and every later step reads the new value.
                    boolean checked = !holder.checked;
                    holder.checked = checked;

                    // The select-all state receives the new value before the icon and counters
                    // update.
                    fragment.selectAllState.W(checked);
                    // Unchecking passes 4 to updateSelection and checking passes 3.
                    if (!holder.checked) {
                        checkBox.setImageResource(R.drawable.ic_checkbox_unchecked);
                        SelectionFragment.updateSelection(fragment, 4);
                    } else {
                        checkBox.setImageResource(R.drawable.ic_checkbox_checked);
                        SelectionFragment.updateSelection(fragment, 3);
                    }
                    // The item's position is reported after the selection state is updated.
                    fragment.onItemCheckChanged(holder.position);
                }
                break;
            }
            case 17: {
                StatePanel fragment = (StatePanel) target;
                // The state is set before the callback runs, and with no callback the state change
                // is all that happens.
                fragment.setState(f7.a_2.b);
                CallbackAdapter callback = fragment.callback;
                if (callback != null) {
                    RepoFileViewModel rfViewModel = (RepoFileViewModel) callback.target;
                    // The pending count drops by one before refresh, so refresh sees the lowered
                    // count.
                    rfViewModel.pendingCount--;
                    rfViewModel.refresh();
                }
                break;
            }
            case 18: {
                // Types 18 and 19 each make one call on the dialog; 19 passes false for both
                // flags.
                InputDialog fragment = (InputDialog) target;
                fragment.submit();
                break;
            }
            case 19: {
                OptionsDialog dialog = (OptionsDialog) target;
                dialog.X(false, false);
                break;
            }
            case 20: {
                // Types 10, 14, 20 and 27 only run a fixed call on the target, and 10, 14 and 27
                // share the same g().d() chain.
                k.b_2 dispatcher = (k.b_2) target;
                dispatcher.a();
                break;
            }
            case 21: {
                v2_2 searchView = (v2_2) target;
                SearchView$SearchAutoComplete autoComplete = searchView.F;

                // The child view that was clicked is found by identity. A view matching none of
                // them does nothing.
                if (view == searchView.J) {
                    searchView.w(false);
                    autoComplete.requestFocus();
                    autoComplete.setImeVisibility(true);
                    // After focusing the field and showing the keyboard, the click is passed on to
                    // the external listener with the search view itself as the view.
                    View.OnClickListener searchClickListener = searchView.f0;
                    if (searchClickListener != null) {
                        searchClickListener.onClick(searchView);
                    }
                } else if (view == searchView.L) {
                    searchView.m();
                } else if (view == searchView.K) {
                    searchView.q();
                } else if (view == searchView.M) {
                    // With no searchable info, the voice button does nothing.
                    SearchableInfo searchableInfo = searchView.t0;
                    if (searchableInfo != null) {
                        try {
                            if (searchableInfo.getVoiceSearchLaunchWebSearch()) {
                                Intent voiceWebSearchIntent = searchView.a0;
                                // The stored intent is copied so the added extra does not stay on
                                // the template across clicks.
                                Intent intent = new Intent(voiceWebSearchIntent);
                                ComponentName searchActivity = searchableInfo.getSearchActivity();
                                // With no search activity, "calling_package" is put as null.
                                String callingPackage = searchActivity == null ? null : searchActivity.flattenToShortString();
                                intent.putExtra("calling_package", callingPackage);
                                Context context = searchView.getContext();
                                context.startActivity(intent);
                            } else if (searchableInfo.getVoiceSearchLaunchRecognizer()) {
                                Intent recognizerIntent = searchView.b0;
                                // When neither voice flag is set, no activity is started.
                                Intent voiceIntent = searchView.k(recognizerIntent, searchableInfo);
                                Context context = searchView.getContext();
                                context.startActivity(voiceIntent);
                            }
                        } catch (ActivityNotFoundException e) {
                            Log.w("SearchView", "Could not find voice search activity");
                        }
                    }
                } else if (view == autoComplete) {
                    // A click on the text field itself goes to l.
                    searchView.l();
                }
                break;
            }
            case 22: {
                Toolbar toolbar = (Toolbar) target;
                o_2 item = null;
                // An item is collapsed only when both f0 and its item d are non-null.
                e3_2 menuToolbar = toolbar.f0;
                if (menuToolbar != null) {
                    item = menuToolbar.d;
                }
                if (item != null) {
                    item.collapseActionView();
                }
                break;
            }
            case 23: {
                PageFragment fragment = (PageFragment) target;
                // The selection is cleared before updateTitle and reload, so both see an empty
                // selection.
                fragment.selector.clear();

                fragment.updateTitle();
                fragment.reload();
                break;
            }
            case 24: {
                TrackSelectionView trackSelectionView = (TrackSelectionView) target;

                // Edits this map in place, and a() always runs afterwards.
                HashMap<s0_2, t0_2> overrides = trackSelectionView.w;
                // The h view sets flag B and drops every override.
                if (view == trackSelectionView.h) {
                    trackSelectionView.B = true;
                    overrides.clear();
                } else if (view == trackSelectionView.n) {
                    // The n view clears B and drops every override.
                    trackSelectionView.B = false;
                    overrides.clear();
                } else {
                    trackSelectionView.B = false;
                    // Each track row carries its group and track index as its tag.
                    Object tag = view.getTag();
                    // A null tag throws NullPointerException here, before the cast.
                    tag.getClass();
                    u0_2 selection = (u0_2) tag;
                    x0_2 group = selection.a;
                    s0_2 mediaGroup = group.b;
                    int trackIndex = selection.b;
                    t0_2 override = overrides.get(mediaGroup);
                    if (override == null) {
                        // When y is false, an override on another group is dropped, so at most one
                        // group is overridden.
                        if (!trackSelectionView.y && overrides.size() > 0) {
                            overrides.clear();
                        }
                        // A new override for this group starts with only the clicked track.
                        t0_2 updated = new t0_2(mediaGroup, ImmutableList.of(trackIndex));
                        overrides.put(mediaGroup, updated);
                    } else {
                        // Copied into a mutable list so tracks can be added or removed.
                        List<Integer> trackIndices = new ArrayList<>(override.b);
                        boolean isEnabled = ((CheckedTextView) view).isChecked();
                        // The group can hold several tracks if adaptive selection applies (x and
                        // group.c), or if y is set and s holds more than one entry.
                        boolean isAdaptiveAllowed = trackSelectionView.x && group.c;
                        boolean isMultipleTrackSelectionSupported =
                                isAdaptiveAllowed || trackSelectionView.y && trackSelectionView.s.size() > 1;
                        // Example: override [0, 2], track 2 checked and multi-track allowed gives
                        // [0]. Clicking track 0 next empties the list and removes the group's
                        // override.
                        if (isEnabled && isMultipleTrackSelectionSupported) {
                            trackIndices.remove(Integer.valueOf(trackIndex));
                            if (trackIndices.isEmpty()) {
                                overrides.remove(mediaGroup);
                            } else {
                                t0_2 updated = new t0_2(mediaGroup, trackIndices);
                                overrides.put(mediaGroup, updated);
                            }
                        } else if (!isEnabled) {
                            // An unchecked track joins the list when adaptive selection is
                            // allowed, and otherwise replaces it. A checked track without
                            // multi-track support changes nothing.
                            if (isAdaptiveAllowed) {
                                trackIndices.add(trackIndex);
                                t0_2 updated = new t0_2(mediaGroup, trackIndices);
                                overrides.put(mediaGroup, updated);
                            } else {
                                t0_2 updated = new t0_2(mediaGroup, ImmutableList.of(trackIndex));
                                overrides.put(mediaGroup, updated);
                            }
                        }
                    }
                }
                // Runs after every branch, including one that changed nothing.
                trackSelectionView.a();
                break;
            }
            case 25: {
                LibrarySelectionFragment fragment = (LibrarySelectionFragment) target;
                LibrarySelectionPresenter selectionPresenter = fragment.presenter;
                Stack stack = selectionPresenter.backStack;
                // Pops one level and reloads items only if there is a level to pop, so an empty
                // stack is left alone.
                if (!stack.isEmpty()) {
                    stack.pop();
                    selectionPresenter.itemsLiveData.h(selectionPresenter.loadCurrentItems());
                }
                // Back is re-evaluated after the pop. Example: a stack of size 1 becomes empty, so
                // back is disabled.
                if (fragment.presenter.backStack.isEmpty()) {
                    fragment.setBackEnabled(false);
                } else {
                    fragment.setBackEnabled(true);
                }
                fragment.refresh();
                break;
            }
            case 26: {
                Preference preference = (Preference) target;
                preference.A(view);
                break;
            }
            case 27: {
                TransferActivity transferActivity = (TransferActivity) target;
                transferActivity.g().d();
                break;
            }
            default: {
                sa.e_2 dialog = (sa.e_2) target;
                // Acts only while A is set and the dialog is showing.
                if (dialog.A && dialog.isShowing()) {
                    // The theme attribute is read once and cached in B, with C marking it as read.
                    if (!dialog.C) {
                        TypedArray attributes = dialog.getContext().obtainStyledAttributes(new int[]{
                                android.R.attr.windowCloseOnTouchOutside
                        });
                        // Defaults to true when the theme does not define
                        // windowCloseOnTouchOutside.
                        dialog.B = attributes.getBoolean(0, true);
                        // The TypedArray must be recycled after use.
                        attributes.recycle();
                        dialog.C = true;
                    }
                    // The dialog is cancelled only when the cached setting allows it.
                    if (dialog.B) {
                        dialog.cancel();
                    }
                }
                break;
            }
        }
    }
}
