/*
 * Runs one of many database, crash-report or dispatch operations when a caller invokes call(),
 * chosen by the integer id given at construction. Most ids take a database handle from the owner
 * object and do one of two things. Some read a query's rows through a Cursor into a list of entity
 * objects. Others run an insert, or a single statement, between the handle's c() and j() calls.
 * Ids 12 and 13 act on a ReportController instead, and every id without its own case goes to
 * Dispatcher.dispatch. The owner and arg fields are plain Objects that each case casts, and
 * finalize() reuses the same ids to call d() on the query object of the read cases.
 */
package app.backup;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.s_2;
import androidx.room.v_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrenor.seadroid2.framework.db.converter.GsonConverter;

import app.util3.MiscUtils;
import util.CursorUtil;
import entity.BackupFileEntity;
import entity.DirentRef;
import entity.FileEntity;
import entity.GroupEntity;
import entity.KeyEntity;
import app.report.ReportFileManager;
import app.report.SessionEventStore;
import crash.CollectionGate;
import crash.ReportController;
import tasks.Completer;
import tasks.Task;
import request.Request;
import app.dispatch2.Dispatcher;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Implements raw Callable, so call() returns Object and each caller must know what its id yields.
 * The read ids 2, 3, 4, 7 and 8 return a List of entities. The write ids 0, 1, 5, 6, 9, 10 and 11
 * and id 13 return null. Id 12 returns whatever CursorUtil.forResult or onSuccessTask gives. Every
 * other id returns the dispatcher's result.
 */
public final class DbTask implements Callable {

    /** selects which operation call() runs */
    public final int taskId;

    /** input of the task */
    public final Object arg;

    /** context for the task */
    public final Object owner;

    /**
     * Stores the three values as given. Nothing ties taskId to the runtime types of owner and arg,
     * so a mismatch only shows later, as a ClassCastException when call() or finalize() casts
     * them.
     */
    public DbTask(int taskId, Object owner, Object arg) {
        this.taskId = taskId;
        this.owner = owner;
        this.arg = arg;
    }

    /**
     * Called by the runtime when the instance is collected. For the read ids 2, 3, 4, 7 and 8,
     * whose arg is the s_2 that call() queries, it calls d() on that arg and returns without
     * reaching Object.finalize. A read task built with an arg that is not an s_2 fails the cast
     * here as well as in call().
     */
    @Override
    public void finalize() throws Throwable {
        switch (taskId) {
            // The default label is written first, but Java picks a switch branch by value, so its
            // position does not change which ids reach super.finalize(); those are all ids other
            // than 2, 3, 4, 7 and 8.
            default:
                super.finalize();
                return;
            case 8:
                ((s_2)arg).d();
                return;
            case 7:
                ((s_2)arg).d();
                return;
            case 4:
                ((s_2)arg).d();
                return;
            case 3:
                ((s_2)arg).d();
                return;
            case 2:
                ((s_2)arg).d();
                return;
        }
    }

