/*
 * Binds a DirentEntity to an update that rewrites every column of the dirents row whose uid
 * matches. c() supplies SQL with 30 placeholders, and e() fills them. Indexes 1 to 29 carry the
 * new column values in the same order and types as the insert adapter, and index 30 carries uid
 * again for the WHERE clause. Because uid is both set and matched, the row keeps its key. Any
 * change to the column list must keep the 29 SET bindings and the trailing WHERE binding aligned.
 */
package app.backup;

import entity.DirentEntity;
import model.DirentAttrs;

public final class DirentUpdateAdapter extends androidx.room.e_2 {
    /**
     * Used only to turn transferStatus into a string for column 27.
     */
    public final DirentConverter converter;

    public DirentUpdateAdapter(DirentConverter converter, androidx.room.o_2 roomDatabase) {
        super(roomDatabase, 0);
        this.converter = converter;
    }

    @Override
    public final String c() {
        // UPDATE OR ABORT makes SQLite stop the statement and undo its changes if a constraint is
        // violated, for example if the new values clash with a unique index. A uid that matches no
        // row updates nothing.
        return "UPDATE OR ABORT `dirents` SET `uid` = ?,`full_path` = ?,`name` = ?,`parent_dir` = ?,`id` = ?,`type` = ?,`mtime` = ?,`permission` = ?,`starred` = ?,`dir_id` = ?,`related_account` = ?,`repo_id` = ?,`repo_name` = ?,`size` = ?,`is_locked` = ?,`is_freezed` = ?,`locked_by_me` = ?,`lock_time` = ?,`lock_owner` = ?,`lock_owner_name` = ?,`lock_owner_contact_email` = ?,`modifier_email` = ?,`modifier_name` = ?,`modifier_contact_email` = ?,`encoded_thumbnail_src` = ?,`last_modified_at` = ?,`transfer_status` = ?,`v` = ?,`data_status` = ? WHERE `uid` = ?";
    }

    /**
     * The object must be a DirentEntity, or the cast throws. Null text fields are passed by index
     * alone to m, and others go to v as value then index. Numeric fields go straight to s.
     */
    @Override
    public final void e(androidx.sqlite.db.framework.l_2 statement, Object object) {
        DirentEntity entity = (DirentEntity) object;
        String uid = entity.uid;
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
        statement.s(7, entity.mtime);
        String permission = entity.permission;
        if (permission == null) {
            statement.m(8);
        } else {
            statement.v(permission, 8);
        }
        // Booleans become 1 or 0: starred true binds 1. Columns 15 to 17 follow the same rule.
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
        // A non-null transferStatus is converted to a string through the converter before binding.
        // A null value takes the index-only branch.
        DirentAttrs transferStatus = entity.transferStatus;
        if (transferStatus == null) {
            statement.m(27);
        } else {
            statement.v(DirentConverter.attrsToString(converter, transferStatus), 27);
        }
        statement.s(28, entity.v);
        statement.s(29, entity.dataStatus);
        // uid is read again for index 30, the WHERE uid = ? placeholder, so the row located is the
        // one whose key was bound at index 1. A null uid takes the index-only branch here as well.
        String whereUid = entity.uid;
        if (whereUid == null) {
            statement.m(30);
        } else {
            statement.v(whereUid, 30);
        }
    }
}
