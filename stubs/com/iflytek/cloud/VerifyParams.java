// Stand-in for the iFlytek speech SDK's verify callback that SpeakerVerifier.startVerify and
// Uploader.upload take (Uploader wraps it in SessionModule.ListenerWrapper): results, errors, events.
package com.iflytek.cloud;

/**
 * 声纹验证 / 上传回调
 */
public interface VerifyParams extends IdentityListener {
}
