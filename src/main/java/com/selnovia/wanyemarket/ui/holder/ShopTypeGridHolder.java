/*
 * Fills one list row's grid with shop types through TypeAdapter2 and opens ShopSearchActivity for
 * the tapped type. The click passes the type itself, its grid index, a fixed type flag of "1" and
 * the host activity's location. Because of that location lookup, this holder works only when its
 * context is a ConsumerUnionActivity.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.TypeObj;
import com.selnovia.wanyemarket.ui.adapter.TypeAdapter2;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;
import com.selnovia.wanyemarket.ui.union.ShopSearchActivity;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.io.Serializable;

public class ShopTypeGridHolder extends RecyclerView.ViewHolder {
	Context context;

	MyGridView gridView;
	TypeAdapter2 typeAdapter;

	public ShopTypeGridHolder(View itemView) {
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
				// The tapped Type is sent as a Serializable under its simple class name, and the
				// location under LatLng's full class name, so the receiving screen has to read
				// them with exactly those keys.
				context.startActivity(new Intent(context, ShopSearchActivity.class)
						.putExtra(Type.class.getSimpleName(), (Serializable) typeObj.getTypes().get(position))
						.putExtra("index", position).putExtra("type", "1")
						.putExtra(LatLng.class.getName(),(((ConsumerUnionActivity) context).getLocation())));
			}
		});
	}

}
