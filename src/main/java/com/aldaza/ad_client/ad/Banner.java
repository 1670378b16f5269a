/*
 * Initializes BannerAd on the given activity with a fixed key and code, then shows the banner.
 */
package com.aldaza.ad_client.ad;

import android.app.Activity;

import com.evdador.core.BannerAd;

public class Banner {
	public static void banner_AD(Activity context,String AppId,String PlaceId){
		BannerAd.init(context, "YOUR_AD_APP_KEY", "000");
		BannerAd.show(context);
	}
}
