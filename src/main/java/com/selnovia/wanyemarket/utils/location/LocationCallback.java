/*
 * Receives the outcome of a location request: either a fix or a failure.
 */
package com.selnovia.wanyemarket.utils.location;

import com.amap.api.location.AMapLocation;

/**
 * Function: 定位回调
 */

public interface LocationCallback {
    void onLocationSuccess(AMapLocation location);

    void onLocationFailed();
}
