/*
 * Holds one ad's data: id, type and priority, image, downloadable APK details, link and publish
 * type. All fields are public. AdDatabase and AdUtils read and write them directly, so the setters
 * cover only some of them.
 */
package com.evdador.core;

import android.graphics.Bitmap;

import java.io.File;

public class AdBase {

    /**
     * Persisted as text and read back with Integer.parseInt in AdDatabase.queryAdInfo.
     */
    public int adId;
    public int apkWeight;
    public String adType;
    public String message;

    /**
     * Stored in the jsonClickKey column, not a column of its own name.
     */
    public int priority;
    public String adImageUrl;
    public String adImageMd5;
    public Bitmap adImage;

    /**
     * None of the shown code writes apkId, apkVersionCode, linkId or the icon fields; only
     * toString reads them.
     */
    public int apkId;
    public String apkName;
    public String apkIconId;
    public String apkIconUrl;
    public String apkIconMd5;
    public Bitmap imageBitmap;

    /**
     * Its last path segment becomes the local file name in AdUtils.onAdClick and startDownload, so
     * both resolve to the same file.
     */
    public String apkUrl;
    /**
     * Compared with a computed digest by AdUtils.checkFileMd5; when empty, no check is done.
     */
    public String apkMd5;
    public String apkVersionCode;
    /**
     * The lookup key used by AdDatabase.queryAdInfo.
     */
    public String apkPackage;
    /**
     * Set by AdUtils.onAdClick to the expected download location.
     */
    public File apkFile;

    public int linkId;
    public String linkUrl;
    /**
     * When saved, AdDatabase writes the adType argument into this column instead of this field.
     */
    public String publishType;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public void setApkPackage(String apkPackage) {
        this.apkPackage = apkPackage;
    }

    public void setApkIconUrl(String apkIconUrl) {
        this.apkIconUrl = apkIconUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    @Override
    public String toString() {
        // priority is not included in this text.
        return "AdBase{" +
                "adID=" + adId +
                ", apkWeight=" + apkWeight +
                ", adType='" + adType + '\'' +
                ", message='" + message + '\'' +
                ", adImageUrl='" + adImageUrl + '\'' +
                ", adImageMD5='" + adImageMd5 + '\'' +
                ", adImage=" + adImage +
                ", apkId=" + apkId +
                ", apkName='" + apkName + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", apkMD5='" + apkMd5 + '\'' +
                ", apkPackage='" + apkPackage + '\'' +
                ", apkVersionCode='" + apkVersionCode + '\'' +
                ", linkId=" + linkId +
                ", linkUrl='" + linkUrl + '\'' +
                ", apkIconId='" + apkIconId + '\'' +
                ", apkIconUrl='" + apkIconUrl + '\'' +
                ", apkIconMD5='" + apkIconMd5 + '\'' +
                ", apkFile=" + apkFile +
                ", imageBitmap=" + imageBitmap +
                ", publishtype=" + publishType +
                '}';
    }

}
