package com.solvitra.ethiopia.tracking.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.utilities.Constants;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Starts the back-end replacement (stubs/server) on a free port of 127.0.0.1 and points the app
 * at it: Constants.backEndType 0 and the "backendURL" setting, saved before URL first loads. Every
 * test gets a server freshly loaded from the seed, on the same port.
 */
public class TestBackend {

    private static BackendServer server;
    private static int port = 0;

    public static void use() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = new BackendServer(port, new File("stubs/server/seed.json"));
        server.start();
        port = server.getPort();
        Constants.backEndType = 0;
        String backendURL = "http://127.0.0.1:" + server.getPort() + "/api/v1/app/";
        Storage.save("backendURL", backendURL);
        // URL builds its endpoints once: refuse to go on if it was loaded with another address.
        if (!URL.test.equals(backendURL + "test")) {
            throw new IllegalStateException("URL was loaded before the test back end: " + URL.test);
        }
    }

    /**
     * Stops the server, so that requests find nothing listening on its port.
     */
    public static void stop() {
        server.stop();
        server = null;
    }

    /**
     * Runs the main looper until done holds, for at most 10 s.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
