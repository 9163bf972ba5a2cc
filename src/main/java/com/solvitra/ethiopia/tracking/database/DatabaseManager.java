/*
 * Declares the app's Room database. The entities list fixes which model classes get tables, and
 * each abstract accessor gives callers the DAO for one of those tables. Room supplies the concrete
 * subclass and the DAO implementations, such as AccountsDao_Impl, each constructed around this
 * same database so their queries share its connections and transactions. Because the class is
 * abstract, callers obtain an instance from Room's builder and then call an accessor like
 * accountsDao() before running any query. The version and auto-migration settings govern how an
 * on-device database from an older release is upgraded when opened.
 */
package com.solvitra.ethiopia.tracking.database;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.solvitra.ethiopia.tracking.database.daos.AccountsDao;
import com.solvitra.ethiopia.tracking.database.daos.CampsDao;
import com.solvitra.ethiopia.tracking.database.daos.CategoriesDao;
import com.solvitra.ethiopia.tracking.database.daos.CropTasksDao;
import com.solvitra.ethiopia.tracking.database.daos.CropsDao;
import com.solvitra.ethiopia.tracking.database.daos.InstalledVersionsDao;
import com.solvitra.ethiopia.tracking.database.daos.MessagesDao;
import com.solvitra.ethiopia.tracking.database.daos.NFCCardStatusDao;
import com.solvitra.ethiopia.tracking.database.daos.PrintersDao;
import com.solvitra.ethiopia.tracking.database.daos.SettingsDao;
import com.solvitra.ethiopia.tracking.database.daos.SupervisorCropsDao;
import com.solvitra.ethiopia.tracking.database.daos.SupervisorsDao;
import com.solvitra.ethiopia.tracking.database.daos.TasksDao;
import com.solvitra.ethiopia.tracking.database.daos.UnavailableCardsDao;
import com.solvitra.ethiopia.tracking.database.daos.UnitFarmsDao;
import com.solvitra.ethiopia.tracking.database.daos.UnitsDao;
import com.solvitra.ethiopia.tracking.database.daos.UserLocationsDao;
import com.solvitra.ethiopia.tracking.database.daos.UserTasksDao;
import com.solvitra.ethiopia.tracking.database.daos.UserTypesDao;
import com.solvitra.ethiopia.tracking.database.daos.UsersDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkerCropsDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkerLocationsDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkerTasksDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkerTimesDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkerTypesDao;
import com.solvitra.ethiopia.tracking.database.daos.WorkersDao;
import com.solvitra.ethiopia.tracking.database.models.Accounts;
import com.solvitra.ethiopia.tracking.database.models.Camps;
import com.solvitra.ethiopia.tracking.database.models.Categories;
import com.solvitra.ethiopia.tracking.database.models.CropTasks;
import com.solvitra.ethiopia.tracking.database.models.Crops;
import com.solvitra.ethiopia.tracking.database.models.InstalledVersions;
import com.solvitra.ethiopia.tracking.database.models.Messages;
import com.solvitra.ethiopia.tracking.database.models.NFCCardStatus;
import com.solvitra.ethiopia.tracking.database.models.Printers;
import com.solvitra.ethiopia.tracking.database.models.Settings;
import com.solvitra.ethiopia.tracking.database.models.SupervisorCrops;
import com.solvitra.ethiopia.tracking.database.models.Supervisors;
import com.solvitra.ethiopia.tracking.database.models.Tasks;
import com.solvitra.ethiopia.tracking.database.models.UnavailableCards;
import com.solvitra.ethiopia.tracking.database.models.UnitFarms;
import com.solvitra.ethiopia.tracking.database.models.Units;
import com.solvitra.ethiopia.tracking.database.models.UserLocations;
import com.solvitra.ethiopia.tracking.database.models.UserTasks;
import com.solvitra.ethiopia.tracking.database.models.UserTypes;
import com.solvitra.ethiopia.tracking.database.models.Users;
import com.solvitra.ethiopia.tracking.database.models.WorkerCrops;
import com.solvitra.ethiopia.tracking.database.models.WorkerLocations;
import com.solvitra.ethiopia.tracking.database.models.WorkerTasks;
import com.solvitra.ethiopia.tracking.database.models.WorkerTimes;
import com.solvitra.ethiopia.tracking.database.models.WorkerTypes;
import com.solvitra.ethiopia.tracking.database.models.Workers;

/**
 * Room creates one table per class in entities, and a model that a DAO queries must be listed here
 * or the build fails. Any change to a listed entity's columns needs version raised, otherwise Room
 * refuses to open a database whose stored schema identity no longer matches. The auto-migrations
 * chain single steps, so a device at version 4 is walked 4 to 5, 5 to 6, 6 to 7 and 7 to 8; this
 * list covers only steps from 4 through 8. Auto-migrations require exportSchema = true, since Room
 * diffs the exported schema files of each pair of versions.
 */
@Database(
        entities = { Workers.class , Accounts.class, Crops.class, Tasks.class, Camps.class, UnavailableCards.class, Categories.class, Units.class, Users.class, UserTasks.class, CropTasks.class, Supervisors.class, WorkerCrops.class, NFCCardStatus.class, UnitFarms.class, SupervisorCrops.class, UserTypes.class, InstalledVersions.class, UserLocations.class, WorkerLocations.class, WorkerTimes.class, Settings.class, Messages.class, Printers.class, WorkerTasks.class, WorkerTypes.class },
        version = 9,
        autoMigrations = { @AutoMigration(from = 4, to = 5), @AutoMigration(from = 5, to = 6), @AutoMigration(from = 6, to = 7), @AutoMigration(from = 7, to = 8) },
        exportSchema = true
)
public abstract class DatabaseManager extends RoomDatabase {
    // Abstract accessor whose body Room's concrete subclass supplies, returning a DAO whose
    // constructor receives this database, as AccountsDao_Impl's does. There is one accessor per
    // entity in the list above, 26 in all, each named after its DAO type.
    public abstract WorkersDao workersDao();
    public abstract AccountsDao accountsDao();
    public abstract CropsDao cropsDao();
    public abstract TasksDao tasksDao();
    public abstract CampsDao campsDao();
    public abstract UnavailableCardsDao unavailableCardsDao();
    public abstract CategoriesDao categoriesDao();
    public abstract UnitsDao unitsDao();
    public abstract UsersDao usersDao();
    public abstract UserTasksDao userTasksDao();
    public abstract CropTasksDao cropTasksDao();
    public abstract SupervisorsDao supervisorsDao();
    public abstract WorkerCropsDao workerCropsDao();
    public abstract NFCCardStatusDao nfcCardStatusDao();
    public abstract UnitFarmsDao unitFarmsDao();
    public abstract SupervisorCropsDao supervisorCropsDao();
    public abstract UserTypesDao userTypesDao();
    public abstract InstalledVersionsDao installedVersionsDao();
    public abstract UserLocationsDao userLocationsDao();
    public abstract WorkerLocationsDao workerLocationsDao();
    public abstract WorkerTimesDao workerTimesDao();
    public abstract SettingsDao settingsDao();
    public abstract MessagesDao messagesDao();
    public abstract PrintersDao printersDao();
    public abstract WorkerTasksDao workerTasksDao();
    // Adding an entity means adding its class to entities and, if it needs queries, an accessor
    // here; Room does not depend on the order, which only keeps the two lists easy to compare.
    public abstract WorkerTypesDao workerTypesDao();
}
