/*
 * Binds grid cells of goods: a square image sized to the grid column, the sold-out and recommended
 * marks, the name and up to three prices. Each price string is parsed as a float and formatted
 * with priceFormat, or left blank when empty. setGoods and setData both replace the list through
 * setItems. The adapter takes no handler, so its cells send no actions of their own.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.util.List;

/**
 * 商品网格：商品图片，商品名，原价，现价，划线价，推荐标识，已抢光标识。
 * Used in grids of two and of three columns, so the square image takes the grid's column width.
 */
public class GoodsAdapter2 extends BaseItemAdapter {

    public GoodsAdapter2(Context context, List<Good> goods) {
        super(context, goods);
    }

    /**
     * Replaces the list and redraws.
     */
    public void setGoods(List<Good> goods) {
        setItems(goods);
    }

    /**
     * Same as setGoods.
     */
    public void setData(List<Good> goods) {
        setItems(goods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Good good = (Good) getItem(position);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the XML root's layout params are dropped and the
            // grid supplies its own.
            convertView = inflater.inflate(R.layout.item_gride_goods_grid, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // The image fills the column less the row padding; the layout's own size is kept when the
        // column width is not known yet.
        if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
            // Example: a column width of 360 with 10 padding on each side gives a 340 by 340
            // image. The size is applied on every bind, so a change in column width reaches rows
            // drawn afterwards.
            int side = ((GridView) parent).getColumnWidth() - convertView.getPaddingLeft() - convertView.getPaddingRight();
            ViewGroup.LayoutParams layoutParams = viewHolder.getFirstImage().getLayoutParams();
            layoutParams.width = side;
            layoutParams.height = side;
            viewHolder.getFirstImage().setLayoutParams(layoutParams);
        }

        // An inventory of exactly 0 shows the sold-out mark.
        viewHolder.getRootView().findViewById(R.id.iv_yiqiangguang).setVisibility(good.getInventory_sum() == 0 ? View.VISIBLE : View.GONE);
        // The recommended mark uses INVISIBLE, which keeps its space so cells line up, while the
        // sold-out mark uses GONE.
        viewHolder.getRootView().findViewById(R.id.tv_tj).setVisibility(good.isTj() ? View.VISIBLE : View.INVISIBLE);

        viewHolder.getTitleText().setText(good.getName());
        // Prices are parsed as float. Empty prices leave the text blank.
        if (!TextUtils.isEmpty(good.getOri_price()))
            viewHolder.getSubtitleText().setText("￥:" + WebConstants.priceFormat.format(Float.parseFloat(good.getOri_price())));
        else
            viewHolder.getSubtitleText().setText("");
        // The current price goes through the use_xj string resource and Html.fromHtml, so that
        // resource can wrap the formatted number in markup.
        if (!TextUtils.isEmpty(good.getNow_price()))
            viewHolder.getDateText().setText(Html.fromHtml(context.getString(R.string.use_xj, WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())))));
        else
            viewHolder.getDateText().setText("");
        if (!TextUtils.isEmpty(good.getOld_price())) {
            viewHolder.getDetailText1().setText("￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price())));
            // setFlags replaces the paint's whole flag set with strike-through plus anti-alias.
            viewHolder.getDetailText1().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            viewHolder.getDetailText1().setText("");
        }

        // Rounded corners with a radius argument of 5 and the network placeholder until loading
        // finishes, matching the cart and comment rows.
        com.bumptech.glide.Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network)
                .transform(new RoundedCornerTransform(context, 5)).into(viewHolder.getFirstImage());
        return convertView;
    }
}
