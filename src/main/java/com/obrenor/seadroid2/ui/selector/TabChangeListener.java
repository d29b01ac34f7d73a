/*
 * Reacts to a tab selection in one of several ways, chosen by kind and its matching target. It may
 * refresh an activity's options menu, or switch a folder browser, activity or fragment, to the
 * root named by the tab's tag. It may also move a ViewPager or ViewPager2 to the tab's position,
 * or refresh the transfer screen's menu once both its pages exist.
 */
package com.obrenor.seadroid2.ui.selector;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.obrenor.seadroid2.framework.model.RootItem;
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderItem;
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderSelectorActivity;
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderSelectorFragment;
import com.obrenor.seadroid2.ui.selector.folder_selector.FolderSelectorPresenter;
import com.obrenor.seadroid2.ui.transfer_list.TransferActivity;

import tabs.OnTabSelectedListener;
import tabs.TabChangeEvent;
import transfer.DownloadTask;
import transfer.UploadTask;

public final class TabChangeListener implements OnTabSelectedListener {
    /**
     * Chooses the branch and how target is cast; any kind above 4 goes to the transfer screen.
     */
    public final int kind;

    public final Object target;

    public TabChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onTabSelected(TabChangeEvent event) {
        switch (kind) {
            case 0: {
                var activity = (OpSelectorActivity) target;
                // Rebuilds the options menu so it matches the newly selected page.
                activity.getDelegate().invalidateOptionsMenu();
                break;
            }
            case 1: {
                var activity = (FolderSelectorActivity) target;
                final var pathItems = activity.pathItems;
                String rootPath = event.tag;
                // A tab without a tag is ignored, and the current root stays.
                if (rootPath != null) {
                    ((FolderSelectorPresenter) activity.getViewModel()).pathHistory.clear();
                    pathItems.clear();

                    // Only the first root whose path equals the tag is added. With no match, the
                    // path stays empty, but the view is still reset and reloaded.
                    for (final var entry : activity.roots) {
                        var item = (RootItem) entry;
                        if (item.path.equals(rootPath)) {
                            var folderItem = new FolderItem(item.path, item.name);
                            pathItems.add(folderItem);
                            break;
                        }
                    }

                    activity.updatePathView();
                    activity.clearList();
                    activity.currentRoot = rootPath;
                    activity.loadData();
                }
                break;
            }
            case 2: {
                var fragment = (FolderSelectorFragment) target;
                var pathItems = fragment.pathItems;
                String rootPath = event.tag;
                if (rootPath != null) {
                    ((FolderSelectorPresenter) fragment.getViewModel()).pathHistory.clear();
                    pathItems.clear();
                    var roots = fragment.roots;
                    final var iterator = roots.iterator();
                    // Same reset as kind 1, written as a loop: roots that don't match are skipped,
                    // and the first match or the end of the iterator falls through to the refresh.
                    while (true) {
                        if (iterator.hasNext()) {
                            var item = (RootItem) iterator.next();
                            if (!item.path.equals(rootPath)) {
                                continue;
                            }

                            var newItem = new FolderItem(item.path, item.name);

                            pathItems.add(newItem);
                        }

                        fragment.updatePathView();
                        fragment.clearList();
                        fragment.currentRoot = rootPath;
                        fragment.loadData();
                        break;
                    }
                }

                break;
            }
            case 3: {
                var pager = (ViewPager) target;
                pager.setCurrentItem(event.position);
                break;
            }
            case 4: {
                var pager = (ViewPager2) target;
                // true asks for a smooth scroll to the tab's position.
                pager.setCurrentItem(event.position, true);
                break;
            }
            default: {
                var activity = (TransferActivity) target;
                final var fragments = activity.fragments;
                // Index 1 must hold an UploadTask and index 0 a DownloadTask. The menu is
                // invalidated only when both are present, so a null page skips the refresh.
                final var second = fragments.get(1);
                final var uploadPage = second != null ? (UploadTask) second : null;
                if (uploadPage != null) {
                    final var first = fragments.get(0);
                    final var downloadPage = first != null ? (DownloadTask) first : null;
                    if (downloadPage != null) {
                        activity.getDelegate().invalidateOptionsMenu();
                    }
                }
            }
        }
    }
}
