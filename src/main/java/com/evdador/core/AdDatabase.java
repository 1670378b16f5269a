package com.evdador.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDatabase extends SQLiteOpenHelper {
    public static String databaseName = "config.db4";
    public static int databaseVersion = 3;

    public AdDatabase(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * 创建数据库表和结构
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.trace("CREATE TABLE");
        db.execSQL("CREATE TABLE " + AdConfig.cpAdvertsTable + "("
                + "_id INTEGER PRIMARY KEY,"
                + AdConfig.jsonAdKey + " TEXT,"
                + AdConfig.jsonAdTypeKey + " TEXT,"
                + AdConfig.jsonClickKey + " TEXT,"
                + AdConfig.jsonImageKey + " TEXT,"
                + AdConfig.jsonApkNameKey + " TEXT,"
                + AdConfig.jsonApkUrlKey + " TEXT,"
                + AdConfig.jsonApkPackageKey + " TEXT,"
                + AdConfig.jsonLinkUrlKey + " TEXT,"
                + AdConfig.jsonPublishTypeKey + " TEXT" + ");");
        db.execSQL("CREATE TABLE " + AdConfig.bannerAdvertsTable + "("
                + "_id INTEGER PRIMARY KEY,"
                + AdConfig.jsonAdKey + " TEXT,"
                + AdConfig.jsonAdTypeKey + " TEXT,"
                + AdConfig.jsonClickKey + " TEXT,"
                + AdConfig.jsonImageKey + " TEXT,"
                + AdConfig.jsonApkNameKey + " TEXT,"
                + AdConfig.jsonApkUrlKey + " TEXT,"
                + AdConfig.jsonApkPackageKey + " TEXT,"
                + AdConfig.jsonLinkUrlKey + " TEXT,"
                + AdConfig.jsonPublishTypeKey + " TEXT" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * 查询该广告的数据库信息
     */
    public static AdBase queryAdInfo(Context context, String adType, String apkName) {
        AdBase mAdBase = null;
        try {
            Logger.trace("查询的 apkPackage " + adType + "------" + apkName);
            AdDatabase database = new AdDatabase(context);
            SQLiteDatabase writableDatabase = database.getWritableDatabase();
            Cursor get = null;
            String[] columns = new String[]{"*"};
            String whereClause = AdConfig.jsonApkPackageKey + " = ? ";
            String[] whereArgs = new String[]{apkName};

            if (adType.equals(AdConfig.cpAdType)) {
                get = writableDatabase.query(AdConfig.cpAdvertsTable, columns, whereClause, whereArgs, null, null, null);
            } else if (adType.equals(AdConfig.bannerAdType)) {
                get = writableDatabase.query(AdConfig.bannerAdvertsTable, columns, whereClause, whereArgs, null, null, null);
            }
            mAdBase = new AdBase();
            if (get == null) {
                mAdBase = null;
            } else if (get.moveToFirst()) {
                mAdBase.adId = Integer.parseInt(get.getString(get.getColumnIndex(AdConfig.jsonAdKey)));
                mAdBase.adType = get.getString(get.getColumnIndex(AdConfig.jsonAdTypeKey));
                mAdBase.priority = Integer.parseInt(get.getString(get.getColumnIndex(AdConfig.jsonClickKey)));
                mAdBase.adImageUrl = get.getString(get.getColumnIndex(AdConfig.jsonImageKey));
                mAdBase.apkName = get.getString(get.getColumnIndex(AdConfig.jsonApkNameKey));
                mAdBase.apkUrl = get.getString(get.getColumnIndex(AdConfig.jsonApkUrlKey));
                mAdBase.apkPackage = get.getString(get.getColumnIndex(AdConfig.jsonApkPackageKey));
                mAdBase.linkUrl = get.getString(get.getColumnIndex(AdConfig.jsonLinkUrlKey));
                mAdBase.publishType = get.getString(get.getColumnIndex(AdConfig.jsonPublishTypeKey));
            }
            if (get != null)
                get.close();
            writableDatabase.close();
        } catch (Exception e) {
            Logger.trace("getApk fail : e " + e);
            return null;
        }
        return mAdBase;
    }

    /**
     * 保存该广告的信息到SQLite
     */
    public static void saveAdInfo(Context context, String adType, AdBase adInfo) {
        try {
            AdDatabase database = new AdDatabase(context);
            SQLiteDatabase set = database.getWritableDatabase();
            ContentValues save = new ContentValues();
            save.put(AdConfig.jsonAdKey, adInfo.adId);
            save.put(AdConfig.jsonAdTypeKey, adInfo.adType);
            save.put(AdConfig.jsonClickKey, adInfo.priority);
            save.put(AdConfig.jsonImageKey, adInfo.adImageUrl);
            save.put(AdConfig.jsonApkNameKey, adInfo.apkName);
            save.put(AdConfig.jsonApkUrlKey, adInfo.apkUrl);
            save.put(AdConfig.jsonApkPackageKey, adInfo.apkPackage);
            save.put(AdConfig.jsonLinkUrlKey, adInfo.linkUrl);
            save.put(AdConfig.jsonPublishTypeKey, adType);

            if (adType.equals(AdConfig.cpAdType)) {
                set.insert(AdConfig.cpAdvertsTable, null, save);
                Logger.trace("插入插屏数据库");
            } else if (adType.equals(AdConfig.bannerAdType)) {
                set.insert(AdConfig.bannerAdvertsTable, null, save);
            }
            set.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.trace("saveAdInfoFromDbe fail : e " + e);
        }
    }
}
