/*
 * Fetches an image by GET with a 10-second connect timeout and decodes it into a Bitmap. Each run
 * calls exactly one listener method, on the executing thread.
 */
package com.evdador.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask implements Runnable {
    final ImageCallback listener;
    final String imageUrl;
    final ReportClient service;

    ImageDownloadTask(ReportClient service, String imageUrl, ImageCallback listener) {
        this.service = service;
        this.imageUrl = imageUrl;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            Logger.trace("Began to download the pictures");
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            // A non-200 status leaves bitmap null, so it is reported as a failure.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStr = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(inStr);
                inStr.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            Logger.error("get image error  = ", e);
        }
        // A decode that returns null and any caught exception both lead to onImageFailed.
        if (bitmap != null) {
            listener.onImageLoaded(bitmap);
        } else {
            listener.onImageFailed();
        }
    }

}
