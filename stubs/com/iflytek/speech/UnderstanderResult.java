// Stand-in for the iFlytek speech service's remote UnderstanderResult: holds the result text.
package com.iflytek.speech;

/**
 * 语义理解结果（远程服务）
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
