// Stand-in for the Tencent IM SDK's TIMUser: the account that logs in.
package com.tencent;

/**
 * 登录用户：账号类型、第三方应用ID和用户标识
 */
public class TIMUser {

    String accountType;
    String appIdAt3rd;
    String identifier;

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
        this.appIdAt3rd = appIdAt3rd;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
