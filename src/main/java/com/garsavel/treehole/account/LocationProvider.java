/*
 * Wraps the Baidu LocationClient to deliver one location fix to a caller and keeps the last
 * address and coordinates. requestLocation stores the callback, creates the client on first use
 * with LocationReceiver as its listener, then configures and starts it. The receiver builds a
 * LocationResult, hands it to that callback and stops the client. Live fixes are saved to the
 * LocationProvider preferences, which getAddress, getLongitude and getLatitude read back.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garsavel.treehole.entity.LocationResult;

public class LocationProvider {
	private static final String LOG_TAG = "LocationProvider";
	LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILURE = 1;
	public static interface LocationCallback{
		public void onLocation(LocationResult r);
	}
	@com.g.di.Inject
	Context context;
	/**
	 * Only the latest caller is kept, so if a second request comes before a fix arrives, only that
	 * caller is notified.
	 */
	LocationCallback callback;
	public LocationClient client = null;
	public BDLocationListener locationListener = new LocationReceiver();
	public LocationResult lastResult = null;
	/**
	 * Set once the client is created and its listener registered; until then every request retries
	 * initClient.
	 */
	boolean clientReady = false;
	
	SharedPreferences prefs() {
		return context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
	}
	
	boolean initClient() {
		try{
			this.client = new LocationClient(context);    
		}catch(Exception e) {
			e.printStackTrace();
			com.b.a.a.a.c.a(LOG_TAG, "初始化LocClient失败");
			return false;
		}
		this.client.registerLocationListener(locationListener);
		clientReady = true;
		return true;
	}
	
	public int requestLocation(LocationCallback callback) {
		this.callback = callback;
		if (!clientReady) {
			// The boolean result is ignored: if creation failed, client stays null and
			// setLocOption below throws, which the outer catch turns into RESULT_FAILURE.
			initClient();
		}
		try{
			LocationClientOption option = new LocationClientOption();
			
			option.setLocationMode(locationMode);
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); 
			option.setScanSpan(1000);
			option.setIsNeedAddress(true);
			this.client.setLocOption(option);
			// A client that is not running is started and queried, and this path reports
			// RESULT_SUCCESS without checking requestLocation's return code.
			if (!this.client.isStarted()) {
				try {
					client.start();
					client.requestLocation();
				}catch(Exception e) {
					e.printStackTrace();
					com.b.a.a.a.c.a(LOG_TAG, "打开定位失败");
					return RESULT_FAILURE;
				}
			}else {
				int res = this.client.requestLocation();
				int ret = RESULT_SUCCESS;
				// Codes 0 and 1 map to RESULT_SUCCESS, while 2, 6 and any other code map to
				// RESULT_FAILURE; each listed code is also logged.
				switch (res) {
				case 1:
					com.b.a.a.a.c.a(LOG_TAG, "没有发起请求");
					break;
				case 2:
					com.b.a.a.a.c.a(LOG_TAG, "没有监听函数");
					ret = RESULT_FAILURE;
					break;
				case 6:
					com.b.a.a.a.c.a(LOG_TAG, "请求间隔过短");
					ret = RESULT_FAILURE;
					break;
				case 0:
					com.b.a.a.a.c.a(LOG_TAG, "请求成功");
					break;
				default:
					ret = RESULT_FAILURE;
					break;
				}
				return ret;
			}
			return RESULT_SUCCESS;
		}catch(Exception e) {
			e.printStackTrace();
			com.b.a.a.a.c.a(LOG_TAG, "发起定位请求引起异常");
			return RESULT_FAILURE;
		}
	}
	
	void stopClient() {
		try {
			client.stop();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bd) {
			// A null location is ignored and leaves the client running.
			if (bd != null) {
				com.b.a.a.a.c.a(LOG_TAG, ""+bd.getLocType());
				com.b.a.a.a.c.a(LOG_TAG, "Latitude:"+bd.getLatitude());
				com.b.a.a.a.c.a(LOG_TAG, "Longitude:"+bd.getLongitude());
				// Only location types 61, 161 and 167 count as a fix; any other type yields a
				// result of type 1 with no coordinates.
				if (bd.getLocType() != 61 && bd.getLocType() != 161 && bd.getLocType() != 167) {
					com.b.a.a.a.c.a(LOG_TAG, "没有获得定位结果");
					lastResult = new LocationResult();
					lastResult.setLocResultType(1);
					callback.onLocation(lastResult);
				}else {
					com.b.a.a.a.c.a(LOG_TAG, "获得定位结果");
					lastResult = new LocationResult();
					// Type 167 reuses the coordinates and address saved from an earlier fix; a
					// value that is missing or unparsable, as on first use when nothing is saved,
					// becomes 0.0.
					if (bd.getLocType() == 167) {
						double longitude = 0.0;
						try {
							longitude = Double.parseDouble(getLongitude());
						} catch (Exception e) {
							e.printStackTrace();
						}
						double latitude = 0.0;
						try {
							latitude  = Double.parseDouble(getLatitude());
						} catch (Exception e) {
							e.printStackTrace();
						}
						lastResult.setLocResultType(0)
						.setLatitude(latitude)
						.setLongitude(longitude)
						.setLocAddr(prefs().getString(KEY_ADDR, ""));
					}else{
						lastResult.setLocResultType(0)
						.setLatitude(bd.getLatitude())
						.setLongitude(bd.getLongitude())
						.setLocAddr(bd.getAddrStr());
						// Live fixes are saved so that a later type-167 reply or a getAddress call
						// can reuse them; coordinates are stored as decimal strings, so 39.9
						// becomes "39.9".
						saveAddress(lastResult.getLocAddr());
						saveLongitude(lastResult.getLongitude() + "");
						saveLatitude(lastResult.getLatitude() + "");
					}
					callback.onLocation(lastResult);
				}
				stopClient();
			}
		}
		
	}
	/**
	 * Once any result has been delivered, including a failed one, its address is returned instead
	 * of the saved one.
	 */
	public String getAddress() {
		if (lastResult != null) {
			return lastResult.getLocAddr();	
		}else{
			return prefs().getString(KEY_ADDR, "");
		}
	}
	
	public void saveAddress(String addr) {
		prefs().edit().putString(KEY_ADDR, addr).commit();
	}
	
	void saveLongitude(String longitude) {
		prefs().edit().putString(KEY_LONGITUDE, longitude).commit();
	}
	
	public String getLongitude(){
		return prefs().getString(KEY_LONGITUDE, "");
	}
	
	void saveLatitude(String Latitude) {
		prefs().edit().putString(KEY_LATITUDE, Latitude).commit();
	}
	
	public String getLatitude(){
		return prefs().getString(KEY_LATITUDE, "");
	}
	
	/**
	 * Clears the saved address and both coordinates in one commit.
	 */
	public void clearSaved() {
		prefs().edit().clear().commit();
	}
	
	
	private static final String KEY_ADDR = "key_addr";
	private static final String KEY_LONGITUDE = "longitude";
	private static final String KEY_LATITUDE = "latitude";
}
