/*
 * Decides at startup whether the app can continue at once, must verify an account it already has,
 * or must locate the device and register it, and builds the callback objects that carry each
 * outcome. initialize creates a success listener, a failure listener and a user listener, then
 * picks one branch. With no stored user id, or when out of school, it calls locateAndRegister.
 * With an expired verification or a forced refresh, it calls requestVerify. Otherwise the proceed
 * callback runs straight away. A failure may lead to retryLocation, whose dialog calls initialize
 * again with forceRefresh set, and a returned user leads to showCampusPicker. activityContext is
 * stored on each initialize call and later read by the dialogs and toasts, so initialize must run
 * before them.
 */
package com.garsavel.treehole.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.garsavel.treehole.entity.User;

import java.util.ArrayList;
import java.util.List;

public class AppInitializer {
    private static final String firstTimeKey = "first_time_to_register";
    private static final String logTag = "InitProvider";
    /**
     * Set by initialize and read by retryLocation, showCampusPicker, LocationRetryRunnable and
     * CampusClickListener's toast; it stays null until initialize runs.
     */
    Context activityContext;
    @com.g.di.Inject
    AccountManager tokenStore;
    @com.g.di.Inject
    NoticeProvider noticeProvider;
    @com.g.di.Inject
    MapAuthProvider authManager;
    @com.g.di.Inject
    SyncProvider userService;
    @com.g.di.Inject
    Context appContext;
    @com.g.di.Inject
    ServerTimeManager verificationService;

    public interface ProceedCallback {
        void proceed();
    }

    public interface InitCallback {
        void onReady();
    }

    public void initialize(final Context context, ProceedCallback proceedListener, InitCallback initListener, boolean forceRefresh) {
        this.activityContext = context;
        com.b.a.a.a.c.a(logTag, "开始初始化");
        // The user listener holds the same success and failure listeners, so a school picked later
        // restarts registration with the same outcomes as the first attempt.
        AccountManager.SuccessCallback proceedAndLoadNoticesListener = new ProceedOnLoginListener(this, proceedListener);
        VerifyFailListener verifyFailListener = new VerifyFailListener(this, proceedListener, context, initListener);
        LoginResultListener loginResultListener = new LoginResultListener(this, proceedAndLoadNoticesListener, verifyFailListener);
        // 无userId或出校时重新定位注册；认证过期或强制刷新时请求认证；否则直接继续
        if (com.treehole.share.TextUtil.isEmpty(this.tokenStore.getUserId()) || this.authManager.isOutOfSchool()) {
            this.tokenStore.locateAndRegister(proceedAndLoadNoticesListener, verifyFailListener, loginResultListener, null);
        } else if (this.authManager.isVerifyExpired() || forceRefresh) {
            com.b.a.a.a.c.a(logTag, "已存在token，请求认证");
            this.authManager.requestVerify(0, null, new AuthSuccessListener(this, proceedListener), new AuthFailForwarder(this, verifyFailListener));
        } else {
            proceedListener.proceed();
        }
    }

    /**
     * True when no user id is stored or the verification has expired; unlike initialize, it does
     * not look at the out-of-school flag or a forced refresh.
     */
    public boolean isLoginRequired() {
        return this.tokenStore.getUserId().equals("") || this.authManager.isVerifyExpired();
    }

    SharedPreferences getPrefs() {
        return this.appContext.getSharedPreferences("InitProvider", 0);
    }

    /**
     * The flag is read before false is written, so only the first call on an install returns true
     * and every later call returns false.
     */
    boolean isFirstTimeToRegister() {
        boolean firstTime = getPrefs().getBoolean("first_time_to_register", true);
        getPrefs().edit().putBoolean("first_time_to_register", false).commit();
        return firstTime;
    }

    /**
     * Any exception from building or showing the dialog is printed and swallowed, so the retry
     * offer is simply not shown; the dialog's button runs LocationRetryRunnable.
     */
    public void retryLocation(ProceedCallback callback, InitCallback initCallback) {
        try {
            DialogHelper.showSimpleDialog(this.activityContext, "定位失败", "没找着洞在哪！第一次有时会这样！", new LocationRetryRunnable(this, callback, initCallback), "再找");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface SchoolSelectCallback {
        void onSchoolSelected(String str);
    }

    /**
     * Campuses with a null or empty school are dropped, so dialog indexes point into the filtered
     * list that CampusClickListener also receives; for example, schools A, empty, B give items A
     * and B, and tapping index 1 picks B.
     */
    public void showCampusPicker(User user, SchoolSelectCallback callback) {
        List<String> schoolList = new ArrayList<>();
        for (User.Campus campus : user.getCampusList()) {
            if (campus.getSchool() != null && campus.getSchool().length() > 0) {
                schoolList.add(campus.getSchool());
            }
        }
        new AlertDialog.Builder(this.activityContext).setTitle("进哪个洞？").setItems((CharSequence[]) schoolList.toArray(new String[0]), new CampusClickListener(this, schoolList, callback)).create().show();
    }
}
