/*
 * Click handler for the operation selector's buttons, chosen by action: 0 closes, 1 confirms and
 * any other value cancels. Confirming reads the pager's current page and builds a result intent.
 * On the library page with selectType 3, it instead checks asynchronously whether the chosen
 * library is writable and leaves the reply to OpSelectorConsumer. When no result can be built, the
 * activity stays open.
 */
package com.obrenor.seadroid2.ui.selector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import callback.ConsumerCallback;

import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.framework.db.AppDatabase;

import consumer.ResultConsumer;
import pages.RepoListFragment;
import repo.RepoEntry;
import toast.ToastUtils;
import app.util.CollectionUtils;
import viewmodel.ReactivePresenter;

public final class OpSelectorClickListener implements View.OnClickListener {
    public final int action;
    public final OpSelectorActivity activity;

    public OpSelectorClickListener(OpSelectorActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Finishes without setting a result, unlike the cancel branch, which sets
                // RESULT_CANCELED explicitly.
                activity.finish();
                break;
            }
            case 1: {
                final int currentIndex = ((ViewPager2) activity.binding.pager).getCurrentItem();
                // Only page 1 with selectType 3 takes the asynchronous path. Every other page and
                // type is settled synchronously below.
                if (currentIndex == 1 && activity.selectType == 3) {
                    final var ids = ((LibrarySelectionPresenter) activity.getViewModel()).getSelectedRepo();
                    // With no library chosen, a toast is shown and no database lookup starts.
                    if (ids == null) {
                        ToastUtils.show(R.string.choose_a_library);
                    } else {
                        var repoId = (String) ids.first;
                        var writableConsumer = new OpSelectorConsumer(0, activity);
                        ReactivePresenter presenter = (LibrarySelectionPresenter) activity.getViewModel();
                        var account = activity.account;
                        // The consumer is wrapped twice, in a ConsumerCallback and a
                        // ResultConsumer that both use code 11, before the presenter subscribes it
                        // to the lookup.
                        var callback = new ConsumerCallback(11, writableConsumer);

                        // OpSelectorConsumer receives whether the library is writable and returns the result
                        presenter.subscribe(
                                new io.reactivex.internal.operators.single.e_2(
                                        AppDatabase.getInstance()
                                                .repoDao()
                                                .getByRepoId(account.getAccountKey(), repoId),
                                        new RepoMapper(repoId, 0),
                                        0),
                                new ResultConsumer(11, callback));
                    }
                } else {
                    Intent intent;
                    // Page 0, and page 1 with selectType 1 or 2, delegate to buildResultIntent;
                    // selectType 1 and 2 both pass 1.
                    if (currentIndex == 0) {
                        intent = activity.buildResultIntent(0);
                    } else if (currentIndex == 1) {
                        int selectType = activity.selectType;
                        if (selectType == 1) {
                            intent = activity.buildResultIntent(1);
                        } else if (selectType == 2) {
                            intent = activity.buildResultIntent(1);
                        } else {
                            // Page 1 with a selectType other than 1, 2 or 3 yields no intent, so
                            // the click does nothing.
                            intent = null;
                        }
                    } else if (currentIndex == 2) {
                        // The caller's extras are copied first, so the result carries them back
                        // along with the selection keys added below.
                        final var result = new Intent();
                        final var extras = activity.getIntent().getExtras();

                        if (extras != null)
                            result.putExtras(extras);

                        // Page 2's selection lives in the items of the RepoListFragment adapter,
                        // found at index 2 of the activity's fragments.
                        final var dirEntries = ((RepoListFragment) activity.
                                fragments.get(2)).adapter.items;

                        // the first checked entry is the selection
                        RepoEntry selected = null;
                        if (!CollectionUtils.isEmpty(dirEntries)) {
                            final var repoEntries = dirEntries.iterator();
                            while (repoEntries.hasNext()) {
                                var entry = (RepoEntry) repoEntries.next();
                                if (entry.checked) {
                                    selected = entry;
                                    break;
                                }
                            }
                        }

                        if (selected != null) {
                            var repoName = selected.repoName;
                            String repoId = selected.repoId;
                            String currentPath = selected.path;
                            result.putExtra("account", activity.account);
                            result.putExtra("repo_name", repoName);
                            result.putExtra("repo_id", repoId);
                            result.putExtra("dir", currentPath);
                            // Saved only once a checked entry exists, just before the intent is
                            // returned.
                            activity.rememberLastSelection(repoId, repoName, currentPath);
                            intent = result;
                        } else {
                            intent = null;
                        }
                    } else {
                        intent = null;
                    }

                    // A null intent means no selection or an unhandled page, and the activity is
                    // left open with no message.
                    if (intent != null) {
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
                break;
            }
            default: {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            }
        }
    }
}
