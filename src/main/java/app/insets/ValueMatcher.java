/*
 * Tests an object against a fixed expected string, with kind choosing the object's type and the
 * comparison. Most kinds test equality: UserItem keys (0, 1), ColumnOption ids (2, 3, 10, 11),
 * RepoEntity repoIds (7, 8), DirentEntity paths (6), plain strings (4) and FileEntry.matches (9).
 * Kind 5 and the default invert the sense: they match a non-null Uri whose text does not start
 * with expected, and a UserItem whose key differs.
 */
package app.insets;

import android.net.Uri;
import android.text.TextUtils;

import com.obrenor.seadroid2.ui.data_migrate.DataMigrationActivity;

import java.util.function.Predicate;

import entity.DirentEntity;
import entity.RepoEntity;
import files.FileEntry;
import metadata.ColumnOption;
import user.UserItem;

/**
 * Predicate comparing a value's key against an expected string.
 * The subject (and its accessor) is selected by the {@code kind} discriminator.
 */
public final class ValueMatcher implements Predicate {
    public final int kind;
    /** Expected value the subject is compared against. */
    public final String expected;

    /**
     * Takes expected first and kind second, unlike the kind-first constructors of the other
     * classes here.
     */
    public ValueMatcher(String expected, int kind) {
        this.kind = kind;
        this.expected = expected;
    }

    @Override
    public final boolean test(Object value) {
        switch (kind) {
            case 0:
                // equals is called on the subject's key, so a null key throws
                // NullPointerException. TextUtils.equals in kinds 4, 6 and the default accepts
                // null on either side.
                return ((UserItem) value).getKey().equals(expected);
            case 1:
                return ((UserItem) value).getKey().equals(expected);
            case 2:
                return ((ColumnOption) value).id.equals(expected);
            case 3:
                return ((ColumnOption) value).id.equals(expected);
            case 4:
                return TextUtils.equals((String) value, expected);
            case 5: {
                Uri uri = (Uri) value;
                // A null Uri returns false instead of throwing.
                if (uri == null) {
                    return false;
                }
                return !uri.toString().startsWith(expected);
            }
            case 6:
                return TextUtils.equals(((DirentEntity) value).path, expected);
            case 7: {
                RepoEntity repo = (RepoEntity) value;
                int defaultRepoId = DataMigrationActivity.REQUEST_CODE;
                return repo.repoId.equals(expected);
            }
            case 8: {
                RepoEntity repo = (RepoEntity) value;
                int defaultRepoId = DataMigrationActivity.REQUEST_CODE;
                return repo.repoId.equals(expected);
            }
            case 9:
                return FileEntry.matches(expected, (FileEntry) value);
            case 10:
                return ((ColumnOption) value).id.equals(expected);
            case 11:
                return ((ColumnOption) value).id.equals(expected);
            default:
                // Negates TextUtils.equals on the key, so every user except the one whose key
                // equals expected passes.
                return !TextUtils.equals(((UserItem) value).getKey(), expected);
        }
    }
}
