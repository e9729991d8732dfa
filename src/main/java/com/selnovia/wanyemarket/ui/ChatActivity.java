/*
 * Shows a one-to-one Tencent IM conversation with the peer named in the intent, with recent
 * history and live messages in one list. onInit reads the extras and wires the list and the send
 * button. onResume registers the activity as a message listener and reloads the last 20 messages;
 * onPause unregisters it, so live messages arrive only while the screen is in front. History, sent
 * messages and incoming messages all pass through addMessage, which skips entries already listed
 * and redraws. The adapter puts the user's own messages on the right and the peer's on the left,
 * with a time row after gaps over five minutes.
 */
package com.selnovia.wanyemarket.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.cj.log.AppLogger;

/**
 * 客服聊天（腾讯 IM 单聊）。
 * extras: "type" 会话类型 (TIMConversationType)，"identify" 对方的 IM 用户标识，"name" 对方昵称（标题）。
 */
public class ChatActivity extends Base implements View.OnClickListener, TIMMessageListener {

    /** 打开时取的最近消息条数 */
    private static final int LAST_MESSAGE_NUM = 20;
    /** 与上一条消息相隔超过此秒数时显示时间 */
    private static final long TIME_SHOW_INTERVAL = 300;

    TIMConversationType type;
    String identify;
    String name;

    ListView listView;
    EditText inputEdit;
    /**
     * The display list, shared by the IM callbacks and the adapter. It is only ever appended to,
     * never cleared, so it persists across resumes and addMessage keeps it free of repeats.
     */
    final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    MessageAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        identify = getIntent().getStringExtra("identify");
        name = getIntent().getStringExtra("name");
        // The title falls back to the peer's IM id when no nickname was passed.
        setToolbarTitle(TextUtils.isEmpty(name) ? identify : name);

        listView = (ListView) findViewById(R.id.chat_list);
        inputEdit = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(this);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);

        // This only warns: the screen stays open and nothing else is blocked here.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            showToast(R.string.chat_not_login);
        }
    }

    /**
     * 每次取当前登录用户的会话（登录、登出会换掉会话）
     */
    TIMConversation getConversation() {
        return TIMManager.getInstance().getConversation(type, identify);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with removeMessageListener in onPause, so each resume adds exactly one
        // registration after the previous pause removed it.
        TIMManager.getInstance().addMessageListener(this);
        // 会话记录：打开时的最近消息，以及不在前台时收到的消息
        getConversation().getMessage(LAST_MESSAGE_NUM, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                AppLogger.getInstance().debug("IM GET MESSAGE ERROR [ " + code + " ,  " + desc + " ]");
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // 返回的是最新的在前；已显示的跳过，其余按时间先后接在后面
                List<TIMMessage> history = new ArrayList<TIMMessage>(list);
                Collections.reverse(history);
                for (TIMMessage msg : history) {
                    addMessage(msg);
                }
                // Scrolls to the newest row once the whole batch has been appended.
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send:
                sendText();
                break;
        }
    }

    void sendText() {
        // The text is sent as typed, including surrounding spaces; only the blank check uses the
        // trimmed copy.
        String text = inputEdit.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // The box is cleared before the result is known, and the error path only shows a toast
        // without putting the text back.
        inputEdit.setText("");
        getConversation().sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                AppLogger.getInstance().debug("IM SEND ERROR [ " + code + " ,  " + desc + " ]");
                // A missing login user selects the not-logged-in toast instead of the generic send
                // failure.
                if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    showToast(R.string.chat_not_login);
                } else {
                    showToast(R.string.chat_send_failed);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // The user's own messages enter the list only here, because onNewMessages drops
                // messages whose isSelf is true.
                addMessage(timMessage);
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * 新消息：只收对方发来的；自己发的在发送成功时加入
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage msg : list) {
            // Keeps only messages from this screen's peer, so messages for other conversations are
            // ignored. The method returns false for every batch.
            if (!msg.isSelf() && msg.getSender().equals(identify)) {
                addMessage(msg);
            }
        }
        return false;
    }

    void addMessage(TIMMessage msg) {
        // 会话记录和新消息通知可能带来同一条消息
        if (!messages.contains(msg)) {
            messages.add(msg);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Concatenates the text of every TIMTextElem in order and ignores other element kinds, so a
     * message with no text element renders as an empty bubble.
     */
    static String getText(TIMMessage msg) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                sb.append(((TIMTextElem) elem).getText());
            }
        }
        return sb.toString();
    }

    class MessageAdapter extends BaseAdapter {
        final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public TIMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, parent, false);
                holder = new ViewHolder();
                holder.time = (TextView) convertView.findViewById(R.id.chat_time);
                holder.leftText = (TextView) convertView.findViewById(R.id.chat_left_text);
                holder.rightText = (TextView) convertView.findViewById(R.id.chat_right_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The previous message's timestamp decides the time row. Example: timestamps 1000 and
            // 1350 differ by 350, which is more than 300, so the second row shows its time; at
            // 1200 the gap of 200 hides it.
            TIMMessage msg = getItem(position);
            // 第一条或与上一条相隔较久时显示时间
            if (position == 0 || msg.timestamp() - getItem(position - 1).timestamp() > TIME_SHOW_INTERVAL) {
                holder.time.setVisibility(View.VISIBLE);
                // timestamp() is multiplied by 1000 because Date takes milliseconds, which means
                // the gap check above works in seconds.
                holder.time.setText(timeFormat.format(new Date(msg.timestamp() * 1000)));
            } else {
                holder.time.setVisibility(View.GONE);
            }
            String text = getText(msg);
            // Each branch sets the visibility of both bubbles, so a recycled row never shows a
            // stale bubble from another message.
            if (msg.isSelf()) {
                holder.rightText.setVisibility(View.VISIBLE);
                holder.rightText.setText(text);
                holder.leftText.setVisibility(View.GONE);
            } else {
                holder.leftText.setVisibility(View.VISIBLE);
                holder.leftText.setText(text);
                holder.rightText.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches the three TextViews of each inflated row, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView time;
        TextView leftText;
        TextView rightText;
    }
}
