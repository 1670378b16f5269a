/*
 * Posts the common request info, built with the given key, to the server's SDK-info path. The
 * response is not read, and any failure is only logged.
 */
package com.evdador.core;

import java.net.URL;

import org.json.JSONObject;

/**
 * Meant to be run on an executor, since it does blocking network I/O.
 */
class AdListFetchTask implements Runnable {
    final String key;
    final ReportClient service;

    AdListFetchTask(ReportClient service, String key) {
        this.service = service;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            JSONObject postObj = service.buildCommonInfo("", key);
            URL url = new URL(AdConfig.serverBaseUrl + AdConfig.getSdkInfoPath);
            service.postJsonForResponse(url, postObj.toString());
        } catch (Exception e) {
            Logger.error("getAdList fail : ", e);
        }
    }

}
