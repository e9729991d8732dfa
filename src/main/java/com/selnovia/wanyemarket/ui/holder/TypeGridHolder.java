/*
 * The same grid-of-types row as the shop variant, but taps open FilterSearch and carry no
 * location, so any activity can host it. Each bindTypes call replaces the adapter and listener
 * with ones built over the given TypeObj's list.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.TypeObj;
import com.selnovia.wanyemarket.ui.adapter.TypeAdapter2;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.io.Serializable;

public class TypeGridHolder extends RecyclerView.ViewHolder {
	Context context;

	MyGridView gridView;
	TypeAdapter2 typeAdapter;

	public TypeGridHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();

		gridView = (MyGridView) itemView.findViewById(R.id.gridView1);
	}

	public void bindTypes(final TypeObj typeObj){
		typeAdapter = new TypeAdapter2(context, typeObj.getTypes());
		gridView.setAdapter(typeAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The extras are the tapped Type keyed by its simple class name, its grid position
				// as "index", and the string "1" as "type". The list read here is the one captured
				// by the final parameter when the row was bound.
				context.startActivity(new Intent(context, FilterSearch.class)
						.putExtra(Type.class.getSimpleName(), (Serializable) typeObj.getTypes().get(position))
						.putExtra("index", position).putExtra("type", "1"));
			}
		});
	}

}
