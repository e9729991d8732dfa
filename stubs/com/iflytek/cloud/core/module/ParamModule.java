// Stand-in for the iFlytek speech SDK's ParamModule: a module keeping its parameters as key/values.
package com.iflytek.cloud.core.module;

import com.iflytek.cloud.core.param.ParamHolder;

/**
 * 带参数的模块
 */
public class ParamModule {

    protected ParamHolder params = new ParamHolder();

    /**
     * 设置参数；value 为 null 时清除该参数
     */
    public boolean setParameter(String key, String value) {
        if (null == value) {
            params.remove(key);
        } else {
            params.put(key, value, true);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }
}
