/*
 * Posts common info built with the ad id to the advert path and hands the raw response to the
 * callback. The callback runs on the executing thread, and only when the state field is the string
 * "200".
 */
package com.evdador.core;

import java.net.URL;

import org.json.JSONObject;

class AdsFetchTask implements Runnable {
    final String adId;
    final AdsCallback callback;
    final ReportClient service;

    AdsFetchTask(ReportClient service, String adId, AdsCallback callback) {
        this.service = service;
        this.adId = adId;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject postObj = service.buildCommonInfo("", adId);
            URL url = new URL(AdConfig.serverBaseUrl + AdConfig.getAdvertPath);
            String response = service.postJsonForResponse(url, postObj.toString());
            JSONObject jsonObject = new JSONObject(response);
            // An empty or non-JSON response, or a missing state field, throws. It is then logged
            // and the callback is not called.
            if (jsonObject.getString(AdConfig.stateColumn).equals("200")) {
                callback.onAdsFetched(response);
            } else {
                Logger.debug("NOT: error code " + jsonObject.getString(AdConfig.stateColumn));
            }
        } catch (Exception e) {
            Logger.error("getAds fail : ", e);
        }
    }
}
