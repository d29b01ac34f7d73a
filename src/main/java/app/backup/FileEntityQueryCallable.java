/*
 * Runs one Room query against the owner's database and turns the resulting cursor into an
 * ArrayList, with queryKind choosing how rows are read. Kinds 0, 1 and 2 look up 29 columns by
 * name and build one DirentEntity per row, all with the same field mapping. Any other kind reads
 * fixed column positions and wraps each row in a DirentRow whose embedded entity is null when all
 * of its columns are null. Every read closes its cursor in a finally block, and finalize calls
 * query.d() whatever the kind.
 */
package app.backup;

import android.database.Cursor;

import androidx.room.s_2;

import app.util3.MiscUtils;
import dbutil.CursorColumns;
import entity.DirentEntity;
import rows.DirentRow;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Callable whose single call() dispatches on queryKind; the three fields are set once in the
 * constructor and only read afterwards.
 */
public final class FileEntityQueryCallable implements Callable {
    /**
     * Selects the read path in call(): 0, 1 and 2 use name-based column lookup, and every other
     * value, including negatives, falls to the positional DirentRow path.
     */
    public final int queryKind;
    /**
     * Supplies rawDatabase, which every read path casts to androidx.room.o_2 before handing it to
     * MiscUtils.query.
     */
    public final DirentConverter owner;
    /**
     * The one query this object runs; each call() reuses it, and finalize calls d() on it.
     */
    public final s_2 query;

    /**
     * Stores the arguments without checking them; a null holder or query only fails later, when
     * call() dereferences it.
     */
    public FileEntityQueryCallable(DirentConverter holder, s_2 query, int queryKind) {
        this.queryKind = queryKind;
        owner = holder;
        this.query = query;
    }

