/*
 * Binds a titled category row by showing the type's name and filling a grid with its classes.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.ui.adapter.ClassifyGridAdapter2;
import com.selnovia.wanyemarket.widget.MyGridView;

public class TypeViewHolder extends RecyclerView.ViewHolder {

    Context context;
    MyGridView gridView;
    TextView titleView;
    public TypeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleView = (TextView)itemView.findViewById(R.id.textView1);
        gridView = (MyGridView)itemView.findViewById(R.id.gridView1);
    }

    /**
     * A new grid adapter is built on every bind, so a recycled holder never keeps the previous
     * type's classes.
     */
    public void bind(Type type){
        titleView.setText(type.getName());
        ClassifyGridAdapter2 adapter=new ClassifyGridAdapter2(context,type.getClasses());
        gridView.setAdapter(adapter);
    }
}
