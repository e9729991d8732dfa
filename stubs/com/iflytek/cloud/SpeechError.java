// Stand-in for the iFlytek speech SDK's SpeechError: an error carrying its code and description.
package com.iflytek.cloud;

/**
 * 错误类：错误码和错误描述
 */
public class SpeechError {

    private final int mErrorCode;
    private final String mDescription;

    public SpeechError(int errorCode) {
        this(errorCode, "错误码：" + errorCode);
    }

    public SpeechError(int errorCode, String description) {
        mErrorCode = errorCode;
        mDescription = description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return mDescription + "(" + mErrorCode + ")";
    }
}
