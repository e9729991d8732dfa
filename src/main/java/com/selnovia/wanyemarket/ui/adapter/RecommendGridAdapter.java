/*
 * Binds Good objects into the shop-detail grid, with an image, name, description, member price and
 * original price per card. Each bind sizes the image square to the GridView column when the width
 * is known, then sets every text and starts a Glide load with a placeholder and rounded corners.
 * Cards are recycled through an ItemViewHolder kept in the view tag. All texts are reset on each
 * bind, empty prices included.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.widget.RoundedCornerTransform;

import java.util.List;

/**
 * 商家详情里的推荐商品网格：商品图片，商品名，描述，会员价，原价。The owner adds to the list it passed
 * in and then calls notifyDataSetChanged.
 */
public class RecommendGridAdapter extends BaseItemAdapter {

    public RecommendGridAdapter(Context context, List<Good> goods) {
        super(context, goods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list must hold only Good objects, or this cast throws.
        Good good = (Good) getItem(position);
        ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_good_item_layout, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The square image fills the grid column less the row padding.
        if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
            // For a 300 px column with 10 px padding on each side, the image becomes 280 × 280.
            // When the parent is not a GridView, or its column width is 0 or less, the layout's
            // own size stays.
            int side = ((GridView) parent).getColumnWidth() - convertView.getPaddingLeft() - convertView.getPaddingRight();
            ViewGroup.LayoutParams params = viewHolder.getFirstImage().getLayoutParams();
            params.width = side;
            params.height = side;
            viewHolder.getFirstImage().setLayoutParams(params);
        }
        viewHolder.getTitleText().setText(good.getName());
        ((TextView) viewHolder.getRootView().findViewById(R.id.tv_miaoshu)).setText(good.getDes());
        // Prices are parsed as float. Empty prices leave the text blank.
        if (!TextUtils.isEmpty(good.getNow_price()))
            viewHolder.getSubtitleText().setText("会员: ￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getNow_price())));
        else
            viewHolder.getSubtitleText().setText("");
        if (!TextUtils.isEmpty(good.getOld_price()))
            viewHolder.getDateText().setText("原价: ￥" + WebConstants.priceFormat.format(Float.parseFloat(good.getOld_price())));
        else
            viewHolder.getDateText().setText("");
        // Each bind starts a new load into the same image view, so a recycled card shows the
        // placeholder until this good's image arrives.
        com.bumptech.glide.Glide.with(context).load(good.getImg()).placeholder(R.mipmap.network)
                .transform(new RoundedCornerTransform(context, 5)).into(viewHolder.getFirstImage());
        return convertView;
    }
}
