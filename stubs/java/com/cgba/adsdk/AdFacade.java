/*
 * Stand-in for the outside interstitial-ad SDK that CP.cp_AD calls: it is not that SDK and shows
 * no ad. init keeps the app key and place id; show logs one line naming them and the activity.
 */
package com.cgba.adsdk;

import android.app.Activity;
import android.util.Log;

public class AdFacade {
    static String appKey;
    static String placeId;

    public static void init(Activity activity, String appKey, String placeId) {
        AdFacade.appKey = appKey;
        AdFacade.placeId = placeId;
    }

    public static void show(Activity activity) {
        Log.i("AdFacade", "interstitial stand-in: app key " + appKey + ", place " + placeId + ", activity " + activity);
    }
}
