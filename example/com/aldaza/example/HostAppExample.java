/*
 * A short example of the host app's part, run under Robolectric against the running ad-server
 * stand-in (see README): shows the banner, clicks it, shows the interstitial and parses a
 * directory of resources, printing what came back. The default test run does not run it.
 */
package com.aldaza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.aldaza.Bean.LoseWeight;
import com.aldaza.ad_client.ad.Ad;
import com.aldaza.ad_client.ad.Banner;
import com.aldaza.ad_client.ad.CP;
import com.aldaza.uilt.LoseWeight_Handler;
import com.evdador.core.AdConfig;
import com.evdador.core.AdUtils;
import com.evdador.core.PrefKeys;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.SAXParserFactory;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    @Test
    public void run() throws Exception {
        // Marks external storage mounted, the same state BannerAdTest sets up before showing a
        // banner.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("ad server: " + AdConfig.serverBaseUrl);

        Banner.banner_AD(activity, Ad.ycad, "000");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Polls up to 50 times, 100 ms apart (about 5 seconds in all). Each pass idles the main
        // looper so that work the SDK posts to the UI thread runs. The loop stops as soon as the
        // content view gains a child.
        for (int i = 0; i < 50 && content.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still no child after polling means no banner view was ever added.
        if (content.getChildCount() == 0) {
            System.out.println("no banner shown: is the ad-server stand-in running?");
            return;
        }
        // The banner is taken as the first child of the content frame, the same way BannerAdTest
        // finds it.
        View banner = content.getChildAt(0);
        System.out.println("banner shown: " + banner);
        System.out.println("banner ad: " + AdUtils.loadAdInfo(activity, AdConfig.bannerAdType, "com.example.demoapp"));

        // A click either starts an activity (a link or an install) or queues a download recorded
        // in the SDK's preferences. The two branches below report whichever happened.
        banner.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("click started: " + started);
        } else {
            // The preferences entry maps download ids to target paths. Taking the first key
            // expects at least one download to have been queued.
            JSONObject downloads = new JSONObject(activity.getSharedPreferences(PrefKeys.prefFileName, Context.MODE_PRIVATE)
                    .getString(PrefKeys.notificationDownloadsKey, "{}"));
            String id = downloads.keys().next();
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // Looks up the queued DownloadManager request by that id through the Robolectric
            // shadow to print its source URI.
            System.out.println("click queued download " + id + " of "
                    + shadowOf(shadowOf(dm).getRequest(Long.parseLong(id))).getUri() + " to " + downloads.getString(id));
        }

        CP.cp_AD(activity, Ad.jfad, "000", 1);
        System.out.println("interstitial: " + ShadowLog.getLogsForTag("AdFacade").get(0).msg);

        // Two directories are given, but only resources under "diet" should be collected.
        String xml = "<resources name=\"all\">"
                + "<dir name=\"yoga\"><resource name=\"Stretch\" file=\"stretch.html\" tagname=\"morning\" img=\"stretch.png\"/></dir>"
                + "<dir name=\"diet\"><resource name=\"Breakfast\" file=\"breakfast.html\" tagname=\"meal\" img=\"breakfast.png\"/>"
                + "<resource name=\"Lunch\" file=\"lunch.html\" tagname=\"meal\" img=\"lunch.png\"/></dir></resources>";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        List<LoseWeight> diet = new ArrayList<>();
        // The handler adds one LoseWeight per resource of the named directory, in document order.
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new LoseWeight_Handler(diet, "diet"));
        for (LoseWeight item : diet) {
            System.out.println("resource of diet: " + item.getName() + ", " + item.getFile() + ", " + item.getTagname() + ", " + item.getImg());
        }
        Thread.sleep(1000); // lets the click event reach the ad server before the run ends
    }
}
