package app.backup;

import entity.DirentEntity;
import model.DirentAttrs;

/**
 * Binds every column of a DirentEntity into the dirents insert. Each field's placeholder position
 * must match its column's place in the list returned by c().
 */
public final class DirentInsertAdapter extends androidx.room.e_2 {
    public final DirentConverter converter;

    public DirentInsertAdapter(DirentConverter converter, androidx.room.o_2 roomDatabase) {
        super(roomDatabase, 1);
        this.converter = converter;
    }

    @Override
    public final String c() {
        // INSERT OR REPLACE makes a row that collides with an existing key replace it instead of
        // failing. Saving an entry again overwrites all 29 columns, including any that are null
        // here.
        return "INSERT OR REPLACE INTO `dirents` (`uid`,`full_path`,`name`,`parent_dir`,`id`,`type`,`mtime`,`permission`,`starred`,`dir_id`,`related_account`,`repo_id`,`repo_name`,`size`,`is_locked`,`is_freezed`,`locked_by_me`,`lock_time`,`lock_owner`,`lock_owner_name`,`lock_owner_contact_email`,`modifier_email`,`modifier_name`,`modifier_contact_email`,`encoded_thumbnail_src`,`last_modified_at`,`transfer_status`,`v`,`data_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(androidx.sqlite.db.framework.l_2 statement, Object object) {
        // Any object that is not a DirentEntity fails here with ClassCastException.
        DirentEntity obj = (DirentEntity) object;
        String str = obj.uid;
        // A null string takes a separate path instead of being passed on, so the column gets no
        // text value.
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
        // Primitive fields have no null check and are always written.
        statement.s(7, obj.mtime);
        String str7 = obj.permission;
        if (str7 == null) {
            statement.m(8);
        } else {
            statement.v(str7, 8);
        }
        // Booleans are stored as 1 or 0.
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
        // transferStatus goes to the converter only when present. A null leaves column 27 on the
        // null path.
        DirentAttrs value = obj.transferStatus;
        if (value == null) {
            statement.m(27);
        } else {
            statement.v(DirentConverter.attrsToString(converter, value), 27);
        }
        // Positions 28 and 29 are the last two columns. Adding a column means extending both the
        // SQL in c() and this sequence, in the same order.
        statement.s(28, obj.v);
        statement.s(29, obj.dataStatus);
    }
}
