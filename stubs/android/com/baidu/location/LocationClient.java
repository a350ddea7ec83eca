package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry). Once started, or
 * asked for a location while started, it posts one GPS fix (type 61) to its registered listeners on the
 * main looper, as the SDK does. The position comes from the system properties {@code treehole.lat},
 * {@code treehole.lon}, its address from {@code treehole.addr} (none when that is not set).
 */
public class LocationClient {

    static final String DEFAULT_LAT = "31.0300";
    static final String DEFAULT_LON = "121.4400";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            synchronized (LocationClient.this) {
                pending = false;
            }
            if (!started) {
                return;
            }
            BDLocation fix = currentFix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    };
    private LocationClientOption option;
    private volatile boolean started;
    private boolean pending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Kept but never read here, so a scan span gives no repeated fixes, unlike the SDK, which
     * reports again at each span.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        postReport();
    }

    /** 0 = request made, 1 = not started, 2 = no listener. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        postReport();
        return 0;
    }

    public void stop() {
        started = false;
        synchronized (this) {
            pending = false;
            mainHandler.removeCallbacks(report);
        }
    }

    private synchronized void postReport() {
        if (!pending) {
            pending = true;
            mainHandler.post(report);
        }
    }

    static BDLocation currentFix() {
        if (System.getProperty("treehole.lat", DEFAULT_LAT).isEmpty()) {
            return new BDLocation(BDLocation.TypeNone, 0, 0, null);
        }
        return new BDLocation(BDLocation.TypeGpsLocation,
                Double.parseDouble(System.getProperty("treehole.lat", DEFAULT_LAT)),
                Double.parseDouble(System.getProperty("treehole.lon", DEFAULT_LON)),
                System.getProperty("treehole.addr"));
    }
}
