/*
 * Exercises AdUtils and DownloadNotifier under Robolectric with the application context. It covers
 * ad info saved and loaded per ad kind, the download-complete notification, MD5 checking that
 * deletes a mismatched file, and the pending-install set. It also covers package lookup, the ad
 * folder without an SD card, and opening a link when no browser exists.
 */
package com.evdador.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    final Application context = RuntimeEnvironment.getApplication();

    /**
     * Only the package varies, so a test can pass either a package name or, as the notification
     * test does, a file path.
     */
    static AdBase ad(String apkPackage) {
        AdBase ad = new AdBase();
        ad.setAdId(4);
        ad.setPriority(2);
        ad.setApkName("Demo App");
        ad.setApkPackage(apkPackage);
        return ad;
    }

    @Test
    public void savedAdComesBackForItsKindAlone() {
        AdUtils.saveAdInfo(context, AdConfig.cpAdType, ad("com.example.demoapp"));
        AdBase cp = AdUtils.loadAdInfo(context, AdConfig.cpAdType, "com.example.demoapp");
        assertEquals(4, cp.adId);
        assertEquals(2, cp.priority);
        assertEquals("Demo App", cp.apkName);
        // No banner ad was saved in this test, yet loadAdInfo still returns an ad object whose
        // apkName is null. An unknown kind returns null outright.
        assertNull(AdUtils.loadAdInfo(context, AdConfig.bannerAdType, "com.example.demoapp").apkName);
        assertNull(AdUtils.loadAdInfo(context, "unknown", "com.example.demoapp"));
    }

    @Test
    public void downloadNotificationShowsAndCancels() {
        String path = "/downloads/demo-app.apk";
        // The ad is saved under the same path later passed to the notifier, and the title is
        // expected to start with that ad's name.
        AdUtils.saveAdInfo(context, AdConfig.bannerAdType, ad(path));
        DownloadNotifier.showDownloadComplete(context, AdConfig.bannerAdType, 5, path);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notifier posts under 10000 plus the download id: download 5 shows as notification
        // 10005.
        Notification shown = shadowOf(manager).getNotification(10005);
        assertTrue(shown.extras.getString(Notification.EXTRA_TITLE).startsWith("Demo App"));
        DownloadNotifier.cancelNotification(context, 5);
        assertNull(shadowOf(manager).getNotification(10005));
    }

    @Test
    public void checkFileMd5DeletesOnlyAMismatch() throws Exception {
        File file = new File(context.getCacheDir(), "demo-app.apk");
        Files.write(file.toPath(), "app".getBytes());
        AdBase ad = new AdBase();
        // With the file's own digest set, checkFileMd5 must keep the file.
        ad.setApkMd5(AdUtils.computeMd5(file));
        AdUtils.checkFileMd5(file, ad);
        assertTrue(file.exists());
        // A fixed value that differs from the file's digest must get the file deleted.
        ad.setApkMd5("0123456789abcdef0123456789abcdef");
        AdUtils.checkFileMd5(file, ad);
        assertFalse(file.exists());
    }

    @Test
    public void pendingInstallsKeepWhatIsNotRemoved() {
        AdUtils.addPendingInstall(context, "a.apk");
        AdUtils.addPendingInstall(context, "b.apk");
        // Removing one name leaves the others in the set.
        AdUtils.removePendingInstall(context, "a.apk");
        Set<String> pending = AdUtils.getPendingInstalls(context);
        assertTrue(pending.contains("b.apk"));
        assertFalse(pending.contains("a.apk"));
    }

    @Test
    public void hasInstalledKnowsOnlyInstalledPackages() {
        // The test application's own package counts as installed in Robolectric's package manager.
        assertTrue(AdUtils.hasInstalled(context, context.getPackageName()));
        assertFalse(AdUtils.hasInstalled(context, "com.example.unknown"));
    }

    @Test
    public void adDirWithoutSdCardIsAPrivateFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Without mounted storage, getAdDir must still return a directory that exists.
        assertTrue(AdUtils.getAdDir(context).isDirectory());
    }

    @Test
    public void linkWithoutBrowserDoesNotCrash() {
        // With checkActivities on, starting an activity that nothing resolves throws. Returning
        // normally therefore shows that openLinkByBrowser handles a missing browser.
        shadowOf(context).checkActivities(true);
        AdUtils.openLinkByBrowser(context, "http://localhost/landing.html");
    }
}
