/*
 * Application subclass that runs once per process: it publishes itself through a static accessor,
 * initialises Storage and registers the job creator with the Evernote JobManager at startup, then
 * lazily builds one shared Room database and holds the chosen printer in memory.
 */
package com.solvitra.ethiopia.tracking.activities;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.evernote.android.job.JobManager;
import com.solvitra.ethiopia.tracking.database.DatabaseManager;
import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.schedular.MyJobCreator;
import com.solvitra.ethiopia.tracking.utilities.Constants;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

public class App extends Application {

    private static App instance;

    private DatabaseManager databaseManager;
    public static boolean isAppStarted = false;

    private DiscoveredPrinter printer;

    public static App get(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The flag and the static instance are set before anything else, so code reached from
        // later startup steps can already use App.get().
        isAppStarted = true;
        instance = this;

        Storage.init(this);

        JobManager.create(getApplicationContext()).addJobCreator(new MyJobCreator());
    }

    @NonNull
    public DatabaseManager getDatabase() {
        if (databaseManager == null) {
            // The database is built on the first call and reused after that. Main-thread queries
            // are allowed, and a schema change with no migration drops and rebuilds the tables,
            // losing their data.
            databaseManager = Room
                    .databaseBuilder(getApplicationContext(), DatabaseManager.class, Constants.databaseName)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return databaseManager;
    }

    /**
     * Expects getDatabase to have built the database first. Once the field is nulled, the next
     * getDatabase call builds a fresh instance.
     */
    public void destroyInstance() {
        if (databaseManager.isOpen()) {
            databaseManager.close();
        }
        databaseManager = null;
    }


    @NonNull
    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public DiscoveredPrinter getPrinter() {
        return printer;
    }

    public void setPrinter(DiscoveredPrinter printer) {
        this.printer = printer;
    }
}
