/*
 * Tests one condition on an item, chosen by the type number fixed in the constructor, so one class
 * serves as many filters. Each case casts the argument to the class it expects, so a type paired
 * with the wrong kind of object throws ClassCastException; only type 17 accepts any object.
 */
package com.obrenor.seadroid2.ui.media.image;

import android.text.TextUtils;

import com.obrenor.seadroid2.framework.model.BaseModel;
import com.obrenor.seadroid2.framework.model.DirentModel;

import java.util.function.Predicate;

import adapter.ListItem;
import entity.DirentEntity;
import entity.DirentRef;
import entity.RepoEntity;
import entry.ListEntry;
import item.ItemModel;

public final class FilterPredicate implements Predicate {
    public final int type;
    public FilterPredicate(final int type) {
        this.type = type;
    }
    @Override
    public final boolean test(final Object o) {
        // Any type outside 0 to 25 falls to the default, which keeps ListEntry objects that are
        // not hidden.
        return switch (type) {
            case 0 -> nf.n_2.n(((DirentEntity) o).name);
            case 1 -> ((ItemModel) o).isVisible();
            case 2 -> ((ListItem) o).checked;
            case 3 -> ((DirentModel) o).directory;
            case 4 -> ((BaseModel) o).selected;
            case 5 -> !TextUtils.isEmpty(((DirentEntity) o).name);
            case 6 -> !TextUtils.isEmpty(((DirentEntity) o).path);
            case 7 -> !((DirentEntity) o).isDir();
            // The && stops before ym.b_2.d when the entry is not a directory, so only directory
            // paths are passed to it.
            case 8 -> { final DirentEntity item = (DirentEntity) o; yield item.isDir() && ym.b_2.d(item.path); }
            case 9 -> !((DirentRef) o).hidden;
            case 10 -> !((DirentRef) o).readOnly;
            case 11 -> !((DirentRef) o).starred;
            case 12 -> !((DirentRef) o).local;
            case 13 -> !((DirentRef) o).downloading;
            case 14 -> !((DirentRef) o).synced;
            case 15 -> !((DirentRef) o).downloading;
            case 16 -> !((DirentRef) o).downloading;
            // Returns false for null, since instanceof never matches null.
            case 17 -> o instanceof DirentEntity;
            case 18 -> ((DirentEntity) o).isDir();
            case 19 -> !((DirentRef) o).downloading;
            case 20 -> !((DirentRef) o).hidden;
            case 21 -> ((RepoEntity) o).isEncrypted();
            case 22 -> ((RepoEntity) o).isVirtual;
            case 23 -> ((RepoEntity) o).isShared();
            // Compares by reference, so only the OVERRIDE_READ_ONLY constant itself matches.
            case 24 -> sm.f_2.OVERRIDE_READ_ONLY == o;
            case 25 -> sm.f_2.OVERRIDE_READ_ONLY == (sm.f_2) o;
            default -> !((ListEntry) o).hidden;
        };
    }
}
