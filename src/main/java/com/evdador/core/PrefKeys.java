/*
 * Names the SDK's preferences file and keys; notificationDownloadsKey maps download ids to file
 * paths.
 */
package com.evdador.core;

public class PrefKeys {
    public static String prefFileName = "ad_prefs";
    public static String notificationDownloadsKey = "notification_downloads";
    public static String noInstallNotificationKey = "no_install_notification";
}
