/*
 * Reads the device advertising ID from Google Play services and keeps it in one lazily created
 * shared instance, so code can call init once and read the ID later with getAdsId.
 */
package com.norralia.gamesdk.deposit.google;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class GoogleAds {

    /**
     * Starts as "" and stays that way if init was never called or every lookup failed, so readers
     * get an empty string rather than null.
     */
    private String adsId = "";
    public static GoogleAds instance;

    /**
     * Lazy creation, synchronized so two threads calling this at the same moment share one
     * instance.
     */
    public static synchronized GoogleAds getInstance() {
        if (instance == null)
            instance = new GoogleAds();
        return instance;
    }

    public String getAdsId() {
        return adsId;
    }

    public void init(Context mContext) {
        AdvertisingIdClient.Info adInfo;
        try {
            // Play services does blocking I/O here and rejects calls made on the main thread, so
            // init has to run on a worker thread.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            adsId=adInfo.getId();
            Log.e("pgame", "adsId = " +adsId);
        }catch (IOException e) {
            // On any of these failures adsId keeps its previous value.
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
    }
}
