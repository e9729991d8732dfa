/*
 * An upgrade prompt dialog with a confirm button and a cancel button. Both buttons dismiss the
 * dialog and then report the choice and extras to the listener, if one is set. The tip text is
 * split on "&&&" into separate lines, and the package size fills its own label. The full
 * constructor makes the dialog impossible to cancel with the back key or an outside tap.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

public class UpgradeDialog extends Dialog {
    public interface UpdateChoiceListener {
        public void onResult(boolean confirmed, Bundle params);
    }

    private UpdateChoiceListener listener;
    private boolean forceUpdate = false;
    private String tipContent;
    private Bundle extras;
    private String versionName;
    private String packageSize;


    /**
     * Sets only the tip text, from a string resource; the listener stays null, so button clicks
     * just dismiss.
     */
    public UpgradeDialog(Context context, int tipContentResId) {
        super(context, R.style.dialog);
        this.tipContent = context.getResources().getString(tipContentResId);
        this.setCanceledOnTouchOutside(false);
    }

    public UpgradeDialog(Context context, String tipContent,
                         String packageSize, UpdateChoiceListener listener, boolean forceUpdate) {
        super(context, R.style.dialog);
        this.setCanceledOnTouchOutside(false);
        this.tipContent = tipContent;
        this.packageSize = packageSize;
        this.listener = listener;
        this.forceUpdate = forceUpdate;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade_1);
        // An empty BitmapDrawable replaces the default window background, so only the layout's own
        // background is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        Button button1 = (Button) findViewById(R.id.update_button_cancel);
        Button button2 = (Button) findViewById(R.id.update_button_sure);
        // One handler serves both buttons and tells them apart by view id.
        View.OnClickListener onButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.update_button_sure)
                    onConfirmClick(view);
                else if (view.getId() == R.id.update_button_cancel)
                    onCancelClick(view);
            }
        };
        button1.setOnClickListener(onButtonClickListener);
        button2.setOnClickListener(onButtonClickListener);
        if (forceUpdate) {
            button1.setVisibility(View.VISIBLE);
        } else {
            button1.setVisibility(View.GONE);
        }

        if (tipContent != null) {
            TextView contentView = (TextView) findViewById(R.id.update_tip_content);
            contentView.setText(splitLines(tipContent, "&&&"));
        }
        if (versionName!=null){
            TextView title = (TextView) findViewById(R.id.update_tip_title);
            title.setText("新版本 V"+versionName);
        }
        if (packageSize != null) {
            TextView size = (TextView) findViewById(R.id.update_tip_size);
            size.setText("更新包：" + packageSize);
        }
    }
    /**
     * String.split takes a regex, but "&&&" has no special characters. Trailing empty parts are
     * dropped, so "fix&&&speed&&&" gives "fix\nspeed\n". Each part ends with a newline.
     */
    public static String splitLines(String s, String token){
        StringBuffer sb = new StringBuffer();
        String[] _ds = s.split(token);
        for (int i = 0; i < _ds.length; i++){
            sb.append(_ds[i]);sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Dismisses first, so the listener runs after the dialog has started closing.
     */
    public void onConfirmClick(View view) {
        dismiss();
        if (listener != null)
            listener.onResult(true, extras);
    }

    public void onCancelClick(View view) {
        dismiss();
        if (listener != null)
            listener.onResult(false, extras);
    }

}
