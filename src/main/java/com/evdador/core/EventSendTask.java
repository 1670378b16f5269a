/*
 * Sends one event key and value to the record endpoint as a RetryTask. An attempt succeeds only
 * when the state field is "200". Each failure re-queues the same task on service.infoExecutor.
 * After the third failed attempt, the request is written to the "failed" table for later use.
 */
package com.evdador.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.net.URL;

import org.json.JSONObject;

class EventSendTask extends RetryTask {
    final String eventKey;
    final String eventValue;
    final ReportClient service;

    EventSendTask(ReportClient service, String eventKey, String eventValue) {
        this.service = service;
        this.eventKey = eventKey;
        this.eventValue = eventValue;
    }

    @Override
    public boolean trySend() {
        boolean success = false;
        try {
            JSONObject postObject = service.buildCommonInfo(eventKey, eventValue);
            URL url = new URL(AdConfig.serverBaseUrl + AdConfig.saveRecordPath);
            String response = service.postJsonForResponse(url, postObject.toString());
            // An empty response leaves success false, so it counts as a failed attempt.
            if (!TextUtils.isEmpty(response)){//有的时候会没有返回值
				JSONObject jsonObject = new JSONObject(response);
				success = jsonObject.getString(AdConfig.stateColumn).equals("200");
            }
        } catch (Exception e) {
            Logger.error("sendEventToServer onRepeat() error = ", e);
        }
        return success;
    }

    @Override
    public void onSuccess() {
        Logger.trace("sendEventToServer type  success");
    }

    @Override
    public void onFailure() {
        Logger.trace("sendEventToServer type failed, retrying");
        // Runs even after the third failure. That extra run does nothing, because RetryTask
        // ignores runs after three attempts.
        service.infoExecutor.execute(this);
    }

    @Override
    public void onGiveUp() {
        try {
            AdDatabaseHelper helper = new AdDatabaseHelper(service.context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("url", AdConfig.serverBaseUrl + AdConfig.saveRecordPath);
            // The stored body is built again at give-up time; it is not the object sent in the
            // attempts.
            JSONObject infoObject = service.buildCommonInfo(eventKey, eventValue);
            values.put("content", infoObject.toString());
            db.insert("failed", null, values);
            db.close();
        } catch (Exception e) {
            Logger.trace("Retry runnable fail : e " + e);
        }
    }
}
