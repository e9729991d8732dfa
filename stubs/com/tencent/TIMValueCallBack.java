// Stand-in for the Tencent IM SDK's TIMValueCallBack: the result of an operation that yields a value.
package com.tencent;

/**
 * 带返回值操作（发消息、取消息）的回调，在主线程调用
 */
public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
