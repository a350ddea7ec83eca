/*
 * Loading screen that prepares the app and then hands off. onCreate stores the launch intent
 * statically, starts the push SDK, looks up services, wipes all saved state when AppSettings asks
 * for it, and schedules InitRunnable on a one-thread scheduler after SPLASH_DELAY_MS. initAccount
 * shows the loading dialog through InitHandler and asks AccountManager to verify the token with
 * two callbacks. InitHandler runs dialog changes on the main thread and reaches the activity only
 * through a weak reference. resetAppState is static and reaches every service through DiManager,
 * so it can run without an instance.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.g.di.DiManager;
import com.igexin.sdk.PushManager;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.AppInitializer;
import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.account.CompatibilityChecker;
import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.account.LocationProvider;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.NoticeProvider;
import com.garsavel.treehole.account.ScoreProvider;
import com.garsavel.treehole.account.ServerTimeManager;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.config.AppSettings;
import com.garsavel.treehole.config.PostCache;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class InitActivity extends Activity {

    /**
     * Static, so the launch intent outlives this activity; onCreate stores it before anything
     * else.
     */
    public static Intent pendingIntent;

    public static Intent getPendingIntent() {
		return pendingIntent;
	}

	public static void setPendingIntent(Intent pendingIntent) {
		InitActivity.pendingIntent = pendingIntent;
	}
	
	DiManager serviceLocator;

    AppInitializer configService;
    MessageProvider topicService;
    NoticeProvider settingsService;
    AccountManager treeholeService;
    AppSettings appSettings;
    MapAuthProvider verifiedHoleService;
    CompatibilityChecker userStore;
    PostCache pushHelper;
    
    private static final String TAG = "InitActivity";
    Dialog loadingDialog;
    
    /**
     * Scheduled tasks run on this pool's single thread, not the main thread, so their UI work has
     * to go through handler.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    
    /**
     * Static and shared across instances; nothing in this class changes it.
     */
    public static boolean alreadyInitialized = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setPendingIntent(getIntent());
		
		setContentView(R.layout.activity_treehole_load);
		// The application context keeps the push SDK from holding on to this activity.
		PushManager.getInstance().initialize(this.getApplicationContext());

		
		initServices();
		
		// The reset happens before the delayed init is scheduled, and resetAppState clears the
		// flag itself, so one flag causes one reset.
		if (appSettings.shouldCleanDialog()) {
		    resetAppState(this.getApplicationContext());
		}

		// The delay is 700 ms; InitRunnable receives this activity.
		scheduler.schedule(new InitRunnable(this) , 
		        SPLASH_DELAY_MS, TimeUnit.MILLISECONDS);
		
	}
	
	public void initServices() {
		serviceLocator = DiManager.get();
		configService = serviceLocator.get(AppInitializer.class);
		topicService=serviceLocator.get(MessageProvider.class);
		treeholeService=serviceLocator.get(AccountManager.class);
		settingsService = serviceLocator.get(NoticeProvider.class);
		appSettings = serviceLocator.get(AppSettings.class);
		verifiedHoleService =  serviceLocator.get(MapAuthProvider.class);
		userStore = serviceLocator.get(CompatibilityChecker.class);
		pushHelper = serviceLocator.get(PostCache.class);
	}

	public void initAccount() {
	    // The loading dialog is requested by message instead of a direct showLoading call so it is
	    // created on the main thread even when initAccount is called from the scheduler.
	    handler.obtainMessage(InitHandler.MSG_SHOW_LOADING).sendToTarget();
		treeholeService.verifyToken(new InitTreeholeCallback(this),
		        new InitVerifyCallback(this));
	}
	
    private static final long SPLASH_DELAY_MS = 700;
    boolean loadingShown = false;

    /**
     * Created during construction on the main thread, so the handler is bound to the main looper.
     */
    InitHandler handler = new InitHandler(this);

    /**
     * Static with a WeakReference so a queued message does not keep a finished activity alive.
     */
    static class InitHandler extends Handler {
        public static final int MSG_SHOW_LOADING = 0;
        public static final int MSG_HIDE_LOADING = 1;

        WeakReference<InitActivity> activityRef;

        public InitHandler(InitActivity activity) {
            activityRef = new WeakReference<InitActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected the message is dropped.
            if (activityRef != null && activityRef.get() != null) {
                InitActivity activity = activityRef.get();
                switch (msg.what) {
                case MSG_SHOW_LOADING:
                    activity.showLoading();
                    break;
                case MSG_HIDE_LOADING:
                    activity.hideLoading();
                    break;
                }
            }

            super.handleMessage(msg);
        }
    }

	/**
	 * Each call replaces loadingDialog, so hideLoading dismisses only the most recent dialog.
	 */
	void showLoading() {
	    loadingDialog = DialogHelper.showProgressDialog(this, "loading");
	}
	
	void hideLoading() {
	    // If loadingDialog is still null, for example when hide runs before show, dismiss throws;
	    // the exception is printed and ignored.
	    try {
	        loadingDialog.dismiss();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
	
    // Clears the state kept by every service.
    public static void resetAppState(Context context) {
        final DiManager dm = DiManager.get();
        final AccountManager tS = dm.get(AccountManager.class); 
        tS.clearAll();
        dm.get(SyncProvider.class).clearPrefs();
        dm.get(CommentRepository.class).clearSeen();
        dm.get(LikeRepository.class).clearLikeStates();
        dm.get(LocationProvider.class).clearSaved();
        dm.get(MessageProvider.class).clearPrefs();
        dm.get(NoticeProvider.class).clearPrefs();
        dm.get(ScoreProvider.class).clearScore();
        dm.get(ServerTimeManager.class).clearTimeDiff();
        dm.get(MapAuthProvider.class).clearAll();
        
        // AppSettings is cleared last, with its clean-dialog flag reset by its own call after
        // clearAll.
        AppSettings as = dm.get(AppSettings.class);
        as.clearAll();
        as.clearCleanDialogFlag();
        
        
    }

    
    
    
}
