/*
 * Lets the user change the quantity of a cart Good with minus and plus buttons or by typing,
 * limits the number to a cap, and writes the chosen value back into the Good. The constructor
 * seeds buyNum from the good's buy_sum. onCreate shows that value and attaches a TextWatcher that
 * corrects typed input and keeps buyNum in sync. It also routes the four buttons to changeNum or
 * confirm. When s_lsum is above 0, the cap is s_lsum minus s_lsum_buy, unless that difference
 * exceeds inventory_sum, in which case the cap is inventory_sum. When s_lsum is 0 or less, the cap
 * is inventory_sum. The context must be a Base, because every toast casts it.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;

public class ModifyTrolleyNumDialog extends Dialog {

    /**
     * ADD_ACTION equals CONFIRM_ACTION and DEC_ACTION equals CANCEL_ACTION. They never clash
     * because changeNum and confirm each switch only on their own pair.
     */
    public static final int ADD_ACTION = 0x22;
    public static final int DEC_ACTION = 0x11;

    public static final int CONFIRM_ACTION = 0x22;
    public static final int CANCEL_ACTION = 0x11;

    int buyNum;
    /**
     * Used only by the one-argument constructor. In that case buyNum starts at 0 and callback
     * stays null.
     */
    Good good = new Good();

    Context context;
    OnGoodNumChangedListener callback;
    Button decButton;
    Button addButton;
    EditText numberEdit;

    public ModifyTrolleyNumDialog(Context context){
        super(context);
        this.context = context;
    }
    public ModifyTrolleyNumDialog(Context context, Good good, OnGoodNumChangedListener callback){
        super(context);
        this.context = context;
        this.good = good;
        this.buyNum = good.getBuy_sum();
        this.callback = callback;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_modify_trolley_good_num);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        decButton = (Button) findViewById(R.id.button_dec);
        addButton = (Button) findViewById(R.id.button_add);
        numberEdit = (EditText) findViewById(R.id.editText_num);

        // This text is set before the watcher is attached, so the starting value is shown as is
        // and not checked against the cap.
        numberEdit.setText(String.valueOf(good.getBuy_sum()));
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting "1" here runs the watcher again with "1", and that pass disables the
                // minus button.
                if (numberEdit.getText().toString().equals("0")) {
                    ((Base) context).showToast(context.getString(R.string.HINT_BUY_LIMIT_NUM));
                    numberEdit.setText("1");
                } else if (numberEdit.getText().toString().equals("1") || numberEdit.getText().toString().equals("")){
                    decButton.setEnabled(false);
                }  else {
                    if (good.getS_lsum() > 0) {
                        // Example: s_lsum 10 and s_lsum_buy 3 leave 7, and inventory_sum 5 is
                        // smaller, so the cap is 5. Typing 6 resets the text to "5", and the
                        // nested watcher pass then stores 5 in buyNum.
                        if ((good.getS_lsum() - good.getS_lsum_buy()) > good.getInventory_sum()) {
                            if (Integer.parseInt(numberEdit.getText().toString()) > good.getInventory_sum()) {
                                numberEdit.setText(String.valueOf(good.getInventory_sum()));
                                ((Base) context).showToast(context.getString(R.string.HINT_KC_MORE, good.getInventory_sum()));
                                // Returning skips the buyNum update here. The setText just above
                                // has already run the watcher with the capped value, and that pass
                                // updated buyNum.
                                return;
                            }
                        } else {
                            if (Integer.parseInt(numberEdit.getText().toString()) > (good.getS_lsum() - good.getS_lsum_buy())) {
                                numberEdit.setText(String.valueOf(good.getS_lsum() - good.getS_lsum_buy()));
                                ((Base) context).showToast(context.getString(R.string.tx_limit_buy_detail4, good.getName(), String.valueOf(good.getS_lsum()), String.valueOf(good.getS_lsum_buy()), (good.getS_lsum() - good.getS_lsum_buy())));
                                {
                                    return;
                                }
                            }
                        }
                    } else {
                        if (Integer.parseInt(numberEdit.getText().toString()) > good.getInventory_sum()) {
                            numberEdit.setText(String.valueOf(good.getInventory_sum()));
                            ((Base) context).showToast(context.getString(R.string.HINT_KC_MORE, good.getInventory_sum()));
                            return;
                        }
                    }
                    // Minus is re-enabled only once the value is above 1 and within the cap.
                    decButton.setEnabled(true);
                }
                if (!numberEdit.getText().toString().equals("")) {
                    buyNum = Integer.parseInt(numberEdit.getText().toString());
                }
                // setText places the cursor at the start, so it is moved back to the end for
                // further typing.
                moveCursorToEnd();

            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.button_dec:
                        changeNum(DEC_ACTION);
                        break;
                    case R.id.button_add:
                        changeNum(ADD_ACTION);
                        break;
                    case R.id.button_cancle_modify:
                        confirm(CANCEL_ACTION);
                        break;
                    case R.id.button_sure_modify:
                        confirm(CONFIRM_ACTION);
                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.button_dec).setOnClickListener(listener);
        findViewById(R.id.button_add).setOnClickListener(listener);
        findViewById(R.id.button_cancle_modify).setOnClickListener(listener);
        findViewById(R.id.button_sure_modify).setOnClickListener(listener);
	}

    /**
     * ADD compares buyNum with the cap. At or above the cap it shows a toast and writes the cap;
     * otherwise it increments buyNum. Each new text then passes through the watcher. DEC
     * decrements with no lower bound of its own, because the watcher disables minus at "1" and
     * turns "0" into "1".
     */
    public void changeNum(int action){
        switch (action){
            case ADD_ACTION:
                if (good.getS_lsum() > 0) {
                    if ((good.getS_lsum() - good.getS_lsum_buy()) > good.getInventory_sum()) {
                        if (buyNum >= good.getInventory_sum()) {
                            ((Base) context).showToast(context.getString(R.string.HINT_KC_MORE, good.getInventory_sum()));
                            numberEdit.setText(String.valueOf(good.getInventory_sum()));
                            numberEdit.requestFocus();
                        } else {
                            buyNum++;
                            numberEdit.setText(String.valueOf(buyNum));
                            numberEdit.requestFocus();
                        }


                    } else {
                        // This branch uses > rather than >=. Example: 7 remaining and buyNum 7
                        // increments to 8. The watcher then resets the text to "7", shows the
                        // limit toast and sets buyNum back to 7.
                        if (buyNum > good.getS_lsum() - good.getS_lsum_buy()) {

                            ((Base) context).showToast(context.getString(R.string.tx_limit_buy_detail4, good.getName(), String.valueOf(good.getS_lsum()), String.valueOf(good.getS_lsum_buy()), String.valueOf(good.getS_lsum() - good.getS_lsum_buy())));
                            {
                                numberEdit.setText(String.valueOf(good.getS_lsum() - good.getS_lsum_buy()));
                                numberEdit.requestFocus();
                            }
                        } else {
                            buyNum++;
                            numberEdit.setText(String.valueOf(buyNum));
                            numberEdit.requestFocus();
                        }
                    }
                } else {
                    if (buyNum >= good.getInventory_sum()) {
                        ((Base) context).showToast(context.getString(R.string.HINT_KC_MORE, good.getInventory_sum()));
                        numberEdit.setText(String.valueOf(good.getInventory_sum()));
                        numberEdit.requestFocus();
                    } else {
                        buyNum++;
                        numberEdit.setText(String.valueOf(buyNum));
                        numberEdit.requestFocus();
                    }
                }
                break;
            case DEC_ACTION:
                // Example: buyNum 2 becomes 1, and the watcher then disables the minus button.
                buyNum--;
                numberEdit.setText(String.valueOf(buyNum));
                break;
        }
    }
    /**
     * Dismisses the dialog for either action. For CONFIRM with non-empty text, the text is parsed
     * into the good's buy_sum, not buyNum, and the callback is called. That callback is only
     * supplied by the three-argument constructor. CANCEL only dismisses.
     */
    public void confirm(int action){
        this.dismiss();
        switch (action) {
            case CONFIRM_ACTION:
                if (!numberEdit.getText().toString().equals("")) {
                    good.setBuy_sum(Integer.parseInt(numberEdit.getText().toString()));
                    callback.onResult(true, good);
                }
                break;
        }

    }

    /**
     * This class only ever reports changed as true.
     */
    public interface OnGoodNumChangedListener{
        public void onResult(boolean changed,Good good);
    }

    /**
     * 把光标移动到最后
     */
    private void moveCursorToEnd() {
        CharSequence text = numberEdit.getText();
        if (text instanceof Spannable) {//如果是Spannable，需要特殊处理
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());//移动光标到最后
        }
    }
}
