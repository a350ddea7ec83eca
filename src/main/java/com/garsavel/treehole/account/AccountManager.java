/*
 * Keeps the user's account state in the private "AccountProvider" preferences file and wraps the
 * account endpoints: registration with or without a code, token refresh, user info, nickname
 * queries and changes, and score deduction. Each network method reads the stored user id,
 * URL-encodes its form fields as UTF-8 and passes them to HttpConnection or HttpsConnection
 * together with a response handler and an error handler built around this manager, so results
 * reach the caller only through the callback interfaces declared here. Registration first asks the
 * LocationProvider for a fix, handing it a listener that carries the callbacks and the school
 * name. Token validity is judged against the ServerTimeManager clock, and the score is held by the
 * ScoreProvider rather than the preferences.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garsavel.treehole.TreeholeApplication;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.entity.LocationResult;
import com.garsavel.treehole.entity.NickNames;
import com.garsavel.treehole.entity.User;
import com.garsavel.treehole.net.ApiUrls;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.HttpsConnection;
import com.g.di.Inject;
import com.treehole.share.Md5Util;
import com.treehole.share.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AccountManager {

    /**
     * Public preference keys for the name shown on posts; when read through getTempSendPostName,
     * the temporary name wins over the regular one.
     */
    public static final String SEND_POST_NAME_KEY = "sendPostName";
    public static final String TEMP_SEND_POST_NAME_KEY = "tempSendPostName";
	public static final String EMPTY = "";

    /**
     * Codes raised directly in this class are -5, when the location request reports status 1, and
     * -4, when the stored data a request needs is empty; other codes come from the handlers.
     */
    public interface ErrorCallback {
        void onError(int errorCode, String message);
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    public interface UserCallback {
        void onUser(User user);
    }

    public interface StringCallback {
        void onResult(String name);
    }

    private static final String PREFS_NAME = "AccountProvider";

    private static final String USER_ID_KEY = "key_user_id";

    private static final String USER_NAME_KEY = "key_user_name";

    private static final String NAMES_KEY = "key_names";

    /**
     * 24 × 60 × 60 × 1000 milliseconds, the margin needsRefresh keeps before the token's valid
     * time.
     */
    private static final long ONE_DAY_MILLIS = 86400000L;

    private static final String VALID_TIME_KEY = "key_valid_time";

    private static final String TOKEN_KEY = "key_token";

    private static final String CREATED_AT_KEY = "key_created_at";

    private static final String SCHOOL_ALIAS_KEY = "key_school_alias";

    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DONE = 2;

	/**
	 * A single Gson instance shared by all managers, used to serialise NickNames into the
	 * preferences.
	 */
	static com.google.gson.Gson gson = new com.google.gson.Gson();

	/**
	 * Every preference getter and setter goes through getPrefs, which dereferences this, so it
	 * must be injected before any of them runs.
	 */
	@Inject
    Context context;

    @Inject
    DeviceInfo clientIdStore;

    @Inject
    MapAuthProvider schoolStore;

    @Inject
    LocationProvider locationProvider;

    @Inject
    ServerTimeManager clock;

    @Inject
    SyncProvider dataStore;

    @Inject
    ScoreProvider scoreProvider;

    ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

	ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Read and set only through tryStart.
     */
    boolean started = false;

    /**
     * Sent as newName by changeName, which refuses to run while this is null or empty; this class
     * only reads it.
     */
    String pendingNewName;

    /**
     * Only status 1 is handled here, and it is reported at once as error -5, so errorCallback must
     * not be null on that path; any other status leaves the outcome to the listener.
     */
    public void locateAndRegister(final SuccessCallback successListener, final ErrorCallback errorCallback, final UserCallback userCallback, final String schoolName) {
        LocationResultListener registerListener = new LocationResultListener(this, errorCallback, successListener, userCallback, schoolName);
        int status = locationProvider.requestLocation(registerListener);
        // 1: no location data available (GPS is off)
        if (status == 1) {
            errorCallback.onError(-5, "没有获得定位数据，请打开GPS");
        }
    }

    /**
     * Swaps started to true and returns the old value, so the first caller gets false and each
     * later caller gets true; synchronized keeps two threads from both seeing false.
     */
    synchronized boolean tryStart() {
        boolean flag = started;
        started = true;
        return flag;
    }

    boolean registerDevice(final LocationResult locationResult, final SuccessCallback successCallback, final ErrorCallback errorCallback, final UserCallback userCallback, final String schoolName) {

         // Debug builds post to ApiUrls.REGISTER_URL over plain HTTP. Other builds use the fixed
         // HTTPS address with their own error handler; both answers go to RegisterResponseHandler,
         // which also hands a registerAgain answer to the campus picker.
         String url = TreeholeApplication.isDebugMode() ? ApiUrls.REGISTER_URL : "https://service.example/m/user/register";

        // The device id sent is the MD5 of the unique id, never the raw value.
        String deviceId = Md5Util.md5(clientIdStore.getUniqueId());
        String cid = clientIdStore.getChannel();
        // When no channel is stored, the store is refreshed and the channel is then read straight
        // from the manifest rather than through getChannel.
        if (cid.equals("")) {
            clientIdStore.refreshChannel();
            cid = clientIdStore.readChannelFromManifest();
        }

        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("deviceId", deviceId));
        list.add(new BasicNameValuePair("cid", cid));
        // osType is always sent as "0".
        list.add(new BasicNameValuePair("osType", "" + 0));
        // Coordinates are optional: with a null location the body holds only deviceId, cid, osType
        // and school when given, e.g. deviceId=...&cid=...&osType=0.
        if(locationResult!=null){
            list.add(new BasicNameValuePair("longitude", "" + locationResult.longitude));
            list.add(new BasicNameValuePair("latitude", "" + locationResult.latitude));
        }

        if (schoolName != null) {
            list.add(new BasicNameValuePair("school", schoolName));
        }

        String data = URLEncodedUtils.format(list, "utf-8");

        // The debug path passes the handler's onSuccess as a method reference, while the HTTPS
        // path passes the handler object itself.
        if (TreeholeApplication.isDebugMode())
        	HttpConnection.request(url, "POST", new RegisterResponseHandler(this, errorCallback, userCallback, successCallback)::onSuccess, new RequestErrorHandler(this, errorCallback), data);
        else
        	HttpsConnection.request(url, "POST", new RegisterResponseHandler(this, errorCallback, userCallback, successCallback), new RegisterErrorHandler(this, errorCallback), data);

        // True only means the request was handed off; success or failure reaches the caller solely
        // through the callbacks.
        return true;
    }

    /**
     * Returns false without any request when no user id is stored, e.g. after clearSession;
     * otherwise posts the id with the stored token, which is "" if none was saved.
     */
    public boolean verifyToken(final SuccessCallback successCallback, final ErrorCallback errorCallback) {
        String url = ApiUrls.REFRESH_TOKEN_URL;
        String userId = getUserId();
        if (userId.equals("")) {
            return false;
        }

        String token = getToken();

        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("accessToken", token));
        String params = URLEncodedUtils.format(list, "utf-8");
        HttpConnection.request(url, "POST", new TokenResponseHandler(this, successCallback, errorCallback), new TokenErrorHandler(this, errorCallback), params);
        return true;
    }

	public void fetchUserInfo(final SuccessCallback successListener, final ErrorCallback errorListener) {

        String url = ApiUrls.USER_INFO_URL;
        String userId = getUserId();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userId", userId));
        String params = URLEncodedUtils.format(list, "utf-8");
        // The user id goes in the query string of a GET with a null body; this method returns
        // nothing, so results come only through the listeners.
        HttpConnection.request(url + "?" + params, "GET", new UserInfoResponseHandler(this, errorListener, successListener), new UserInfoErrorHandler(this, errorListener), null);
	}

    /**
     * True when the stored valid time is before, or within one day of, the server time. Example:
     * server time T and valid time T + 12 h gives T + 12 h < T + 24 h, so true; valid time T + 2
     * days gives false. After expire() the valid time is 0, so the result is true for any
     * non-negative server time.
     */
    public boolean needsRefresh() {
    	long time = clock.getServerTime();
        return getValidTime() < time + ONE_DAY_MILLIS;
    }

    /**
     * Queries MAY_CHANGE_URL without a changeType; an empty user id reports -4 when a callback is
     * given and returns false before any request.
     */
    public boolean fetchNickNames(final SuccessCallback successCallback, final ErrorCallback errorCallback) {

        String url = ApiUrls.MAY_CHANGE_URL;
        String userId = getUserId();
        if (userId.equals("")) {
            if (errorCallback != null)
                errorCallback.onError(-4, "账户没有初始化，请重新注册");
            return false;
        }

        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userId", userId));
        String params = URLEncodedUtils.format(list, "utf-8");
        HttpConnection.request(url + "?" + params, "GET", new CanChangeHandler(this, errorCallback, successCallback), new AccountDebugErrorListener(this, errorCallback), null);
        return true;
    }

    /**
     * Same endpoint and empty-id rule as fetchNickNames, but adds changeType as decimal text and
     * answers through ChangeQualificationListener.
     */
    public boolean queryChangeType(int changeType, final SuccessCallback successCallback, final ErrorCallback errorCallback) {

        String url = ApiUrls.MAY_CHANGE_URL;
        String userId = getUserId();
        if (userId.equals("")) {
            if (errorCallback != null)
                errorCallback.onError(-4, "账户没有初始化，请重新注册");
            return false;
        }
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("changeType", String.valueOf(changeType)));
        String params = URLEncodedUtils.format(list, "utf-8");
        HttpConnection.request(url + "?" + params, "GET", new ChangeQualificationListener(this, errorCallback, successCallback), new AccountDebugFailListener(this, errorCallback), null);
        return true;
    }


    /**
     * TextUtils.isEmpty treats a null id like an empty one: the request is skipped, -4 is reported
     * when a callback exists, and false is returned.
     */
    public boolean fetchNewName(final StringCallback successCallback, final ErrorCallback errorCallback) {

    	String url = ApiUrls.NEW_NAME_URL;
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            com.b.a.a.a.c.a("AccountProvider", "userId 为空，无法获得newName");
            if(errorCallback != null) {
                errorCallback.onError(-4, "账户没有初始化，请重新注册");
            }
            return false;
        }

        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userId", userId));
        String params = URLEncodedUtils.format(list, "utf-8");
        HttpConnection.request(url + "?" + params, "GET", new GetNewNameListener(this, errorCallback, successCallback), new AccountInfoErrorListener(this, errorCallback), null);
		return true;
    }

    /**
     * Like fetchNewName but targets NEW_NICK_NAME_URL with changeType, and the listener is also
     * given the type.
     */
    public boolean fetchNewNameByType(int type, final StringCallback successCallback, final ErrorCallback errorCallback) {
        String url = ApiUrls.NEW_NICK_NAME_URL;
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            com.b.a.a.a.c.a("AccountProvider", "userId 为空，无法获得newName");
            if(errorCallback != null) {
                errorCallback.onError(-4, "账户没有初始化，请重新注册");
            }
            return false;
        }
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("changeType", String.valueOf(type)));
        String params = URLEncodedUtils.format(list, "utf-8");
        HttpConnection.request(url + "?" + params, "GET", new GetNewNameWithModeListener(this, errorCallback, type, successCallback), new AccountInfoFailListener(this, errorCallback), null);
        return true;
    }

	/**
	 * Posts the user id with null handlers, so the caller never learns the outcome; true only
	 * means the request was issued. With no user id it only logs and returns false.
	 */
	public boolean deductScore() {
		String url = ApiUrls.MINUS_SCORE_URL;
		String userId = getUserId();
		if (TextUtils.isEmpty(userId)) {
			com.b.a.a.a.c.a("AccountProvider", "userId 为空，无法扣分");
			return false;
		}

		List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userId", userId));
        String params = URLEncodedUtils.format(list, "utf-8");

        HttpConnection.request(url, "POST", null, null, params);
		return true;
	}

    /**
     * User id, current name and pendingNewName must all be non-empty, else -4 and false. isChange
     * goes as its decimal text, e.g. 1 becomes "1".
     */
    public boolean changeName(int isChange, final SuccessCallback successCallback, final ErrorCallback errorCallback) {
        String url = ApiUrls.DO_CHANGE_URL;
        String userId = getUserId();
        String oldName = getUserName();
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(oldName) || TextUtils.isEmpty(pendingNewName)) {
            if(errorCallback != null) {
                errorCallback.onError(-4, "账户没有初始化，请重新注册");
            }
            return false;
        }
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("oldName", oldName));
        list.add(new BasicNameValuePair("newName", pendingNewName));
        list.add(new BasicNameValuePair("isChange", "" + isChange));
        String params = URLEncodedUtils.format(list, "utf-8");
        HttpConnection.request(url, "POST", new ChangeNameListener(this, errorCallback, successCallback), new NameErrorListener(this, errorCallback), params);
        return true;
    }

    public void setSendPostName(String name) {
        if (!TextUtils.isEmpty(name)) // empty names are ignored, so the user name stays the default
            getPrefs().edit().putString(SEND_POST_NAME_KEY, name).commit();
    }

    public void clearSendPostName() {
        getPrefs().edit().remove(SEND_POST_NAME_KEY).commit();
    }

    /**
     * While no send-post name is stored, this falls back to the user name, so clearSendPostName
     * restores that default.
     */
    public String getSendPostName() {
        return getPrefs().getString(SEND_POST_NAME_KEY, getUserName());
    }

    /**
     * Same empty-name rule as setSendPostName.
     */
    public void setTempSendPostName(String name) {
        if (!TextUtils.isEmpty(name))
            getPrefs().edit().putString(TEMP_SEND_POST_NAME_KEY, name).commit();
    }

    public void clearTempSendPostName() {
        getPrefs().edit().remove(TEMP_SEND_POST_NAME_KEY).commit();
    }

    /**
     * Fallback chain is temp name, then send-post name, then user name, then "". Example: with
     * only user name "A" stored it returns "A"; after setSendPostName("B") it returns "B" until a
     * temp name is set.
     */
    public String getTempSendPostName() {
        return getPrefs().getString(TEMP_SEND_POST_NAME_KEY, getSendPostName());
    }

    /**
     * Needs both a user id and a non-empty name, posts them, and delivers the reply as a string
     * through MatureNameListener.
     */
    public boolean matureName(String name, final StringCallback successCallback, final ErrorCallback errorCallback) {
        String url = ApiUrls.MATURE_NAME_URL;
        String userId = getUserId();
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(name)) {
            if(errorCallback != null) {
                errorCallback.onError(-4, "账户没有初始化，请重新注册");
            }
            return false;
        }
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("name", name));
        String params = URLEncodedUtils.format(list, "utf-8");
        HttpConnection.request(url, "POST", new MatureNameListener(this, errorCallback, successCallback), new NetErrorListener(this, errorCallback), params);
        return true;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; every key used by this class lives in this one file.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public String getUserId() {
        return getPrefs().getString(USER_ID_KEY, "");
    }

    /**
     * Each setter uses commit(), which writes synchronously on the calling thread; its boolean
     * result is ignored.
     */
    public void setUserId(String userId) {
        getEditor().putString(USER_ID_KEY, userId).commit();
    }

    public void setUserName(String userName) {
        getEditor().putString(USER_NAME_KEY, userName).commit();
    }



    /**
     * Stored as Gson JSON; getNames hands back that JSON text, or "" before any call here.
     */
    public void setNames(NickNames nickNames) {
        getEditor().putString(NAMES_KEY, gson.toJson(nickNames)).commit();
    }

    public String getNames() {
        return getPrefs().getString(NAMES_KEY, "");
    }

    

    public String getUserName() {
        return getPrefs().getString(USER_NAME_KEY, "");
    }

    /**
     * The score lives in the score provider, not in these preferences.
     */
    public void setScore(int score) {
    	scoreProvider.setScore(score);
    }

    public int getScore() {
        return scoreProvider.getScore();
    }

    public void setValidTime(long validTime) {
        getEditor().putLong(VALID_TIME_KEY, validTime).commit();
    }

    /**
     * A millisecond timestamp compared with server time; the default 0 counts as already expired.
     */
    public long getValidTime() {
        return getPrefs().getLong(VALID_TIME_KEY, 0);
    }

    public void setToken(String token) {
        getEditor().putString(TOKEN_KEY, token).commit();
    }

    public String getToken() {
        return getPrefs().getString(TOKEN_KEY, "");
    }

    void setCreatedAt(long createdAt) {
        getEditor().putLong(CREATED_AT_KEY, createdAt).commit();
    }

    public long getCreatedAt() {
        return getPrefs().getLong(CREATED_AT_KEY, 0);
    }

    void setSchoolAlias(String alias) {
        getEditor().putString(SCHOOL_ALIAS_KEY, alias).commit();
    }

    public String getSchoolAlias() {
        return getPrefs().getString(SCHOOL_ALIAS_KEY, "");
    }

    /**
     * Reads with a null default so that a missing key, and any alias TextUtil.isEmpty rejects,
     * falls back to schoolStore's school name; getSchoolAlias instead returns "".
     */
    public String getSchoolAliasOrDefault() {
        String alias = getPrefs().getString(SCHOOL_ALIAS_KEY, null);
        return TextUtil.isEmpty(alias) ? schoolStore.getSchoolName() : alias;
    }

    /**
     * Zeroing the valid time makes needsRefresh report true while leaving the token and user id in
     * place.
     */
    public void expire() {
        setValidTime(0);
    }

    /**
     * With the user id emptied, verifyToken returns false and the id-checked requests fail with
     * -4; token and names stay stored.
     */
    public void clearSession() {
        setUserId("");
        expire();
    }

    /**
     * Removes every key in this preferences file, send-post names included; the score lives in the
     * score provider and is untouched.
     */
    public void clearAll() {
        getEditor().clear().commit();
    }

    /**
     * Unlike locateAndRegister, the status returned by requestLocation is ignored, so a missing
     * fix is not reported here.
     */
    public void registerAsync(final SuccessCallback successListener, final ErrorCallback errorListener, String code, String schoolName) {
        locationProvider.requestLocation(new RegisterLocationCallback(this, schoolName, successListener, errorListener, code));
    }

    public void registerWithCode(LocationResult locationResult, String code, final SuccessCallback successListener, final ErrorCallback errorListener, String schoolName) {

        // Same target choice as registerDevice.
        String url = TreeholeApplication.isDebugMode() ? ApiUrls.REGISTER_URL : "https://service.example/m/user/register";

        String deviceId = Md5Util.md5(clientIdStore.getUniqueId());
        String cid = clientIdStore.getChannel();
        if (cid.equals("")) {
            clientIdStore.refreshChannel();
            cid = clientIdStore.readChannelFromManifest();
        }
        
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("deviceId", deviceId));
        list.add(new BasicNameValuePair("cid", cid));
        list.add(new BasicNameValuePair("osType", "" + 0));
        if(locationResult != null){
        	list.add(new BasicNameValuePair("longitude", "" + locationResult.longitude));
            list.add(new BasicNameValuePair("latitude", "" + locationResult.latitude));
        }
        if (schoolName != null) {
            list.add(new BasicNameValuePair("school", schoolName));
        }
        if (code != null && code.length() == 3) {// only a three-character code is sent
            list.add(new BasicNameValuePair("code", code));
        }
        // The address is added only when present and non-empty.
        if(locationResult != null && locationResult.getLocAddr() != null && !locationResult.getLocAddr().equals("")) {
        	list.add(new BasicNameValuePair("address", locationResult.getLocAddr()));
        }

        String data = URLEncodedUtils.format(list, "utf-8");
        com.b.a.a.a.c.a("AccountProvider", "url = "+url);
        com.b.a.a.a.c.a("AccountProvider", "data = "+data);

        // The two builds use different handler pairs; as this method returns nothing, the outcome
        // arrives only through the listeners.
        if (TreeholeApplication.isDebugMode())
        	HttpConnection.request(url, "POST", new LoginResponseCallback(this, errorListener, successListener), new AccountNetErrorCallback(this, errorListener), data);
        else
        	HttpsConnection.request(url, "POST", new LoginCallback(this, errorListener, successListener), new LoginErrorHandler(this, errorListener), data);
    }
}
