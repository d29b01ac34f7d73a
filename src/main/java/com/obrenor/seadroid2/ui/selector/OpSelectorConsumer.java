/*
 * Consumes a Boolean for one of two targets, picked by kind. For kind 0 it is the answer to
 * whether a library is writable, for an OpSelectorActivity; when true, the activity finishes with
 * the selected library and folder. For any other kind, the Boolean enables or disables four menu
 * items.
 */
package com.obrenor.seadroid2.ui.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;

import com.obrenor.seadroid2.R;

import toast.ToastUtils;

import java.util.function.Consumer;

public final class OpSelectorConsumer implements Consumer {
    public final int kind;

    public final Object target;

    public OpSelectorConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object data) {
        switch (kind) {
            case 0: {
                Boolean result = (Boolean) data;
                var activity = (OpSelectorActivity) target;

                // A read-only library only shows a toast, and the activity stays open.
                if (result.booleanValue()) {
                    Intent intent = new Intent();
                    Bundle extras = activity.getIntent().getExtras();

                    if (extras != null) {
                        intent.putExtras(extras);
                    }

                    // The selection is read again from the view model. Without a library, or
                    // without a folder, a toast is shown and no result is set.
                    Pair ids = ((LibrarySelectionPresenter) activity.getViewModel()).getSelectedRepo();
                    if (ids == null) {
                        ToastUtils.show(R.string.choose_a_library);
                        intent = null;
                    } else {
                        String repoId = (String) ids.first;
                        String repoName = (String) ids.second;

                        String dir = ((LibrarySelectionPresenter) activity.getViewModel()).getSelectedDir();
                        // A null or zero-length folder counts as no folder.
                        if (!TextUtils.isEmpty(dir)) {
                            intent.putExtra("account", activity.account);
                            intent.putExtra("repo_name", repoName);
                            intent.putExtra("repo_id", repoId);
                            // Uses the same four extra keys as the page-2 path of
                            // OpSelectorClickListener.
                            intent.putExtra("dir", dir);
                            activity.rememberLastSelection(repoId, repoName, dir);
                        } else {
                            ToastUtils.show(R.string.choose_a_folder);
                            intent = null;
                        }
                    }

                    if (intent != null) {
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                } else {
                    ToastUtils.show(R.string.library_read_only);
                }
                break;
            }
            default: {
                // One flag drives all four items together: false disables creating files and
                // folders, uploading and taking photos.
                Boolean enabled = (Boolean) data;
                Menu menu = (Menu) target;

                menu.findItem(R.id.create_file).setEnabled(enabled);
                menu.findItem(R.id.create_folder).setEnabled(enabled);
                menu.findItem(R.id.upload_file).setEnabled(enabled);
                menu.findItem(R.id.take_photo).setEnabled(enabled);
            }
        }
    }
}
