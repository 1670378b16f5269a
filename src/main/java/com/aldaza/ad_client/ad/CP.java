package com.aldaza.ad_client.ad;

import android.app.Activity;

import com.cgba.adsdk.AdFacade;

public class CP {
	/**
	 * 
	 * @param context 上下文对象
	 * @param AppId   AppId
	 * @param PlaceId  Place Id
	 */
	public static void cp_AD(Activity context,String AppId,String PlaceId,int isopen){

		AdFacade.init(context, "YOUR_AD_APP_KEY", "000");

        AdFacade.show(context);
	}
}
