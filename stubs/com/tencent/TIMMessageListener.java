// Stand-in for the Tencent IM SDK's TIMMessageListener: told of newly received messages.
package com.tencent;

import java.util.List;

/**
 * 新消息监听，在主线程调用。返回true时消息不再交给后面的监听者
 */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
