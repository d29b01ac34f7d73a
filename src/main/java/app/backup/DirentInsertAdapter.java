/*
 * Binds every field of a DirentEntity to the 29 placeholders of an insert-or-replace statement on
 * the dirents table. c() supplies the SQL and e() fills the placeholders in the same column order,
 * so the two must change together. Adding a column means adding it to the column list, adding one
 * more ?, and adding one more binding at the matching index. The converter field is used only for
 * the transferStatus column.
 */
package app.backup;

import entity.DirentEntity;
import model.DirentAttrs;

public final class DirentInsertAdapter extends androidx.room.e_2 {
    /**
     * Turns transferStatus into a string for column 27. It is set once at construction and reused
     * for every entity bound.
     */
    public final DirentConverter converter;

    public DirentInsertAdapter(DirentConverter converter, androidx.room.o_2 roomDatabase) {
        super(roomDatabase, 1);
        this.converter = converter;
    }

    @Override
    public final String c() {
        // INSERT OR REPLACE makes SQLite delete any existing row that conflicts on a unique or
        // primary key, such as the same uid, and then write this one. Saving a dirent that is
        // already stored therefore overwrites it instead of failing. The column order here fixes
        // the placeholder index each field is bound to in e().
        return "INSERT OR REPLACE INTO `dirents` (`uid`,`full_path`,`name`,`parent_dir`,`id`,`type`,`mtime`,`permission`,`starred`,`dir_id`,`related_account`,`repo_id`,`repo_name`,`size`,`is_locked`,`is_freezed`,`locked_by_me`,`lock_time`,`lock_owner`,`lock_owner_name`,`lock_owner_contact_email`,`modifier_email`,`modifier_name`,`modifier_contact_email`,`encoded_thumbnail_src`,`last_modified_at`,`transfer_status`,`v`,`data_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(androidx.sqlite.db.framework.l_2 statement, Object object) {
        DirentEntity entity = (DirentEntity) object;
        String uid = entity.uid;
        // A null text field is passed to m with only its index. A non-null one goes to v with the
        // value first and the index second, which is the reverse of the argument order used with
        // s.
        if (uid == null) {
            statement.m(1);
        } else {
            statement.v(uid, 1);
        }
        String fullPath = entity.fullPath;
        if (fullPath == null) {
            statement.m(2);
        } else {
            statement.v(fullPath, 2);
        }
        String name = entity.name;
        if (name == null) {
            statement.m(3);
        } else {
            statement.v(name, 3);
        }
        String parentDir = entity.parentDir;
        if (parentDir == null) {
            statement.m(4);
        } else {
            statement.v(parentDir, 4);
        }
        String id = entity.id;
        if (id == null) {
            statement.m(5);
        } else {
            statement.v(id, 5);
        }
        String type = entity.type;
        if (type == null) {
            statement.m(6);
        } else {
            statement.v(type, 6);
        }
        // Primitive fields have no null case and are always passed to s as long values.
        statement.s(7, entity.mtime);
        String permission = entity.permission;
        if (permission == null) {
            statement.m(8);
        } else {
            statement.v(permission, 8);
        }
        // Booleans are stored as integers: starred true binds 1 and false binds 0. Columns 15 to
        // 17 use the same mapping.
        statement.s(9, entity.starred ? 1L : 0L);
        String dirId = entity.dirId;
        if (dirId == null) {
            statement.m(10);
        } else {
            statement.v(dirId, 10);
        }
        String relatedAccount = entity.relatedAccount;
        if (relatedAccount == null) {
            statement.m(11);
        } else {
            statement.v(relatedAccount, 11);
        }
        String repoId = entity.repoId;
        if (repoId == null) {
            statement.m(12);
        } else {
            statement.v(repoId, 12);
        }
        String repoName = entity.repoName;
        if (repoName == null) {
            statement.m(13);
        } else {
            statement.v(repoName, 13);
        }
        statement.s(14, entity.size);
        statement.s(15, entity.isLocked ? 1L : 0L);
        statement.s(16, entity.isFreezed ? 1L : 0L);
        statement.s(17, entity.lockedByMe ? 1L : 0L);
        statement.s(18, entity.lockTime);
        String lockOwner = entity.lockOwner;
        if (lockOwner == null) {
            statement.m(19);
        } else {
            statement.v(lockOwner, 19);
        }
        String lockOwnerName = entity.lockOwnerName;
        if (lockOwnerName == null) {
            statement.m(20);
        } else {
            statement.v(lockOwnerName, 20);
        }
        String lockOwnerContactEmail = entity.lockOwnerContactEmail;
        if (lockOwnerContactEmail == null) {
            statement.m(21);
        } else {
            statement.v(lockOwnerContactEmail, 21);
        }
        String modifierEmail = entity.modifierEmail;
        if (modifierEmail == null) {
            statement.m(22);
        } else {
            statement.v(modifierEmail, 22);
        }
        String modifierName = entity.modifierName;
        if (modifierName == null) {
            statement.m(23);
        } else {
            statement.v(modifierName, 23);
        }
        String modifierContactEmail = entity.modifierContactEmail;
        if (modifierContactEmail == null) {
            statement.m(24);
        } else {
            statement.v(modifierContactEmail, 24);
        }
        String encodedThumbnailSrc = entity.encodedThumbnailSrc;
        if (encodedThumbnailSrc == null) {
            statement.m(25);
        } else {
            statement.v(encodedThumbnailSrc, 25);
        }
        statement.s(26, entity.lastModifiedAt);
        // transferStatus is an object rather than a plain column value, so a non-null value is
        // turned into a string by DirentConverter.attrsToString using this adapter's converter. A
        // null value skips the conversion.
        DirentAttrs transferStatus = entity.transferStatus;
        if (transferStatus == null) {
            statement.m(27);
        } else {
            statement.v(DirentConverter.attrsToString(converter, transferStatus), 27);
        }
        // Columns 28 (v) and 29 (data_status) are the last bindings. The number of bound indexes
        // must stay equal to the 29 placeholders in c().
        statement.s(28, entity.v);
        statement.s(29, entity.dataStatus);
    }
}
