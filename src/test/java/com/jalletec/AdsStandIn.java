/*
 * Provides a JUnit rule and static helpers for the ad tests. The rule starts AdsServer on port
 * 8089 over a directory of files, and start can swap that directory in the middle of a test.
 * install marks packages as installed in Robolectric's package manager, and drain and await wait
 * for background work before assertions. As a @ClassRule, before and after run once per test
 * class.
 */
package com.jalletec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import adserver.AdsServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The ads stand-in on adsConfigUrl's port; waits for background work. */
public class AdsStandIn extends ExternalResource {
    /**
     * Static so that start can stop whichever server an earlier call left running; only one server
     * at a time can hold port 8089.
     */
    private static HttpServer server;

    @Override
    protected void before() throws IOException {
        start(new File("stubs/adserver/files"));
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    public static void start(File root) throws IOException {
        // Stopping first frees the port before the new server binds it.
        if (server != null) server.stop(0);
        server = AdsServer.start(8089, root);
    }

    public static void install(String... apks) {
        for (String apk : apks) {
            PackageInfo info = new PackageInfo();
            // The PackageInfo carries only the package name.
            info.packageName = apk;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Delivers pending broadcasts; AsyncTasks run one after another, so once this one is done, all
     * started before are, too; then runs their results.
     */
    public static void drain() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                return null;
            }
        }.execute().get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s for Glide's threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s limit. Idling the main looper each round lets
        // callbacks posted from other threads run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }
}