    @Override
    public final Object call() {
        // query is shared by cases 2, 4, 7 and 8. Case 3 keeps its own _cursor local for the same
        // role, and only one case runs per call.
        Cursor query;

        switch (taskId) {

            // Id 12: owner is a TaskHolder whose secondary is the ReportController and whose
            // primary is a Task. The Boolean arg decides between two paths: discard the cached
            // crash reports, or chain their sending.
            case 12:
                TaskHolder holder = (TaskHolder) owner;
                ReportController controller12 = (ReportController) holder.secondary;
                // The test below unboxes arg, so a null arg throws NullPointerException before
                // either path starts.
                Boolean shouldSend = (Boolean) arg;
                if (!shouldSend) {
                    // isLoggable is checked first, so the message only reaches Log when the tag is
                    // enabled at VERBOSE level.
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }
                    // Only the files in reportsDir that pass reportFileFilter are removed in this
                    // step. The result of each delete() is not checked, so a file that cannot be
                    // removed is left without any error being raised.
                    List<File> reports = (List<File>) ReportFileManager.toList(((File) controller12.fileHolder.reportsDir).listFiles(ReportController.reportFileFilter));
                    for (File file : reports) {
                        file.delete();
                    }
                    // After the filtered reports, the session store's finalized, native and
                    // pending directories are emptied through deleteAll, with no filter. The order
                    // is finalized, then native, then pending.
                    SessionEventStore eventStore = ((SessionEventStore) controller12.sessionHolder.store);
                    ReportFileManager fileManager = eventStore.fileStore;
                    SessionEventStore.deleteAll(ReportFileManager.toList(((File) fileManager.finalizedDir).listFiles()));
                    SessionEventStore.deleteAll(ReportFileManager.toList(((File) fileManager.nativeDir).listFiles()));
                    SessionEventStore.deleteAll(ReportFileManager.toList(((File) fileManager.pendingRef).listFiles()));
                    // The sink is reset only after every deletion call has run. The result is
                    // whatever CursorUtil.forResult builds from null.
                    controller12.sink.reset(null);
                    return CursorUtil.forResult(null);
                }
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                }
                boolean bool = shouldSend.booleanValue();
                CollectionGate collectionGate = controller12.collectionGate;
                if (!bool) {
                    throw new IllegalStateException("An invalid data collection token was used.");
                }
                ((Completer) collectionGate.tokenSource).trySetResult(null);
                // The continuation is built from this task, the controller's executor and the
                // values 7 and false. call() returns the value of onSuccessTask on the holder's
                // primary Task, which uses the same executor.
                Executor executor = (Executor) controller12.executorHolder.executor;
                return ((Task) holder.primary).onSuccessTask(executor, new StarredDirentDao(this, executor, 7, false));

            // Id 13: owner is the ReportController and arg is the key name. That key is set to
            // Boolean.FALSE through setCustomKey, and nothing is returned.
            case 13:
                ReportController.setCustomKey((ReportController) owner, (String) arg, Boolean.FALSE);
                return null;

            // Ids 10, 11 and 1 run the same steps on a DirentQueryStatement and differ only in
            // where they find it and the database. Here they come from DirentDao's queryStatement
            // and database fields.
            case 10: // DirentDao
                DirentDao direntDao = (DirentDao) owner;
                v_2 stmt2 = (DirentQueryStatement) direntDao.queryStatement;
                androidx.room.o_2 db2 = (androidx.room.o_2) direntDao.database;
                // The object from the statement's a() is given arg, cast to String, together with
                // the value 1. It must be handed back through the statement's d(), which the outer
                // finally does whether or not the inner steps throw.
                androidx.sqlite.db.framework.l_2 ups2 = stmt2.a();
                ups2.v((String) arg, 1);
                try {
                    // Order matters. c() runs before the work, and n() only after ups2.d() returns
                    // normally. j() sits in the inner finally, so it runs on success and on
                    // failure alike. If ups2.d() throws, n() is skipped, and the exception leaves
                    // call() after j() and stmt2.d(ups2) have both run.
                    db2.c();
                    try {
                        ups2.d();
                        db2.n();
                    } finally {
                        db2.j();
                    }
                } finally {
                    stmt2.d(ups2);
                }
                return null;

            // Id 11: the same sequence as id 10, with the statement taken from
            // SharedState.tertiary and the database from SharedState.primary.
            case 11:
                SharedState state = (SharedState) owner;
                v_2 stmt = (DirentQueryStatement) state.tertiary;
                androidx.room.o_2 db = (androidx.room.o_2) state.primary;
                androidx.sqlite.db.framework.l_2 ups = stmt.a();
                ups.v((String) arg, 1);
                try {
                    db.c();
                    try {
                        ups.d();
                        db.n();
                    }finally {
                        db.j();
                    }
                }finally {
                    stmt.d(ups);
                }
                return null;

            // Ids 9, 6, 5 and 0 all pass arg to an insert between the database's c() and j(). n()
            // is reached only when insert returns normally. j() runs in finally either way, so a
            // failing insert still reaches j() before its exception leaves call().
            case 9: //DirentDao
                DirentDao dirDao2 = (DirentDao) owner;
                androidx.room.o_2 db3 = (androidx.room.o_2) dirDao2.database;
                db3.c();
                try {
                    ((DaoFactory) dirDao2.daoFactory).insert((List) arg);
                    db3.n();
                    return null;
                } finally {
                    db3.j();
                }

