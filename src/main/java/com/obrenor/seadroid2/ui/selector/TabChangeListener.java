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
    public final int kind;

    public final Object target;

    public TabChangeListener(int kind, Object ref) {
        this.kind = kind;
        this.target = ref;
    }

    @Override
    public final void onTabSelected(TabChangeEvent event) {
        var kind = this.kind;
        Object target = this.target;
        // kind fixes the type of target: selector activity, folder activity, folder fragment,
        // ViewPager, ViewPager2, or transfer activity by default.
        switch (kind) {
            case 0: {
                var activity = (OpSelectorActivity) target;
                activity.getDelegate().invalidateOptionsMenu();
                break;
            }
            case 1: {
                var ref = (FolderSelectorActivity) target;
                final var value = ref.pathItems;
                String newRepoId = event.tag;
                // A tab without a tag changes nothing.
                if (newRepoId != null) {
                    ((FolderSelectorPresenter) ref.getViewModel()).pathHistory.clear();
                    value.clear();

                    // Only the first root whose path equals the tag is added. If none matches, the
                    // path stays empty but the list is still cleared and reloaded.
                    for (final var entry : ref.roots) {
                        var item = (RootItem) entry;
                        if (item.path.equals(newRepoId)) {
                            var folderItem = new FolderItem(item.path, item.name);
                            value.add(folderItem);
                            break;
                        }
                    }

                    ref.updatePathView();
                    ref.clearList();
                    ref.currentRoot = newRepoId;
                    ref.loadData();
                }
                break;
            }
            case 2: {
                var agent = (FolderSelectorFragment) target;
                var pathItems = agent.pathItems;
                String newId = event.tag;
                if (newId != null) {
                    ((FolderSelectorPresenter) agent.getViewModel()).pathHistory.clear();
                    pathItems.clear();
                    var allItems = agent.roots;
                    final var iterator = allItems.iterator();
                    // The loop ends at the first matching root or when roots run out. Either way
                    // the path view, list and data are refreshed exactly once.
                    while (true) {
                        if (iterator.hasNext()) {
                            var item = (RootItem) iterator.next();
                            if (!item.path.equals(newId)) {
                                continue;
                            }

                            var newItem = new FolderItem(item.path, item.name);

                            pathItems.add(newItem);
                        }

                        agent.updatePathView();
                        agent.clearList();
                        agent.currentRoot = newId;
                        agent.loadData();
                        break;
                    }
                }

                break;
            }
            case 3: {
                var targetPager = (ViewPager) target;
                targetPager.setCurrentItem(event.position);
                break;
            }
            case 4: {
                var ref = (ViewPager2) target;
                // true makes the pager scroll smoothly to the tab's page.
                ref.setCurrentItem(event.position, true);
                break;
            }
            // The menu is rebuilt only once both the download page at index 0 and the upload page
            // at index 1 exist.
            default: {
                var agent = (TransferActivity) target;
                final var value = agent.fragments;
                final var second = value.get(1);
                final var uploadPage = second != null ? (UploadTask) second : null;
                if (uploadPage != null) {
                    final var first = value.get(0);
                    final var downloadPage = first != null ? (DownloadTask) first : null;
                    if (downloadPage != null) {
                        agent.getDelegate().invalidateOptionsMenu();
                    }
                }
            }
        }
    }
}
