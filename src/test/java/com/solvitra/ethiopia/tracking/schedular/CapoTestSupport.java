package com.solvitra.ethiopia.tracking.schedular;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.solvitra.ethiopia.tracking.activities.login.LoginCallBack;
import com.solvitra.ethiopia.tracking.web.NetworkManager;
import com.solvitra.ethiopia.tracking.web.TestBackend;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The capo's session against the back-end replacement, a device location, and the scheduled
 * android-job requests run the way the platform job service runs them.
 */
public class CapoTestSupport {

    public static final double LATITUDE = 7.93, LONGITUDE = 38.71;

    /**
     * Logs in as the seed capo, grants the capo screens' permissions and gives the device a fix.
     */
    public static void loginCapo() throws Exception {
        TestBackend.use();
        // android-job keeps one manager, and its stored requests, for the whole test run.
        JobManager.instance().cancelAll();
        AtomicReference<String> result = new AtomicReference<>();
        new NetworkManager(RuntimeEnvironment.getApplication()).login("capo", "capo1234", new LoginCallBack() {
            @Override
            public void onLoginSuccess(int userType) {
                result.set("ok");
            }

            @Override
            public void onLoginFailure(int responseCode, String errorMessage) {
                result.set(responseCode + " " + errorMessage);
            }
        });
        TestBackend.await(() -> result.get() != null);
        if (!"ok".equals(result.get())) {
            throw new IllegalStateException("login: " + result.get());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * Runs every request scheduled for the tags, each on its own thread as the platform service
     * would, while the main looper delivers the network callbacks; waits at most 60 s.
     */
    public static void runJobs(String... tags) throws InterruptedException {
        List<Thread> threads = new ArrayList<>();
        for (String tag : tags) {
            TestBackend.await(() -> !JobManager.instance().getAllJobRequestsForTag(tag).isEmpty());
            if (JobManager.instance().getAllJobRequestsForTag(tag).isEmpty()) {
                throw new AssertionError("nothing scheduled for " + tag);
            }
            for (JobRequest request : JobManager.instance().getAllJobRequestsForTag(tag)) {
                Thread thread = new Thread(() -> new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"),
                        request.getJobId()).executeJobRequest(request, null));
                thread.start();
                threads.add(thread);
            }
        }
        for (int i = 0; i < 3000 && threads.stream().anyMatch(Thread::isAlive); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
