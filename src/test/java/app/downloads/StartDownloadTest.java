/*
 * Drives the browser's startDownload through to a file on disk. The fragment queues a service
 * Intent, which the test picks up and delivers with runService. The closed gate keeps that
 * transfer running while a second request for the same URL is tried. Also covers a sticky restart
 * with a null intent and a download that waits for the storage permission to be granted.
 */
package app.downloads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.nio.file.Files;

import app.browser2.BrowserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Service.Downloader_service;

/** Issue 6, job 1: the browser's startDownload, the service and the file on disk. */
public class StartDownloadTest extends DownloadsTestBase {
    final Application app = RuntimeEnvironment.getApplication();

    BrowserFragment browser() {
        return (BrowserFragment) start().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    String notificationText() {
        // Reads the text of the service's notification with id 1, which must have been posted or
        // the extras lookup throws.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void fileArrivesUnderItsNameAndTheSameUrlIsRefusedMeanwhile() throws Exception {
        BrowserFragment browser = browser();
        browser.startDownload(url("clip.mp4"), "My clip");
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        // startDownload only asks for the service. Robolectric records the Intent instead of
        // running it, so the test delivers it itself.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<Downloader_service> service = runService(started);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("downloadServiceID"));
        assertEquals("1 file(s) downloading...", notificationText());

        // The first transfer is still held at its halfway point, so its URL is still listed and
        // the repeat is refused whatever name it carries.
        browser.startDownload(url("clip.mp4"), "Other name");
        assertEquals("this file is Already downlaoding", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        gate.countDown();
        await(() -> Downloader_service.downloadingCount == 0);
        // The saved file takes the title passed to startDownload with .mp4 added, and no .temp
        // part file is left behind.
        assertArrayEquals(BODY, Files.readAllBytes(new File(downloadDir(), "My clip.mp4").toPath()));
        assertFalse(new File(downloadDir(), "My clip.mp4.temp").exists());
        assertTrue(Downloader_service.urlList.isEmpty());
        assertEquals("0 file(s) downloading...", notificationText());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aStickyRestartWithoutIntentStopsTheService() {
        Downloader_service service = Robolectric.buildService(Downloader_service.class).create().get();
        // The system passes a null intent when it restarts a sticky service. With nothing to
        // download, the service must stop itself.
        service.onStartCommand(null, 0, 1);
        assertTrue(Downloader_service.urlList.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutPermissionTheUrlWaitsForTheGrant() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BrowserFragment browser = browser();
        browser.startDownload(url("late.mp4"), "late");
        assertNull(shadowOf(app).getNextStartedService());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The grant is simulated by marking the permission granted and then giving the activity a
        // matching all-granted result for the recorded request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(url("late.mp4"), started.getStringExtra("key"));
        // The intent started after the grant carries the URL under key but no videoName extra.
        assertFalse(started.hasExtra("videoName"));
    }
}
