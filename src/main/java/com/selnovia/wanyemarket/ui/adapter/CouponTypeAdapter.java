/*
 * Supplies RecyclerView rows from a list of strings by inflating the item_quan layout into a
 * holder. The holder caches the row's type icon, activity text, time text, state text and state
 * layout. onCreateViewHolder builds the holders, onBindViewHolder receives them, and getItemCount
 * gives the list size.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

import java.util.List;

public class CouponTypeAdapter extends RecyclerView.Adapter {

    /**
     * Held as passed in, not copied. It must not be null, because getItemCount reads its size.
     */
    private List<String> items;

    // 提供一个构造函数，用前面准备好的数据集合赋值给本地变量
    public CouponTypeAdapter(List<String> items) {
        this.items = items;
    }

    // 创建ViewHolder，将item的布局转换为view，最后传入ViewHolder的构造函数
    @Override
    public CouponTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row root's layout
        // attributes and leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quan, parent, false);
        return new CouponTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CouponTypeViewHolder instances.
        CouponTypeAdapter.CouponTypeViewHolder viewHolder = (CouponTypeAdapter.CouponTypeViewHolder) holder;
        String codeImage = items.get(position);
        viewHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter. Its view
     * lookups run once per created holder, not on each bind.
     */
    class CouponTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIcon;
        TextView activityText;
        TextView timeText;
        TextView stateText;
        LinearLayout stateLayout;

        public CouponTypeViewHolder(View v) {
            super(v);
            typeIcon = (ImageView) v.findViewById(R.id.iv_quan_leixing);
            activityText = (TextView) v.findViewById(R.id.tv_huodong1);
            timeText = (TextView) v.findViewById(R.id.tv_quan_time);
            stateText = (TextView) v.findViewById(R.id.tv_state);
            stateLayout = (LinearLayout) v.findViewById(R.id.ll_state);
        }
    }
}
