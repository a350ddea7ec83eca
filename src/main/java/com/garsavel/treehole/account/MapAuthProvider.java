/*
 * Tracks whether the user has passed location-based school verification and keeps the result in a
 * private SharedPreferences file. requestVerify loads the account and returns at once when
 * verification can be skipped. Otherwise it asks LocationProvider for a fix. MapLocationCallback
 * then calls submitLocation, which POSTs userId and coordinates. VerifyResponseListener or
 * NetworkErrorListener finish the flow through callbacks stored on this instance.
 * fetchVerifiedHoles is a separate GET whose listeners get their own callbacks.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.garsavel.treehole.entity.LocationResult;
import com.garsavel.treehole.entity.VerifiedHoles;
import com.garsavel.treehole.net.ApiUrls;
import com.garsavel.treehole.net.HttpConnection;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MapAuthProvider{

    /**
     * Values for setInSchool; only SCHOOL_IN is stored as true.
     */
    public static final int SCHOOL_OUT = 0;
    public static final int SCHOOL_IN = 1;
    /**
     * Auth states stored under KEY_AUTH_STATE; getAuthState returns STATE_UNVERIFIED (0) when
     * nothing has been stored yet.
     */
    public static final int STATE_UNVERIFIED = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_VERIFIED = 2;
    private static final String TAG = "TreeholeMapAuthProvider";
    private static final boolean DEBUG = false;
    private static final boolean VERBOSE = false;
    /**
     * Six hours: 6 × 60 × 60 × 1000 = 21,600,000 ms, the window isVerifyExpired measures from the
     * stored verify time.
     */
    private static final long VERIFY_VALIDITY_MILLIS = 6 * 60 * 60 * 1000;
    private static final String KEY_IS_FIRST_VERIFY = "KEY_IS_FIRST_VERIFY";
    public static final String KEY_SCHOOL_NAME = "key_school_name";
    public static final String KEY_AUTH_STATE = "key_auth_state";
    private static final String KEY_NEED_VERIFY_BY_CODE = "KEY_NEED_VERIFY_BY_CODE";
    public static final String KEY_VERIFY_TIME = "key_verify_time";
    private static final String KEY_IS_IN_SCHOOL = "key_is_in_school";
    /**
     * Cached by loadAccount and sent as userId in submitLocation; it is not refreshed once
     * accountLoaded is true.
     */
    String accountId;


    public interface PrepareCallback {
        public void onPrepare();
    }

    public interface VerifyCallback {

        public void onVerify();
    }

    public interface ErrorCallback {

        public void onError(int errorCode, String error);
    }
    /**
     * Set only by VerifiedHolesListener after a successful fetchVerifiedHoles; null until then.
     */
    LinkedList<VerifiedHoles> mVerifiedHolesList;
    /**
     * Must be set before any method that calls prefs(), since every preference access goes through
     * it.
     */
    @com.g.di.Inject
    Context context;
    @com.g.di.Inject
    AccountManager accountProvider;
    @com.g.di.Inject
    LocationProvider locationProvider;
    @com.g.di.Inject
    SyncProvider boardProvider;
    /**
     * Set by the first loadAccount that finds a non-empty user id; after that requestVerify does
     * not reload accountId or inSchool.
     */
    boolean accountLoaded = false;
    /**
     * Callbacks from the latest requestVerify. The verify listeners read them when the network
     * reply arrives, and the next requestVerify replaces them.
     */
    PrepareCallback prepareCallback;
    VerifyCallback verifyCallback;
    ErrorCallback errorCallback;
    boolean inSchool;
    /**
     * In-memory copy of the stored state, refreshed by loadAccount, requestVerify, isVerifyExpired
     * and VerifyResponseListener.
     */
    int authState = STATE_UNVERIFIED;

    com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * Each call looks up the preferences file named by TAG in private mode.
     */
    SharedPreferences prefs() {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public MapAuthProvider() {
    }

    /**
     * Reads the school flag, user id and auth state. It returns false on an empty id and leaves
     * accountLoaded false, so the next requestVerify tries again.
     */
    boolean loadAccount() {

        inSchool = isInSchool();
        accountId = accountProvider.getUserId();
        authState =  getAuthState();

        if (accountId.equals("")) {
            return false;
        }
        accountLoaded = true;
        return true;
    }

    public void resetAuth() {
        setAuthState(STATE_UNVERIFIED);
        setVerifyTime(0L);
    }
    /**
     * The callbacks are stored first because the asynchronous listeners read them from this
     * instance. If the account cannot be loaded, the method returns without calling any callback.
     */
    public void requestVerify(int verifyCase, PrepareCallback prepareCallback, VerifyCallback verifyCallback, ErrorCallback errorCallback) {
        this.prepareCallback = prepareCallback;
        this.verifyCallback = verifyCallback;
        this.errorCallback = errorCallback;

        if (!accountLoaded) {
            if (!loadAccount()) {
                return;
            }
        }

        // Re-read from preferences so states written elsewhere, for example by applyVerifiedHoles
        // or UserLoginListener's store, are seen.
        authState = getAuthState();
        //跳过认证
        if (verifyCase == 0 && authState == STATE_VERIFIED) {
            // Example: verifyCase 0 with stored state 2 returns here with no location request,
            // while verifyCase 1 with state 2 still re-verifies.
            verifyCallback.onVerify();
            return;
        }

        if (prepareCallback != null) {
            prepareCallback.onPrepare();
        }
        // A return value of 1 is reported as -5 at once; with any other value the outcome arrives
        // later through MapLocationCallback.
        if (locationProvider.requestLocation(new MapLocationCallback(this, errorCallback)) == 1) {
            errorCallback.onError(-5, "没有获得定位数据，请打开GPS");
        }
    }

    void submitLocation(LocationResult locResult) {
        // Rejects a null result or result type 1 with -5, reporting through the errorCallback
        // field.
        if (locResult == null || locResult.getLocResultType() == 1) {
            com.b.a.a.a.c.a(TAG, "定位失败");
            errorCallback.onError(-5, "没有获得定位数据，请打开GPS");
            return;
        }
        String url = ApiUrls.VERIFY_URL;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", accountId));
        params.add(new BasicNameValuePair("longitude", locResult.longitude + ""));
        params.add(new BasicNameValuePair("latitude", locResult.latitude + ""));

        // Form-encodes the fields as the POST body. Example: userId u1, longitude 116.3 and
        // latitude 39.9 give userId=u1&longitude=116.3&latitude=39.9.
        String paramStr = URLEncodedUtils.format(params, "utf-8");

        // Replies go to VerifyResponseListener and transport failures to NetworkErrorListener;
        // both report through the fields set by requestVerify.
        HttpConnection.request(url, "POST", new VerifyResponseListener(this), new NetworkErrorListener(this), paramStr);
    }

    private long getVerifyTime() {
        return prefs().getLong(KEY_VERIFY_TIME, 0);
    }

    public void setVerifyTime(long verifyTime) {
        // commit() writes synchronously, as every setter in this class does.
        prefs().edit().putLong(KEY_VERIFY_TIME, verifyTime).commit();
    }

    /**
     * A verified state never counts as expired; otherwise only elapsed time decides. Example:
     * after resetAuth the stored time is 0, so any current clock is more than 21,600,000 ms later
     * and the result is true.
     */
    public boolean isVerifyExpired() {
        authState = getAuthState();

        if (authState == STATE_VERIFIED) {
            return false;
        }

        if (System.currentTimeMillis() - getVerifyTime() > VERIFY_VALIDITY_MILLIS) {
            return true;
        }
        return false;
    }

    public int getAuthState() {
        return prefs().getInt(KEY_AUTH_STATE, 0);
    }

    public void setAuthState(int authState) {
        prefs().edit().putInt(KEY_AUTH_STATE, authState).commit();
    }


    /**
     * Copies one VerifiedHoles entry into preferences, AccountManager and SyncProvider, then marks
     * the user as in school whatever the entry contains.
     */
    public void applyVerifiedHoles(VerifiedHoles verifiedHoles) {

        setSchoolName(verifiedHoles.getSchool());
        setAuthState(verifiedHoles.getVerification());
        accountProvider.setSchoolAlias(verifiedHoles.getSchoolAlias());

        boardProvider.setSwitchs(verifiedHoles.switchs);
        setInSchool(SCHOOL_IN);
    }

    public void clearAuth(){
        setAuthState(STATE_UNVERIFIED);
        setVerifyTime(0L);
    }

    public String getSchoolName() {
        return prefs().getString(KEY_SCHOOL_NAME, "");
    }

    public void setSchoolName(String schoolName) {
        prefs().edit().putString(KEY_SCHOOL_NAME, schoolName).commit();
    }

    public void setInSchool(int school) {
        // Any value other than SCHOOL_IN, not just SCHOOL_OUT, stores false.
        prefs().edit().putBoolean(KEY_IS_IN_SCHOOL, school == SCHOOL_IN).commit();
    }

    /**
     * Defaults to false, so before any write the user counts as out of school.
     */
    public boolean isInSchool() {
        return prefs().getBoolean(KEY_IS_IN_SCHOOL, false);
    }
    public boolean isOutOfSchool() {
        return !isInSchool();
    }

    /**
     * Returns true only once after install or clearAll, because the key defaults to true and is
     * then set to false.
     */
    public boolean consumeFirstVerify() {
        if (prefs().getBoolean(KEY_IS_FIRST_VERIFY, true)) {
            prefs().edit().putBoolean(KEY_IS_FIRST_VERIFY, false).commit();
            return true;
        } else {
            return false;
        }
    }

    /**
 * 设置是否验证码判断
 */
    //todo 修改未实现功能
    public void setNeedVerifyByCode(boolean need){
        com.b.a.a.a.c.e("VERIFY", "THIS METHOD HAS NO FUNCTIONALITY");

        prefs().edit().putBoolean(KEY_NEED_VERIFY_BY_CODE, need).commit();
    }

    public LinkedList<VerifiedHoles> getVerifiedHolesList(){
        return mVerifiedHolesList;
    }
    /**
     * Returns false without a request when AccountManager has no user id. Otherwise it sends GET
     * MY_TREEHOLE_URL?userId=… and returns true before the reply arrives. Results go to the
     * callbacks passed here, not to the requestVerify fields.
     */
    public boolean fetchVerifiedHoles(VerifyCallback verifiedCallback,final ErrorCallback callback){
        String url =  ApiUrls.MY_TREEHOLE_URL;
        String userId = accountProvider.getUserId();
        if (userId.equals("")) {
            com.b.a.a.a.c.a(TAG, "The account is not initialize!");
            return false;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));

        String paramStr = URLEncodedUtils.format(params, "utf-8");
        HttpConnection.request(url+"?"+paramStr, "GET", new VerifiedHolesListener(this, callback,verifiedCallback), new VerifyNetworkErrorListener(this, callback), null);
        return true;
    }
    public void clearAll() {
        // Removes every key in this file, so auth state, school data and the first-verify flag all
        // return to their defaults.
        prefs().edit().clear().commit();
    }

}
