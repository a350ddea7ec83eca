/*
 * Startup screen that gets services from the DiManager locator and, when StartupChecker asks for
 * it, initializes the shared services in a fixed order. onCreate then schedules
 * LoadInitialDataTask on a single-thread scheduled executor after a short delay. loadInitialData
 * asks LoadHandler to show a loading dialog and starts DataStore.load with success and error
 * callbacks. LoadHandler is created together with the activity, so its messages are handled on the
 * main thread whichever thread sends them.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.g.di.DiManager;
import com.garsavel.treehole.core.StartupChecker;
import com.garsavel.treehole.service.BaseConfig;
import com.garsavel.treehole.service.CacheManager;
import com.garsavel.treehole.service.CacheWarmer;
import com.garsavel.treehole.service.CommentApi;
import com.garsavel.treehole.service.ConfigStore;
import com.garsavel.treehole.service.DataStore;
import com.garsavel.treehole.service.DialogUtil;
import com.garsavel.treehole.service.LikeStatusStore;
import com.garsavel.treehole.service.MessageRepository;
import com.garsavel.treehole.service.PreferenceStore;
import com.garsavel.treehole.service.SessionManager;
import com.garsavel.treehole.service.SessionStore;
import com.garsavel.treehole.service.ShareTextProvider;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
	Initializes the app's services and loads the initial data.
*/

public class TreeholeInitActivity extends Activity  {

    private static final String TAG = "TreeholeInitActivity";

    /**
     * Delay in milliseconds between onCreate and the scheduled initial data load.
     */
    private static final long SPLASH_DELAY_MS = 1500;
    
    DiManager serviceLocator;
    
    BaseConfig baseConfig;
    
    /**
     * One-thread scheduled pool used for the delayed load task.
     */
    ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    DataStore dataStore;
    CacheManager cacheManager;
    /**
     * Created along with the activity, so it uses the main thread's Looper.
     */
    LoadHandler loadHandler = new LoadHandler(this);
    
    SessionStore sessionStore;
    
    StartupChecker startupChecker;
    
    Dialog loadingDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_load);
        
        initServices();
        
        // The service warm-up runs only when the startup checker reports that initialization is
        // needed.
        if (startupChecker.shouldInit()) {
        	warmUpServices(this.getApplicationContext());
        }
        
        executor.schedule(new LoadInitialDataTask(this), SPLASH_DELAY_MS, TimeUnit.MILLISECONDS);
    }
    
    public void initServices() {
    	serviceLocator = DiManager.get();
    	
    	baseConfig = serviceLocator.get(BaseConfig.class);
    	dataStore = serviceLocator.get(DataStore.class);
    	cacheManager = serviceLocator.get(CacheManager.class);
    	sessionStore = serviceLocator.get(SessionStore.class);
    	
    	startupChecker = serviceLocator.get(StartupChecker.class);
    }
    
    public void loadInitialData()
    {	
        // show loading information
        loadHandler.obtainMessage(LoadHandler.MSG_SHOW_LOADING).sendToTarget();
        
        dataStore.load(new LoadDataSuccess(this),
    			new LoadDataError(this));
    }
    

    void showLoadingDialog() {
    	loadingDialog = DialogUtil.showLoading(this, "loading");
    }

    void dismissLoadingDialog() {
    	// The catch also covers a dismiss before any dialog was shown, when loadingDialog is still
    	// null.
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
    
    /**
     * Handles the show-loading and dismiss-loading messages. It keeps the activity only through a
     * weak reference, so pending messages do not keep a destroyed activity alive.
     */
    static class LoadHandler extends Handler {
    	public static final int MSG_SHOW_LOADING = 0;
    	public static final int MSG_DISMISS_LOADING = 1;
		WeakReference<TreeholeInitActivity> activityRef;

		public LoadHandler(TreeholeInitActivity activity) {
			activityRef = new WeakReference<TreeholeInitActivity>(activity);
		}

        @Override
        public void handleMessage(Message msg) {
        	// Messages are dropped once the activity has been garbage-collected; unknown codes are
        	// ignored.
        	if (activityRef != null && activityRef.get() != null) {
        		TreeholeInitActivity activity = activityRef.get();
        		
        		switch(msg.what) {
        		case MSG_SHOW_LOADING:
        		{
        			activity.showLoadingDialog();
        			break;
        		}
        		case MSG_DISMISS_LOADING:
        		{
        			activity.dismissLoadingDialog();
        			break;
        		}
        		default:
        			break;
        		}
        	}

        	super.handleMessage(msg);
        }
    }
    
    /**
     * Calls init on each service in the order listed. The startup checker is initialized last and
     * then told that initialization has finished.
     */
    public static void warmUpServices(Context context) {
		DiManager serviceLocator = DiManager.get();
		
		DataStore ds = serviceLocator.get(DataStore.class);
		ds.init();
		
		ShareTextProvider stp = serviceLocator.get(ShareTextProvider.class);
		stp.init();
		
		CommentApi ca = serviceLocator.get(CommentApi.class);
		ca.init();
		
		LikeStatusStore llss = serviceLocator.get(LikeStatusStore.class);
		llss.init();
		
		CacheWarmer cw = serviceLocator.get(CacheWarmer.class);
		cw.init();
		
		MessageRepository mr = serviceLocator.get(MessageRepository.class);
		mr.init();
		
		CacheManager cm = serviceLocator.get(CacheManager.class);
		cm.init();
		
		PreferenceStore ps = serviceLocator.get(PreferenceStore.class);
		ps.init();
		
		SessionStore ss = serviceLocator.get(SessionStore.class);
		ss.init();
		
		SessionManager sm = serviceLocator.get(SessionManager.class);
		sm.init();
		
		StartupChecker sc = serviceLocator.get(StartupChecker.class);
		sc.init();
		sc.finishInit();
	}
}