    /**
     * Path taken for queryKind 1. It resolves every column index once before the loop, so per-row
     * reads are plain index lookups, then builds one DirentEntity per row in cursor order.
     */
    private final Object readFileEntities() {
        // The cursor is opened before the try, so if this call throws there is nothing for the
        // finally block to close.
        Cursor cursor = MiscUtils.query((androidx.room.o_2) owner.rawDatabase, query);
        ArrayList list;
        try {
            // Each lookup goes by column name, so the order of columns in the query's result does
            // not matter to this path.
            int uidIndex = CursorColumns.columnIndex(cursor, "uid");
            int fullPathIndex = CursorColumns.columnIndex(cursor, "full_path");
            int nameIndex = CursorColumns.columnIndex(cursor, "name");
            int parentDirIndex = CursorColumns.columnIndex(cursor, "parent_dir");
            int idIndex = CursorColumns.columnIndex(cursor, "id");
            int typeIndex = CursorColumns.columnIndex(cursor, "type");
            int mtimeIndex = CursorColumns.columnIndex(cursor, "mtime");
            int permissionIndex = CursorColumns.columnIndex(cursor, "permission");
            int starredIndex = CursorColumns.columnIndex(cursor, "starred");
            int dirIdIndex = CursorColumns.columnIndex(cursor, "dir_id");
            int relatedAccountIndex = CursorColumns.columnIndex(cursor, "related_account");
            int repoIdIndex = CursorColumns.columnIndex(cursor, "repo_id");
            int repoNameIndex = CursorColumns.columnIndex(cursor, "repo_name");
            int sizeIndex = CursorColumns.columnIndex(cursor, "size");
            int isLockedIndex = CursorColumns.columnIndex(cursor, "is_locked");
            int isFreezedIndex = CursorColumns.columnIndex(cursor, "is_freezed");
            int lockedByMeIndex = CursorColumns.columnIndex(cursor, "locked_by_me");
            int lockTimeIndex = CursorColumns.columnIndex(cursor, "lock_time");
            int lockOwnerIndex = CursorColumns.columnIndex(cursor, "lock_owner");
            int lockOwnerNameIndex = CursorColumns.columnIndex(cursor, "lock_owner_name");
            int lockOwnerContactEmailIndex = CursorColumns.columnIndex(cursor, "lock_owner_contact_email");
            int modifierEmailIndex = CursorColumns.columnIndex(cursor, "modifier_email");
            int modifierNameIndex = CursorColumns.columnIndex(cursor, "modifier_name");
            int modifierContactEmailIndex = CursorColumns.columnIndex(cursor, "modifier_contact_email");
            int encodedThumbnailSrcIndex = CursorColumns.columnIndex(cursor, "encoded_thumbnail_src");
            int lastModifiedAtIndex = CursorColumns.columnIndex(cursor, "last_modified_at");
            int transferStatusIndex = CursorColumns.columnIndex(cursor, "transfer_status");
            // The column literally named "v" maps to entity.v further down; it is read by name
            // here, not by position.
            int vIndex = CursorColumns.columnIndex(cursor, "v");
            int dataStatusIndex = CursorColumns.columnIndex(cursor, "data_status");
            // getCount() only presizes the list; an empty result gives an empty list, never null.
            list = new ArrayList(cursor.getCount());
            // moveToNext() moves from before the first row onto it, so the first iteration already
            // reads row one, and the loop ends after the last row.
            while (cursor.moveToNext()) {
                DirentEntity entity = new DirentEntity();
                // Text columns are checked with isNull first, so a SQL NULL becomes a Java null
                // and getString is called only on non-null cells.
                if (cursor.isNull(uidIndex)) {
                    entity.uid = null;
                } else {
                    entity.uid = cursor.getString(uidIndex);
                }
                if (cursor.isNull(fullPathIndex)) {
                    entity.fullPath = null;
                } else {
                    entity.fullPath = cursor.getString(fullPathIndex);
                }
                if (cursor.isNull(nameIndex)) {
                    entity.name = null;
                } else {
                    entity.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(parentDirIndex)) {
                    entity.parentDir = null;
                } else {
                    entity.parentDir = cursor.getString(parentDirIndex);
                }
                if (cursor.isNull(idIndex)) {
                    entity.id = null;
                } else {
                    entity.id = cursor.getString(idIndex);
                }
                if (cursor.isNull(typeIndex)) {
                    entity.type = null;
                } else {
                    entity.type = cursor.getString(typeIndex);
                }
                // mtime is read with getLong and no isNull check, so this path has no null branch
                // for it.
                entity.mtime = cursor.getLong(mtimeIndex);
                if (cursor.isNull(permissionIndex)) {
                    entity.permission = null;
                } else {
                    entity.permission = cursor.getString(permissionIndex);
                }
                // lockedByMe starts true and is cleared only when the column reads 0, so it ends
                // up the same as getInt(...) != 0; for example a stored 2 leaves it true.
                boolean lockedByMe = true;
                // Integer flags become booleans by comparing with zero: 0 gives false, while 1 or
                // -1 give true.
                entity.starred = cursor.getInt(starredIndex) != 0;
                if (cursor.isNull(dirIdIndex)) {
                    entity.dirId = null;
                } else {
                    entity.dirId = cursor.getString(dirIdIndex);
                }
                if (cursor.isNull(relatedAccountIndex)) {
                    entity.relatedAccount = null;
                } else {
                    entity.relatedAccount = cursor.getString(relatedAccountIndex);
                }
                if (cursor.isNull(repoIdIndex)) {
                    entity.repoId = null;
                } else {
                    entity.repoId = cursor.getString(repoIdIndex);
                }
                if (cursor.isNull(repoNameIndex)) {
                    entity.repoName = null;
                } else {
                    entity.repoName = cursor.getString(repoNameIndex);
                }
                // size, lockTime and lastModifiedAt are longs read straight from the cursor, like
                // mtime, with no null branch.
                entity.size = cursor.getLong(sizeIndex);
                entity.isLocked = cursor.getInt(isLockedIndex) != 0;
                entity.isFreezed = cursor.getInt(isFreezedIndex) != 0;
                // This test comes after starred, size and the other flags are read, but it touches
                // only the local lockedByMe and no entity field.
                if (cursor.getInt(lockedByMeIndex) == 0) {
                    lockedByMe = false;
                }
                entity.lockedByMe = lockedByMe;
                entity.lockTime = cursor.getLong(lockTimeIndex);
                if (cursor.isNull(lockOwnerIndex)) {
                    entity.lockOwner = null;
                } else {
                    entity.lockOwner = cursor.getString(lockOwnerIndex);
                }
                if (cursor.isNull(lockOwnerNameIndex)) {
                    entity.lockOwnerName = null;
                } else {
                    entity.lockOwnerName = cursor.getString(lockOwnerNameIndex);
                }
                if (cursor.isNull(lockOwnerContactEmailIndex)) {
                    entity.lockOwnerContactEmail = null;
                } else {
                    entity.lockOwnerContactEmail = cursor.getString(lockOwnerContactEmailIndex);
                }
                if (cursor.isNull(modifierEmailIndex)) {
                    entity.modifierEmail = null;
                } else {
                    entity.modifierEmail = cursor.getString(modifierEmailIndex);
                }
                if (cursor.isNull(modifierNameIndex)) {
                    entity.modifierName = null;
                } else {
                    entity.modifierName = cursor.getString(modifierNameIndex);
                }
                if (cursor.isNull(modifierContactEmailIndex)) {
                    entity.modifierContactEmail = null;
                } else {
                    entity.modifierContactEmail = cursor.getString(modifierContactEmailIndex);
                }
                if (cursor.isNull(encodedThumbnailSrcIndex)) {
                    entity.encodedThumbnailSrc = null;
                } else {
                    entity.encodedThumbnailSrc = cursor.getString(encodedThumbnailSrcIndex);
                }
                // lastModifiedAt is read as a long, separately from the integer mtime column
                // above, which is also a long.
                entity.lastModifiedAt = cursor.getLong(lastModifiedAtIndex);
                if (cursor.isNull(transferStatusIndex)) {
                    entity.transferStatus = null;
                } else {
                    // The stored string reaches DirentConverter.parseTransferStatus only when the
                    // column is non-null; a NULL cell skips parsing and leaves transferStatus
                    // null.
                    entity.transferStatus = DirentConverter.parseTransferStatus(cursor.getString(transferStatusIndex));
                }
                // v and dataStatus are plain getInt reads with no null branch, and they are the
                // last two fields filled on this path.
                entity.v = cursor.getInt(vIndex);
                entity.dataStatus = cursor.getInt(dataStatusIndex);
                // Rows are appended in cursor order, so the list keeps whatever ordering the query
                // produced.
                list.add(entity);
            }
            // The return value is fixed here, and the finally block below still runs and closes
            // the cursor before the caller receives the list.
            return list;
        } finally {
            // Closing in finally releases the cursor whether the loop finishes or a read throws
            // partway through a row.
            cursor.close();
        }
    }

