/*
 * Sets up process-wide services once when the application starts: the static app context, the
 * DiManager injector, bitmap utilities, the map SDK, logging and crash reporting. Order matters in
 * onCreate: appContext is assigned and DiManager is created with it before DiManager.get is used.
 * The class also keeps a string-keyed map of BundleListener callbacks, a Handler built with this
 * application, and a static debug flag.
 */
package com.garsavel.treehole;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.b.a.a.a.b;
import com.b.a.a.a.c;
import com.baidu.mapapi.SDKInitializer;
import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.treehole.share.FileLocator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ACRAConfigurationException;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;

public class TreeholeApplication extends Application {

    /**
     * Null until onCreate runs, so getAppContext returns null if it is called earlier.
     */
    private static Context appContext = null;

    private static boolean debugMode = false;


    private Handler mainHandler;

    public static Context getAppContext() {

        return appContext;
    }

    private static final String TAG = "onCreate";


    /**
     * Null before onCreate, so addListener, removeListener and clearListeners must not be called
     * earlier.
     */
    Map<String, BundleListener> listeners;

    DiManager injector;

    public static interface BundleListener {
        public void onBundle(Bundle bundle);
    }

    @Override
    public void onCreate() {
        c.a(TAG, "onCreate");
        super.onCreate();
        appContext = getApplicationContext();
        // Creates the injector with the app context; DiManager.get, both here and in the
        // activities, depends on this call having happened first.
        DiManager.getInstance(appContext);

        injector = DiManager.get();
        BitmapUtils.init(appContext);
        SDKInitializer.initialize(this);
        initLogger();
        initAcra(this);
        try {
            // Loads and initializes AsyncTask on the main thread; any failure, including a missing
            // class, is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        listeners = new HashMap<String, BundleListener>();
        mainHandler = new AppMessageHandler(this);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Holds one listener per key, so adding under an existing key replaces the earlier listener.
     */
    public void addListener(String key, BundleListener listener) {
        listeners.put(key, listener);
    }

    public void removeListener(String key) {
        // Removing a key that is absent does nothing.
        if (listeners.containsKey(key))
            listeners.remove(key);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * @return the mainHandler
     */
    public Handler getMainHandler() {
        return mainHandler;
    }


    // 日志配置
    private void initLogger() {
        c.a(true);
        c.b(false);
        c.c(true);

        // Resolves to a treehole folder at the root of external storage, which is passed on
        // together with the name parts log and .txt.
        final String folder = new File(Environment.getExternalStorageDirectory(), "treehole").getAbsolutePath();
        b config = new b.b_2(folder, "log", ".txt");
        FileLocator.prepare(config.c());
        c.a(config);
        com.b.a.a.a.f.b dbgFilter = new com.b.a.a.a.f.b(c.a_2.ERROR);
        c.a(dbgFilter);
    }

    public void initAcra(Application application) {


        try {
            ACRAConfiguration acraConfig = ACRA.getNewDefaultConfig(this);
            acraConfig.setMailTo("bugs@site.example");
            // SILENT mode sends reports without asking the user. Old unsent and unapproved reports
            // are dropped on each start, and the last 1000 lines of the application log file are
            // attached.
            acraConfig.setMode(ReportingInteractionMode.SILENT);

            acraConfig.setCustomReportContent(new ReportField[]{
                    ReportField.ANDROID_VERSION,
                    ReportField.BRAND,
                    ReportField.APP_VERSION_CODE,
                    ReportField.APP_VERSION_NAME,
                    ReportField.PRODUCT,
                    ReportField.APPLICATION_LOG,
                    ReportField.STACK_TRACE});
            acraConfig.deleteOldUnsentReportsOnApplicationStart();
            acraConfig.setDeleteOldUnsentReportsOnApplicationStart(true);
            acraConfig.setDeleteUnapprovedReportsOnApplicationStart(true);

            acraConfig.setApplicationLogFile(c.c().c());
            acraConfig.setApplicationLogFileLines(1000);

            ACRA.init(application, acraConfig);
        } catch (ACRAConfigurationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * False until setDebugMode changes it; the flag is static and shared across the process.
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        TreeholeApplication.debugMode = debugMode;
    }

}
