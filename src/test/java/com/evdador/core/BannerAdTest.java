/*
 * Drives the banner end to end under Robolectric against an in-process AdServerStub. Each test
 * points AdConfig.serverBaseUrl at the stub and calls Banner.banner_AD, then lets the SDK's queued
 * work finish. It then checks the added view, the saved ad, the requests the stub received, and
 * what a click starts or queues. tearDown stops the stub, so every test must create one through
 * showBanner.
 */
package com.evdador.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.aldaza.ad_client.ad.Ad;
import com.aldaza.ad_client.ad.Banner;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /**
     * One ad with no apk_url, so a click opens link_url. The stub replaces ${base} with its own
     * address.
     */
    static final String linkAd = "[{\"ad_id\":2,\"click\":3,\"image_url\":\"${base}/banner.png\",\"link_url\":\"${base}/landing.html\"}]";
    AdServerStub server;
    Activity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    ImageView showBanner(String ads) throws Exception {
        // Port 0 lets the system pick a free port; baseUrl reads back the real one.
        server = new AdServerStub(0, ads);
        AdConfig.serverBaseUrl = server.baseUrl();
        Banner.banner_AD(activity, Ad.ycad, "000");
        settle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returns null when no view was added, which showsNothingWithoutImage expects.
        return content.getChildCount() == 0 ? null : (ImageView) content.getChildAt(0);
    }

    /** Runs the SDK's queued background work and what it posts to the UI thread. */
    static void settle() throws Exception {
        // Each pass waits for an empty task queued behind all earlier work on the single-thread
        // executor, then runs what was posted to the UI thread. That may queue more tasks: fetch,
        // then image, then the show event. Four passes cover the chain, and the 10-second limit
        // fails a stuck test instead of hanging.
        for (int i = 0; i < 4; i++) {
            BannerAd.client.infoExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String stubAds() throws Exception {
        // The path is relative to the working directory, which must be the project root.
        return new String(Files.readAllBytes(Paths.get("stubs/ads.json")), UTF_8);
    }

    @Test
    public void showsTopAdSavesAndReportsIt() throws Exception {
        ImageView banner = showBanner(stubAds());
        // A positive intrinsic width means a decoded image was set on the view.
        assertTrue(banner.getDrawable().getIntrinsicWidth() > 0);
        // The top ad of stubs/ads.json is expected to have id 1 and package com.example.demoapp.
        assertEquals(1, AdUtils.loadAdInfo(activity, AdConfig.bannerAdType, "com.example.demoapp").adId);
        // The stub records each POST as "path body", so these checks match the path prefix and
        // text in the JSON body.
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith(AdConfig.getSdkInfoPath) && r.contains("YOUR_AD_APP_KEY")));
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith(AdConfig.saveRecordPath) && r.contains("\"eventKey\":\"show\"")));
    }

    @Test
    public void showsNothingWithoutImage() throws Exception {
        // The stub answers 404 for a missing file, so the image fails and no view is added.
        assertNull(showBanner(linkAd.replace("banner.png", "missing.png")));
    }

    @Test
    public void clickOnAppAdDownloadsIt() throws Exception {
        showBanner(stubAds()).performClick();
        // With no APK on disk, the click queues a DownloadManager request and records its id with
        // the target path.
        JSONObject downloads = new JSONObject(activity.getSharedPreferences(PrefKeys.prefFileName, Context.MODE_PRIVATE)
                .getString(PrefKeys.notificationDownloadsKey, "{}"));
        String id = downloads.keys().next();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(server.baseUrl() + "/demo-app.apk"), shadowOf(shadowOf(dm).getRequest(Long.parseLong(id))).getUri());
        assertEquals(new File(AdUtils.getAdDir(activity), "demo-app.apk").getAbsolutePath(), downloads.getString(id));
    }

    @Test
    public void clickOnDownloadedAppAdInstallsIt() throws Exception {
        // With the APK already in the ad folder, the click must start an install rather than a
        // download.
        File apk = new File(AdUtils.getAdDir(activity), "demo-app.apk");
        Files.copy(Paths.get("stubs/demo-app.apk"), apk.toPath());
        showBanner(stubAds()).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void clickOnLinkAdOpensItAndReportsIt() throws Exception {
        showBanner(linkAd).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "/landing.html", view.getDataString());
        // The click event is queued on the executor, so the work is settled again before the
        // stub's requests are checked.
        settle();
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith(AdConfig.saveRecordPath) && r.contains("\"eventKey\":\"click\"")));
    }
}
