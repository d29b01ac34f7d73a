package app.backup;

import entity.DirentEntity;
import model.DirentAttrs;

/**
 * Writes all 29 dirents columns from a DirentEntity onto the row whose uid matches. The binding
 * order mirrors the insert adapter, with one extra position for the WHERE clause.
 */
public final class DirentUpdateAdapter extends androidx.room.e_2 {
    public final DirentConverter converter;

    public DirentUpdateAdapter(DirentConverter converter, androidx.room.o_2 roomDatabase) {
        super(roomDatabase, 0);
        this.converter = converter;
    }

    @Override
    public final String c() {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing rows.
        // The SET list and the positions bound in e() must stay in the same order.
        return "UPDATE OR ABORT `dirents` SET `uid` = ?,`full_path` = ?,`name` = ?,`parent_dir` = ?,`id` = ?,`type` = ?,`mtime` = ?,`permission` = ?,`starred` = ?,`dir_id` = ?,`related_account` = ?,`repo_id` = ?,`repo_name` = ?,`size` = ?,`is_locked` = ?,`is_freezed` = ?,`locked_by_me` = ?,`lock_time` = ?,`lock_owner` = ?,`lock_owner_name` = ?,`lock_owner_contact_email` = ?,`modifier_email` = ?,`modifier_name` = ?,`modifier_contact_email` = ?,`encoded_thumbnail_src` = ?,`last_modified_at` = ?,`transfer_status` = ?,`v` = ?,`data_status` = ? WHERE `uid` = ?";
    }

    @Override
    public final void e(androidx.sqlite.db.framework.l_2 statement, Object object) {
        // Anything but a DirentEntity fails this cast with ClassCastException.
        DirentEntity obj = (DirentEntity) object;
        // uid is written back to itself at position 1 and used again at position 30, so this
        // adapter cannot change a row's uid.
        String str = obj.uid;
        if (str == null) {
            statement.m(1);
        } else {
            statement.v(str, 1);
        }
        String str2 = obj.fullPath;
        if (str2 == null) {
            statement.m(2);
        } else {
            statement.v(str2, 2);
        }
        String str3 = obj.name;
        if (str3 == null) {
            statement.m(3);
        } else {
            statement.v(str3, 3);
        }
        String str4 = obj.parentDir;
        if (str4 == null) {
            statement.m(4);
        } else {
            statement.v(str4, 4);
        }
        String str5 = obj.id;
        if (str5 == null) {
            statement.m(5);
        } else {
            statement.v(str5, 5);
        }
        String str6 = obj.type;
        if (str6 == null) {
            statement.m(6);
        } else {
            statement.v(str6, 6);
        }
        statement.s(7, obj.mtime);
        String str7 = obj.permission;
        if (str7 == null) {
            statement.m(8);
        } else {
            statement.v(str7, 8);
        }
        // Booleans are stored as 1 or 0, as in the insert.
        statement.s(9, obj.starred ? 1L : 0L);
        String str8 = obj.dirId;
        if (str8 == null) {
            statement.m(10);
        } else {
            statement.v(str8, 10);
        }
        String str9 = obj.relatedAccount;
        if (str9 == null) {
            statement.m(11);
        } else {
            statement.v(str9, 11);
        }
        String str10 = obj.repoId;
        if (str10 == null) {
            statement.m(12);
        } else {
            statement.v(str10, 12);
        }
        String str11 = obj.repoName;
        if (str11 == null) {
            statement.m(13);
        } else {
            statement.v(str11, 13);
        }
        statement.s(14, obj.size);
        statement.s(15, obj.isLocked ? 1L : 0L);
        statement.s(16, obj.isFreezed ? 1L : 0L);
        statement.s(17, obj.lockedByMe ? 1L : 0L);
        statement.s(18, obj.lockTime);
        String str12 = obj.lockOwner;
        if (str12 == null) {
            statement.m(19);
        } else {
            statement.v(str12, 19);
        }
        String str13 = obj.lockOwnerName;
        if (str13 == null) {
            statement.m(20);
        } else {
            statement.v(str13, 20);
        }
        String str14 = obj.lockOwnerContactEmail;
        if (str14 == null) {
            statement.m(21);
        } else {
            statement.v(str14, 21);
        }
        String str15 = obj.modifierEmail;
        if (str15 == null) {
            statement.m(22);
        } else {
            statement.v(str15, 22);
        }
        String str16 = obj.modifierName;
        if (str16 == null) {
            statement.m(23);
        } else {
            statement.v(str16, 23);
        }
        String str17 = obj.modifierContactEmail;
        if (str17 == null) {
            statement.m(24);
        } else {
            statement.v(str17, 24);
        }
        String str18 = obj.encodedThumbnailSrc;
        if (str18 == null) {
            statement.m(25);
        } else {
            statement.v(str18, 25);
        }
        statement.s(26, obj.lastModifiedAt);
        // Only a non-null transferStatus goes through the converter.
        DirentAttrs value = obj.transferStatus;
        if (value == null) {
            statement.m(27);
        } else {
            statement.v(DirentConverter.attrsToString(converter, value), 27);
        }
        statement.s(28, obj.v);
        statement.s(29, obj.dataStatus);
        // Position 30 fills the WHERE clause. A null uid takes the null path, and because `uid` =
        // NULL is never true in SQL, no row is updated.
        String str19 = obj.uid;
        if (str19 == null) {
            statement.m(30);
        } else {
            statement.v(str19, 30);
        }
    }
}
