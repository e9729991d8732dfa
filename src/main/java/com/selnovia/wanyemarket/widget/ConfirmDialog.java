/*
 * Shows a centered, title-less confirmation box with a message, a sure button and an optional
 * cancel button, and reports which button was pressed to a callback. The constructors store the
 * message, the callback and the showCancel flag. A message given as a string resource id is
 * resolved to text when the dialog is built. setButtonTexts can override the button labels, but it
 * must be called before the dialog is first shown, because onCreate reads these fields only once.
 * Both buttons share one click listener that routes by view id to onSureClick or onCancelClick;
 * each of these dismisses the dialog and then calls the listener with true or false.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

/**
 * 确认Dialog
 */
public class ConfirmDialog extends Dialog{

    private boolean showCancel = false;
    private OnConfirmResultListener callback;
    /**
     * Handed to the listener by both buttons. This class never assigns it, so callbacks receive
     * null here.
     */
    private Bundle extras;
    private String sureText;
    private String cancelText;
    private String message;
    Context context;



    /**
     * With this constructor, message and callback stay null. onCreate then leaves the layout's
     * message text in place, and clicks only dismiss the dialog.
     */
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ConfirmDialog(Context context,int message,OnConfirmResultListener callback,boolean showCancel){
        super(context, R.style.dialog);
        this.context = context;
        this.message = context.getResources().getString(message);
        this.callback = callback;
        this.showCancel = showCancel;
        // A tap outside closes the dialog without calling the callback, because only onSureClick
        // and onCancelClick invoke it.
        setCanceledOnTouchOutside(true);
    }

    public ConfirmDialog(Context context,int message,OnConfirmResultListener callback,boolean showCancel,boolean setCanceledOnTouchOutside){
        super(context, R.style.dialog);
        this.context = context;
        this.message = context.getResources().getString(message);
        this.callback = callback;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(setCanceledOnTouchOutside);
    }

    public ConfirmDialog(Context context,String message,OnConfirmResultListener callback,boolean showCancel){
        super(context, R.style.dialog);
        this.context = context;
        this.message = message;
        this.callback = callback;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns this so the call can be chained. A null argument keeps that button's label from the
     * layout.
     */
    public ConfirmDialog setButtonTexts(String cancelText,String sureText){
        this.cancelText = cancelText;
        this.sureText = sureText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // An empty BitmapDrawable replaces the theme's window background, so only the layout's own
        // background is visible.
        window.setBackgroundDrawable(new BitmapDrawable());
        Button cancle = (Button) findViewById(R.id.button_cancle);
        Button sure = (Button) findViewById(R.id.button_sure);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.button_sure){
                    onSureClick(v);
                }else if(v.getId()==R.id.button_cancle){
                    onCancelClick(v);
                }
            }
        };
        cancle.setOnClickListener(listener);
        sure.setOnClickListener(listener);

        // Without a cancel button, both the cancel button and the divider view "line" are removed,
        // and the sure button gets a different background drawable.
        if(showCancel){
            cancle.setVisibility(View.VISIBLE);
            sure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_button_sure));
        }else{
            cancle.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            sure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_button_sure1));
        }

        if(message!=null){
            ((TextView)findViewById(R.id.alert_message)).setText(message);
        }
        if(cancelText!=null){
            ((Button)findViewById(R.id.button_cancle)).setText(cancelText);
        }
        if(sureText!=null){
            ((Button)findViewById(R.id.button_sure)).setText(sureText);
        }
	}

    /**
     * The dialog is dismissed before the callback runs, so the listener always sees it already
     * closed.
     */
    public void onSureClick(View v) {
        this.dismiss();
        if (callback != null) {
            callback.onResult(true, extras);
        }
    }

    public void onCancelClick(View v) {
        this.dismiss();
        if (callback != null) {
            callback.onResult(false, extras);
        }
    }

    public interface  OnConfirmResultListener{
        public  void  onResult(boolean confirmed, Bundle extras);
    }
}
