/*
 * Gathers the server address, request paths, JSON keys and table names the SDK reads, all as
 * mutable static strings. Tests and the example overwrite serverBaseUrl to aim the SDK at a stub
 * server. Each path is appended to that address.
 */
package com.evdador.core;

/**
 * 广告服务器地址、接口路径、JSON键与数据库表名
 */
public class AdConfig {
    /*广告服务器地址，应用可改为自己的服务器*/
    public static String serverBaseUrl = "http://localhost:8080";
    /**
     * EventSendTaskTest expects a failed event's stored URL to be serverBaseUrl followed by
     * saveRecordPath.
     */
    public static String getSdkInfoPath = "/sdk/info";
    /**
     * This path must match AdServerStub.advertPath; only this path makes the stub answer with an
     * ad list.
     */
    public static String getAdvertPath = "/advert/get";
    public static String saveRecordPath = "/record/save";
    /*服务器返回的状态码，"200" 为成功*/
    public static String stateColumn = "state";

    public static String cpAdvertsTable = "cp_adverts";
    public static String bannerAdvertsTable = "banner_adverts";

    /*广告的JSON键，同时是广告表的列名*/
    public static String jsonAdListKey = "ads";
    public static String jsonAdKey = "ad_id";
    public static String jsonAdTypeKey = "ad_type";
    /**
     * readTopAd reads this field as the ad's priority.
     */
    public static String jsonClickKey = "click";
    public static String jsonImageKey = "image_url";
    public static String jsonApkNameKey = "apk_name";
    public static String jsonApkUrlKey = "apk_url";
    public static String jsonApkPackageKey = "apk_package";
    public static String jsonApkMd5Key = "apk_md5";
    public static String jsonLinkUrlKey = "link_url";
    public static String jsonPublishTypeKey = "publish_type";

    /*广告种类：插屏（cp表）与横幅（banner表）*/
    public static String cpAdType = "cp";
    /**
     * Used as the kind under which AdUtils saves and loads the shown banner ad.
     */
    public static String bannerAdType = "banner";

    /*外部存储下的下载目录*/
    public static String cacheFileSuffix = "adDownloads";
}
