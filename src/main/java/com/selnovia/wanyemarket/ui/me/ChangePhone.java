/*
 * Changes the account's phone number in two steps: first a verification code is requested for the
 * new number, then the change is submitted. A Handler driven by MessageVerifier updates the
 * get-code button while the countdown runs and re-enables it at the end. An SMS broadcast
 * receiver, registered in onInit and unregistered in onDestroy, writes a received code into the
 * code field. Once the change is accepted, the cached user and the saved login pair are rewritten
 * with the new number.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.user.VerifyCodeRequest;
import com.selnovia.wanyemarket.request.api2.ModifyTelRequest;
import com.selnovia.wanyemarket.response.VerifyCodeParser;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.service.SmsBroadcastReceiver;

import org.cj.util.FileConfig;
import org.cj.util.PhoneUtils;
import org.cj.timer.MessageVerifier;
import org.cj.http.protocol.HttpRequest;

public class ChangePhone extends Base implements TextWatcher, View.OnClickListener {

    EditText passwordEdit;
    TextView phoneEdit, codeEdit;
    Button getCodeButton;
    /**
     * Set once a code request succeeds and cleared when the countdown ends. While it is true,
     * typing in the phone field cannot re-enable the get-code button.
     */
    boolean codeSent;
    String smsCode, newPhone = "";
    MessageVerifier countDownTimer;
    SmsBroadcastReceiver smsReceiver;

    /**
     * what 1 carries the remaining time in milliseconds as a String, shown in seconds, for example
     * "59000" becomes 59. what 2 marks the end of the countdown and restores the button.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        @SuppressLint("NewApi")
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getCodeButton.setText(getString(R.string.tx_get_code, Long.valueOf((String) msg.obj) / 1000));
                    break;
                case 2:
                    codeSent = false;
                    // View.setAlpha exists only from API 11. Older devices dim the background
                    // drawable instead, using 255 for opaque and 125 for about half, which matches
                    // 0.5f.
                    if (Build.VERSION.SDK_INT > 10)
                        getCodeButton.setAlpha(1f);
                    else
                        getCodeButton.getBackground().setAlpha(255);
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.bt_get_code);
                    break;
            }
            return false;
        }
    });

    @SuppressLint("NewApi")
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setTitle(R.string.me_sys_info_change_phone);
        initBackNavigation();
        passwordEdit = (EditText) findViewById(R.id.editText1);
        phoneEdit = (EditText) findViewById(R.id.editText2);
        codeEdit = (EditText) findViewById(R.id.editText3);
        getCodeButton = (Button) findViewById(R.id.button2);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        countDownTimer = new MessageVerifier();
        // The handler passed here is the one above, so timer ticks and the end of the countdown
        // are handled in handleMessage.
        countDownTimer.setTimeout(handler, 120);

        smsReceiver = new SmsBroadcastReceiver();
        final IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // 0X7FFFFFFF is Integer.MAX_VALUE, the highest priority an IntentFilter can hold, so this
        // receiver is ordered first among receivers for the SMS broadcast.
        filter.setPriority(0X7FFFFFFF);
        registerReceiver(smsReceiver, filter);
        smsReceiver.setListener(new SmsBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                codeEdit.setText(code);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timer and unregisters the receiver. Without this the receiver and the
        // handler would outlive the activity.
        countDownTimer.release();
        unregisterReceiver(smsReceiver);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_me_sys_change_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                if (validateInput())
                    sendRequest(new ModifyTelRequest(phoneEdit.getText().toString(), codeEdit.getText().toString(), passwordEdit.getText().toString()));
                break;
            case R.id.button2:
                // The code is requested only for a number that passes PhoneUtils.isMobileNumber
                // and is exactly 11 characters long. The accepted number is kept in newPhone.
                if (PhoneUtils.isMobileNumber(phoneEdit.getText().toString()) && (phoneEdit.getText().toString().length() == 11)) {
                    newPhone = phoneEdit.getText().toString();
                    sendRequest(new VerifyCodeRequest(newPhone, 4));
                } else {
                    showToast(R.string.PHONE_NOT_RIGHT);
                }
                break;
        }
    }

    /**
     * Returns true only when every check passes. Each check shows its own toast, and the first
     * failure stops the rest. The password must equal the cached user's pwd, and the new number
     * must be non-empty and differ from the cached tel.
     */
    boolean validateInput() {
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            showToast("请输入登录密码");
        } else if (!passwordEdit.getText().toString().equals(getCurrentUser().getPwd())) {
            showToast(R.string.PWD_NOT_RIGHT);
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showToast("请输入新手机号!");
        } else if (phoneEdit.getText().toString().equals(getCurrentUser().getTel())) {
            showToast("新手机号已被使用，请重新输入");
        } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            showToast("请输入验证码");
        } else
            return true;
        return false;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof ModifyTelRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);
            showToast(R.string.PHONE_MODIFY_SUCCESS);
            User user = getCurrentUser();
            // Stores the number currently in the field under USR. The LOGIN entry is rewritten as
            // tel, a comma, then the encoded password, so it stays in step with the new number.
            user.setTel(phoneEdit.getText().toString());
            MyApplication.getInstance().save("USR", user);
            org.cj.MyApplication.getInstance().save("LOGIN", user.getTel() + "," + FileConfig.SignUtil.encode(user.getPwd()));
            finish();
        } else if (request instanceof VerifyCodeRequest) {
            VerifyCodeParser parser = new VerifyCodeParser();
            parser.parse(result);
            smsCode = parser.getVerifyCode();
            // Starts the countdown and dims and disables the button so that another code cannot be
            // requested until handleMessage gets what 2.
            codeSent = true;
            countDownTimer.start();
            if (Build.VERSION.SDK_INT > 10) {
                getCodeButton.setAlpha(0.5f);
            } else {
                getCodeButton.getBackground().setAlpha(125);
            }
            getCodeButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty phone field always disables the button. A non-empty field enables it only when
        // no countdown is running.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            getCodeButton.setEnabled(false);
            if (Build.VERSION.SDK_INT > 10)
                getCodeButton.setAlpha(0.5f);
            else
                getCodeButton.getBackground().setAlpha(125);
        } else {
            if (!codeSent) {
                getCodeButton.setEnabled(true);
                if (Build.VERSION.SDK_INT > 10)
                    getCodeButton.setAlpha(1f);
                else
                    getCodeButton.getBackground().setAlpha(255);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
