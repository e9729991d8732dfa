// Stand-in for the Tencent IM SDK's TIMUserProfile: a user's identifier and nickname.
package com.tencent;

/**
 * 用户资料
 */
public class TIMUserProfile {

    private final String identifier;
    private final String nickName;

    TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }
}
