/*
 * Shows a list of Good objects in a RecyclerView, one row per good, using the
 * secondkill_item_layout row. Each row shows the good's image loaded through Glide with rounded
 * corners and a placeholder, its name, its current price and, when present, its original price
 * struck through. onCreateViewHolder and onBindViewHolder hand off to createItemViewHolder and
 * bindItem. Each holder registers itself as its row's click listener and passes the adapter
 * position to the listener set through setOnItemClickListener.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.GlideUtil.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list reference, so rows reflect
     * that list's contents whenever the adapter is told to refresh.
     */
    private List<Good> goods = new ArrayList<>();
    /**
     * Click listener typed with StringListAdapter's nested interface, so one listener
     * implementation can serve both adapters.
     */
    private StringListAdapter.StringItemClickListener itemClickListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only factory here and it always
        // builds a GoodsViewHolder.
        bindItem((GoodsViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
    public interface GoodsItemClickListener{
        public void onItemClick(int position, View view);
    }
    public GoodsAdapter(Context context, List<Good> goods){
        this.context = context;
        this.goods = goods;
        inflater = LayoutInflater.from(context);
    }

    public GoodsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the item layout's root are not
        // applied to the row.
        return new GoodsViewHolder(inflater.inflate(R.layout.secondkill_item_layout, null));
    }

    public void bindItem(GoodsViewHolder holder, int position) {
        Good good = goods.get(position);
        // Glide shows the network mipmap until the image arrives, then applies a
        // RoundedCornersTransform built with the argument 5.
        com.bumptech.glide.Glide.with(context).load(good.getImg()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).placeholder(R.mipmap.network).into(holder.image);
        holder.titleText.setText(good.getName());
        // The raw price string is shown as-is after the ￥ sign, with no number formatting.
        holder.nowPriceText.setText("￥"+good.getNow_price());
        // The original price is set, and struck through, only when present. Otherwise the text is
        // cleared.
        if (!TextUtils.isEmpty(good.getOri_price())) {
            holder.oriPriceText.setText("￥" + good.getOri_price());
            // Paint.setFlags replaces the whole flag set, so the paint keeps only the
            // strike-through flag. The else branch leaves that flag on a recycled view but empties
            // its text.
            holder.oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.oriPriceText.setText("");
        }
        // Logs both prices at error level on every bind.
        Log.e("测试返回数据",good.getNow_price()+"  "+good.getOri_price());
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }
    public void setOnItemClickListener(StringListAdapter.StringItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }
    class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView image;
        private TextView titleText;
        private TextView nowPriceText;
        private TextView oriPriceText;

        public GoodsViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img);
            titleText = (TextView) view.findViewById(R.id.title_tv);
            nowPriceText = (TextView) view.findViewById(R.id.now_price_tv);
            oriPriceText = (TextView) view.findViewById(R.id.ori_price_tv);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() gives RecyclerView.NO_POSITION (-1) when the row's item is no
            // longer in the adapter's current layout, so the listener can receive -1.
            itemClickListener.onItemClick(getAdapterPosition(),view);
        }
    }
}
