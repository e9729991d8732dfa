/*
 * Parcelable creator for WakeuperResult, implemented on the raw Creator type so its overrides
 * return Object and Object[]. createFromParcel delegates to the WakeuperResult(Parcel)
 * constructor, and newArray builds a real WakeuperResult[], so callers can cast either return
 * value to the typed form.
 */
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: WakeuperResultCreator
 * @Description: WakeuperResult创建类
 */
final class WakeuperResultCreator implements Parcelable.Creator {
    public WakeuperResult createResult(Parcel data) {
        return new WakeuperResult(data);
    }

    public WakeuperResult[] newResultArray(int size) {
        // The array elements start as null; the caller fills them in.
        return new WakeuperResult[size];
    }

    @Override
    public Object createFromParcel(Parcel data) {
        return createResult(data);
    }

    @Override
    public Object[] newArray(int size) {
        return newResultArray(size);
    }
}
