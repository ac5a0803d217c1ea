/*
 * Drives one launch of the app under Robolectric against a local file server and prints what came
 * of it: the latest toast, the latest dialog's title, message and state, the next started
 * activity, and any downloaded update file. CheckActivityTest reuses its static helpers in the
 * same order. It calls serve before launch, so the app's version request finds the server. It then
 * idles until the activity finishes or the update dialog closes, and only then reads the results.
 */
package com.obrelio.monkey;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import appserver.AppServer;
import com.obrelio.monkey.utils.ProjectUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The start, and the host's part for the tests: the app server on AppServerUrl's port, the user's answer to
// the permissions (-Dgrant=true allows them), and the launcher activity resolved from the manifest and started.
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Only the port of the app's own server URL is used, so the app's requests reach this
     * localhost server without any change to the app.
     */
    static HttpServer serve(File dir) throws IOException {
        return AppServer.start(URI.create(ProjectUtil.getAppServerUrl()).getPort(), dir);
    }

    /**
     * Starts whatever activity the manifest marks as launcher, found through the package manager
     * rather than named here; setup() takes it through create, start and resume, so its startup
     * work has begun when this returns.
     */
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * True only after a dialog has been shown and then dismissed; with no dialog yet it is false,
     * so a wait on it does not end before the update dialog appears.
     */
    static boolean updateDialogClosed() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && !dialog.isShowing();
    }

    // Runs the main looper while the app's threads work, until done or ten seconds have passed.
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each pass idles the main looper, checks done, then sleeps 20 ms; on timeout it simply
        // returns, so callers check the outcome themselves.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
    }

    @Test
    public void start() throws Exception {
        // The server.dir property picks the folder to serve, relative to the working directory by
        // default.
        HttpServer server = serve(new File(System.getProperty("server.dir", "stubs/appserver")));
        Context app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean is true only when the system property grant is set to true; otherwise
        // both permissions stay ungranted.
        if (Boolean.getBoolean("grant")) {
            shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        }
        Activity activity = launch();
        idleUntil(() -> activity.isFinishing() || updateDialogClosed());
        // Stopped at once, since the printing below reads only what the app already did.
        server.stop(0);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            // The casts rely on the dialog holding TextViews under android.R.id.title and
            // android.R.id.message, as SweetAlertDialog lays them out.
            System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.title)).getText() + " / "
                    + ((TextView) dialog.findViewById(android.R.id.message)).getText() + (dialog.isShowing() ? ", showing" : ", closed"));
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("next activity: " + (next == null ? "none" : next.getComponent().getClassName()));
        // Looks for appupdate.apk in the external cache dir, the place where CheckActivityTest
        // expects the update download to land.
        File apk = new File(app.getExternalCacheDir(), "appupdate.apk");
        if (apk.isFile()) {
            System.out.println("downloaded: " + apk + ", " + apk.length() + " bytes");
        }
    }
}