    /**
     * Path taken for queryKind 2. It runs the same query with the same name-based mapping as
     * readFileEntities, so a change to either mapping leaves the two kinds returning differently
     * built entities.
     */
    private final Object readFileEntitiesAgain() {
        Cursor cursor = MiscUtils.query((androidx.room.o_2) owner.rawDatabase, query);
        ArrayList list;
        try {
            // As in the kind-1 path, indexes are resolved by name before the first row is read.
            int uidIndex = CursorColumns.columnIndex(cursor, "uid");
            int fullPathIndex = CursorColumns.columnIndex(cursor, "full_path");
            int nameIndex = CursorColumns.columnIndex(cursor, "name");
            int parentDirIndex = CursorColumns.columnIndex(cursor, "parent_dir");
            int idIndex = CursorColumns.columnIndex(cursor, "id");
            int typeIndex = CursorColumns.columnIndex(cursor, "type");
            int mtimeIndex = CursorColumns.columnIndex(cursor, "mtime");
            int permissionIndex = CursorColumns.columnIndex(cursor, "permission");
            int starredIndex = CursorColumns.columnIndex(cursor, "starred");
            int dirIdIndex = CursorColumns.columnIndex(cursor, "dir_id");
            int relatedAccountIndex = CursorColumns.columnIndex(cursor, "related_account");
            int repoIdIndex = CursorColumns.columnIndex(cursor, "repo_id");
            int repoNameIndex = CursorColumns.columnIndex(cursor, "repo_name");
            int sizeIndex = CursorColumns.columnIndex(cursor, "size");
            int isLockedIndex = CursorColumns.columnIndex(cursor, "is_locked");
            int isFreezedIndex = CursorColumns.columnIndex(cursor, "is_freezed");
            int lockedByMeIndex = CursorColumns.columnIndex(cursor, "locked_by_me");
            int lockTimeIndex = CursorColumns.columnIndex(cursor, "lock_time");
            int lockOwnerIndex = CursorColumns.columnIndex(cursor, "lock_owner");
            int lockOwnerNameIndex = CursorColumns.columnIndex(cursor, "lock_owner_name");
            int lockOwnerContactEmailIndex = CursorColumns.columnIndex(cursor, "lock_owner_contact_email");
            int modifierEmailIndex = CursorColumns.columnIndex(cursor, "modifier_email");
            int modifierNameIndex = CursorColumns.columnIndex(cursor, "modifier_name");
            int modifierContactEmailIndex = CursorColumns.columnIndex(cursor, "modifier_contact_email");
            int encodedThumbnailSrcIndex = CursorColumns.columnIndex(cursor, "encoded_thumbnail_src");
            int lastModifiedAtIndex = CursorColumns.columnIndex(cursor, "last_modified_at");
            int transferStatusIndex = CursorColumns.columnIndex(cursor, "transfer_status");
            int vIndex = CursorColumns.columnIndex(cursor, "v");
            int dataStatusIndex = CursorColumns.columnIndex(cursor, "data_status");
            // Presized from getCount(); a query with no rows returns an empty ArrayList.
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                DirentEntity entity = new DirentEntity();
                if (cursor.isNull(uidIndex)) {
                    entity.uid = null;
                } else {
                    entity.uid = cursor.getString(uidIndex);
                }
                if (cursor.isNull(fullPathIndex)) {
                    entity.fullPath = null;
                } else {
                    entity.fullPath = cursor.getString(fullPathIndex);
                }
                if (cursor.isNull(nameIndex)) {
                    entity.name = null;
                } else {
                    entity.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(parentDirIndex)) {
                    entity.parentDir = null;
                } else {
                    entity.parentDir = cursor.getString(parentDirIndex);
                }
                if (cursor.isNull(idIndex)) {
                    entity.id = null;
                } else {
                    entity.id = cursor.getString(idIndex);
                }
                if (cursor.isNull(typeIndex)) {
                    entity.type = null;
                } else {
                    entity.type = cursor.getString(typeIndex);
                }
                entity.mtime = cursor.getLong(mtimeIndex);
                if (cursor.isNull(permissionIndex)) {
                    entity.permission = null;
                } else {
                    entity.permission = cursor.getString(permissionIndex);
                }
                // Same lockedByMe pattern as kind 1: true unless the column is exactly 0.
                boolean lockedByMe = true;
                entity.starred = cursor.getInt(starredIndex) != 0;
                if (cursor.isNull(dirIdIndex)) {
                    entity.dirId = null;
                } else {
                    entity.dirId = cursor.getString(dirIdIndex);
                }
                if (cursor.isNull(relatedAccountIndex)) {
                    entity.relatedAccount = null;
                } else {
                    entity.relatedAccount = cursor.getString(relatedAccountIndex);
                }
                if (cursor.isNull(repoIdIndex)) {
                    entity.repoId = null;
                } else {
                    entity.repoId = cursor.getString(repoIdIndex);
                }
                if (cursor.isNull(repoNameIndex)) {
                    entity.repoName = null;
                } else {
                    entity.repoName = cursor.getString(repoNameIndex);
                }
                entity.size = cursor.getLong(sizeIndex);
                entity.isLocked = cursor.getInt(isLockedIndex) != 0;
                entity.isFreezed = cursor.getInt(isFreezedIndex) != 0;
                // Only an exact 0 clears the flag; every nonzero value keeps lockedByMe true.
                if (cursor.getInt(lockedByMeIndex) == 0) {
                    lockedByMe = false;
                }
                entity.lockedByMe = lockedByMe;
                entity.lockTime = cursor.getLong(lockTimeIndex);
                if (cursor.isNull(lockOwnerIndex)) {
                    entity.lockOwner = null;
                } else {
                    entity.lockOwner = cursor.getString(lockOwnerIndex);
                }
                if (cursor.isNull(lockOwnerNameIndex)) {
                    entity.lockOwnerName = null;
                } else {
                    entity.lockOwnerName = cursor.getString(lockOwnerNameIndex);
                }
                if (cursor.isNull(lockOwnerContactEmailIndex)) {
                    entity.lockOwnerContactEmail = null;
                } else {
                    entity.lockOwnerContactEmail = cursor.getString(lockOwnerContactEmailIndex);
                }
                if (cursor.isNull(modifierEmailIndex)) {
                    entity.modifierEmail = null;
                } else {
                    entity.modifierEmail = cursor.getString(modifierEmailIndex);
                }
                if (cursor.isNull(modifierNameIndex)) {
                    entity.modifierName = null;
                } else {
                    entity.modifierName = cursor.getString(modifierNameIndex);
                }
                if (cursor.isNull(modifierContactEmailIndex)) {
                    entity.modifierContactEmail = null;
                } else {
                    entity.modifierContactEmail = cursor.getString(modifierContactEmailIndex);
                }
                if (cursor.isNull(encodedThumbnailSrcIndex)) {
                    entity.encodedThumbnailSrc = null;
                } else {
                    entity.encodedThumbnailSrc = cursor.getString(encodedThumbnailSrcIndex);
                }
                entity.lastModifiedAt = cursor.getLong(lastModifiedAtIndex);
                if (cursor.isNull(transferStatusIndex)) {
                    entity.transferStatus = null;
                } else {
                    // NULL transfer_status cells skip DirentConverter.parseTransferStatus entirely
                    // and stay null.
                    entity.transferStatus = DirentConverter.parseTransferStatus(cursor.getString(transferStatusIndex));
                }
                entity.v = cursor.getInt(vIndex);
                entity.dataStatus = cursor.getInt(dataStatusIndex);
                list.add(entity);
            }
            return list;
        } finally {
            // The cursor is closed on both normal return and exception.
            cursor.close();
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (queryKind) {
            // Kind 0 is handled inline with the same 29-name mapping as the two helper methods,
            // except that lockedByMe is assigned directly from the comparison.
            case 0: {
                Cursor cursor = MiscUtils.query((androidx.room.o_2) owner.rawDatabase, query);
                ArrayList list;
                try {
                    int uidIndex = CursorColumns.columnIndex(cursor, "uid");
                    int fullPathIndex = CursorColumns.columnIndex(cursor, "full_path");
                    int nameIndex = CursorColumns.columnIndex(cursor, "name");
                    int parentDirIndex = CursorColumns.columnIndex(cursor, "parent_dir");
                    int idIndex = CursorColumns.columnIndex(cursor, "id");
                    int typeIndex = CursorColumns.columnIndex(cursor, "type");
                    int mtimeIndex = CursorColumns.columnIndex(cursor, "mtime");
                    int permissionIndex = CursorColumns.columnIndex(cursor, "permission");
                    int starredIndex = CursorColumns.columnIndex(cursor, "starred");
                    int dirIdIndex = CursorColumns.columnIndex(cursor, "dir_id");
                    int relatedAccountIndex = CursorColumns.columnIndex(cursor, "related_account");
                    int repoIdIndex = CursorColumns.columnIndex(cursor, "repo_id");
                    int repoNameIndex = CursorColumns.columnIndex(cursor, "repo_name");
                    int sizeIndex = CursorColumns.columnIndex(cursor, "size");
                    int isLockedIndex = CursorColumns.columnIndex(cursor, "is_locked");
                    int isFreezedIndex = CursorColumns.columnIndex(cursor, "is_freezed");
                    int lockedByMeIndex = CursorColumns.columnIndex(cursor, "locked_by_me");
                    int lockTimeIndex = CursorColumns.columnIndex(cursor, "lock_time");
                    int lockOwnerIndex = CursorColumns.columnIndex(cursor, "lock_owner");
                    int lockOwnerNameIndex = CursorColumns.columnIndex(cursor, "lock_owner_name");
                    int lockOwnerContactEmailIndex = CursorColumns.columnIndex(cursor, "lock_owner_contact_email");
                    int modifierEmailIndex = CursorColumns.columnIndex(cursor, "modifier_email");
                    int modifierNameIndex = CursorColumns.columnIndex(cursor, "modifier_name");
                    int modifierContactEmailIndex = CursorColumns.columnIndex(cursor, "modifier_contact_email");
                    int encodedThumbnailSrcIndex = CursorColumns.columnIndex(cursor, "encoded_thumbnail_src");
                    int lastModifiedAtIndex = CursorColumns.columnIndex(cursor, "last_modified_at");
                    int transferStatusIndex = CursorColumns.columnIndex(cursor, "transfer_status");
                    int vIndex = CursorColumns.columnIndex(cursor, "v");
                    int dataStatusIndex = CursorColumns.columnIndex(cursor, "data_status");
                    // Presizing again comes from getCount(); zero rows give an empty list.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        DirentEntity entity = new DirentEntity();
                        if (cursor.isNull(uidIndex)) {
                            entity.uid = null;
                        } else {
                            entity.uid = cursor.getString(uidIndex);
                        }
                        if (cursor.isNull(fullPathIndex)) {
                            entity.fullPath = null;
                        } else {
                            entity.fullPath = cursor.getString(fullPathIndex);
                        }
                        if (cursor.isNull(nameIndex)) {
                            entity.name = null;
                        } else {
                            entity.name = cursor.getString(nameIndex);
                        }
                        if (cursor.isNull(parentDirIndex)) {
                            entity.parentDir = null;
                        } else {
                            entity.parentDir = cursor.getString(parentDirIndex);
                        }
                        if (cursor.isNull(idIndex)) {
                            entity.id = null;
                        } else {
                            entity.id = cursor.getString(idIndex);
                        }
                        if (cursor.isNull(typeIndex)) {
                            entity.type = null;
                        } else {
                            entity.type = cursor.getString(typeIndex);
                        }
                        entity.mtime = cursor.getLong(mtimeIndex);
                        if (cursor.isNull(permissionIndex)) {
                            entity.permission = null;
                        } else {
                            entity.permission = cursor.getString(permissionIndex);
                        }
                        // starred, isLocked, isFreezed and lockedByMe all use the != 0 test, so
                        // any nonzero stored value reads as true.
                        entity.starred = cursor.getInt(starredIndex) != 0;
                        if (cursor.isNull(dirIdIndex)) {
                            entity.dirId = null;
                        } else {
                            entity.dirId = cursor.getString(dirIdIndex);
                        }
                        if (cursor.isNull(relatedAccountIndex)) {
                            entity.relatedAccount = null;
                        } else {
                            entity.relatedAccount = cursor.getString(relatedAccountIndex);
                        }
                        if (cursor.isNull(repoIdIndex)) {
                            entity.repoId = null;
                        } else {
                            entity.repoId = cursor.getString(repoIdIndex);
                        }
                        if (cursor.isNull(repoNameIndex)) {
                            entity.repoName = null;
                        } else {
                            entity.repoName = cursor.getString(repoNameIndex);
                        }
                        entity.size = cursor.getLong(sizeIndex);
                        entity.isLocked = cursor.getInt(isLockedIndex) != 0;
                        entity.isFreezed = cursor.getInt(isFreezedIndex) != 0;
                        // Direct form of the rule the helper methods reach through a local flag: 0
                        // gives false, any other value true.
                        entity.lockedByMe = cursor.getInt(lockedByMeIndex) != 0;
                        entity.lockTime = cursor.getLong(lockTimeIndex);
                        if (cursor.isNull(lockOwnerIndex)) {
                            entity.lockOwner = null;
                        } else {
                            entity.lockOwner = cursor.getString(lockOwnerIndex);
                        }
                        if (cursor.isNull(lockOwnerNameIndex)) {
                            entity.lockOwnerName = null;
                        } else {
                            entity.lockOwnerName = cursor.getString(lockOwnerNameIndex);
                        }
                        if (cursor.isNull(lockOwnerContactEmailIndex)) {
                            entity.lockOwnerContactEmail = null;
                        } else {
                            entity.lockOwnerContactEmail = cursor.getString(lockOwnerContactEmailIndex);
                        }
                        if (cursor.isNull(modifierEmailIndex)) {
                            entity.modifierEmail = null;
                        } else {
                            entity.modifierEmail = cursor.getString(modifierEmailIndex);
                        }
                        if (cursor.isNull(modifierNameIndex)) {
                            entity.modifierName = null;
                        } else {
                            entity.modifierName = cursor.getString(modifierNameIndex);
                        }
                        if (cursor.isNull(modifierContactEmailIndex)) {
                            entity.modifierContactEmail = null;
                        } else {
                            entity.modifierContactEmail = cursor.getString(modifierContactEmailIndex);
                        }
                        if (cursor.isNull(encodedThumbnailSrcIndex)) {
                            entity.encodedThumbnailSrc = null;
                        } else {
                            entity.encodedThumbnailSrc = cursor.getString(encodedThumbnailSrcIndex);
                        }
                        entity.lastModifiedAt = cursor.getLong(lastModifiedAtIndex);
                        if (cursor.isNull(transferStatusIndex)) {
                            entity.transferStatus = null;
                        } else {
                            // transferStatus is parsed from text only when present; otherwise it
                            // is left null without calling the parser.
                            entity.transferStatus = DirentConverter.parseTransferStatus(cursor.getString(transferStatusIndex));
                        }
                        entity.v = cursor.getInt(vIndex);
                        entity.dataStatus = cursor.getInt(dataStatusIndex);
                        list.add(entity);
                    }
                    // Return happens inside try, so the finally below closes the cursor after the
                    // list is built.
                    return list;
                } finally {
                    cursor.close();
                }
            }
            // Kind 1 delegates to readFileEntities; its result has the same element type as kind
            // 0.
            case 1:
                return readFileEntities();
            // Kind 2 delegates to readFileEntitiesAgain, which uses the same mapping.
            case 2:
                return readFileEntitiesAgain();
            // Every other kind reads columns by position, not by name, so this path depends on the
            // query returning columns 0 to 29 in exactly the order read below.
            default:
                Cursor cursor = MiscUtils.query((androidx.room.o_2) owner.rawDatabase, query);
                ArrayList list;
                try {
                    // One DirentRow is added per cursor row, so the list length always equals the
                    // row count, even when entities are null.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        DirentEntity entity;
                        // Columns 0..28 hold the embedded entity; all null means there is none
                        if (cursor.isNull(0) && cursor.isNull(1) && cursor.isNull(2) && cursor.isNull(3) && cursor.isNull(4) && cursor.isNull(5) && cursor.isNull(6) && cursor.isNull(7) && cursor.isNull(8) && cursor.isNull(9) && cursor.isNull(10) && cursor.isNull(11) && cursor.isNull(12) && cursor.isNull(13) && cursor.isNull(14) && cursor.isNull(15) && cursor.isNull(16) && cursor.isNull(17) && cursor.isNull(18) && cursor.isNull(19) && cursor.isNull(20) && cursor.isNull(21) && cursor.isNull(22) && cursor.isNull(23) && cursor.isNull(24) && cursor.isNull(25) && cursor.isNull(26) && cursor.isNull(27) && cursor.isNull(28)) {
                            // Only the case where all 29 cells are NULL gives a null entity; a
                            // single non-null cell, such as a stored size, is enough to build one.
                            entity = null;
                        } else {
                            entity = new DirentEntity();
                            // In positional order v and dataStatus come first, at 0 and 1, while
                            // the name-based paths read them last; the string fields follow from
                            // position 2.
                            entity.v = cursor.getInt(0);
                            entity.dataStatus = cursor.getInt(1);
                            // Position 2 maps to uid, 3 to fullPath, 4 to name and 5 to parentDir,
                            // the same sequence the name-based paths use, shifted by two.
                            if (cursor.isNull(2)) {
                                entity.uid = null;
                            } else {
                                entity.uid = cursor.getString(2);
                            }
                            if (cursor.isNull(3)) {
                                entity.fullPath = null;
                            } else {
                                entity.fullPath = cursor.getString(3);
                            }
                            if (cursor.isNull(4)) {
                                entity.name = null;
                            } else {
                                entity.name = cursor.getString(4);
                            }
                            if (cursor.isNull(5)) {
                                entity.parentDir = null;
                            } else {
                                entity.parentDir = cursor.getString(5);
                            }
                            if (cursor.isNull(6)) {
                                entity.id = null;
                            } else {
                                entity.id = cursor.getString(6);
                            }
                            if (cursor.isNull(7)) {
                                entity.type = null;
                            } else {
                                entity.type = cursor.getString(7);
                            }
                            // Position 8 is mtime, read as a long with no null branch, as in the
                            // named paths.
                            entity.mtime = cursor.getLong(8);
                            if (cursor.isNull(9)) {
                                entity.permission = null;
                            } else {
                                entity.permission = cursor.getString(9);
                            }
                            // Positions 10, 16, 17 and 18 are integer flags turned into booleans
                            // by != 0, so any nonzero value reads as true.
                            entity.starred = cursor.getInt(10) != 0;
                            if (cursor.isNull(11)) {
                                entity.dirId = null;
                            } else {
                                entity.dirId = cursor.getString(11);
                            }
                            if (cursor.isNull(12)) {
                                entity.relatedAccount = null;
                            } else {
                                entity.relatedAccount = cursor.getString(12);
                            }
                            if (cursor.isNull(13)) {
                                entity.repoId = null;
                            } else {
                                entity.repoId = cursor.getString(13);
                            }
                            if (cursor.isNull(14)) {
                                entity.repoName = null;
                            } else {
                                entity.repoName = cursor.getString(14);
                            }
                            // Positions 15 and 19 are the long size and lockTime, again with no
                            // null branch.
                            entity.size = cursor.getLong(15);
                            entity.isLocked = cursor.getInt(16) != 0;
                            entity.isFreezed = cursor.getInt(17) != 0;
                            entity.lockedByMe = cursor.getInt(18) != 0;
                            entity.lockTime = cursor.getLong(19);
                            if (cursor.isNull(20)) {
                                entity.lockOwner = null;
                            } else {
                                entity.lockOwner = cursor.getString(20);
                            }
                            if (cursor.isNull(21)) {
                                entity.lockOwnerName = null;
                            } else {
                                entity.lockOwnerName = cursor.getString(21);
                            }
                            if (cursor.isNull(22)) {
                                entity.lockOwnerContactEmail = null;
                            } else {
                                entity.lockOwnerContactEmail = cursor.getString(22);
                            }
                            if (cursor.isNull(23)) {
                                entity.modifierEmail = null;
                            } else {
                                entity.modifierEmail = cursor.getString(23);
                            }
                            if (cursor.isNull(24)) {
                                entity.modifierName = null;
                            } else {
                                entity.modifierName = cursor.getString(24);
                            }
                            if (cursor.isNull(25)) {
                                entity.modifierContactEmail = null;
                            } else {
                                entity.modifierContactEmail = cursor.getString(25);
                            }
                            if (cursor.isNull(26)) {
                                entity.encodedThumbnailSrc = null;
                            } else {
                                entity.encodedThumbnailSrc = cursor.getString(26);
                            }
                            // Position 27 is lastModifiedAt; position 28, the last entity column,
                            // is the transfer status text.
                            entity.lastModifiedAt = cursor.getLong(27);
                            if (cursor.isNull(28)) {
                                entity.transferStatus = null;
                            } else {
                                // Parsing goes through the same
                                // DirentConverter.parseTransferStatus used by the named paths,
                                // only for non-null text.
                                entity.transferStatus = DirentConverter.parseTransferStatus(cursor.getString(28));
                            }
                        }
                        // The wrapper is built whether or not an entity was built, so a row with
                        // all 29 entity columns null still yields a DirentRow with a null entity.
                        DirentRow fileEntity = new DirentRow();
                        // Position 29 sits after the 29 entity columns and fills the wrapper's own
                        // id, which may be null independently of the entity's id at position 6.
                        if (cursor.isNull(29)) {
                            fileEntity.id = null;
                        } else {
                            fileEntity.id = cursor.getString(29);
                        }
                        // The possibly null entity is attached as is; callers of this path must
                        // check fileEntity.entity before using it.
                        fileEntity.entity = entity;
                        list.add(fileEntity);
                    }
                    return list;
                } finally {
                    // Closed in finally for the positional path as well, after the return value
                    // has been fixed.
                    cursor.close();
                }
        }
    }

    /**
     * Runs when the garbage collector finalizes this object, not when call() finishes, so
     * query.d() is tied to collection, not to any read.
     */
    @Override
    public final void finalize() {
        // Every branch, including default, makes the same query.d() call, so queryKind does not
        // change what happens here.
        switch (queryKind) {
            case 0:
                query.d();
                break;
            case 1:
                query.d();
                break;
            case 2:
                query.d();
                break;
            default:
                query.d();
                break;
        }
    }
}
