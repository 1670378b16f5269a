/*
 * Helpers for the ad click flow: compute the APK's local path from its URL, verify it by MD5, then
 * install it or queue a DownloadManager download. The download ID and file path are recorded in
 * SharedPreferences. Also provides foreground checks, thin wrappers over AdDatabase, and a
 * pending-install set stored as one comma-separated preference string.
 */
package com.evdador.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 工具类
 */

public class AdUtils {

    /*Some of the well-known browsers' packages name*/
    public static String ucBrowserPackage = "com.UCMobile";
    public static String tencentBrowserPackage = "com.tencent.mtt";
    public static String qihooBrowserPackage = "com.qihoo.browser";
    public static String ijinshanBrowserPackage = "com.ijinshan.browser_fast";


    /**
     * DownloadManager exists only from API 9, Gingerbread.
     */
    public static boolean supportsDownloadManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Deleting a mismatched file makes the next exists() check in onAdClick fail, which sends the
     * flow to a fresh download. With no file or no expected MD5, nothing happens.
     */
    public static void checkFileMd5(File file, AdBase adBase) {
        try {
            if (file != null && file.exists() && !TextUtils.isEmpty(adBase.apkMd5)) {
                String md5 = computeMd5(file);
                if (!adBase.apkMd5.equals(md5)) {
                    // 下载出错
                    file.delete();
                }
            }
        } catch (Exception e) {
            Logger.trace("checkFileMD5 fail = " + e);
        }
    }

