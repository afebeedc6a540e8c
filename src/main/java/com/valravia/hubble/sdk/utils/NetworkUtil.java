/*
 * Tracks the device's connectivity for the SDK. register keeps one application context and, on its
 * first successful attempt, installs a single system NetworkCallback shared by all listeners; each
 * onAvailable or onLost reads the current name once and passes it to every listener in the list.
 * getNetworkTypeName reads the active NetworkInfo on demand and maps it to a label. It therefore
 * works without the callback, but returns UNKNOWN until register has run with a context.
 */
package com.valravia.hubble.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current network as Hubble names it ("WIFI", "2G".."5G", "MOBILE", "ETHERNET", "NONE"), and
 * which networks uploads may use. Needs ACCESS_NETWORK_STATE.
 */
public class NetworkUtil {

    public static final String WIFI = "WIFI";
    public static final String NONE = "NONE";
    /** Reported while no context was registered, so the network cannot be asked. */
    public static final String UNKNOWN = "UNKNOWN";

    /**
     * Told the network's name each time the network changes.
     */
    public interface NetworkListener {
        void onNetworkChanged(String networkTypeName);
    }

    /**
     * Set by the first register call with a non-null context and never replaced afterwards;
     * getNetworkTypeName reads it without taking the lock.
     */
    private static Context appContext;
    /**
     * Non-null once the system callback is in place, which makes later register calls skip
     * installing another.
     */
    private static ConnectivityManager.NetworkCallback systemCallback;
    /**
     * Copy-on-write, so the system callback can iterate while register or unregister change the
     * list on other threads.
     */
    private static final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Whether uploads are limited to getAllowedTypes(). Nothing in the app limits them, so this is
     * off.
     */
    public static boolean isFilterEnabled() {
        return false;
    }

    /**
     * The network names uploads may use while the filter is on; none are configured.
     */
    public static List<String> getAllowedTypes() {
        return new ArrayList<>();
    }

    /**
     * Keeps the application context (for getNetworkTypeName) and, the first time, starts watching
     * the network. The listener, if any, hears every change.
     */
    public static synchronized void register(Context context, NetworkListener listener) {
        if (context == null) {
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // The contains check keeps duplicates out, so a listener registered twice still hears each
        // change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The listener is added before this return, so callers after the first still join the one
        // existing callback.
        if (systemCallback != null) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without the service nothing is installed and systemCallback stays null, so the next
            // register tries again.
            if (cm == null) {
                return;
            }
            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    notifyListeners();
                }

                @Override
                public void onLost(Network network) {
                    notifyListeners();
                }
            };
            cm.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
            // Set only after registration succeeds; if registration throws, the field stays null
            // and a later register retries.
            systemCallback = callback;
        } catch (RuntimeException e) {
            // without the permission the network is still read on demand
            LogUtils.error("NetworkUtil.register: " + e);
        }
    }

    /**
     * Removing an unknown or null listener does nothing; the system callback stays registered even
     * when no listener remains.
     */
    public static void unregister(NetworkListener listener) {
        listeners.remove(listener);
    }

    private static void notifyListeners() {
        String name = getNetworkTypeName();
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged(name);
        }
    }

    public static String getNetworkTypeName() {
        Context context = appContext;
        if (context == null) {
            return UNKNOWN;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            // No active network, or one not yet connected, counts as NONE.
            if (info == null || !info.isConnected()) {
                return NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ETHERNET";
                case ConnectivityManager.TYPE_MOBILE:
                    return mobileGeneration(info.getSubtype());
                default:
                    // Other types use the platform's own type name in upper case, or UNKNOWN when
                    // it has none.
                    return info.getTypeName() != null ? info.getTypeName().toUpperCase() : UNKNOWN;
            }
        } catch (RuntimeException e) {
            // A SecurityException, for instance without ACCESS_NETWORK_STATE, reports UNKNOWN
            // instead of throwing.
            return UNKNOWN;
        }
    }

    /**
     * Groups telephony subtypes into generations; IWLAN counts as 4G, and an unlisted or
     * NETWORK_TYPE_UNKNOWN subtype gives the generic MOBILE.
     */
    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