            // Id 8: owner is a TaskHolder whose primary is the database, and arg is the s_2 passed
            // to MiscUtils.query. Each row becomes a DirentRef.
            case 8:
                androidx.room.o_2 db4 = (androidx.room.o_2) ((TaskHolder) owner).primary;
                query = MiscUtils.query(db4, (s_2) arg);
                try {
                    // Column indexes are looked up by name once, before the loop. The row loop
                    // then reads by position, so the column order of the query does not matter.
                    int _cursorIndexOfRepoId = CursorUtil.getColumnIndex(query, "repo_id");
                    int _cursorIndexOfId = CursorUtil.getColumnIndex(query, "id");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndex(query, "description");
                    int _cursorIndexOfName = CursorUtil.getColumnIndex(query, "name");
                    int _cursorIndexOfCreate = CursorUtil.getColumnIndex(query, "create");
                    int _cursorIndexOfUpload = CursorUtil.getColumnIndex(query, "upload");
                    int _cursorIndexOfDownload = CursorUtil.getColumnIndex(query, "download");
                    int _cursorIndexOfPreview = CursorUtil.getColumnIndex(query, "preview");
                    int _cursorIndexOfCopy = CursorUtil.getColumnIndex(query, "copy");
                    int _cursorIndexOfDelete = CursorUtil.getColumnIndex(query, "delete");
                    int _cursorIndexOfModify = CursorUtil.getColumnIndex(query, "modify");
                    int _cursorIndexOfDownloadExternalLink = CursorUtil.getColumnIndex(query, "download_external_link");
                    int _cursorIndexOfV = CursorUtil.getColumnIndex(query, "v");
                    int _cursorIndexOfDataStatus = CursorUtil.getColumnIndex(query, "data_status");
                    // The list is sized to the cursor's row count up front. A query with no rows
                    // returns an empty list, not null.
                    List<DirentRef> _result = new ArrayList<DirentRef>(query.getCount());
                    while (query.moveToNext()) {
                        final DirentRef _item;
                        _item = new DirentRef();
                        // Text columns keep SQL NULL as Java null by testing isNull before
                        // getString.
                        if (query.isNull(_cursorIndexOfRepoId)) {
                            _item.repoId = null;
                        } else {
                            _item.repoId = query.getString(_cursorIndexOfRepoId);
                        }
                        _item.id = query.getInt(_cursorIndexOfId);
                        if (query.isNull(_cursorIndexOfDescription)) {
                            _item.description = null;
                        } else {
                            _item.description = query.getString(_cursorIndexOfDescription);
                        }
                        if (query.isNull(_cursorIndexOfName)) {
                            _item.name = null;
                        } else {
                            _item.name = query.getString(_cursorIndexOfName);
                        }
                        final int _tmp;
                        // Each permission flag is stored as an integer and read as true for any
                        // non-zero value. A stored 1 or 5 gives true; only 0 gives false.
                        _tmp = query.getInt(_cursorIndexOfCreate);
                        _item.create = _tmp != 0;
                        final int _tmp_1;
                        _tmp_1 = query.getInt(_cursorIndexOfUpload);
                        _item.upload = _tmp_1 != 0;
                        final int _tmp_2;
                        _tmp_2 = query.getInt(_cursorIndexOfDownload);
                        _item.download = _tmp_2 != 0;
                        final int _tmp_3;
                        _tmp_3 = query.getInt(_cursorIndexOfPreview);
                        _item.preview = _tmp_3 != 0;
                        final int _tmp_4;
                        _tmp_4 = query.getInt(_cursorIndexOfCopy);
                        _item.copy = _tmp_4 != 0;
                        final int _tmp_5;
                        _tmp_5 = query.getInt(_cursorIndexOfDelete);
                        _item.delete = _tmp_5 != 0;
                        final int _tmp_6;
                        _tmp_6 = query.getInt(_cursorIndexOfModify);
                        _item.modify = _tmp_6 != 0;
                        final int _tmp_7;
                        _tmp_7 = query.getInt(_cursorIndexOfDownloadExternalLink);
                        _item.downloadExternalLink = _tmp_7 != 0;
                        // v and data_status are read with getInt and have no isNull test, unlike
                        // the text columns above.
                        _item.v = query.getInt(_cursorIndexOfV);
                        _item.dataStatus = query.getInt(_cursorIndexOfDataStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    query.close();
                }

            // Id 7: owner is a RepoDao that supplies the database. Rows become GroupEntity
            // objects, and the admins column is turned from JSON text into a List.
            case 7:
                androidx.room.o_2 db5 = (androidx.room.o_2) ((RepoDao) owner).database;
                query = MiscUtils.query(db5, (s_2) arg);
                try {
                    int _cursorIndexOfGroupId = CursorUtil.getColumnIndex(query, "group_id");
                    int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(query, "group_name");
                    int _cursorIndexOfParentGroudId = CursorUtil.getColumnIndex(query, "parent_groud_id");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(query, "created_at");
                    int _cursorIndexOfAdmins = CursorUtil.getColumnIndex(query, "admins");
                    int _cursorIndexOfGroupQuota = CursorUtil.getColumnIndex(query, "group_quota");
                    int _cursorIndexOfGroupQuotaUsage = CursorUtil.getColumnIndex(query, "group_quota_usage");
                    int _cursorIndexOfV = CursorUtil.getColumnIndex(query, "v");
                    int _cursorIndexOfDataStatus = CursorUtil.getColumnIndex(query, "data_status");
                    List<GroupEntity> _result = new ArrayList<GroupEntity>(query.getCount());
                    while (query.moveToNext()) {
                        final GroupEntity _item;
                        _item = new GroupEntity();
                        // group_id, parent_groud_id, group_quota and group_quota_usage are read
                        // with getLong, so values beyond the int range are kept whole.
                        _item.groupId = query.getLong(_cursorIndexOfGroupId);
                        if (query.isNull(_cursorIndexOfGroupName)) {
                            _item.groupName = null;
                        } else {
                            _item.groupName = query.getString(_cursorIndexOfGroupName);
                        }
                        _item.parentGroupId = query.getLong(_cursorIndexOfParentGroudId);
                        if (query.isNull(_cursorIndexOfCreatedAt)) {
                            _item.createdAt = null;
                        } else {
                            _item.createdAt = query.getString(_cursorIndexOfCreatedAt);
                        }
                        final String _tmp;
                        if (query.isNull(_cursorIndexOfAdmins)) {
                            _tmp = null;
                        } else {
                            _tmp = query.getString(_cursorIndexOfAdmins);
                        }
                        // admins are stored as a JSON list; empty text gives an empty list
                        final List _tmpAdmins;
                        Gson gson = GsonConverter.gson;
                        // TextUtils.isEmpty is true for null as well as for an empty string. A
                        // NULL admins column therefore also yields a new empty list and never
                        // reaches gson.
                        if (TextUtils.isEmpty(_tmp)) {
                            _tmpAdmins = new ArrayList<>();
                        } else {
                            Type listType = GsonConverter.listType;
                            // Non-empty text is parsed by the shared GsonConverter.gson with its
                            // listType. Text that is not valid JSON for that type makes fromJson
                            // throw, and the finally below still closes the cursor.
                            _tmpAdmins = (List) gson.fromJson(_tmp, TypeToken.get(listType));
                        }
                        _item.admins = _tmpAdmins;
                        _item.groupQuota = query.getLong(_cursorIndexOfGroupQuota);
                        _item.groupQuotaUsage = query.getLong(_cursorIndexOfGroupQuotaUsage);
                        _item.v = query.getInt(_cursorIndexOfV);
                        _item.dataStatus = query.getInt(_cursorIndexOfDataStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    query.close();
                }

            // Id 6: the same insert sequence as id 9, using the RepoDao's database and DaoFactory.
            case 6: //RepoDao
                RepoDao repoDao = (RepoDao) owner;
                androidx.room.o_2 db6 = (androidx.room.o_2) repoDao.database;
                db6.c();
                try {
                    ((DaoFactory) repoDao.daoFactory).insert((List) arg);
                    db6.n();
                    return null;
                } finally {
                    db6.j();
                }

            // Id 5: arg is cast to ArrayList rather than List, so a List of any other class fails
            // with ClassCastException. That cast runs after db7.c(), so the finally still reaches
            // j().
            case 5: //StarredDirentDao
                StarredDirentDao pathDao = (StarredDirentDao) owner;
                androidx.room.o_2 db7 = (androidx.room.o_2) pathDao.database;
                db7.c();
                try {
                    DaoFactory oriDao = (DaoFactory) pathDao.daoFactory;
                    oriDao.insert((ArrayList) arg);
                    db7.n();
                    return null;
                } finally {
                    db7.j();
                }

            // Id 4: owner is a BackupHelper whose target is the database, and rows become
            // BackupFileEntity objects. It reads three columns that id 3 does not: data_source,
            // original_name and backup_status.
            case 4: //BackupHelper
                androidx.room.o_2 db8 = (androidx.room.o_2) ((BackupHelper) owner).target;
                query = MiscUtils.query(db8, (s_2) arg);
                try {
                    int _cursorIndexOfUid = CursorUtil.getColumnIndex(query, "uid");
                    int _cursorIndexOfFullPath = CursorUtil.getColumnIndex(query, "full_path");
                    int _cursorIndexOfTargetPath = CursorUtil.getColumnIndex(query, "target_path");
                    int _cursorIndexOfParentPath = CursorUtil.getColumnIndex(query, "parent_path");
                    int col_DataSource = CursorUtil.getColumnIndex(query, "data_source");
                    int _cursorIndexOfRepoId = CursorUtil.getColumnIndex(query, "repo_id");
                    int _cursorIndexOfRepoName = CursorUtil.getColumnIndex(query, "repo_name");
                    int _cursorIndexOfRelatedAccount = CursorUtil.getColumnIndex(query, "related_account");
                    int _cursorIndexOfFileId = CursorUtil.getColumnIndex(query, "file_id");
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndex(query, "file_name");
                    int _cursorIndexOfOriginalName = CursorUtil.getColumnIndex(query, "original_name");
                    int _cursorIndexOfMotionPhoto = CursorUtil.getColumnIndex(query, "motion_photo");
                    int _cursorIndexOfFileFormat = CursorUtil.getColumnIndex(query, "file_format");
                    int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(query, "mime_type");
                    int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(query, "file_size");
                    int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndex(query, "file_md5");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(query, "created_at");
                    int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(query, "modified_at");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndex(query, "backup_status");
                    int _cursorIndexOfV = CursorUtil.getColumnIndex(query, "v");
                    int _cursorIndexOfDataStatus = CursorUtil.getColumnIndex(query, "data_status");
                    List<BackupFileEntity> _result = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        final BackupFileEntity _item;
                        _item = new BackupFileEntity();
                        if (query.isNull(_cursorIndexOfUid)) {
                            _item.uid = null;
                        } else {
                            _item.uid = query.getString(_cursorIndexOfUid);
                        }
                        if (query.isNull(_cursorIndexOfFullPath)) {
                            _item.fullPath = null;
                        } else {
                            _item.fullPath = query.getString(_cursorIndexOfFullPath);
                        }
                        if (query.isNull(_cursorIndexOfTargetPath)) {
                            _item.targetPath = null;
                        } else {
                            _item.targetPath = query.getString(_cursorIndexOfTargetPath);
                        }
                        final String _tmpParentPath;
                        if (query.isNull(_cursorIndexOfParentPath)) {
                            _tmpParentPath = null;
                        } else {
                            _tmpParentPath = query.getString(_cursorIndexOfParentPath);
                        }
                        // parent_path is passed through setParentPath instead of being written to
                        // a field, as in id 3. A NULL column is passed as null.
                        _item.setParentPath(_tmpParentPath);
                        // A NULL data_source stays null and is never passed to parseBackupType.
                        // Any other text goes through that method rather than being stored as
                        // read.
                        if (query.isNull(col_DataSource)) {
                            _item.dataSource = null;
                        } else {
                            _item.dataSource = BackupHelper.parseBackupType(query.getString(col_DataSource));
                        }
                        if (query.isNull(_cursorIndexOfRepoId)) {
                            _item.repoId = null;
                        } else {
                            _item.repoId = query.getString(_cursorIndexOfRepoId);
                        }
                        if (query.isNull(_cursorIndexOfRepoName)) {
                            _item.repoName = null;
                        } else {
                            _item.repoName = query.getString(_cursorIndexOfRepoName);
                        }
                        if (query.isNull(_cursorIndexOfRelatedAccount)) {
                            _item.relatedAccount = null;
                        } else {
                            _item.relatedAccount = query.getString(_cursorIndexOfRelatedAccount);
                        }
                        if (query.isNull(_cursorIndexOfFileId)) {
                            _item.fileId = null;
                        } else {
                            _item.fileId = query.getString(_cursorIndexOfFileId);
                        }
                        if (query.isNull(_cursorIndexOfFileName)) {
                            _item.fileName = null;
                        } else {
                            _item.fileName = query.getString(_cursorIndexOfFileName);
                        }
                        if (query.isNull(_cursorIndexOfOriginalName)) {
                            _item.originalName = null;
                        } else {
                            _item.originalName = query.getString(_cursorIndexOfOriginalName);
                        }
                        if (query.isNull(_cursorIndexOfMotionPhoto)) {
                            _item.motionPhoto = null;
                        } else {
                            _item.motionPhoto = query.getString(_cursorIndexOfMotionPhoto);
                        }
                        if (query.isNull(_cursorIndexOfFileFormat)) {
                            _item.fileFormat = null;
                        } else {
                            _item.fileFormat = query.getString(_cursorIndexOfFileFormat);
                        }
                        if (query.isNull(_cursorIndexOfMimeType)) {
                            _item.mimeType = null;
                        } else {
                            _item.mimeType = query.getString(_cursorIndexOfMimeType);
                        }
                        // file_size, created_at and modified_at are read with getLong and
                        // backup_status, v and data_status with getInt, none with an isNull test.
                        _item.fileSize = query.getLong(_cursorIndexOfFileSize);
                        if (query.isNull(_cursorIndexOfFileMd5)) {
                            _item.fileMd5 = null;
                        } else {
                            _item.fileMd5 = query.getString(_cursorIndexOfFileMd5);
                        }
                        _item.createdAt = query.getLong(_cursorIndexOfCreatedAt);
                        _item.modifiedAt = query.getLong(_cursorIndexOfModifiedAt);
                        _item.backupStatus = query.getInt(_cursorIndexOfStatus);
                        _item.v = query.getInt(_cursorIndexOfV);
                        _item.dataStatus = query.getInt(_cursorIndexOfDataStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    query.close();
                }

            // Id 3: owner is an EncKeyDao whose database is queried, and rows map to FileEntity.
            // The columns match id 4's, minus data_source, original_name and backup_status.
            case 3: //EncKeyDao
                Cursor _cursor = MiscUtils.query((androidx.room.o_2) ((EncKeyDao) owner).database, (s_2) arg);
                try {
                    int _cursorIndexOfUid = CursorUtil.getColumnIndex(_cursor, "uid");
                    int _cursorIndexOfFullPath = CursorUtil.getColumnIndex(_cursor, "full_path");
                    int _cursorIndexOfTargetPath = CursorUtil.getColumnIndex(_cursor, "target_path");
                    int _cursorIndexOfParentPath = CursorUtil.getColumnIndex(_cursor, "parent_path");
                    int _cursorIndexOfRepoId = CursorUtil.getColumnIndex(_cursor, "repo_id");
                    int _cursorIndexOfRepoName = CursorUtil.getColumnIndex(_cursor, "repo_name");
                    int _cursorIndexOfRelatedAccount = CursorUtil.getColumnIndex(_cursor, "related_account");
                    int _cursorIndexOfFileId = CursorUtil.getColumnIndex(_cursor, "file_id");
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "file_name");
                    int _cursorIndexOfMotionPhoto = CursorUtil.getColumnIndex(_cursor, "motion_photo");
                    int _cursorIndexOfFileFormat = CursorUtil.getColumnIndex(_cursor, "file_format");
                    int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(_cursor, "mime_type");
                    int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(_cursor, "file_size");
                    int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndex(_cursor, "file_md5");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
                    int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(_cursor, "modified_at");
                    int _cursorIndexOfV = CursorUtil.getColumnIndex(_cursor, "v");
                    int _cursorIndexOfDataStatus = CursorUtil.getColumnIndex(_cursor, "data_status");
                    // The steps match id 4's, including presizing the list to the row count and
                    // closing _cursor in finally.
                    List<FileEntity> _result = new ArrayList<FileEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileEntity _item;
                        _item = new FileEntity();
                        if (_cursor.isNull(_cursorIndexOfUid)) {
                            _item.uid = null;
                        } else {
                            _item.uid = _cursor.getString(_cursorIndexOfUid);
                        }
                        if (_cursor.isNull(_cursorIndexOfFullPath)) {
                            _item.fullPath = null;
                        } else {
                            _item.fullPath = _cursor.getString(_cursorIndexOfFullPath);
                        }
                        if (_cursor.isNull(_cursorIndexOfTargetPath)) {
                            _item.targetPath = null;
                        } else {
                            _item.targetPath = _cursor.getString(_cursorIndexOfTargetPath);
                        }
                        final String tmp;
                        if (_cursor.isNull(_cursorIndexOfParentPath)) {
                            tmp = null;
                        } else {
                            tmp = _cursor.getString(_cursorIndexOfParentPath);
                        }
                        _item.setParentPath(tmp);
                        if (_cursor.isNull(_cursorIndexOfRepoId)) {
                            _item.repoId = null;
                        } else {
                            _item.repoId = _cursor.getString(_cursorIndexOfRepoId);
                        }
                        if (_cursor.isNull(_cursorIndexOfRepoName)) {
                            _item.repoName = null;
                        } else {
                            _item.repoName = _cursor.getString(_cursorIndexOfRepoName);
                        }
                        if (_cursor.isNull(_cursorIndexOfRelatedAccount)) {
                            _item.relatedAccount = null;
                        } else {
                            _item.relatedAccount = _cursor.getString(_cursorIndexOfRelatedAccount);
                        }
                        if (_cursor.isNull(_cursorIndexOfFileId)) {
                            _item.fileId = null;
                        } else {
                            _item.fileId = _cursor.getString(_cursorIndexOfFileId);
                        }
                        if (_cursor.isNull(_cursorIndexOfFileName)) {
                            _item.fileName = null;
                        } else {
                            _item.fileName = _cursor.getString(_cursorIndexOfFileName);
                        }
                        if (_cursor.isNull(_cursorIndexOfMotionPhoto)) {
                            _item.motionPhoto = null;
                        } else {
                            _item.motionPhoto = _cursor.getString(_cursorIndexOfMotionPhoto);
                        }
                        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                            _item.fileFormat = null;
                        } else {
                            _item.fileFormat = _cursor.getString(_cursorIndexOfFileFormat);
                        }
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _item.mimeType = null;
                        } else {
                            _item.mimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
                        if (_cursor.isNull(_cursorIndexOfFileMd5)) {
                            _item.fileMd5 = null;
                        } else {
                            _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
                        }
                        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _item.modifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                        _item.v = _cursor.getInt(_cursorIndexOfV);
                        _item.dataStatus = _cursor.getInt(_cursorIndexOfDataStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }

            // Id 2: owner is a MultiTypeHolder whose payload is the database, and each row becomes
            // a KeyEntity.
            case 2:
                androidx.room.o_2 db9 = (androidx.room.o_2) ((MultiTypeHolder) owner).payload;
                query = MiscUtils.query(db9, (s_2) arg);
                try {
                    int _cursorIndexOfRepoId = CursorUtil.getColumnIndex(query, "repo_id");
                    int _cursorIndexOfEncKey = CursorUtil.getColumnIndex(query, "enc_key");
                    int _cursorIndexOfEncIv = CursorUtil.getColumnIndex(query, "enc_iv");
                    int _cursorIndexOfEncVersion = CursorUtil.getColumnIndex(query, "enc_version");
                    int _cursorIndexOfRelatedAccount = CursorUtil.getColumnIndex(query, "related_account");
                    int _cursorIndexOfExpireTimeLong = CursorUtil.getColumnIndex(query, "expire_time_long");
                    int _cursorIndexOfV = CursorUtil.getColumnIndex(query, "v");
                    int _cursorIndexOfDataStatus = CursorUtil.getColumnIndex(query, "data_status");

                    List<KeyEntity> _result = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        final KeyEntity _item;
                        _item = new KeyEntity();
                        if (query.isNull(_cursorIndexOfRepoId)) {
                            _item.repoId = null;
                        } else {
                            _item.repoId = query.getString(_cursorIndexOfRepoId);
                        }
                        if (query.isNull(_cursorIndexOfEncKey)) {
                            _item.encKey = null;
                        } else {
                            _item.encKey = query.getString(_cursorIndexOfEncKey);
                        }
                        if (query.isNull(_cursorIndexOfEncIv)) {
                            _item.encIv = null;
                        } else {
                            _item.encIv = query.getString(_cursorIndexOfEncIv);
                        }
                        // enc_version is read as int and expire_time_long as long; neither has an
                        // isNull test.
                        _item.encVersion = query.getInt(_cursorIndexOfEncVersion);
                        if (query.isNull(_cursorIndexOfRelatedAccount)) {
                            _item.relatedAccount = null;
                        } else {
                            _item.relatedAccount = query.getString(_cursorIndexOfRelatedAccount);
                        }
                        _item.expireTimeLong = query.getLong(_cursorIndexOfExpireTimeLong);
                        _item.v = query.getInt(_cursorIndexOfV);
                        _item.dataStatus = query.getInt(_cursorIndexOfDataStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    query.close();
                }

            // Id 1: the same steps as ids 10 and 11. The statement is MultiTypeHolder.extra and
            // the database is MultiTypeHolder.payload, from the holder type id 2 also uses. The
            // return inside the try only completes after j() and stmt3.d(acquire) have both run.
            case 1:
                DirentQueryStatement stmt3 = (DirentQueryStatement) ((MultiTypeHolder) owner).extra;
                androidx.room.o_2 db10 = (androidx.room.o_2) ((MultiTypeHolder) owner).payload;
                androidx.sqlite.db.framework.l_2 acquire = stmt3.a();
                acquire.v((String) arg, 1);
                try {
                    db10.c();
                    try {
                        acquire.d();
                        db10.n();
                        return null;
                    } finally {
                        db10.j();
                    }
                } finally {
                    stmt3.d(acquire);
                }

            // Id 0: owner is a DirentConverter whose insertAdapter receives arg as a List. The
            // insert runs between the database's c() and j(), in the same order as ids 5, 6 and 9.
            case 0:
                DirentConverter converter = (DirentConverter) owner;
                androidx.room.o_2 db11 = (androidx.room.o_2) converter.database;
                db11.c();
                try {
                    // insertAdapter is cast after db11.c(), so a wrong type fails inside the try
                    // and j() still runs.
                    DirentInsertAdapter adapter = (DirentInsertAdapter) converter.insertAdapter;
                    adapter.insert((List) arg);
                    db11.n();
                    return null;
                } finally {
                    db11.j();
                }

            // Any id without its own case, negative ones included, is forwarded with owner as the
            // Dispatcher and arg as the Request. The dispatcher's return value becomes the result
            // of call().
            default:
                final Request request = (Request) arg;
                return Dispatcher.dispatch((Dispatcher) owner, request);
        }
    }
}
