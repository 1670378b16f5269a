/*
 * Shows a completion notification whose tap opens the system installer for the downloaded file.
 * The notification title uses the APK name from the stored ad record. Both show and cancel add
 * 10000 to the given id, so they refer to the same notification.
 */
package com.evdador.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class DownloadNotifier {
    public static void showDownloadComplete(Context con, String type, int id, String path) {
        // The file path is passed as the package lookup value. When no row matches, the AdBase is
        // empty and apkName is null.
        AdBase adBase = AdUtils.loadAdInfo(con, type, path);
        NotificationManager manager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Request code 0 and flags 0 mean later calls can reuse an existing PendingIntent for an
        // equal intent.
        PendingIntent contentIntent = PendingIntent.getActivity(con, 0, intent, 0);
        Notification notification = new Notification.Builder(con)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setTicker(adBase.apkName + ": 下载完成")
                .setContentTitle(adBase.apkName + ": 下载完成")
                .setContentText("下载完成,为了节省资源建议立即安装")
                .setContentIntent(contentIntent)
                .getNotification();
        // FLAG_NO_CLEAR keeps the notification through clear-all; only cancelNotification removes
        // it.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Example: download id 5 is shown as notification 10005, which cancelNotification(con, 5)
        // removes.
        manager.notify(id + 10000, notification);
        Logger.trace("show " + (id + 10000));
    }

    public static void cancelNotification(Context con, int id) {
        Logger.trace("CancelNotify  " + id);
        NotificationManager manager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id + 10000);
    }
}
