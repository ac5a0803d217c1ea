/*
 * Checks the launcher's version and permission flow against AppServer serving a temporary folder.
 * Each test writes one version record to versions.json, launches the app, and asserts either that
 * it moves on to the web-app entry activity or that it downloads an update behind a dialog that
 * cannot be cancelled. The server starts on the first serve call of a test and stops after the
 * test.
 */
package com.obrelio.monkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obrelio.monkey.utils.ProjectUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stopServer() {
        // Every test calls serve first, so server is set here; stopping with no delay frees the
        // port for the next test.
        server.stop(0);
    }

    // The server's one record; the installed versionCode is 1.
    private void serve(String apptype, int versionInt, int isforceupdate) throws Exception {
        // updateurl points at appupdate.apk on this same server, so an update is fetched from the
        // temporary folder; version_str is always 2.0.
        Files.writeString(new File(folder.getRoot(), "versions.json").toPath(), String.format(
                "[{\"apptype\":\"%s\",\"version_int\":%d,\"version_str\":\"2.0\",\"isforceupdate\":%d,\"updateurl\":\"%sappupdate.apk\"}]",
                apptype, versionInt, isforceupdate, ProjectUtil.getAppServerUrl()));
        // Started only on the first call; later calls just rewrite versions.json, which the server
        // rereads on each request.
        if (server == null) {
            server = AppStart.serve(folder.getRoot());
        }
    }

    /**
     * Passes when the launcher finishes itself within the wait and the next activity it starts is
     * the web-app entry.
     */
    private void assertOpensApp() throws Exception {
        Activity activity = AppStart.launch();
        AppStart.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("io.dcloud.PandoraEntryActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensAppUnlessForcedAndNewer() throws Exception {
        // Each case must still open the app: newer but not forced, forced but equal to the
        // installed 1, forced and newer but for another apptype (the server then answers code 1001
        // with no data), and no server at all.
        serve(ProjectUtil.getAppType(), 2, 0);
        assertOpensApp();
        serve(ProjectUtil.getAppType(), 1, 1);
        assertOpensApp();
        serve("other", 2, 1);
        assertOpensApp();
        server.stop(0);
        assertOpensApp();
    }

    @Test
    public void permissionsGrantedOrDeniedShowToast() throws Exception {
        serve(ProjectUtil.getAppType(), 1, 0);
        // Version 1 is not newer, so only the permission result differs; granting both permissions
        // gives the success toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        assertOpensApp();
        assertEquals("获取权限成功", ShadowToast.getTextOfLatestToast());
        // Denying CAMERA alone, with READ_PHONE_STATE still granted, is enough for the failure
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertOpensApp();
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedNewerVersionDownloadsUpdate() throws Exception {
        byte[] apk = {1, 2, 3, 4};
        // These four bytes are what the server returns for updateurl.
        Files.write(folder.newFile("appupdate.apk").toPath(), apk);
        serve(ProjectUtil.getAppType(), 2, 1);
        Activity activity = AppStart.launch();
        // Waits until the update dialog has shown and closed, not for the activity to finish,
        // since here the activity stays open.
        AppStart.idleUntil(AppStart::updateDialogClosed);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("更新版本", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        // The message is version_str followed by version_int in parentheses, so 2.0 and 2 give
        // "2.0 (2)".
        assertEquals("2.0 (2)", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.isShowing());
        // The downloaded file must equal the served bytes and sit in the external cache dir under
        // appupdate.apk.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getExternalCacheDir(), "appupdate.apk").toPath()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
