// Stand-in for the iFlytek speech SDK's IdentityResult: holds the result text as the service returned it.
package com.iflytek.cloud;

/**
 * 说话人识别结果，需要手动解析
 */
public class IdentityResult {

    private final String mResult;

    public IdentityResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
