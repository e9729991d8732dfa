// Stand-in for the iFlytek speech SDK's VerifyAudioParams: the audio parameters of a voiceprint
// verification, kept as key/values.
package com.iflytek.cloud;

import com.iflytek.cloud.core.param.ParamHolder;

/**
 * 声纹验证音频参数类
 */
public class VerifyAudioParams extends ParamHolder {
}
