/*
 * Shows one banner ad at the bottom of an activity. init creates the shared ReportClient and
 * queues an ad-list fetch, and show must come after it because show reads that static client. show
 * then fetches the ads and keeps the highest-priority one. It saves that ad, downloads its image,
 * and adds an ImageView on the UI thread. Clicks on the view report a click event and either hand
 * the ad to AdUtils.onAdClick or open its link. Every task is queued on the client's single
 * background executor, so they run in queue order.
 */
package com.evdador.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横幅广告：取广告、显示在页面底部、处理点击
 */
public class BannerAd {
    /**
     * Set by init and read by show and by tests; calling init again replaces it along with its
     * executor.
     */
    static ReportClient client;

    public static void init(Activity activity, String appKey, String placeId) {
        client = new ReportClient(activity.getApplicationContext(), appKey, placeId);
        client.infoExecutor.execute(new AdListFetchTask(client, appKey));
    }

    public static void show(final Activity activity) {
        // Captured in a local so the callbacks keep using this client even if init later replaces
        // the static field.
        final ReportClient service = client;
        service.infoExecutor.execute(new AdsFetchTask(service, service.placeId, new AdsCallback() {
            @Override
            public void onAdsFetched(String result) {
                try {
                    // An empty ad list yields a null ad; the exception that follows lands in the
                    // catch below, so nothing is shown.
                    AdBase ad = readTopAd(new JSONObject(result).getJSONArray(AdConfig.jsonAdListKey));
                    AdUtils.saveAdInfo(service.context, AdConfig.bannerAdType, ad);
                    loadBanner(activity, service, ad);
                } catch (Exception e) {
                    Logger.error("show banner fail : ", e);
                }
            }
        }));
    }

    /**
     * 读取广告列表，返回优先级最高的广告
     */
    static AdBase readTopAd(JSONArray ads) throws JSONException {
        AdBase top = null;
        for (int i = 0; i < ads.length(); i++) {
            JSONObject json = ads.getJSONObject(i);
            AdBase ad = new AdBase();
            ad.setAdId(json.optInt(AdConfig.jsonAdKey));
            ad.setAdType(json.optString(AdConfig.jsonAdTypeKey));
            ad.setPriority(json.optInt(AdConfig.jsonClickKey));
            ad.setAdImageUrl(json.optString(AdConfig.jsonImageKey));
            ad.setApkName(json.optString(AdConfig.jsonApkNameKey));
            ad.setApkUrl(json.optString(AdConfig.jsonApkUrlKey));
            ad.setApkPackage(json.optString(AdConfig.jsonApkPackageKey));
            ad.setApkMd5(json.optString(AdConfig.jsonApkMd5Key));
            ad.setLinkUrl(json.optString(AdConfig.jsonLinkUrlKey));
            ad.setPublishType(json.optString(AdConfig.jsonPublishTypeKey));
            // Optional fields default to 0 or "", so an ad without click has priority 0. Only a
            // strictly greater priority replaces top, so ties keep the earlier ad. For clicks 3,
            // 5, 5 the second ad wins, and an empty array returns null.
            if (top == null || ad.priority > top.priority) {
                top = ad;
            }
        }
        return top;
    }

    static void loadBanner(final Activity activity, final ReportClient service, final AdBase ad) {
        // Queued behind the fetch on the same executor. If the image fails, no view is added and
        // no show event is sent, which BannerAdTest's missing-image case relies on.
        service.infoExecutor.execute(new ImageDownloadTask(service, ad.adImageUrl, new ImageCallback() {
            @Override
            public void onImageLoaded(final Bitmap bitmap) {
                // The view is added through runOnUiThread because view changes belong on the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addBanner(activity, service, ad, bitmap);
                    }
                });
            }

            @Override
            public void onImageFailed() {
                Logger.debug("banner image unavailable, nothing shown: " + ad.adImageUrl);
            }
        }));
    }

    static void addBanner(final Activity activity, final ReportClient service, final AdBase ad, Bitmap bitmap) {
        ImageView banner = new ImageView(activity);
        banner.setImageBitmap(bitmap);
        banner.setAdjustViewBounds(true);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is queued before the click is handled, so it is reported
                // whichever path follows.
                service.infoExecutor.execute(new EventSendTask(service, "click", String.valueOf(ad.adId)));
                // A non-empty APK URL makes this an app ad, which BannerAdTest shows is downloaded
                // or, once present, installed. Any other ad opens its link in a browser.
                if (!TextUtils.isEmpty(ad.apkUrl)) {
                    AdUtils.onAdClick(activity, ad);
                } else {
                    AdUtils.openLinkByBrowser(activity, ad.linkUrl);
                }
            }
        });
        // Full width and wrapped height, pinned to the bottom of the content frame.
        // adjustViewBounds lets the height follow the image's aspect ratio.
        activity.addContentView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The show event is queued only once the view is actually on screen.
        service.infoExecutor.execute(new EventSendTask(service, "show", String.valueOf(ad.adId)));
    }
}
