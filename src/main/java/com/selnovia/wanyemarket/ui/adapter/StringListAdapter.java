/*
 * Binds strings into item_rv rows in a RecyclerView. onCreateViewHolder and onBindViewHolder hand
 * off to createItemViewHolder and bindItem. addItems grows the same list the caller passed in and
 * then rebinds every row. setSelectedPosition also rebinds every row.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

import java.util.List;

/**
 * Binds a list of strings into item_rv rows. Clicks go to the listener with the value of getAdapterPosition().
 */
public class StringListAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list reference; addItems appends to it directly, so the caller's list grows
     * too. An unmodifiable list makes addAll throw UnsupportedOperationException.
     */
    private List<String> items;
    private StringItemClickListener itemClickListener;
   /**
    * Stored through setSelectedPosition, which then calls notifyDataSetChanged(). Nothing in this class reads the
    * value for binding.
    */
   int selectedPosition;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder always builds a StringViewHolder.
        bindItem((StringViewHolder) holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
    public interface StringItemClickListener{
        public void onItemClick(int position, View view);
    }

    public StringListAdapter(List<String> items, Context context){
        this.context=context;
        this.items=items;
        inflater=LayoutInflater.from(context);
    }
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        // notifyDataSetChanged makes RecyclerView rebind every visible row.
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(StringItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }
    public StringViewHolder createItemViewHolder(ViewGroup parent,int viewType){
         // A null parent means the layout params on item_rv's root are not applied.
         return new StringViewHolder(inflater.inflate(R.layout.item_rv,null));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindItem(StringViewHolder holder,int position){
        holder.titleText.setText(items.get(position));

    }
    public void addItems(List<String> data){
        items.addAll(data);
        // A full refresh rather than a range insert: adding 2 strings to 3 rebinds all 5 rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    class StringViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView titleText;
        private LinearLayout layout;

        public StringViewHolder( View view) {
            super(view);
            titleText= (TextView) view.findViewById(R.id.textViewId);
            layout = (LinearLayout) view.findViewById(R.id.layout_1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) if the item has left the
            // adapter's current layout.
            itemClickListener.onItemClick(getAdapterPosition(),view);
        }
    }
}
