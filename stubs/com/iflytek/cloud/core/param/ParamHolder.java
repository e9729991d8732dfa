// Stand-in for the iFlytek speech SDK's parameter holder: the key/value parameters of a module or
// session.
package com.iflytek.cloud.core.param;

import java.util.HashMap;

/**
 * 参数集合
 */
public class ParamHolder {

    private final HashMap<String, String> mParams = new HashMap<String, String>();

    public ParamHolder() {
    }

    /**
     * 复制另一参数集合
     */
    public ParamHolder(ParamHolder other) {
        mParams.putAll(other.mParams);
    }

    /**
     * 写入参数；replace 为 false 时只在该键还没有值时写入
     */
    public void put(String key, String value, boolean replace) {
        if (replace || !mParams.containsKey(key)) {
            mParams.put(key, value);
        }
    }

    public String get(String key) {
        return mParams.get(key);
    }

    public void remove(String key) {
        mParams.remove(key);
    }
}
