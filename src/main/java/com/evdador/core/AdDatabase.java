/*
 * Keeps ads in a local SQLite database with two tables of identical layout, one for cp ads and one
 * for banner ads. The static saveAdInfo and queryAdInfo pick the table by comparing adType with
 * AdConfig.cpAdType and AdConfig.bannerAdType. Each call opens its own helper and closes the
 * database before returning. Errors are logged and swallowed.
 */
package com.evdador.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDatabase extends SQLiteOpenHelper {
    /**
     * Changing either value makes SQLiteOpenHelper treat it as another database or a version
     * change; onUpgrade does nothing in that case.
     */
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
        // Every data column is TEXT, so numeric fields such as the ad id and priority are stored
        // as text and parsed back on read.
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
        // Same columns as the cp table, so saveAdInfo can use one ContentValues for either table.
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
    public static AdBase queryAdInfo(Context context, String adType, String apkPackage) {
        AdBase mAdBase = null;
        try {
            Logger.trace("查询的 apkPackage " + adType + "------" + apkPackage);
            AdDatabase database = new AdDatabase(context);
            SQLiteDatabase writableDatabase = database.getWritableDatabase();
            Cursor cursor = null;
            String[] columns = new String[]{"*"};
            String whereClause = AdConfig.jsonApkPackageKey + " = ? ";
            String[] whereArgs = new String[]{apkPackage};

            // For any adType other than the two known ones, cursor stays null and the method
            // returns null.
            if (adType.equals(AdConfig.cpAdType)) {
                cursor = writableDatabase.query(AdConfig.cpAdvertsTable, columns, whereClause, whereArgs, null, null, null);
            } else if (adType.equals(AdConfig.bannerAdType)) {
                cursor = writableDatabase.query(AdConfig.bannerAdvertsTable, columns, whereClause, whereArgs, null, null, null);
            }
            // A cursor with no matching row returns this empty AdBase, with null strings and zero
            // numbers, rather than null.
            mAdBase = new AdBase();
            if (cursor == null) {
                mAdBase = null;
            } else if (cursor.moveToFirst()) {
                // A non-numeric stored id or priority throws here. A missing column gives index -1
                // and also throws. Both end in the catch and a null return.
                mAdBase.adId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(AdConfig.jsonAdKey)));
                mAdBase.adType = cursor.getString(cursor.getColumnIndex(AdConfig.jsonAdTypeKey));
                mAdBase.priority = Integer.parseInt(cursor.getString(cursor.getColumnIndex(AdConfig.jsonClickKey)));
                mAdBase.adImageUrl = cursor.getString(cursor.getColumnIndex(AdConfig.jsonImageKey));
                mAdBase.apkName = cursor.getString(cursor.getColumnIndex(AdConfig.jsonApkNameKey));
                mAdBase.apkUrl = cursor.getString(cursor.getColumnIndex(AdConfig.jsonApkUrlKey));
                mAdBase.apkPackage = cursor.getString(cursor.getColumnIndex(AdConfig.jsonApkPackageKey));
                mAdBase.linkUrl = cursor.getString(cursor.getColumnIndex(AdConfig.jsonLinkUrlKey));
                mAdBase.publishType = cursor.getString(cursor.getColumnIndex(AdConfig.jsonPublishTypeKey));
            }
            if (cursor != null)
                cursor.close();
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
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Integers go into TEXT columns and come back as strings, which is why queryAdInfo
            // parses them.
            values.put(AdConfig.jsonAdKey, adInfo.adId);
            values.put(AdConfig.jsonAdTypeKey, adInfo.adType);
            values.put(AdConfig.jsonClickKey, adInfo.priority);
            values.put(AdConfig.jsonImageKey, adInfo.adImageUrl);
            values.put(AdConfig.jsonApkNameKey, adInfo.apkName);
            values.put(AdConfig.jsonApkUrlKey, adInfo.apkUrl);
            values.put(AdConfig.jsonApkPackageKey, adInfo.apkPackage);
            values.put(AdConfig.jsonLinkUrlKey, adInfo.linkUrl);
            // The publish-type column records which table the row was saved under.
            values.put(AdConfig.jsonPublishTypeKey, adType);

            if (adType.equals(AdConfig.cpAdType)) {
                // insert always adds a new row; there is no replace by package.
                db.insert(AdConfig.cpAdvertsTable, null, values);
                Logger.trace("插入插屏数据库");
            } else if (adType.equals(AdConfig.bannerAdType)) {
                db.insert(AdConfig.bannerAdvertsTable, null, values);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.trace("saveAdInfoFromDbe fail : e " + e);
        }
    }
}
