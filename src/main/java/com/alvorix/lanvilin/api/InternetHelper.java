package com.alvorix.lanvilin.api;

import com.alvorix.lanvilin.helper.NetworkHelper;

import io.reactivex.Single;

/**
 * Rx form of the internet check: true when the sync server's host can be resolved.
 */
public class InternetHelper {

    /** Runs the blocking check on the scheduler it is subscribed on. */
    public static Single<Boolean> isInternetConnection() {
        return Single.fromCallable(NetworkHelper::isInternetAvailable);
    }
}
