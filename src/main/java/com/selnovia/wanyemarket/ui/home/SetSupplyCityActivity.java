/*
 * Offers three linked lists for picking a province, then one of its cities, then one of its
 * counties. The data comes from cached provinces or, when none are cached, from a fetched area
 * list. Each click fills the next list from the chosen item and writes its id and name into
 * selectedCounty. restoreSelection replays the county from getCounty by simulating those clicks,
 * both at start and after a fetch. Confirm saves the finished county through CityDao, then either
 * returns it as result 23 or hands it to ConsumerUnionActivity when the goback extra is set.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.request.user.CityList2Request;
import com.selnovia.wanyemarket.response.AreaParser;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.CountyAdapter;
import com.selnovia.wanyemarket.ui.adapter.ProvinceAdapter;
import com.selnovia.wanyemarket.ui.adapter.CitySelectAdapter;
import com.selnovia.wanyemarket.ui.union.ConsumerUnionActivity;

import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;
import org.cj.util.SpUtil;
import org.cj.http.protocol.HttpRequest;

/**
 * 选择省、市、区县
 * 
 * 
 */
public class SetSupplyCityActivity extends Base {

	/**
	 * Intent extra. When true, back simply closes, and confirm goes back to the ConsumerUnionActivity
	 * below with the County instead of returning result 23.
	 */
	public static final String GO_BACK_KEY = "goback";
	/**
	 * Read from GO_BACK_KEY; switches both back-button handling and where confirm sends the
	 * county.
	 */
	boolean goBack;
	/**
	 * Time of the back press that showed the exit toast, used to detect a second press.
	 */
	long lastBackPressTime;

	ListView provinceListView, cityListView, countyListView;
	List<Province> provinces = new ArrayList<Province>();
	List<City> cities = new ArrayList<City>();
	List<County> counties = new ArrayList<County>();
	ProvinceAdapter provinceAdapter;
	CitySelectAdapter cityAdapter;
	CountyAdapter countyAdapter;

