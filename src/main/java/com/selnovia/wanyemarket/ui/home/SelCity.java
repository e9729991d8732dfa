/*
 * Lets the user pick one city from the cached supply-area provinces, with a text box that narrows
 * the list. Each keystroke records lastInputTime and starts at most one waiting thread. Once
 * typing has stopped for a second, that thread posts to searchHandler, which runs filterCities on
 * the main thread. filterCities rebuilds filteredCities from allCities and hands it to the
 * adapter. A tap stores the chosen City in the application cache under the City class name and
 * finishes with result 20.
 */
package com.selnovia.wanyemarket.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.CitySelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelCity extends Base implements AdapterView.OnItemClickListener {
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_home_selcity;
	}

	List<City> allCities = new ArrayList<City>();
	/**
	 * Holds what the list shows and what onItemClick indexes into, so it must stay in step with
	 * the adapter's items.
	 */
	List<City> filteredCities = new ArrayList<City>();

	EditText searchBox;

	ListView listView;

	CitySelectAdapter cityAdapter;

	String keyword = "";

	/**
	 * Created during construction of the activity with no explicit looper, so it is bound to the
	 * main looper and handleMessage runs on the UI thread, where the views may be touched; the
	 * query is lowercased before filtering.
	 */
	Handler searchHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			keyword = searchBox.getText().toString().toLowerCase();
			filterCities(keyword);
			return false;
		}
	});

	/**
	 * Set before the waiting thread starts and cleared by that thread after it posts, so a burst
	 * of typing starts only one thread.
	 */
	boolean searchScheduled;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		initBackNavigation();
		setTitle(R.string.tv_sel_city);
		searchBox = (EditText) findViewById(R.id.editText1);
		listView = (ListView) findViewById(R.id.listView1);
		cityAdapter = new CitySelectAdapter(this, allCities);
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(this);
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				lastInputTime = SystemClock.uptimeMillis();
				scheduleSearch();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				keyword = searchBox.getText().toString();

			}
		});

		// The cities of the cached supply areas (Loading keeps them)
		for (Province province : CityDao.loadProvinces(true)) {
			allCities.addAll(province.getCities());
		}
		filteredCities.addAll(allCities);
		cityAdapter.setItems(allCities);
	}

	long lastInputTime;

	void scheduleSearch() {

		// Later keystrokes in a burst only move lastInputTime forward, which stretches the running
		// thread's wait; typing at 0, 400 and 900 ms sends the search at about 1900 ms.
		if (!searchScheduled) {
			searchScheduled = !searchScheduled;

			// The thread spins on uptimeMillis rather than sleeping, then hands off to
			// searchHandler, since filtering touches views.
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 等待输入停止 1 秒后再搜索
					while (SystemClock.uptimeMillis() - lastInputTime < 1000) {

					}
					Looper.prepare();
					searchHandler.sendEmptyMessage(0);
					searchScheduled = false;

				}
			}).start();
		}

	}

	/**
	 * 按照城市名字或拼音搜索
	 * 
	 */
	public void filterCities(String keyword) {
		filteredCities.clear();
		for (City city : allCities) {
			// A city is kept when the keyword is empty, its name contains the keyword, or its
			// pinyin equals the keyword exactly; so "bei" matches a name containing "bei" but only
			// a pinyin of exactly "bei".
			if (!TextUtils.isEmpty(keyword) && !city.getName().contains(keyword) && !city.getPinyin().equals(keyword))
				continue;

			filteredCities.add(city);
		}

		cityAdapter.setItems(filteredCities);

		// Hides the list entirely when no city matches.
		listView.setVisibility(filteredCities.size() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Before any search, filteredCities holds the same cities as allCities in the same order,
		// so the position matches the shown row either way.
		MyApplication.getInstance().putCache(City.class.getName(), filteredCities.get(position));
		setResult(20);
		finish();

	}

}
