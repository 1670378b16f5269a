/*
 * Carries what each server request needs: the context, the app key, the place id, and one
 * single-thread executor on which every background task runs in submission order. buildCommonInfo
 * assembles an event's JSON body, and postJsonForResponse sends a body and returns the reply text.
 */
package com.evdador.core;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与广告服务器通信的客户端
 */
public class ReportClient {
    final Context context;
    final String appKey;
    final String placeId;
    /*后台任务按顺序在此执行，EventSendTask 失败时重新排队*/
    final ExecutorService infoExecutor = Executors.newSingleThreadExecutor();

    ReportClient(Context context, String appKey, String placeId) {
        this.context = context;
        this.appKey = appKey;
        this.placeId = placeId;
    }

    /**
     * For a show event of ad 7, the body gets eventKey "show" and eventValue "7", plus the keys,
     * package name, device model and SDK level.
     */
    JSONObject buildCommonInfo(String eventKey, String eventValue) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("appKey", appKey);
        info.put("placeId", placeId);
        info.put("packageName", context.getPackageName());
        info.put("model", Build.MODEL);
        info.put("sdkVersion", Build.VERSION.SDK_INT);
        info.put("eventKey", eventKey);
        info.put("eventValue", eventValue);
        return info;
    }

    /**
     * Sends the JSON as UTF-8 and returns the whole reply decoded as UTF-8. A refused connection,
     * a connect timeout after 10 seconds, or an HTTP error status throws IOException from
     * getOutputStream or getInputStream.
     */
    String postJsonForResponse(URL url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at end of stream, which ends the loop.
        while ((read = in.read(buffer)) > 0) {
            body.write(buffer, 0, read);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
