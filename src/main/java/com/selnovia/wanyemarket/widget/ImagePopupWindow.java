/*
 * A popup whose content view is picked by type. Only TYPE_LONG_CLICK_IMAGE inflates a layout;
 * other types leave contentView null. The size comes from the constructor, and the popup is
 * focusable and touchable outside. findViewById looks up views inside the inflated content so
 * callers can wire them.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.selnovia.wanyemarket.R;

public class ImagePopupWindow extends PopupWindow {
    private LayoutInflater inflater;
    private Context context;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;
    public static final int TYPE_LONG_CLICK_IMAGE = 5;
    public static final int TYPE_SIXTH = 6;
    private int type;
    private View contentView;
    public ImagePopupWindow(Context context, int type,int width,int height) {
        super(context);
        this.context = context;
        this.type = type;
        // initView must run before setContentView, because it is what creates contentView.
        initView();
        setWidth(width);
        setHeight(height);
        setContentView(contentView);
        setOutsideTouchable(true);
        setFocusable(true);
    }
    private void initView() {
        inflater = LayoutInflater.from(this.context);
        switch (this.type) {
            case TYPE_LONG_CLICK_IMAGE:
                contentView = inflater.inflate(R.layout.list_item_longclicked_img, null);
                break;
        }
    }
    
    /**
     * Looks up views inside the popup's own content, so callers can wire up its buttons.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }
}
