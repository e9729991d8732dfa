/*
 * Lets the user pick a city and then one of that city's counties, and returns the choice to the
 * calling screen. onInit builds the views, wires the two list listeners and requests the area
 * list. The response flattens every province's cities into one list for the city panel. Picking a
 * city switches to the county panel and fills it with that city's counties; picking a county sets
 * the result and closes the screen. The selected-text view returns to the city panel, and the
 * cities, counties and selectedCounty fields are shared by all of these handlers.
 */
package com.selnovia.wanyemarket.ui.me.loc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.user.CityListRequest;
import com.selnovia.wanyemarket.response.AreaParser;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.CountyAdapter;
import com.selnovia.wanyemarket.ui.adapter.CitySelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class SelCityCounty extends Base implements View.OnClickListener {

    private static String cityTag;
    private static String countyTag;
    private static String selectionTag;
    List<City> cities;
    List<County> counties;
    CitySelectAdapter cityAdapter;
    CountyAdapter countyAdapter;
    private LinearLayout cityPanel;
    private LinearLayout countyPanel;
    private TextView selectedText;
    /**
     * Filled in two steps: the city click writes the city id and name, and the county click adds
     * the county id and name before the object is returned. Picking another city overwrites the
     * city fields.
     */
    County selectedCounty;
    private ListView cityListView;
    private ListView countyListView;

    {
        cities = new ArrayList<>();
        counties = new ArrayList<>();
        selectedCounty = new County();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onInit(Bundle bundle) {
        super.onInit(bundle);
        this.initBackNavigation();
        this.setTitle(R.string.sel_loc);
        // initViews must run before initListeners and the request, because both use the list views
        // and adapters it creates, and those would otherwise still be null.
        this.initViews();
        this.initListeners();
        this.sendRequest(new CityListRequest(), -1);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_me_loc_selcitycounty;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String responseString)
            throws Exception {
        super.onRequestSuccess(request, responseString);
        if (request instanceof CityListRequest) {
            AreaParser parser = new AreaParser();
            parser.parse(responseString);
            // every province's cities, in one list
            for (Province province : parser.getProvinces()) {
                cities.addAll(province.getCities());
            }
            // cities is the same list the adapter was built with in initViews, so its rows follow
            // province order and then each province's own city order.
            cityAdapter.setItems(cities);
        }
    }

    public void initListeners() {

        /**
         * 市
         */
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                cityPanel.setVisibility(View.GONE);
                countyPanel.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
                // position indexes cities directly, which matches the rows only because the
                // adapter shows this same list.
                String currentcity = cities.get(position).getName();
                selectedText.setText(currentcity);
                selectedCounty.setCity_id(cities.get(position).getId());
                selectedCounty.setCity_name(cities.get(position).getName());
                // Replaces the counties reference with the picked city's own list, so the county
                // click handler below indexes the counties of the last city chosen.
                counties = cities.get(position).getList();
                countyAdapter.setItems(counties);
            }
        });

        countyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Completes selectedCounty with the county fields; its city fields were set when
                // the city was picked.
                selectedCounty.setId(counties.get(position).getId());
                selectedCounty.setName(counties.get(position).getName());
                cityPanel.setVisibility(View.GONE);
                countyPanel.setVisibility(View.VISIBLE);
                // Returns result code 16 with the County stored under its simple class name as the
                // extra key, so the caller must read it with that key.
                setResult(16, new Intent().putExtra(County.class.getSimpleName(), selectedCounty));
                finish();
            }
        });
    }

    public void initViews() {
        cityPanel = (LinearLayout) findViewById(R.id.my_set_adresschoose_1);
        countyPanel = (LinearLayout) findViewById(R.id.my_set_adresschoose_2);
        // The screen starts in the city step, with the city panel shown and the county panel
        // hidden.
        cityPanel.setVisibility(View.VISIBLE);
        countyPanel.setVisibility(View.GONE);
        selectedText = (TextView) findViewById(R.id.my_set_adresschoose_textview_1);
        selectedText.setOnClickListener(this);

        cityListView = (ListView) findViewById(R.id.my_set_adresschoose_listview_1);
        cityAdapter = new CitySelectAdapter(this, cities);
        cityListView.setAdapter(cityAdapter);

        countyListView = (ListView) findViewById(R.id.my_set_adresschoose_listview_2);
        countyAdapter = new CountyAdapter(this, counties);
        countyListView.setAdapter(countyAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_set_adresschoose_textview_1:
                // Resets the header to the hint and goes back to the city step; the city list
                // view, hidden by the city click, is made visible again. selectedCounty keeps its
                // earlier fields until the next picks overwrite them.
                selectedText.setText(getString(R.string.loc_sel_hint));
                cityPanel.setVisibility(View.VISIBLE);
                countyPanel.setVisibility(View.GONE);
                cityAdapter.setItems(cities);
                cityListView.setVisibility(View.VISIBLE);
                break;
        }
    }

}
