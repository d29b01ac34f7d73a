/*
 * Runs one database query and turns every result row into a RepoEntity, handing the list back
 * through call() so the work can run on an executor or be invoked directly. The constructor only
 * stores the DAO, the query and a variant number; nothing touches the database until call()
 * delegates to readRepoRows(). That method resolves every column position by name once, then walks
 * the cursor row by row, copying text columns with explicit null checks, numeric columns as read
 * and integer flags as booleans. The cursor is closed before the list is returned, whether mapping
 * succeeds or throws, and the query object is acted on again only in finalize().
 */
package app.backup;

import android.database.Cursor;

import androidx.room.o_2;
import androidx.room.s_2;

import app.util3.MiscUtils;
import entity.RepoEntity;
import util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The raw Callable type makes call() return Object, so callers must cast the result to a List of
 * RepoEntity themselves.
 */
public final class RepoRowsTask implements Callable {
    // Selects the query variant; every variant reads the same repo columns.
    public final int variant;
    /**
     * Only its database field is read, cast to o_2 and passed with the query to MiscUtils.query.
     */
    public final DirentDao dao;
    /**
     * Kept for the task's whole life: each call() runs it again, and finalize() acts on it last.
     */
    public final s_2 query;

    /**
     * Arguments are stored without checks; a null dao surfaces only later, as a
     * NullPointerException when readRepoRows reads dao.database.
     */
    public RepoRowsTask(final DirentDao dao, final s_2 query, final int variant) {
        this.variant = variant;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Builds a fresh list on each call, so running the task twice returns two independent lists
     * with separate entity objects.
     */
    private List<RepoEntity> readRepoRows() {
        List<RepoEntity> repoList;
        final Cursor cursor;
        // The cursor is obtained before the try block, so if the query itself throws there is
        // nothing to close and the exception reaches the caller unchanged.
        cursor = MiscUtils.query((o_2) dao.database, query);
        try {
            // All column positions are resolved once, by name, before the loop rather than per
            // row, so every row reuses the same indices.
            final int backUpFilesRepoIdIndex = CursorUtil.columnIndex(cursor, "repo_id");
            final int backUpFilesRepoNameIndex = CursorUtil.columnIndex(cursor, "repo_name");
            final int backUpFilesTypeIndex = CursorUtil.columnIndex(cursor, "type");
            final int backUpFilesGroupIdIndex = CursorUtil.columnIndex(cursor, "group_id");
            final int backUpFilesGroupNameIndex = CursorUtil.columnIndex(cursor, "group_name");
            final int backUpFilesOwnerNameIndex = CursorUtil.columnIndex(cursor, "owner_name");
            final int backUpFilesOwnerEmailIndex = CursorUtil.columnIndex(cursor, "owner_email");
            final int backUpFilesOwnerContactEmailIndex = CursorUtil.columnIndex(cursor, "owner_contact_email");
            final int backUpFilesModifierEmailIndex = CursorUtil.columnIndex(cursor, "modifier_email");
            final int backUpFilesModifierNameIndex = CursorUtil.columnIndex(cursor, "modifier_name");
            final int backUpFilesModifierContactEmailIndex = CursorUtil.columnIndex(cursor, "modifier_contact_email");
            final int backUpFilesRelatedAccountIndex = CursorUtil.columnIndex(cursor, "related_account");
            final int backUpFilesLastModifiedIndex = CursorUtil.columnIndex(cursor, "last_modified");
            final int backUpFilesLastModifiedLongIndex = CursorUtil.columnIndex(cursor, "last_modified_long");
            final int backUpFilesEncryptedIndex = CursorUtil.columnIndex(cursor, "encrypted");
            final int backUpFilesSizeIndex = CursorUtil.columnIndex(cursor, "size");
            final int backUpFilesStarredIndex = CursorUtil.columnIndex(cursor, "starred");
            final int backUpFilesPermissionIndex = CursorUtil.columnIndex(cursor, "permission");
            final int backUpFilesMonitoredIndex = CursorUtil.columnIndex(cursor, "monitored");
            final int backUpFilesIsAdminIndex = CursorUtil.columnIndex(cursor, "is_admin");
            final int backUpFilesSaltIndex = CursorUtil.columnIndex(cursor, "salt");
            final int backUpFilesStatusIndex = CursorUtil.columnIndex(cursor, "status");
            final int backUpFilesRootIndex = CursorUtil.columnIndex(cursor, "root");
            final int backUpFilesMagicIndex = CursorUtil.columnIndex(cursor, "magic");
            final int backUpFilesRandomKeyIndex = CursorUtil.columnIndex(cursor, "random_key");
            final int backUpFilesEncVersionIndex = CursorUtil.columnIndex(cursor, "enc_version");
            final int backUpFilesFileCountIndex = CursorUtil.columnIndex(cursor, "file_count");
            final int backUpFilesVIndex = CursorUtil.columnIndex(cursor, "v");
            final int backUpFilesDataStatusIndex = CursorUtil.columnIndex(cursor, "data_status");
            // Sizing the list from the row count avoids regrowth; a query with no rows yields an
            // empty list, never null.
            repoList = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one,
            // and the loop stops once it returns false after the last row.
            while (cursor.moveToNext()) {
                final RepoEntity repo = new RepoEntity();
                // The else branch assigns null explicitly, so an SQL NULL always leaves the field
                // null even if the entity's constructor had set some other default.
                if (!cursor.isNull(backUpFilesRepoIdIndex)) {
                    repo.repoId = cursor.getString(backUpFilesRepoIdIndex);
                } else {
                    repo.repoId = null;
                }
                if (!cursor.isNull(backUpFilesRepoNameIndex)) {
                    repo.repoName = cursor.getString(backUpFilesRepoNameIndex);
                } else {
                    repo.repoName = null;
                }
                if (!cursor.isNull(backUpFilesTypeIndex)) {
                    repo.type = cursor.getString(backUpFilesTypeIndex);
                } else {
                    repo.type = null;
                }
                // Unlike the text columns, numeric columns have no null check, so an SQL NULL here
                // is not distinguished from whatever the numeric getter reports for it.
                repo.groupId = cursor.getLong(backUpFilesGroupIdIndex);
                if (!cursor.isNull(backUpFilesGroupNameIndex)) {
                    repo.groupName = cursor.getString(backUpFilesGroupNameIndex);
                } else {
                    repo.groupName = null;
                }
                if (!cursor.isNull(backUpFilesOwnerNameIndex)) {
                    repo.ownerName = cursor.getString(backUpFilesOwnerNameIndex);
                } else {
                    repo.ownerName = null;
                }
                if (!cursor.isNull(backUpFilesOwnerEmailIndex)) {
                    repo.ownerEmail = cursor.getString(backUpFilesOwnerEmailIndex);
                } else {
                    repo.ownerEmail = null;
                }
                if (!cursor.isNull(backUpFilesOwnerContactEmailIndex)) {
                    repo.ownerContactEmail = cursor.getString(backUpFilesOwnerContactEmailIndex);
                } else {
                    repo.ownerContactEmail = null;
                }
                if (!cursor.isNull(backUpFilesModifierEmailIndex)) {
                    repo.modifierEmail = cursor.getString(backUpFilesModifierEmailIndex);
                } else {
                    repo.modifierEmail = null;
                }
                if (!cursor.isNull(backUpFilesModifierNameIndex)) {
                    repo.modifierName = cursor.getString(backUpFilesModifierNameIndex);
                } else {
                    repo.modifierName = null;
                }
                if (!cursor.isNull(backUpFilesModifierContactEmailIndex)) {
                    repo.modifierContactEmail = cursor.getString(backUpFilesModifierContactEmailIndex);
                } else {
                    repo.modifierContactEmail = null;
                }
                if (!cursor.isNull(backUpFilesRelatedAccountIndex)) {
                    repo.relatedAccount = cursor.getString(backUpFilesRelatedAccountIndex);
                } else {
                    repo.relatedAccount = null;
                }
                if (!cursor.isNull(backUpFilesLastModifiedIndex)) {
                    repo.lastModified = cursor.getString(backUpFilesLastModifiedIndex);
                } else {
                    repo.lastModified = null;
                }
                repo.lastModifiedLong = cursor.getLong(backUpFilesLastModifiedLongIndex);
                // Flags are stored as integers and any non-zero value maps to true; for example 1
                // or 2 give true and only 0 gives false.
                repo.encrypted = cursor.getInt(backUpFilesEncryptedIndex) != 0;
                repo.size = cursor.getLong(backUpFilesSizeIndex);
                repo.starred = cursor.getInt(backUpFilesStarredIndex) != 0;
                if (!cursor.isNull(backUpFilesPermissionIndex)) {
                    repo.permission = cursor.getString(backUpFilesPermissionIndex);
                } else {
                    repo.permission = null;
                }
                repo.monitored = cursor.getInt(backUpFilesMonitoredIndex) != 0;
                repo.isAdmin = cursor.getInt(backUpFilesIsAdminIndex) != 0;
                if (!cursor.isNull(backUpFilesSaltIndex)) {
                    repo.salt = cursor.getString(backUpFilesSaltIndex);
                } else {
                    repo.salt = null;
                }
                if (!cursor.isNull(backUpFilesStatusIndex)) {
                    repo.status = cursor.getString(backUpFilesStatusIndex);
                } else {
                    repo.status = null;
                }
                if (!cursor.isNull(backUpFilesRootIndex)) {
                    repo.root = cursor.getString(backUpFilesRootIndex);
                } else {
                    repo.root = null;
                }
                if (!cursor.isNull(backUpFilesMagicIndex)) {
                    repo.magic = cursor.getString(backUpFilesMagicIndex);
                } else {
                    repo.magic = null;
                }
                if (!cursor.isNull(backUpFilesRandomKeyIndex)) {
                    repo.randomKey = cursor.getString(backUpFilesRandomKeyIndex);
                } else {
                    repo.randomKey = null;
                }
                // These four integer columns are copied exactly as stored, with no range or
                // validity checks.
                repo.encVersion = cursor.getInt(backUpFilesEncVersionIndex);
                repo.fileCount = cursor.getInt(backUpFilesFileCountIndex);
                repo.v = cursor.getInt(backUpFilesVIndex);
                repo.dataStatus = cursor.getInt(backUpFilesDataStatusIndex);
                // Rows are appended in cursor order, so the list keeps whatever ordering the query
                // produced.
                repoList.add(repo);
            }
        } finally {
            // Closing in finally releases the cursor even if a getter throws partway through a
            // row; in that case the exception propagates and no partial list is returned.
            cursor.close();
        }
        // The list is returned after the cursor is closed, so it holds plain entity objects that
        // stay usable independently of the cursor.
        return repoList;
    }

    /**
     * Declares no checked exceptions; unchecked failures from the query or the mapping pass
     * straight through to the caller or the executor's Future.
     */
    @Override
    public final Object call() {
        return readRepoRows();
    }

    // Releases the query once this task is garbage collected.
    @Override
    public final void finalize() {
        // The finalizer runs on the collector's schedule, at an unspecified time or possibly
        // never, so this call does not happen when call() returns.
        query.d();
    }
}
