package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's AMapLocation: a Location with an error code (0 = success)
 * and the administrative address of the fix.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";

    /**
     * Package-private here, as are the setters below; in the SDK both are public, so only this
     * package can build a fix.
     */
    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    /** 定位结果的文字描述（日志用） */
    public String toStr() {
        return "errorCode=" + errorCode + "#latitude=" + getLatitude() + "#longitude=" + getLongitude()
                + "#province=" + province + "#city=" + city + "#district=" + district + "#address=" + address;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    void setProvince(String province) {
        this.province = province;
    }

    void setCity(String city) {
        this.city = city;
    }

    void setDistrict(String district) {
        this.district = district;
    }

    void setAddress(String address) {
        this.address = address;
    }
}
