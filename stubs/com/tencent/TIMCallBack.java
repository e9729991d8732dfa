// Stand-in for the Tencent IM SDK's TIMCallBack: the result of login/logout.
package com.tencent;

/**
 * 登录、登出等操作的回调，在主线程调用
 */
public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
