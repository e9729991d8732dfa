// Stand-in for the iFlytek speech SDK's UnderstanderResult: holds the result text as the service returned it.
package com.iflytek.cloud;

/**
 * 语义理解结果，需要手动解析
 */
public class UnderstanderResult {

    private final String mResult;

    public UnderstanderResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
