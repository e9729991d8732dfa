/*
 * Holds a load-more button row that forwards clicks as a message to a Handler supplied by the
 * caller.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.selnovia.wanyemarket.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    private final Button loadMoreButton;
    private Handler handler;
    Context context;
    View itemView;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        context = itemView.getContext();
        loadMoreButton = (Button) itemView.findViewById(R.id.btn_loadmore);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no handler set, a click does nothing. With one set, it sends an empty
                // message whose what is 372, so the receiving handler must switch on that value.
                if (handler != null)
                    handler.sendEmptyMessage(372);
            }
        });
    }

    /**
     * Returns this so the call can be chained right after the constructor, as new
     * LoadMoreViewHolder(view).setHandler(h).
     */
    public LoadMoreViewHolder setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }
}
