package com.iflytek.cloud;

/**
 * @ClassName: ResultCodeListener
 * @Description: 整型结果码回调接口
 */
public interface ResultCodeListener {

    /**
     * 整型结果码回调
     */
    void onCode(int result);
}
