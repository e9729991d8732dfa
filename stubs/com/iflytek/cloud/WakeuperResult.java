// Stand-in for the iFlytek speech SDK's WakeuperResult: a parcelable holder of the wake-up result text.
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 唤醒结果
 */
public class WakeuperResult implements Parcelable {

    public static final Parcelable.Creator CREATOR = new WakeuperResultCreator();

    private final String mResult;

    public WakeuperResult(Parcel data) {
        mResult = data.readString();
    }

    public String getResultString() {
        return mResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
    }
}