    /**
     * Returns the file's MD5 as 32 lowercase hex digits, or null if the algorithm, the file or a
     * read fails.
     */
    public static String computeMd5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // read returns -1 at end of stream, which ends the loop.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the 16 digest bytes a positive number. toString(16) then drops
            // leading zero digits, so a digest starting with byte 0x0a gives 31 characters.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // Left-pads back to 32 characters with zeros. For example, a 30-digit result gets two
            // leading zeros.
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Logger.error("close error", e);
            }
        }
    }

    /**
     * onAdClick and startDownload both build paths from this directory. If the storage state
     * changes between download and click, they look in different places.
     */
    public static File getAdDir(Context context) {
        File file;
        if (isSdCardMounted()) {
            file = new File(Environment.getExternalStorageDirectory() + "/" + AdConfig.cacheFileSuffix);
            if (!file.exists())
                file.mkdirs();
        } else {
            // getDir creates the private directory if needed.
            file = context.getDir("downloads", Context.MODE_PRIVATE);
        }
        return file;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Opens the APK with the package-archive MIME type so the system installer handles it.
     * NEW_TASK is set because the context may not be an Activity. Failures are only logged.
     */
    public static void startInstall(Context context, File file) {
        try {
            Logger.trace("start to install");
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(localIntent);
        } catch (Exception e) {
            Logger.error("startToInstall fail exception = ", e);
        }
    }

    public static String getPackageNameFromApk(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        // Returns null when the file cannot be parsed as a package.
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName;
        }
        return null;
    }

    /**
     * Scans all installed applications for an exact package match. Any error yields false.
     */
    public static boolean hasInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            for (ApplicationInfo info : packages) {
                if (info.packageName.equals(packageName))
                    return true;
            }
        } catch (Exception e) {
            Logger.error("hasInstalled error = ", e);
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        // Above KITKAT_WATCH (API 20), getRunningTasks no longer reports other apps' tasks, so
        // process importance is used instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            return isAppOnTopByProcess(context);
        } else {
            return isTopActivityIsSelf(context);
        }
    }

    public static boolean isTopActivityIsSelf(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task and compares its top activity's package with this
        // app's.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null) {
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            return componentInfo.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    public static boolean isAppOnTopByProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> pkgSet = new HashSet<>();
        // Collects every package of processes at foreground importance. The app counts as
        // foreground if its own package is among them.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                pkgSet.addAll(Arrays.asList(appProcess.pkgList));
            }
        }
        for (String pkgName : pkgSet) {
            if (pkgName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    public static void onAdClick(Context context, AdBase adBase) {
        try {
            int end = adBase.apkUrl.lastIndexOf("/");
            String fileName = adBase.apkUrl.substring(end + 1);
            adBase.apkFile = new File(getAdDir(context) + "/" + fileName);
            // Must run before exists(), so a corrupt file is removed and downloaded again instead
            // of installed.
            checkFileMd5(adBase.apkFile, adBase);
            if (adBase.apkFile.exists()) {
                AdUtils.startInstall(context, adBase.apkFile);
            } else if (AdUtils.supportsDownloadManager() && AdUtils.isSdCardMounted()) {
                startDownload(context, adBase.apkUrl, adBase.apkName);
            }
            context.getSharedPreferences(PrefKeys.prefFileName, Context.MODE_PRIVATE).edit()
                    .putString("image_url", adBase.adImageUrl).apply();
        } catch (Exception e) {
            // A null apkUrl or other failure lands here; the image URL is not saved then.
            Logger.error("onClick fail = ", e);
        }
    }

    @SuppressLint("NewApi")
    public static void startDownload(Context context, String url, String name) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri aUri = Uri.parse(url);
        DownloadManager.Request req = new DownloadManager.Request(aUri);
        // setNotificationVisibility exists only from API 11, Honeycomb; older versions use the
        // earlier call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        } else {
            req.setShowRunningNotification(true);
        }
        int end = url.lastIndexOf("/");
        String fileName = url.substring(end + 1);
        File dir = getAdDir(context);
        // Same path as the one onAdClick computes, so a later click finds the finished file.
        File saveFile = new File(dir.getAbsolutePath() + "/" + fileName);
        req.setDestinationUri(Uri.fromFile(saveFile));
        req.setMimeType("application/vnd.android.package-archive");
        req.setTitle(name);
        long downloadId = dm.enqueue(req);
        try {
            Logger.trace("start download id = " + downloadId);
            SharedPreferences preferences = context.getSharedPreferences(PrefKeys.prefFileName, Context.MODE_PRIVATE);
            // 读取下载ID与文件路径的映射
            String infosString = preferences.getString(PrefKeys.notificationDownloadsKey, "{}");
            JSONObject idObject = new JSONObject(infosString);
            idObject.put(String.valueOf(downloadId), saveFile.getAbsolutePath());
            // 保存下载ID与文件路径的映射
            preferences.edit().putString(PrefKeys.notificationDownloadsKey, idObject.toString()).apply();
        } catch (Exception e) {
            Logger.trace("startToDownloadByDownloadManager error : " + e);
        }
    }

    public static void openLinkByBrowser(Context context, String url) {
        Intent localIntent = new Intent();
        try {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(url));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
        } catch (Exception e) {
            Logger.error("openLinkByBrowser error = ", e);
        }
    }


    public static void saveAdInfo(Context context, String adType, AdBase newAdBase) {
        AdDatabase.saveAdInfo(context, adType, newAdBase);
    }


    public static AdBase loadAdInfo(Context context, String adType, String apkPackage) {
        return AdDatabase.queryAdInfo(context, adType, apkPackage);
    }


    /**
     * The set is saved as HashSet.toString without brackets, e.g. [a, b] becomes "a, b".
     * getPendingInstalls splits on ", ", so a name must not contain that separator.
     */
    public static void addPendingInstall(Context context, String apkName) {
        Set<String> noInstallApkName = getPendingInstalls(context);
        noInstallApkName.add(apkName);//需要安装的应用添加到安装列表中
        SharedPreferences preferences = context.getSharedPreferences(PrefKeys.prefFileName, Context.MODE_PRIVATE);
        preferences.edit().putString(PrefKeys.noInstallNotificationKey, noInstallApkName.toString().replaceAll("\\[|\\]", "").trim()).apply();
    }

    //从安装列表中移除该应用
    public static void removePendingInstall(Context context, String apkName) {
        // Removing an absent name rewrites the same contents. An empty set is saved as "", which
        // reads back as an empty set.
        Set<String> noInstallApkName = getPendingInstalls(context);
        noInstallApkName.remove(apkName);
        SharedPreferences preferences = context.getSharedPreferences(PrefKeys.prefFileName, Context.MODE_PRIVATE);
        preferences.edit().putString(PrefKeys.noInstallNotificationKey, noInstallApkName.toString().replaceAll("\\[|\\]", "").trim()).apply();
    }

    //获取需要安装的应用列表
    public static Set<String> getPendingInstalls(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PrefKeys.prefFileName, Context.MODE_PRIVATE);
        String pendingInstalls = preferences.getString(PrefKeys.noInstallNotificationKey, "");
        // Needed because splitting "" would return a set holding one empty string.
        if (TextUtils.isEmpty(pendingInstalls))
            return new HashSet<>();
        return new HashSet<>(Arrays.asList(pendingInstalls.split(", ")));
    }
}
