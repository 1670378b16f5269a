/*
 * Receives the raw JSON response of a successful ad fetch.
 */
package com.evdador.core;

public interface AdsCallback {
    void onAdsFetched(String result);
}
