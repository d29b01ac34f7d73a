/*
 * Implements a Room database class by building one instance of each of its nine DAO types on
 * demand and handing out that same instance on every later call. Each getter reads a lazily built
 * field, so a DAO is only constructed, and wired to this database, the first time it is asked for.
 * Opening the SQLite file is left to the helper that createOpenHelper builds around a
 * RoomOpenHelper callback. The invalidation tracker watches ten table names. The type converter,
 * auto-migration spec and auto-migration hooks all report that nothing is needed.
 */
package com.obrenor.seadroid2.framework.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.backup.BackupHelper
import dao.DeletionAdapter
import app.backup.DirentConverter
import app.backup.DirentDao
import app.backup.EncKeyDao
import dao.InsertionAdapter
import app.backup.MultiTypeHolder
import dao.QueryStatement
import app.backup.RepoDao
import app.backup.SharedState
import app.backup.StarredDirentDao
import app.backup.TaskHolder
import schema.SchemaCallback

@Suppress("DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
    /**
     * Each DAO field uses a synchronized lazy: the first call builds the instance under a lock, so
     * callers on any thread share one object per database.
     */
    private val _repoDao: Lazy<RepoDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RepoDao(this)
    }

    // This DAO is wired field by field instead of through a database constructor
    private val _direntDao: Lazy<DirentDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The whole block runs before the lazy publishes its value, so no caller can see this DAO
        // before its database, adapters and statements are all set.
        val dao = DirentDao(0)
        dao.database = this
        dao.insertionAdapter = InsertionAdapter(this, 6)
        dao.deletionAdapter = DeletionAdapter(this, 6)
        dao.updateStatement = QueryStatement(this, 12)
        dao.deleteStatement = QueryStatement(this, 13)
        dao
    }

    private val _folderMonitorCacheDao: Lazy<DirentConverter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DirentConverter(this)
    }

    // This DAO is wired field by field instead of through a database constructor
    private val _permissionDao: Lazy<SharedState> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Unlike the DirentDao block above, this one sets no deletion adapter, only insertion,
        // update and delete statement fields.
        val dao = SharedState()
        dao.database = this
        dao.insertionAdapter = InsertionAdapter(this, 7)
        dao.updateStatement = QueryStatement(this, 14)
        dao.deleteStatement = QueryStatement(this, 15)
        dao
    }

    private val _fileTransferDao: Lazy<MultiTypeHolder> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MultiTypeHolder(this)
    }

    private val _starredDirentDao: Lazy<StarredDirentDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        StarredDirentDao(this)
    }

    private val _fileBackupStatusDao: Lazy<BackupHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BackupHelper(this)
    }

    private val _encKeyDao: Lazy<EncKeyDao> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        EncKeyDao(this)
    }

    private val _fileCacheStatusDao: Lazy<TaskHolder> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TaskHolder(this)
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // SchemaCallback is built with this database and becomes the delegate that RoomOpenHelper
        // calls when the SQLite helper creates, opens or upgrades the file.
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, SchemaCallback(this), "449e0f9a30ed756f1c834614848107a2", "0e473134fc592f1fd747719c79607296")
        // The file is named from the Room configuration, and both flags are set to false rather
        // than left implicit.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).noBackupDirectory(false).allowDataLossOnRecovery(false).build()
        // The factory from the configuration builds the helper; under SupportSQLiteOpenHelper the
        // file is opened later, on first database access.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap(0)
        // No shadow tables or views are registered, so only writes to these ten named tables
        // notify observers.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "repos", "dirents", "folder_monitor_cache", "enc_key_cache", "file_transfer_list", "file_backup_status", "file_cache_status", "starred_dirents", "permissions", "groups")
    }

    /**
     * Lists all nine DAO classes, each with an empty list, meaning none of them declares a
     * required type converter.
     */
    override fun getRequiredTypeConverters(): Map<Class<out Any?>, List<Class<out Any?>>> {
        val _typesMap: HashMap<Class<out Any?>, List<Class<out Any?>>> = HashMap()
        _typesMap.put(RepoDao::class.java, emptyList())
        _typesMap.put(DirentDao::class.java, emptyList())
        _typesMap.put(DirentConverter::class.java, emptyList())
        _typesMap.put(SharedState::class.java, emptyList())
        _typesMap.put(MultiTypeHolder::class.java, emptyList())
        _typesMap.put(StarredDirentDao::class.java, emptyList())
        _typesMap.put(BackupHelper::class.java, emptyList())
        _typesMap.put(EncKeyDao::class.java, emptyList())
        _typesMap.put(TaskHolder::class.java, emptyList())
        return _typesMap
    }

    /**
     * A new empty set each time, so Room is told no auto-migration spec must be supplied.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
        return _autoMigrationSpecsSet
    }

    /**
     * The incoming spec map is not read, and the returned list is always empty.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Reading the lazy value builds the DAO on the first call and returns the cached one on every
     * call after.
     */
    override fun getRepoDao(): RepoDao = _repoDao.value

    override fun getDirentDao(): DirentDao = _direntDao.value

    override fun getFolderMonitorCacheDao(): DirentConverter = _folderMonitorCacheDao.value

    override fun getPermissionDao(): SharedState = _permissionDao.value

    override fun getFileTransferDao(): MultiTypeHolder = _fileTransferDao.value

    override fun getStarredDirentDao(): StarredDirentDao = _starredDirentDao.value

    override fun getFileBackupStatusDao(): BackupHelper = _fileBackupStatusDao.value

    override fun getEncKeyDao(): EncKeyDao = _encKeyDao.value

    /**
     * Same pattern for the last DAO.
     */
    override fun getFileCacheStatusDao(): TaskHolder = _fileCacheStatusDao.value
}
