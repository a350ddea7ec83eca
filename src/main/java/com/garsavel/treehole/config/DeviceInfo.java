/*
 * Gathers device and app facts and keeps some of them in a private preferences file named by
 * LOG_TAG. getPrefs opens that file once and keeps it, so the injected context must be set before
 * any method that touches preferences or system services. getUniqueId resolves a stable identifier
 * from the cache, a file on external storage and several system sources, then writes it back so
 * later calls stop early. The class also caches the install channel from the manifest, records
 * when the main screen was last left, and reports screen size, density conversions and the version
 * name.
 */
package com.garsavel.treehole.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.g.di.Inject;
import com.garsavel.treehole.TreeholeApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Preference key for the cached id. Because prefs are read first, a value stored here wins
     * over every other source until clearPrefs runs.
     */
    private static final String UNIQUE_ID_KEY = "unique_id_key";
    private static final String LEAVE_TIME_KEY = "last_time_leave_main_activity";
    /**
     * Sentinel that getUniqueId treats the same as null or empty at every step, including a value
     * found in prefs or in the file.
     */
    public static final String INVALID_DEVICE_ID = "000000000000000";
    public static final String USER_TOKEN_ALIAS = "user_token";
    public static final String USER_TOKEN = "user_token";

    /**
     * Directory under the external storage root. The id file is ".temp" inside it.
     */
    public static final String TEMP_DATA_DIR = "/TreeholeTempData/";
    private static final String LOG_TAG = "UserInfoRepository";

    @Inject
    Context context;
    
    String channelKey = "key_channel";
    
    SharedPreferences prefs;
    
    /**
     * Opens the preferences file on first use and reuses it afterwards. It needs context to be
     * injected first.
     */
    private SharedPreferences getPrefs() {

        if (prefs == null) {

            prefs = context.getSharedPreferences(LOG_TAG,
                    Context.MODE_PRIVATE);
        }

        return prefs;
    }

    // Falls back through the saved file, device id, Android id, MAC address and a random UUID
    public String getUniqueId() {

        // Fast path: a valid cached id is returned without touching the file or any system
        // service.
        String result = getPrefs().getString(UNIQUE_ID_KEY, null);

        if (result == null || result.equals("")
                || result.equals(INVALID_DEVICE_ID)) {

            // Only the first line of the id file is read. A missing, empty or unreadable file
            // gives null and moves the chain on.
            result = readIdFromFile();

            if (result == null || result.equals("")
                    || result.equals(INVALID_DEVICE_ID)) {

                Log.e(LOG_TAG, "getDeviceIdFrom file is null");

                // A refused device id reads as null. Exceptions from readAndroidId are not caught
                // here and reach the caller; the MAC lookup is guarded.
                result = readDeviceId();

                if (result == null || result.equals("")
                        || result.equals(INVALID_DEVICE_ID)) {

                    Log.e(LOG_TAG, "getDeviceId is null");

                    result = readAndroidId();
                }

                if (result == null || result.equals("")
                        || result.equals(INVALID_DEVICE_ID)) {

                    try {

                        Log.e(LOG_TAG, "getAndroidId is null");

                        // Any failure while reading the MAC address, such as an absent Wi-Fi
                        // service, is swallowed, and the chain moves on to the UUID.
                        WifiManager wifiMgr = (WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE);

                        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

                        result = wifiInfo.getMacAddress();

                    } catch (Exception ignored) {

                    }
                }

                if (result == null || result.equals("")
                        || result.equals(INVALID_DEVICE_ID)) {

                    Log.e(LOG_TAG, "getMacAddress is null");

                    // Last resort. The "garsavel-" prefix plus a random UUID can never equal
                    // INVALID_DEVICE_ID.
                    result = "garsavel-" + UUID.randomUUID().toString();
                }

                // A newly resolved id goes to both the file and prefs. It therefore survives
                // clearPrefs while the file remains, and the next call skips the chain.
                saveIdToFile(result);

                SharedPreferences.Editor edt = getPrefs().edit();
                edt.putString(UNIQUE_ID_KEY, result);
                edt.commit();
            } else {

                // An id recovered from the file is only copied into prefs. For example, with prefs
                // empty and the file holding "abc", "abc" is stored in prefs and returned, and
                // later calls return it from prefs.
                SharedPreferences.Editor edt = getPrefs().edit();
                edt.putString(UNIQUE_ID_KEY, result);
                edt.commit();
            }
        }

        return result;
    }

    private String readDeviceId() {

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Current platforms refuse the device id to ordinary apps; that reads as no id.
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    private String readSerialNumber() {

        String result = null;

        try {

            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.os.SystemProperties");

            @SuppressWarnings("unchecked")
            Method get = c.getMethod("get", String.class, String.class);

            result = (String) get.invoke(c, "ro.serialno", "unknown");
        } catch (Exception e) {
        }

        return result;
    }

    private String readAndroidId() {

        return Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Clears every key in this file at once: the cached id, the channel and the last leave time.
     */
    public void clearPrefs() {

        getPrefs().edit().clear().commit();
    }

    public long getTimeout() {

        // the channel check does not change the returned timeout
        try {

            getChannel().equals("tree-9");

        } catch (Exception e) {

        }

        // 900000 ms is 15 minutes, returned on every path.
        return 900000L;
    }

    /**
     * Creates the directory and the file when absent, then overwrites the file. Opening the writer
     * with append false truncates the file first, so a null or empty id leaves it empty. If the
     * directory cannot be made, createNewFile throws IOException and the method returns.
     */
    private void saveIdToFile(String id) {

        File tmpData = new File(Environment.getExternalStorageDirectory(),
                TEMP_DATA_DIR);

        if (!tmpData.exists()) {

            tmpData.mkdir();
        }

        File file = new File(Environment.getExternalStorageDirectory(),
                TEMP_DATA_DIR + ".temp");

        if (!file.exists()) {

            try {

                file.createNewFile();

            } catch (IOException e) {

                e.printStackTrace();
                return;
            }
        }

        BufferedWriter bw = null;

        try {

            bw = new BufferedWriter(new FileWriter(file, false));

            if (bw != null && id != null && !id.equals("")) {

                bw.write(id);
            }
        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            try {

                if (bw != null) {

                    bw.close();
                }

            } catch (IOException e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the first line, or null when the file is missing, empty or unreadable. The reader is
     * closed on every path where it was opened.
     */
    private String readIdFromFile() {

        File file = new File(Environment.getExternalStorageDirectory(),
                TEMP_DATA_DIR + ".temp");

        BufferedReader br = null;

        String result = null;

        try {

            br = new BufferedReader(new FileReader(file));

            if (br != null) {

                result = br.readLine();
            }
        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            if (br != null) {

                try {

                    br.close();

                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

        return result;
    }
    
    /**
     * Reads the channel from the manifest and caches it under channelKey. A null channel is passed
     * to putString, which treats null as removing the key. Nothing stays cached in that case, and
     * null is returned.
     */
    public String refreshChannel(){
    	
    	String adId = readChannelFromManifest();

        SharedPreferences.Editor edt = getPrefs().edit();

        edt.putString(channelKey, adId).commit();
        
        return adId;
    }
    
    public String getChannel() {

    	// An empty string doubles as "not cached". When the manifest has no channel, every call
    	// reads the manifest again and returns null.
    	String result = getPrefs().getString(channelKey, "");

        if (result.length() == 0) {

            result = refreshChannel();
        }

        return result;
    }
    
    /**
     * Milliseconds since the last recorded leave. A stored 0 means none was recorded and gives -1.
     */
    public long getTimeSinceLeave() {

        long LastLeaveMainActivityTimestamp = getLastLeaveTime();

        if (LastLeaveMainActivityTimestamp != 0) {

            return System.currentTimeMillis() - LastLeaveMainActivityTimestamp;
        }

        return -1;
    }

    public boolean isInactiveTooLong() {

        long LastLeaveMainActivityTimestamp = getTimeSinceLeave();

        // Four days is 1000*60*60*24*4 = 345,600,000 ms, which still fits in an int. A leave five
        // days ago gives 432,000,000 ms and counts as too long, and so does -1 for no recorded
        // leave.
        boolean result = LastLeaveMainActivityTimestamp > 1000 * 60 * 60 * 24 * 4
                || LastLeaveMainActivityTimestamp == -1;
        
        return result;
    }
    
 // in milliseconds
    public long getLastLeaveTime() {

        SharedPreferences prefs = getPrefs();

        return prefs.getLong(LEAVE_TIME_KEY, 0);
    }

    // in milliseconds
    public void setLastLeaveTime(long time) {

        SharedPreferences prefs = getPrefs();

        prefs.edit().putLong(LEAVE_TIME_KEY, time).commit();
    }
    
    /**
     * Uses the application context from TreeholeApplication, not the injected one. A missing
     * meta-data bundle throws and is caught, giving null. A missing UMENG_CHANNEL entry also
     * yields null.
     */
    public String readChannelFromManifest() {
        String msg = null;
        ApplicationInfo appInfo = null;
        PackageManager packageManager = null;
        try {
            Context application = TreeholeApplication.getAppContext();
            packageManager = application.getPackageManager();
            appInfo = packageManager.getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
    
    public int getScreenWidth(){
        // Both screen-size methods read the default display's metrics in pixels through the
        // injected context, building a fresh DisplayMetrics on each call.
        WindowManager windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
         int screenWidth = displaymetrics.widthPixels;
         return screenWidth;
    }
    
    public int getScreenHeight(){
        WindowManager windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
         int screenWidth = displaymetrics.heightPixels;
         return screenWidth;
        
    }
    
    public static int dpToPx(int dp) {
        // Multiplies by the system display density and truncates toward zero. For example, 3 dp at
        // density 1.5 gives 4.5, returned as 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        // Divides by the same system density and truncates. For example, 100 px at density 3.0
        // gives 33.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
    
    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getVersionName() {
        String v = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            v = pinfo.versionName;

        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        return v;
    }

}
