// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment answers
// "user cancelled" (6001) unless a test has set the next result with setNextResult().
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝支付任务。pay() 阻塞直到得到结果，需在子线程调用。
 */
public class PayTask {

    private static final String UNPAID_RESULT = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String nextResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * 测试用：下一次 pay() 返回的结果串（格式同支付宝结果串），用过一次即清除
     */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * 发起支付，返回结果串 resultStatus={..};memo={..};result={..}
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // orderInfo and isShowPayLoading are ignored here. The Alipay SDK pays the given order and
        // can show its loading view.
        synchronized (PayTask.class) {
            if (nextResult != null) {
                String result = nextResult;
                nextResult = null;
                return result;
            }
        }
        return UNPAID_RESULT;
    }
}
