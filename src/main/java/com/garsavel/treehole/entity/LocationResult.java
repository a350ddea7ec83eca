package com.garsavel.treehole.entity;

/**
 * Holds the outcome of one location lookup: a result code, a type string, coordinates and an
 * address. Setters return this so a result can be built in one chained expression.
 */
public class LocationResult {
    /**
     * Result codes stored in locResultType.
     */
    public static final int LOC_SUCCESS = 0;
    public static final int LOC_FAIL = 1;
    public static final int LOC_NOT_DEFINE = 2;
    public static final int LOC_TIMEOUT = 3;
    /**
     * Starts as LOC_NOT_DEFINE, so a result whose code was never set can be told apart from
     * success or failure.
     */
    public int locResultType = LOC_NOT_DEFINE;
    public String locType = null;
    /**
     * Latitude and longitude default to 0.0 until set, which looks the same as real zero
     * coordinates. Check locResultType before using them.
     */
    public double latitude;  //获取纬度信息
    public double longitude;  //获取经度信息

    public String locAddr = null;

    public LocationResult setLocResultType(int locResultType) {
        this.locResultType = locResultType;
        return this;
    }

    public LocationResult setLocType(String locType) {
        this.locType = locType;
        return this;
    }

    public LocationResult setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public LocationResult setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public LocationResult setLocAddr(String addr) {
        this.locAddr = addr;
        return this;
    }

    public int getLocResultType() {
        return locResultType;
    }

    public String getLoctype() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocAddr() {
        return locAddr;
    }

}
