/*
 * Receives values through a() and uses the action number fixed at construction to decide what the
 * value is and which screen object reacts to it: loading toggles, storage events, sign-on results,
 * dialog content setup, transfer list events, and the results of delete and other actions. The
 * constructor only stores the pair. Each case casts both value and object to the types it needs,
 * so an action paired with the wrong object throws ClassCastException on the first cast. Any
 * action above 10 or below 0 runs the default action-result branch.
 */
package com.obrenor.seadroid2.ui.media.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.e0_2;

import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.ui.account.sso.SingleSignOnAuthorizeActivity;
import com.obrenor.seadroid2.ui.selector.OpSelectorActivity;
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderSelectorActivity;
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderSelectorFragment;

import app.account.ObrenorAccount;
import callback.ConfirmCallback;
import dialog.ProgressFragment;
import dialog.TaskDialog;
import e1.g0_2;
import exception.ApiException;
import operation.ActionFragment;
import operation.DeleteFragment;
import ssl.SslConfirmDialog;
import transfer.TransferInfo;
import transferlist.DownloadListFragment;
import transferlist.TransferListFragment;
import transferlist.UploadListFragment;
import widget.ProgressView;

/**
 * Observer of all the results.
 */
public final class ResultObserver implements e0_2 {
    /**
     * The action of this observer.
     */
    public final int action;
    /**
     * The target object.
     */
    public final Object object;

    /**
     * @param action The action of this observer.
     * @param object The object.
     */
    public ResultObserver(final int action, final Object object) {
        // Both fields are final, so one observer always serves one screen and one kind of event.
        this.action = action;
        this.object = object;
    }

