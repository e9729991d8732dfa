/*
 * Shows a list of strings one at a time in the two TextView children of a TextSwitcher, sliding
 * each new string in. A Handler drives the loop: each MSG_NEXT message writes the next string into
 * the hidden child, flips to it and posts the next message stillTime ms later. The children exist
 * only after setTextStyle installs this view as the factory, which is why startAutoScroll checks
 * the child count. The style fields are kept so later restyling can reach children that already
 * exist.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * One-line notice bar that shows the strings of a list in turn, each sliding in from below.
 * Set the list and the text style, then call startAutoScroll.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * This is the only message type. startAutoScroll and stopAutoScroll remove every pending copy,
     * so at most one loop runs.
     */
    private static final int MSG_NEXT = 0;

    private float textSize = 13;
    private int padding = 5;
    private int textColor = 0xFF000000;
    private long stillTime = 3000;
    private long animTime = 300;
    private ArrayList<String> textList = new ArrayList<String>();
    /**
     * -1 means nothing has been shown yet, so the first message shows index 0.
     */
    private int currentIndex = -1;

    /**
     * A Handler built without a Looper is tied to the thread that constructs the view, normally
     * the main thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // With an empty list the message is used up and nothing is posted again, so the loop
            // stays stopped until startAutoScroll is called.
            if (msg.what == MSG_NEXT && textList.size() > 0) {
                // The index wraps around. With 3 strings it goes 0, 1, 2, 0 and so on.
                currentIndex = (currentIndex + 1) % textList.size();
                // 写入将要显示的那个 TextView 再切换 (同 TextSwitcher.setText)
                TextView next = (TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0);
                next.setText(textList.get(currentIndex));
                showNext();
                // The handler posts the next message itself, so the loop ends only when
                // removeMessages clears it or the list is empty.
                handler.sendEmptyMessageDelayed(MSG_NEXT, stillTime);
            }
            return true;
        }
    });

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the slide animations with the default 300 ms at construction.
        setAnimTime(animTime);
    }

    /**
     * The strings to cycle through; the next scroll starts again from the first one.
     */
    public void setTextList(ArrayList<String> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        // A running loop keeps going and reads the new list on its next message, starting again at
        // index 0.
        currentIndex = -1;
    }

    /**
     * @param textSize  text size in sp
     * @param padding   left and right padding in px
     * @param textColor text colour
     */
    public void setTextStyle(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // On the first call, setFactory makes both children through makeView with the new style.
        // On later calls the existing children are restyled instead.
        if (getChildCount() == 0) {
            setFactory(this);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                applyStyle((TextView) getChildAt(i));
            }
        }
    }

    /**
     * How long each string stays, in ms.
     */
    public void setTextStillTime(long time) {
        // The new time applies from the next message posted. A message already queued keeps its
        // old delay.
        this.stillTime = time;
    }

    /**
     * Duration of the slide in and out, in ms.
     */
    public void setAnimTime(long animDuration) {
        this.animTime = animDuration;
        // The incoming text moves from one own height below into place. The outgoing text below
        // moves from its place to one height above.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Shows the next string now and then one every stillTime ms. Does nothing while the list is
     * empty or before setTextStyle.
     */
    public void startAutoScroll() {
        // Pending messages are cleared first, so repeated calls never start parallel loops. The
        // first switch then happens right away.
        handler.removeMessages(MSG_NEXT);
        if (getChildCount() > 0) {
            handler.sendEmptyMessage(MSG_NEXT);
        }
    }

    public void stopAutoScroll() {
        handler.removeMessages(MSG_NEXT);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        applyStyle(textView);
        return textView;
    }

    private void applyStyle(TextView textView) {
        // The single-argument setTextSize takes sp. The padding value is applied to all four
        // sides.
        textView.setTextSize(textSize);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
    }
}
