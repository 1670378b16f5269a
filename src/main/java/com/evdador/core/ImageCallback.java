/*
 * Reports the outcome of an image download: a decoded bitmap or a failure.
 */
package com.evdador.core;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap);

    void onImageFailed();
}