    @Override
    public final void a(final Object value) {
        // Arrow cases do not fall through, so exactly one branch runs per value.
        switch (action) {
            case 0 -> {
                // Toggles the loading view.
                final Boolean isLoading = (Boolean) value;
                // The Boolean is unboxed here, so a null value throws NullPointerException; true
                // shows the loading view and false dismisses it.
                if (isLoading) {
                    ((OnlyImagePreviewActivity) object).showLoading();
                } else {
                    ((OnlyImagePreviewActivity) object).dismissLoading();
                }
            }
            case 1 -> {
                // Toggles the loading view.
                final Boolean isLoading = (Boolean) value;
                if (isLoading) {
                    ((OpSelectorActivity) object).showLoading();
                } else {
                    ((OpSelectorActivity) object).dismissLoading();
                }
            }
            // A null or empty event is ignored; otherwise the event is matched against three media
            // actions and the activity reloads its storages.
            case 2 -> {
                // Reloads the storages on a storage event.
                String storageEvent = (String) value;
                final FolderSelectorActivity activity = (FolderSelectorActivity) object;
                if (!TextUtils.isEmpty(storageEvent)) {
                    // An event may carry a suffix after a hyphen; only the part before the first
                    // hyphen is compared, so "android.intent.action.MEDIA_MOUNTED-x" takes the
                    // mounted branch.
                    if (storageEvent.contains("-")) {
                        final String[] parts = storageEvent.split("-");
                        storageEvent = parts[0];
                        final String suffix = parts[1];
                    }
                    // Mounted, unmounted and removed each pass a tag and text to
                    // com.bumptech.glide.d_2.m and then reload storages; any other action string
                    // is ignored.
                    if ("android.intent.action.MEDIA_MOUNTED".equals(storageEvent)) {
                        com.bumptech.glide.d_2.m("FolderSelectorActivity", "Storage", "\u8bbe\u5907\u6302\u8f7d");
                        activity.refreshStorage();
                    } else if ("android.intent.action.MEDIA_UNMOUNTED".equals(storageEvent)) {
                        com.bumptech.glide.d_2.m("FolderSelectorActivity", "Storage", "\u8bbe\u5907\u5378\u8f7d");
                        activity.refreshStorage();
                    } else if ("android.intent.action.MEDIA_REMOVED".equals(storageEvent)) {
                        com.bumptech.glide.d_2.m("FolderSelectorActivity", "Storage", "\u8bbe\u5907\u79fb\u9664");
                        activity.refreshStorage();
                    }
                }
            }
            // Same handling as case 2, for a FolderSelectorFragment.
            case 3 -> {
                // Reloads the storages on a storage event.
                String storageEvent = (String) value;
                final FolderSelectorFragment fragment = (FolderSelectorFragment) object;
                if (!TextUtils.isEmpty(storageEvent)) {
                    if (storageEvent.contains("-")) {
                        final String[] parts = storageEvent.split("-");
                        storageEvent = parts[0];
                        final String suffix = parts[1];
                    }
                    if ("android.intent.action.MEDIA_MOUNTED".equals(storageEvent)) {
                        com.bumptech.glide.d_2.m("FolderSelectorFragment", "Storage", "\u8bbe\u5907\u6302\u8f7d");
                        fragment.refreshStorage();
                    } else if ("android.intent.action.MEDIA_UNMOUNTED".equals(storageEvent)) {
                        com.bumptech.glide.d_2.m("FolderSelectorFragment", "Storage", "\u8bbe\u5907\u5378\u8f7d");
                        fragment.refreshStorage();
                    } else if ("android.intent.action.MEDIA_REMOVED".equals(storageEvent)) {
                        com.bumptech.glide.d_2.m("FolderSelectorFragment", "Storage", "\u8bbe\u5907\u79fb\u9664");
                        fragment.refreshStorage();
                    }
                }
            }
            // value is a Pair whose first item is the account and whose second is an ApiException
            // status compared by reference.
            case 4 -> {
                // Returns the authorized account or asks to confirm the certificate.
                final Pair pair = (Pair) value;
                final SingleSignOnAuthorizeActivity activity = (SingleSignOnAuthorizeActivity) object;
                final Object second = pair.second;
                // On success, builds a result Intent that starts from the extras of the launching
                // intent. It adds the account name, token, the account type read from the
                // ACCOUNT_TYPE extra, the contact data, server, avatar and space figures, and the
                // SHIB flag. It then returns the Intent with RESULT_OK and finishes.
                if (second == ApiException.SUCCESS) {
                    final ObrenorAccount account = (ObrenorAccount) pair.first;
                    final Intent intent = new Intent();
                    intent.putExtras(activity.getIntent());
                    intent.putExtra("authAccount", account.getAccountName());
                    intent.putExtra("authtoken", account.token);
                    intent.putExtra("accountType", activity.getIntent().getStringExtra("ACCOUNT_TYPE"));
                    intent.putExtra("EMAIL", account.email);
                    intent.putExtra("CONTACT_EMAIL", account.contactEmail);
                    intent.putExtra("NAME", account.name);
                    intent.putExtra("SERVER_URI", account.server);
                    intent.putExtra("AVATAR_URL", account.avatarUrl);
                    intent.putExtra("SPACE_TOTAL", account.totalSpace);
                    intent.putExtra("SPACE_USAGE", account.usageSpace);
                    intent.putExtra("SHIB", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    final ObrenorAccount account = (ObrenorAccount) pair.first;
                    final ApiException apiException = (ApiException) second;
                    // Only an SSL_EXCEPTION leads to a dialog, built with the account and a
                    // ConfirmCallback of type 5 and shown under the tag "SslConfirmDialog"; every
                    // other failure gets no reaction here.
                    if (apiException == ApiException.SSL_EXCEPTION) {
                        new SslConfirmDialog(account, new ConfirmCallback(5, activity, account)).a0(activity.q(), "SslConfirmDialog");
                    }
                }
            }
            // value is the lifecycle owner; a null owner makes this branch do nothing.
            case 5 -> {
                // Sets the dialog content view once the view lifecycle owner is available.
                final androidx.lifecycle.u_2 lifecycleOwner = (androidx.lifecycle.u_2) value;
                final e1.k_2 dialogFragment = (e1.k_2) object;
                // Also requires dialogFragment.t0 to be true; otherwise the view is left alone.
                if (lifecycleOwner != null && dialogFragment.t0) {
                    final View view = dialogFragment.S();
                    // The view must not already have a parent; one that does makes this throw
                    // IllegalStateException instead of attaching it twice.
                    if (view.getParent() != null) {
                        throw new IllegalStateException("DialogFragment can not be attached to a container view");
                    }
                    // The content view is set only when x0 exists, and the debug line is written
                    // only when g0_2.I(3) allows it.
                    if (dialogFragment.x0 != null) {
                        if (g0_2.I(3)) {
                            Log.d("FragmentManager",
                                    "DialogFragment " + this + " setting the content view on " + dialogFragment.x0);
                        }
                        dialogFragment.x0.setContentView(view);
                    }
                }
            }
            // Passes the error message to nf.m_2.c, stops the progress view if the dialog has one,
            // and then lets the dialog run its own onError handling.
            case 6 -> {
                // Shows the error and resets the dialog.
                nf.m_2.c(((ApiException) value).getMessage());
                final TaskDialog taskDialog = (TaskDialog) object;
                final ProgressView progressView = taskDialog.progressView;
                if (progressView != null) {
                    progressView.setLoading(false);
                }
                taskDialog.onError();
            }
            // Stops the loading state before calling X(false, false), whatever the value is.
            case 7 -> {
                // Resets the dialog.
                final ProgressFragment progressFragment = (ProgressFragment) object;
                progressFragment.setLoading(false);
                progressFragment.X(false, false);
            }
            // value is a Bundle describing one transfer event, read by the keys below.
            case 8 -> {
                final Bundle bundle = (Bundle) value;
                final TransferListFragment downloadListFragment = (DownloadListFragment) object;
                final String dataSource = bundle.getString("key_data_source");
                final String event = bundle.getString("key_data_event");
                final String result = bundle.getString("key_data_result");
                final String transferID = bundle.getString("key_transfer_id");
                final int count = bundle.getInt("key_transfer_count");
                com.bumptech.glide.d_2.m("DownloadListFragment", "on event: " + event + ", dataSource: " + dataSource);
                // Only events whose data source is DOWNLOAD are handled. The record is looked up
                // by source and transfer ID, and nothing happens when it is not found or the event
                // is scanning or scan_end.
                if (TextUtils.equals("DOWNLOAD", dataSource)) {
                    final TransferInfo transferRecord = TransferListFragment.findTransfer(dataSource, transferID);
                    if (null != transferRecord && !TextUtils.equals(event, "scanning")
                            && !TextUtils.equals(event, "scan_end")) {
                        // Per-file events (in transfer, failed, success) update just the matching
                        // row; task complete or cancelled reloads the whole list; any other event
                        // is ignored.
                        if (TextUtils.equals(event, "file_in_transfer")) {
                            downloadListFragment.updateItem(event, transferRecord);
                        } else if (TextUtils.equals(event, "file_transfer_failed")) {
                            com.bumptech.glide.d_2.m("DownloadListFragment", transferRecord.toString());
                            downloadListFragment.updateItem(event, transferRecord);
                        } else if (TextUtils.equals(event, "file_transfer_success")) {
                            downloadListFragment.updateItem(event, transferRecord);
                        } else if (TextUtils.equals(event, "transfer_task_complete")) {
                            downloadListFragment.reloadData();
                        } else if (TextUtils.equals(event, "transfer_task_cancelled")) {
                            downloadListFragment.reloadData();
                        }
                    }
                }
            }
            // Same handling as case 8 for the upload list, accepting the ALBUM_BACKUP,
            // FOLDER_BACKUP and MANUAL_FILE_UPLOAD sources instead of DOWNLOAD.
            case 9 -> {
                final Bundle bundle = (Bundle) value;
                final TransferListFragment uploadListFragment = (UploadListFragment) object;
                final String dataSource = bundle.getString("key_data_source");
                final String event = bundle.getString("key_data_event");
                final String result = bundle.getString("key_data_result");
                final String transferID = bundle.getString("key_transfer_id");
                final int count = bundle.getInt("key_transfer_count");
                com.bumptech.glide.d_2.m("UploadListFragment", "on event: " + event + ", dataSource: " + dataSource);
                if (TextUtils.equals("ALBUM_BACKUP", dataSource) || TextUtils.equals("FOLDER_BACKUP", dataSource)
                        || TextUtils.equals("MANUAL_FILE_UPLOAD", dataSource)) {
                    final TransferInfo transferRecord = TransferListFragment.findTransfer(dataSource, transferID);
                    if (null != transferRecord && !TextUtils.equals(event, "scanning")
                            && !TextUtils.equals(event, "scan_end")) {
                        if (TextUtils.equals(event, "file_in_transfer")) {
                            uploadListFragment.updateItem(event, transferRecord);
                        } else if (TextUtils.equals(event, "file_transfer_failed")) {
                            com.bumptech.glide.d_2.m("UploadListFragment", transferRecord.toString());
                            uploadListFragment.updateItem(event, transferRecord);
                        } else if (TextUtils.equals(event, "file_transfer_success")) {
                            uploadListFragment.updateItem(event, transferRecord);
                        } else if (TextUtils.equals(event, "transfer_task_complete")) {
                            uploadListFragment.reloadData();
                        } else if (TextUtils.equals(event, "transfer_task_cancelled")) {
                            uploadListFragment.reloadData();
                        }
                    }
                }
            }
            // value is compared by reference to ApiException.SUCCESS; a null value matches neither
            // branch and leaves the fragment unchanged.
            case 10 -> {
                // Deleting done.
                final ApiException apiException = (ApiException) value;
                final DeleteFragment deleteFragment = (DeleteFragment) object;
                // Success passes the deleted string to nf.m_2.a, notifies a refresh and calls
                // X(false, false). A failure passes the message on, stops loading and calls
                // X(false, false) without the refresh.
                if (ApiException.SUCCESS == apiException) {
                    nf.m_2.a(R.string.deleted);
                    deleteFragment.notifyRefresh();
                    deleteFragment.X(false, false);
                } else if (null != apiException) {
                    nf.m_2.c(apiException.getMessage());
                    deleteFragment.setLoading(false);
                    deleteFragment.X(false, false);
                }
            }
            // Every action not matched above lands here and is handled like case 10, but for an
            // ActionFragment and with the success string instead of the deleted string.
            default -> {
                // Handling action event.
                final ApiException apiException = (ApiException) value;
                final ActionFragment actionFragment = (ActionFragment) object;

                if (ApiException.SUCCESS == apiException) {
                    nf.m_2.a(R.string.success);
                    actionFragment.notifyRefresh();
                    actionFragment.X(false, false);
                } else if (null != apiException) {
                    nf.m_2.c(apiException.getMessage());
                    actionFragment.setLoading(false);
                    actionFragment.X(false, false);
                }
            }
        }
    }
}
