/*
 * Static state shared across screens: the server base URL, the logged-in admin and the selected
 * section kept in memory, plus checks for network and location.
 */
package com.talvotro.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvotro.app.AppController;
import com.talvotro.model.Admin;
import com.talvotro.model.Sezione;

public class Costanti {

    public static String URL = "http://203.0.113.10/amministratoriCNA/eventi";

    public static String icity = "ICiTy";

    public static String password = "PASSWORD_PLACEHOLDER";

    /**
     * Refilled from SessionManager.getAdmin in onResume when it is null.
     */
    public static Admin admin;

    /**
     * Set to null by SessionManager.removeSezioneSession.
     */
    public static Sezione sezione; 

    /**
     * Returns true only when there is no active network; an active network that is not yet
     * connected still counts as available.
     */
    public static boolean isNetworkUnavailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni == null;
    }

    /**
     * Returns false on devices without location support; otherwise it reports whether the network
     * location provider is on, and GPS is not checked.
     */
    public static boolean isLocationEnable(Context ctx) {
        boolean result = false;
        if (AppController.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
            LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            result = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        return result;
    }

}
