/*
 * A title-less dialog that lists cancel-reason strings through CancelReasonAdapter2. Tapping a row
 * passes its position to the listener and closes the dialog. The window width is three quarters of
 * the screen width from AppConfig, and its height wraps the content.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.adapter.CancelReasonAdapter2;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelReasonDialog extends Dialog {

    ListView reasonList;
    /**
     * The empty list is replaced by the constructor's argument before onCreate uses it.
     */
    List<String> reasons = new ArrayList<>();
    CancelReasonAdapter2 reasonAdapter;
    OnReasonSelectedListener listener;

    public OrderCancelReasonDialog(Context context, List<String> reasons, OnReasonSelectedListener listener) {
        super(context, R.style.dialog);
        this.reasons = reasons;
        this.listener = listener;
    }

    public interface  OnReasonSelectedListener{
        void onReasonSelected(int index);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_cancle_reason);
        // Integer math: a 1080 px screen gives 1080 * 3 / 4 = 810 px.
        getWindow().setLayout(AppConfig.getInstance().getScreenWidth()*3/4,
                WindowManager.LayoutParams.WRAP_CONTENT);
        reasonList = (ListView) findViewById(R.id.types);
        reasonAdapter = new CancelReasonAdapter2(getContext(),reasons);
        reasonList.setAdapter(reasonAdapter);
        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Called without a null check, so the dialog needs a non-null listener. The
                // listener runs before dismiss.
                listener.onReasonSelected(position);
                dismiss();
            }
        });
    }
}
