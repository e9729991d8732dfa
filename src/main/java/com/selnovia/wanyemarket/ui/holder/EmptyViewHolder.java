/*
 * Holds a list row view that carries no data and needs no binding.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
