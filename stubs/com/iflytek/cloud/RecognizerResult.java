// Stand-in for the iFlytek speech SDK's RecognizerResult: holds the result text as the service returned it.
package com.iflytek.cloud;

/**
 * 语音识别结果，需要手动解析
 */
public class RecognizerResult {

    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
