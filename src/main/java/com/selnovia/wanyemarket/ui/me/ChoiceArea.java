/*
 * Lets the user pick a province, then a city, then a county from three side-by-side lists, and
 * returns the choice to the caller. Province data comes from CityDao's local store. When that
 * store is empty, it comes from a CityListRequest whose parsed result is saved back and shown.
 * Each click narrows the next list by handing its adapter the chosen parent's child list, and
 * records ids and names into selectedCounty. The county click sends selectedCounty back as the
 * result.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.user.CityListRequest;
import com.selnovia.wanyemarket.response.AreaParser;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.CountyAdapter;
import com.selnovia.wanyemarket.ui.adapter.ProvinceAdapter;
import com.selnovia.wanyemarket.ui.adapter.CitySelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ChoiceArea extends Base{
		
		/**
		 * Bound in onInit in the order listView1, listView2, listView3. Their adapters hold the
		 * lists below by reference, so each click replaces the field and the adapter's items
		 * together.
		 */
		ListView provinceList,cityList,countyList;
		/**
		 * 省列表数据
		 */
		List<Province> provinces=new ArrayList<Province>();
		/**
		 * 市（地级）列表数据
		 */
		List<City> cities=new ArrayList<City>();
		/**
		 * 县(级)数据
		 */
		List<County> counties=new ArrayList<County>();

		ProvinceAdapter provinceAdapter;
		CitySelectAdapter cityAdapter;
		CountyAdapter countyAdapter;
		
		/**
		 * Built up across the three clicks: province fields on the first, city fields on the
		 * second, county id and name on the last. It is then returned whole.
		 */
		County selectedCounty=new County();
		@Override
		public int getContentLayoutId() {
			return R.layout.activity_me_choicearea;
			
		}
		@Override
		public void onInit(Bundle savedInstanceState) {
			super.onInit(savedInstanceState);
			initBackNavigation();
			setToolbarTitle("选择选在地区");
			provinceList=(ListView)findViewById(R.id.listView1);
			cityList=(ListView)findViewById(R.id.listView2);
			countyList=(ListView)findViewById(R.id.listView3);
			provinces=CityDao.loadProvinces(false);
			provinceAdapter=new ProvinceAdapter(this, provinces);
			cityAdapter=new CitySelectAdapter(this, cities);
			countyAdapter=new CountyAdapter(this, counties);
			provinceList.setAdapter(provinceAdapter);
			cityList.setAdapter(cityAdapter);
			countyList.setAdapter(countyAdapter);
			provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					provinceAdapter.setSelectedPosition(position);
					// -1 clears the city highlight, since the city list about to be shown belongs
					// to a different province.
					cityAdapter.setSelectedIndex(-1);
					// a new list: counties may be a cached city's own list
					counties=new ArrayList<County>();
					countyAdapter.setItems(counties);
					// cities now points at the province's own list rather than a copy, so the city
					// click below indexes the same list the adapter shows.
					cities=provinces.get(position).getCities();
					cityAdapter.setItems(cities);
					selectedCounty.setProvince_id(provinces.get(position).getId());
					selectedCounty.setProvince_name(provinces.get(position).getName());
				}
			});
			cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					cityAdapter.setSelectedIndex(position);
					// counties is the city's own list, and the county click reads from it by the
					// clicked position.
					counties=cities.get(position).getList();
					countyAdapter.setItems(counties);
					selectedCounty.setCity_id(cities.get(position).getId());
					selectedCounty.setCity_name(cities.get(position).getName());
				}
			});
			countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					selectedCounty.setId(counties.get(position).getId());
					selectedCounty.setName(counties.get(position).getName());
					// Result code 10, with the filled County keyed by its class name; the caller
					// must read it back under that same key.
					setResult(10, new Intent().putExtra(County.class.getName(), selectedCounty));
					finish();
				}
			});
			// Only an empty local store triggers the network fetch; otherwise the stored provinces
			// are shown as they are.
			if(provinces.size()==0)
				sendRequest(new CityListRequest(), null, 0);
		}
		
		@Override
		public void onRequestSuccess(HttpRequest request, String content)throws Exception {
			super.onRequestSuccess(request, content);
			if(request instanceof CityListRequest){
				AreaParser cityPraser=new AreaParser();
				cityPraser.parse(content);
				// Saved before display, so the next opening of this screen finds provinces locally
				// and skips the request.
				CityDao.saveProvinces(cityPraser.getProvinces(),false);
				provinces=cityPraser.getProvinces();
				provinceAdapter.setItems(provinces);
			}
		}
	}
