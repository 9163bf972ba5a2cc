/*
 * Builds and manages the app's Room database. createOpenDelegate supplies schema version 9, the
 * identity hash, and the SQL that creates and drops every entity table. createInvalidationTracker
 * registers the same table names for change notification, and clearAllTables empties them. Room
 * calls the delegate's hooks while it opens a file, and onOpen attaches the invalidation tracker
 * to each connection. Each DAO getter builds its implementation on first use, handing it this
 * database. It caches the result in a volatile field under double-checked locking on this object,
 * so every caller gets the same instance of that DAO.
 */
package com.solvitra.ethiopia.tracking.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.solvitra.ethiopia.tracking.database.daos.AccountsDao;
import com.solvitra.ethiopia.tracking.database.daos.AccountsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.CampsDao;
import com.solvitra.ethiopia.tracking.database.daos.CampsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.CategoriesDao;
import com.solvitra.ethiopia.tracking.database.daos.CategoriesDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.CropTasksDao;
import com.solvitra.ethiopia.tracking.database.daos.CropTasksDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.CropsDao;
import com.solvitra.ethiopia.tracking.database.daos.CropsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.InstalledVersionsDao;
import com.solvitra.ethiopia.tracking.database.daos.InstalledVersionsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.MessagesDao;
import com.solvitra.ethiopia.tracking.database.daos.MessagesDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.NFCCardStatusDao;
import com.solvitra.ethiopia.tracking.database.daos.NFCCardStatusDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.PrintersDao;
import com.solvitra.ethiopia.tracking.database.daos.PrintersDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.SettingsDao;
import com.solvitra.ethiopia.tracking.database.daos.SettingsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.SupervisorCropsDao;
import com.solvitra.ethiopia.tracking.database.daos.SupervisorCropsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.SupervisorsDao;
import com.solvitra.ethiopia.tracking.database.daos.SupervisorsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.TasksDao;
import com.solvitra.ethiopia.tracking.database.daos.TasksDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.UnavailableCardsDao;
import com.solvitra.ethiopia.tracking.database.daos.UnavailableCardsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.UnitFarmsDao;
import com.solvitra.ethiopia.tracking.database.daos.UnitFarmsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.UnitsDao;
import com.solvitra.ethiopia.tracking.database.daos.UnitsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.UserLocationsDao;
import com.solvitra.ethiopia.tracking.database.daos.UserLocationsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.UserTasksDao;
import com.solvitra.ethiopia.tracking.database.daos.UserTasksDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.UserTypesDao;
import com.solvitra.ethiopia.tracking.database.daos.UserTypesDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.UsersDao;
import com.solvitra.ethiopia.tracking.database.daos.UsersDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.WorkerCropsDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkerCropsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.WorkerLocationsDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkerLocationsDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.WorkerTasksDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkerTasksDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.WorkerTimesDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkerTimesDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.WorkerTypesDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkerTypesDao_Impl;
import com.solvitra.ethiopia.tracking.database.daos.WorkersDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkersDao_Impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The implementation of DatabaseManager that Room loads by name. It creates the 26 tables under the
 * names the DAO SQL uses and builds each DAO on first use. The auto-migrations 4 to 5 through 7 to
 * 8 are not provided, because the schema files they derive from do not exist; an older file is
 * recreated by the destructive fallback that App sets.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseManager_Impl extends DatabaseManager {
  // Each cached DAO field is volatile, so a thread that takes a getter's unsynchronized fast path
  // sees a fully constructed DAO. A field stays null until its getter is first called.
  private volatile WorkersDao _workersDao;

  private volatile AccountsDao _accountsDao;

  private volatile CropsDao _cropsDao;

  private volatile TasksDao _tasksDao;

  private volatile CampsDao _campsDao;

  private volatile UnavailableCardsDao _unavailableCardsDao;

  private volatile CategoriesDao _categoriesDao;

  private volatile UnitsDao _unitsDao;

  private volatile UsersDao _usersDao;

  private volatile UserTasksDao _userTasksDao;

  private volatile CropTasksDao _cropTasksDao;

  private volatile SupervisorsDao _supervisorsDao;

  private volatile WorkerCropsDao _workerCropsDao;

  private volatile NFCCardStatusDao _nfcCardStatusDao;

  private volatile UnitFarmsDao _unitFarmsDao;

  private volatile SupervisorCropsDao _supervisorCropsDao;

  private volatile UserTypesDao _userTypesDao;

  private volatile InstalledVersionsDao _installedVersionsDao;

  private volatile UserLocationsDao _userLocationsDao;

  private volatile WorkerLocationsDao _workerLocationsDao;

  private volatile WorkerTimesDao _workerTimesDao;

  private volatile SettingsDao _settingsDao;

  private volatile MessagesDao _messagesDao;

  private volatile PrintersDao _printersDao;

  private volatile WorkerTasksDao _workerTasksDao;

  private volatile WorkerTypesDao _workerTypesDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Room compares version 9 with the version stored in the file. A new file gets
    // createAllTables, and an older one goes through whatever migration handling the builder
    // configured. The hash is passed as both the current and the legacy identity hash and must
    // match the row written into room_master_table, or Room refuses to open the file.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(9, "552873d86e38667d0a90d0b63d413d0b", "552873d86e38667d0a90d0b63d413d0b") {
      // Runs on a brand-new file and after dropAllTables. Every statement uses CREATE TABLE IF NOT
      // EXISTS, so a table that already exists is skipped as it stands, even if its columns differ
      // from the SQL here.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Rows are keyed by the local autoincrement localId. The server-side id is a separate
        // nullable column, so a worker row can exist before it has an id, and nothing in the
        // schema stops two rows from sharing one. The photo is held as raw bytes in the image BLOB
        // next to the path column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `workers` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `code` TEXT, `temporaryCode` TEXT, `firstName` TEXT, `lastName` TEXT, `motherName` TEXT, `grandfatherName` TEXT, `dateOfBirth` TEXT, `email` TEXT, `mobile` TEXT, `jobTitle` TEXT, `address` TEXT, `city` TEXT, `userTypeId` INTEGER, `gender` INTEGER, `workerTypeId` INTEGER, `unitFarmId` INTEGER, `campId` INTEGER, `workerCardDateId` INTEGER, `supervisorId` INTEGER, `employmentDate` TEXT, `issueDate` TEXT, `expiryDate` TEXT, `agencyName` TEXT, `image` BLOB, `path` TEXT, `nfcTag` TEXT, `isSynced` INTEGER, `enrolType` INTEGER, `isSyncedPicture` INTEGER, `operation` INTEGER, `deleted` INTEGER)");
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after deletes.
        // username has no UNIQUE constraint, so the same name can be stored in more than one row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `accounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT, `password` TEXT, `token` TEXT, `backendVersion` TEXT, `appVersion` TEXT, `userTypeId` INTEGER, `isSave` INTEGER, `loggedInAt` TEXT)");
        // Unlike the local tables, id is a plain primary key with no AUTOINCREMENT. Its value
        // comes from whoever inserts the row, and a second row with the same id is a primary-key
        // conflict.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `crops` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // Same local-key pattern as workers, with a separate nullable taskId. categoryId, unitId,
        // unitFarmId and cropId are bare INTEGERs with no foreign keys, so references to missing
        // rows are not rejected.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `tasks` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` INTEGER, `name` TEXT, `code` TEXT, `categoryId` INTEGER, `unitId` INTEGER, `status` INTEGER, `isUnitFarmTask` INTEGER, `unitFarmId` INTEGER, `cropId` INTEGER, `isSynced` INTEGER, `operation` INTEGER, `deleted` INTEGER)");
        // The table CampsDao_Impl reads and writes. Because id is the primary key, that DAO's
        // INSERT OR ABORT fails on an id that already exists, and its update and delete locate
        // rows by id.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `camps` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // Keyed by a local clientId. serialNo is not unique, so the same serial can appear in
        // several rows.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `unavailable_cards` (`clientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serialNo` TEXT, `nfcCardStatusId` INTEGER)");
        // A simple id-and-name lookup shaped like crops and camps. It is also the shape of units,
        // nfc_card_status, user_types and worker_types.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `units` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // localId is the local key and userId the separate nullable column. parentUserId and
        // teamId carry no foreign key, so the schema does not check that a linked row exists.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `users` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER, `username` TEXT, `password` TEXT, `firstName` TEXT, `lastName` TEXT, `cnic` TEXT, `email` TEXT, `mobileNumber` TEXT, `gender` INTEGER, `dateOfBirth` TEXT, `address` TEXT, `jobTitle` TEXT, `teamRole` INTEGER, `workerTypeId` INTEGER, `parentUserId` INTEGER, `teamId` INTEGER, `employmentDate` TEXT, `issueDate` TEXT, `expiryDate` TEXT, `isSynced` INTEGER, `state` INTEGER, `deleted` INTEGER)");
        // A link row whose userId, taskId, cropId and unitFarmId are all nullable, with no
        // uniqueness constraint, so the same combination can be stored twice.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user_tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userTaskId` INTEGER, `userId` INTEGER, `taskId` INTEGER, `cropId` INTEGER, `unitFarmId` INTEGER)");
        // Here the remote cropTaskId follows the sync columns rather than the key. DAOs such as
        // CampsDao_Impl look columns up by name, so column order matters only to positional reads.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `crop_tasks` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cropId` INTEGER, `isSynced` INTEGER, `operation` INTEGER, `deleted` INTEGER, `cropTaskId` INTEGER, `taskId` INTEGER)");
        // Shares most personal columns with workers but has only isSynced, with no operation or
        // deleted column. It keeps its own image BLOB and nfcTag.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `supervisors` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `code` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `mobile` TEXT, `gender` INTEGER, `dateOfBirth` TEXT, `jobTitle` TEXT, `address` TEXT, `userTypeId` INTEGER, `workerTypeId` INTEGER, `userCardDateId` INTEGER, `employmentDate` TEXT, `issueDate` TEXT, `expiryDate` TEXT, `image` BLOB, `path` TEXT, `nfcTag` TEXT, `isSynced` INTEGER)");
        // Pairs a workerId with a cropId under its own local key and a nullable remote
        // workerCropId. Nothing prevents duplicate pairs.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `worker_crops` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workerCropId` INTEGER, `workerId` INTEGER, `cropId` INTEGER, `isSynced` INTEGER, `operation` INTEGER, `deleted` INTEGER)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `nfc_card_status` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // The only lookup table with a code column besides id and name.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `unit_farms` (`id` INTEGER NOT NULL, `name` TEXT, `code` TEXT, PRIMARY KEY(`id`))");
        // Same column set as crop_tasks, with supervisorCropId and supervisorId in place of
        // cropTaskId and taskId.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `supervisor_crops` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cropId` INTEGER, `isSynced` INTEGER, `operation` INTEGER, `deleted` INTEGER, `supervisorCropId` INTEGER, `supervisorId` INTEGER)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user_types` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // Autoincrement id with name and the isSynced and operation columns, but no deleted
        // column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `installed_versions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `isSynced` INTEGER, `operation` INTEGER)");
        // REAL is SQLite's 8-byte floating point type, so latitude and longitude keep double
        // precision. The timestamp is stored as TEXT.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user_locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL, `longitude` REAL, `reportedDateTime` TEXT, `userId` INTEGER, `isSynced` INTEGER)");
        // Unlike user_locations, it carries an image BLOB and two flags, isSynced and
        // isSyncedPicture, so the row and its picture each have their own sync column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `worker_locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workerId` INTEGER, `latitude` REAL, `longitude` REAL, `reportedDateTime` TEXT, `requestCode` TEXT, `taskId` INTEGER, `comment` TEXT, `image` BLOB, `isSynced` INTEGER, `isSyncedPicture` INTEGER)");
        // The widest table. Times and completedHours are TEXT rather than numbers, and unitPrice
        // and the check-in and check-out coordinates are REAL. workerName and workerCode are
        // copied into the row itself, so they do not change when the workers row changes.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `worker_times` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startedAt` TEXT, `completedAt` TEXT, `completedHours` TEXT, `unitPrice` REAL, `checkInLatitude` REAL, `checkInLongitude` REAL, `checkOutLatitude` REAL, `checkOutLongitude` REAL, `status` INTEGER, `isSynced` INTEGER, `operation` INTEGER, `deleted` INTEGER, `workerId` INTEGER, `workerTimeId` INTEGER, `requestCode` TEXT, `workerName` TEXT, `workerCode` TEXT, `taskId` INTEGER, `cropId` INTEGER, `unitFarmId` INTEGER, `nfcTag` TEXT, `autoCheckOut` INTEGER, `oldCompletedAt` TEXT, `fixedCheckOutUserId` INTEGER)");
        // The only table with a TEXT primary key. Each name can appear once and must not be null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `settings` (`name` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`name`))");
        // id is supplied by the inserter, as in the lookup tables, and shown is a nullable
        // INTEGER.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER NOT NULL, `message` TEXT, `shown` INTEGER, PRIMARY KEY(`id`))");
        // port is an INTEGER column, while searchedAt, connectedAt and printedAt are TEXT.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `printers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `ipAddress` TEXT, `port` INTEGER, `searchedAt` TEXT, `connectedAt` TEXT, `printedAt` TEXT)");
        // Holds both a taskId and a cropTaskId as well as cropId, each nullable and unconstrained.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `worker_tasks` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workerTaskId` INTEGER, `workerId` INTEGER, `taskId` INTEGER, `isSynced` INTEGER, `operation` INTEGER, `deleted` INTEGER, `cropTaskId` INTEGER, `cropId` INTEGER)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `worker_types` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table, not an entity table. It is missing from dropAllTables, the
        // tracker list and clearAllTables, so those leave it in place.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed key 42 and writes the same hash the
        // delegate was built with. Room reads this row on each open and rejects a file whose
        // stored hash differs.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '552873d86e38667d0a90d0b63d413d0b')");
      }

      // Room's destructive path calls this and then createAllTables, which rewrites the
      // room_master_table row, so that table need not be dropped here. No foreign keys are
      // declared, so the drop order has no effect.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `workers`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `accounts`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `crops`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `tasks`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `camps`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `unavailable_cards`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `categories`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `units`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `users`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user_tasks`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `crop_tasks`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `supervisors`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `worker_crops`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `nfc_card_status`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `unit_farms`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `supervisor_crops`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user_types`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `installed_versions`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user_locations`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `worker_locations`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `worker_times`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `settings`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `messages`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `printers`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `worker_tasks`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `worker_types`");
      }

      // Nothing extra runs after a fresh create; the tables come from createAllTables alone.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Without this call, the tracker would not be set up for the connection, and observers
        // would not hear about writes to the tracked tables.
        internalInitInvalidationTracker(connection);
      }

      // No foreign keys are declared, so there is nothing to disable or check before a migration.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Likewise, there is no foreign-key check to run after a migration.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Only this class creates the tables and no migration is provided, so there is no other
      // schema to compare against.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Lists the tables whose changes observers can follow. A table added to createAllTables but left
  // out of this list would change without notifying anyone.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "workers", "accounts", "crops", "tasks", "camps", "unavailable_cards", "categories", "units", "users", "user_tasks", "crop_tasks", "supervisors", "worker_crops", "nfc_card_status", "unit_farms", "supervisor_crops", "user_types", "installed_versions", "user_locations", "worker_locations", "worker_times", "settings", "messages", "printers", "worker_tasks", "worker_types");
  }

  @Override
  public void clearAllTables() {
    // The first argument is false because no table declares foreign keys, so Room does not need to
    // suspend foreign-key enforcement around the deletes. Rows are removed, but the tables and
    // room_master_table stay.
    super.performClear(false, "workers", "accounts", "crops", "tasks", "camps", "unavailable_cards", "categories", "units", "users", "user_tasks", "crop_tasks", "supervisors", "worker_crops", "nfc_card_status", "unit_farms", "supervisor_crops", "user_types", "installed_versions", "user_locations", "worker_locations", "worker_times", "settings", "messages", "printers", "worker_tasks", "worker_types");
  }

  // Double-checked lazy creation. Once the field is set, calls return without locking. The first
  // callers take the lock, and the one that finds the field still null builds WorkersDao_Impl, so
  // at most one instance is ever stored.
  @Override
  public WorkersDao workersDao() {
    // Fast path: a volatile read with no lock after the first call.
    if (_workersDao != null) {
      return _workersDao;
    } else {
      // The lock is this database object, which every DAO getter shares, so first-time creation of
      // different DAOs is serialized.
      synchronized(this) {
        // The second check stops a thread that waited on the lock from replacing the instance
        // another thread just stored.
        if(_workersDao == null) {
          _workersDao = new WorkersDao_Impl(this);
        }
        return _workersDao;
      }
    }
  }

  // Builds AccountsDao_Impl once on first call and returns the cached instance afterwards.
  @Override
  public AccountsDao accountsDao() {
    if (_accountsDao != null) {
      return _accountsDao;
    } else {
      synchronized(this) {
        if(_accountsDao == null) {
          _accountsDao = new AccountsDao_Impl(this);
        }
        return _accountsDao;
      }
    }
  }

  // Same lazy pattern, caching CropsDao_Impl in its volatile field.
  @Override
  public CropsDao cropsDao() {
    if (_cropsDao != null) {
      return _cropsDao;
    } else {
      synchronized(this) {
        if(_cropsDao == null) {
          _cropsDao = new CropsDao_Impl(this);
        }
        return _cropsDao;
      }
    }
  }

  // Returns the single TasksDao_Impl, creating it under the shared lock on first use.
  @Override
  public TasksDao tasksDao() {
    if (_tasksDao != null) {
      return _tasksDao;
    } else {
      synchronized(this) {
        if(_tasksDao == null) {
          _tasksDao = new TasksDao_Impl(this);
        }
        return _tasksDao;
      }
    }
  }

  // Lazily creates CampsDao_Impl, whose constructor prepares its insert, delete and update
  // adapters once for all later calls.
  @Override
  public CampsDao campsDao() {
    if (_campsDao != null) {
      return _campsDao;
    } else {
      synchronized(this) {
        if(_campsDao == null) {
          _campsDao = new CampsDao_Impl(this);
        }
        return _campsDao;
      }
    }
  }

  // Caches UnavailableCardsDao_Impl the same way.
  @Override
  public UnavailableCardsDao unavailableCardsDao() {
    if (_unavailableCardsDao != null) {
      return _unavailableCardsDao;
    } else {
      synchronized(this) {
        if(_unavailableCardsDao == null) {
          _unavailableCardsDao = new UnavailableCardsDao_Impl(this);
        }
        return _unavailableCardsDao;
      }
    }
  }

  // One CategoriesDao_Impl per database, built on first call.
  @Override
  public CategoriesDao categoriesDao() {
    if (_categoriesDao != null) {
      return _categoriesDao;
    } else {
      synchronized(this) {
        if(_categoriesDao == null) {
          _categoriesDao = new CategoriesDao_Impl(this);
        }
        return _categoriesDao;
      }
    }
  }

  // Lazily builds and caches UnitsDao_Impl.
  @Override
  public UnitsDao unitsDao() {
    if (_unitsDao != null) {
      return _unitsDao;
    } else {
      synchronized(this) {
        if(_unitsDao == null) {
          _unitsDao = new UnitsDao_Impl(this);
        }
        return _unitsDao;
      }
    }
  }

  // Returns the cached UsersDao_Impl, creating it once under the lock.
  @Override
  public UsersDao usersDao() {
    if (_usersDao != null) {
      return _usersDao;
    } else {
      synchronized(this) {
        if(_usersDao == null) {
          _usersDao = new UsersDao_Impl(this);
        }
        return _usersDao;
      }
    }
  }

  // Same double-checked creation for UserTasksDao_Impl.
  @Override
  public UserTasksDao userTasksDao() {
    if (_userTasksDao != null) {
      return _userTasksDao;
    } else {
      synchronized(this) {
        if(_userTasksDao == null) {
          _userTasksDao = new UserTasksDao_Impl(this);
        }
        return _userTasksDao;
      }
    }
  }

  // Builds CropTasksDao_Impl on first call only.
  @Override
  public CropTasksDao cropTasksDao() {
    if (_cropTasksDao != null) {
      return _cropTasksDao;
    } else {
      synchronized(this) {
        if(_cropTasksDao == null) {
          _cropTasksDao = new CropTasksDao_Impl(this);
        }
        return _cropTasksDao;
      }
    }
  }

  // Lazily creates and caches SupervisorsDao_Impl.
  @Override
  public SupervisorsDao supervisorsDao() {
    if (_supervisorsDao != null) {
      return _supervisorsDao;
    } else {
      synchronized(this) {
        if(_supervisorsDao == null) {
          _supervisorsDao = new SupervisorsDao_Impl(this);
        }
        return _supervisorsDao;
      }
    }
  }

  // One WorkerCropsDao_Impl per database instance.
  @Override
  public WorkerCropsDao workerCropsDao() {
    if (_workerCropsDao != null) {
      return _workerCropsDao;
    } else {
      synchronized(this) {
        if(_workerCropsDao == null) {
          _workerCropsDao = new WorkerCropsDao_Impl(this);
        }
        return _workerCropsDao;
      }
    }
  }

  // Caches NFCCardStatusDao_Impl under the shared lock.
  @Override
  public NFCCardStatusDao nfcCardStatusDao() {
    if (_nfcCardStatusDao != null) {
      return _nfcCardStatusDao;
    } else {
      synchronized(this) {
        if(_nfcCardStatusDao == null) {
          _nfcCardStatusDao = new NFCCardStatusDao_Impl(this);
        }
        return _nfcCardStatusDao;
      }
    }
  }

  // Lazily builds UnitFarmsDao_Impl and returns the same instance afterwards.
  @Override
  public UnitFarmsDao unitFarmsDao() {
    if (_unitFarmsDao != null) {
      return _unitFarmsDao;
    } else {
      synchronized(this) {
        if(_unitFarmsDao == null) {
          _unitFarmsDao = new UnitFarmsDao_Impl(this);
        }
        return _unitFarmsDao;
      }
    }
  }

  // Same pattern for SupervisorCropsDao_Impl.
  @Override
  public SupervisorCropsDao supervisorCropsDao() {
    if (_supervisorCropsDao != null) {
      return _supervisorCropsDao;
    } else {
      synchronized(this) {
        if(_supervisorCropsDao == null) {
          _supervisorCropsDao = new SupervisorCropsDao_Impl(this);
        }
        return _supervisorCropsDao;
      }
    }
  }

  // Builds UserTypesDao_Impl once.
  @Override
  public UserTypesDao userTypesDao() {
    if (_userTypesDao != null) {
      return _userTypesDao;
    } else {
      synchronized(this) {
        if(_userTypesDao == null) {
          _userTypesDao = new UserTypesDao_Impl(this);
        }
        return _userTypesDao;
      }
    }
  }

  // Lazily creates InstalledVersionsDao_Impl.
  @Override
  public InstalledVersionsDao installedVersionsDao() {
    if (_installedVersionsDao != null) {
      return _installedVersionsDao;
    } else {
      synchronized(this) {
        if(_installedVersionsDao == null) {
          _installedVersionsDao = new InstalledVersionsDao_Impl(this);
        }
        return _installedVersionsDao;
      }
    }
  }

  // Returns the single UserLocationsDao_Impl, building it on first use.
  @Override
  public UserLocationsDao userLocationsDao() {
    if (_userLocationsDao != null) {
      return _userLocationsDao;
    } else {
      synchronized(this) {
        if(_userLocationsDao == null) {
          _userLocationsDao = new UserLocationsDao_Impl(this);
        }
        return _userLocationsDao;
      }
    }
  }

  // Caches WorkerLocationsDao_Impl the same way.
  @Override
  public WorkerLocationsDao workerLocationsDao() {
    if (_workerLocationsDao != null) {
      return _workerLocationsDao;
    } else {
      synchronized(this) {
        if(_workerLocationsDao == null) {
          _workerLocationsDao = new WorkerLocationsDao_Impl(this);
        }
        return _workerLocationsDao;
      }
    }
  }

  // Lazily builds WorkerTimesDao_Impl under the shared lock.
  @Override
  public WorkerTimesDao workerTimesDao() {
    if (_workerTimesDao != null) {
      return _workerTimesDao;
    } else {
      synchronized(this) {
        if(_workerTimesDao == null) {
          _workerTimesDao = new WorkerTimesDao_Impl(this);
        }
        return _workerTimesDao;
      }
    }
  }

  // One SettingsDao_Impl per database, created on first call.
  @Override
  public SettingsDao settingsDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao_Impl(this);
        }
        return _settingsDao;
      }
    }
  }

  // Same double-checked creation for MessagesDao_Impl.
  @Override
  public MessagesDao messagesDao() {
    if (_messagesDao != null) {
      return _messagesDao;
    } else {
      synchronized(this) {
        if(_messagesDao == null) {
          _messagesDao = new MessagesDao_Impl(this);
        }
        return _messagesDao;
      }
    }
  }

  // Lazily creates and caches PrintersDao_Impl.
  @Override
  public PrintersDao printersDao() {
    if (_printersDao != null) {
      return _printersDao;
    } else {
      synchronized(this) {
        if(_printersDao == null) {
          _printersDao = new PrintersDao_Impl(this);
        }
        return _printersDao;
      }
    }
  }

  // Builds WorkerTasksDao_Impl once and returns it on every later call.
  @Override
  public WorkerTasksDao workerTasksDao() {
    if (_workerTasksDao != null) {
      return _workerTasksDao;
    } else {
      synchronized(this) {
        if(_workerTasksDao == null) {
          _workerTasksDao = new WorkerTasksDao_Impl(this);
        }
        return _workerTasksDao;
      }
    }
  }

  // The last lazy getter, caching WorkerTypesDao_Impl.
  @Override
  public WorkerTypesDao workerTypesDao() {
    if (_workerTypesDao != null) {
      return _workerTypesDao;
    } else {
      synchronized(this) {
        if(_workerTypesDao == null) {
          _workerTypesDao = new WorkerTypesDao_Impl(this);
        }
        return _workerTypesDao;
      }
    }
  }
}