	/**
	 * Only read by restoreSelection, to find which rows to select again.
	 */
	County initialCounty;
	/**
	 * Built up field by field by the three click listeners; confirm requires its province, city
	 * and county names to be non-empty.
	 */
	County selectedCounty = new County();

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_select_city;
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		// Checked top-down, so the toast names the highest level still missing.
		if (TextUtils.isEmpty(selectedCounty.getProvince_name())) {
			Toast.makeText(this, "请选择省", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(selectedCounty.getCity_name())) {
			Toast.makeText(this, "请选择市", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(selectedCounty.getName())) {
			Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
		}
		else {
			
			// The county is saved before leaving on either path.
			CityDao.saveCounty("", selectedCounty);
			if (goBack) {
				// back to the opener, which takes the County in onNewIntent
				startActivity(new Intent(this, ConsumerUnionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
						.putExtra(County.class.getName(), selectedCounty));
			} else {
				// The County travels under its class name, the same key used on the
				// ConsumerUnionActivity path.
				setResult(23, new Intent().putExtra(County.class.getName(), selectedCounty));
			}
			
			finish();
		}
		
	}

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setToolbarTitle("选择地址");
		initRightTextButton(R.string.confirm);
		goBack = getIntent().getBooleanExtra(GO_BACK_KEY, false);
		if (goBack) {
			initBackNavigation();
		}
		// Must be read before restoreSelection runs at the end of onInit.
		initialCounty = getCounty();

		provinceListView = (ListView) findViewById(R.id.listView1);
		cityListView = (ListView) findViewById(R.id.listView2);
		countyListView = (ListView) findViewById(R.id.listView3);

		provinces = CityDao.loadProvinces(true);
		provinceAdapter = new ProvinceAdapter(this, provinces);
		cityAdapter = new CitySelectAdapter(this, cities);
		countyAdapter = new CountyAdapter(this, counties);

		provinceListView.setAdapter(provinceAdapter);
		cityListView.setAdapter(cityAdapter);
		countyListView.setAdapter(countyAdapter);

		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				provinceAdapter.setSelectedPosition(position);
				// The previous city highlight and county list belonged to the old province, so
				// both are reset.
				cityAdapter.setSelectedIndex(-1);
				counties.clear();
				countyAdapter.setItems(counties);
				cities.clear();
				// Filled into the same list instance the adapter was built with, rather than
				// replacing it.
				cities.addAll(provinces.get(position).getCities());
				cityAdapter.setItems(cities);

				selectedCounty.setProvince_id(provinces.get(position).getId());
				selectedCounty.setProvince_name(provinces.get(position).getName());

				selectedCounty.setCity_id("");
				selectedCounty.setCity_name("");

			}

		});

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cityAdapter.setSelectedIndex(position);
				countyAdapter.setSelectedPosition(-1);
				counties.clear();
				// A city's counties come from getList.
				counties.addAll(cities.get(position).getList());
				countyAdapter.setItems(counties);

				selectedCounty.setCity_id(cities.get(position).getId());
				selectedCounty.setCity_name(cities.get(position).getName());
				selectedCounty.setId("");
				selectedCounty.setName("");
			}

		});

		countyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				countyAdapter.setSelectedPosition(position);
				selectedCounty.setId(counties.get(position).getId());
				selectedCounty.setName(counties.get(position).getName());

			}

		});

		// No cached provinces, so they are fetched. onRequestSuccess then caches them and replays
		// the saved selection.
		if (provinces.size() == 0) {
			requestDataWithFlag(true);
		}

		// Runs even while a fetch is pending; with no provinces, its search finds nothing, and
		// onRequestSuccess runs it again on the new data.
		restoreSelection();
	}

	@Override
	public void onBackPressed() {
		if (!goBack) {
			// Exit needs two presses within 2000 ms: a press at 10000 shows the toast, and a press
			// at 11500 (gap 1500) finishes and exits the whole app.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				showToast(R.string.CLICK_AGAIN_EXIT);
				lastBackPressTime = System.currentTimeMillis();

			} else {
				finish();
				MyApplication.getInstance().exitApp();

			}
		} else {
			finish();
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String response) throws Exception {
		super.onRequestSuccess(request, response);
		if (request instanceof CityList2Request) {
			AreaParser req = new AreaParser();
			req.parse(response);
			// Caching the fetched provinces lets a later onInit skip the request; the current area
			// id is kept under LOCAL_SUPPLY.
			CityDao.saveProvinces(req.getProvinces(), true);
			// The click listeners read the provinces field, so it is reassigned to make their
			// positions index the new data.
			provinces = req.getProvinces();
			provinceAdapter.setItems(provinces);
			SpUtil.getInstance().put("LOCAL_SUPPLY", req.getCurrentAreaId2());
			restoreSelection();

		}
	}

	/**
	 * Matches initialCounty's province, city and county ids with equals and clicks each match in
	 * order, so each listener fills the next list before that list is searched; it stops at the
	 * first level with no match.
	 */
	void restoreSelection() {
		// 找到省的索引
		int pindex = -1;
		int cindex = -1;
		int dindex = -1;
		for (int i = 0; i < provinces.size(); i++) {
			if (provinces.get(i).getId().equals(initialCounty.getProvince_id())) {
				pindex = i;
				break;
			}
		}

		// 定位省的位置
		if (pindex != -1) {
			// performItemClick runs the province listener, which loads that province's cities;
			// setSelection then scrolls to the row.
			provinceListView.performItemClick(null, pindex, 0);
			provinceListView.setSelection(pindex);

			// 找到市的索引
			for (int i = 0; i < provinces.get(pindex).getCities().size(); i++) {
				if (provinces.get(pindex).getCities().get(i).getId().equals(initialCounty.getCity_id())) {
					cindex = i;
					break;
				}
			}

			// 定位城市位置
			if (cindex != -1) {
				cityListView.performItemClick(null, cindex, 0);
				cityListView.setSelection(cindex);

				// 找到县级的索引
				if (pindex != -1 && cindex != -1) {
					for (int i = 0; i < provinces.get(pindex).getCities().get(cindex).getList().size(); i++) {
						if (provinces.get(pindex).getCities().get(cindex).getList().get(i).getId().equals(initialCounty.getId())) {
							dindex = i;
							break;
						}
					}

					// 定位县级的位置
					if (dindex != -1) {
						countyListView.setSelection(dindex);
						countyListView.performItemClick(null, dindex, 0);
					}
				}
			}
		}
	}
}
