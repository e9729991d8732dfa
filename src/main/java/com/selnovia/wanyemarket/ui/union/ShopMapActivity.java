/*
 * Shows shops on a map around the camera centre, plus a detail panel for the selected shop. Each
 * time the camera stops moving, its target becomes the search centre and a shop search is sent.
 * The parsed list replaces shops, and the selection is resolved: the shop passed in the intent
 * first, otherwise the first result on the first load. Markers are reused or created per shop id,
 * stale ones are removed, and the panel is filled. Location comes from the map's location source
 * as one high-accuracy fix; the panel buttons open details, dial the shop or navigate from that
 * fix.
 */
package com.selnovia.wanyemarket.ui.union;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Position;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.api.goods.ShopSearchRequest;
import com.selnovia.wanyemarket.protocol.ShopListParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.MapNavigator;
import com.selnovia.wanyemarket.utils.StyledDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cj.http.protocol.HttpRequest;

/**
 * Acts as the map's LocationSource: the map calls activate to start a location client and
 * deactivate to stop it, and fixes arrive in onLocationChanged.
 */
public class ShopMapActivity extends Base implements View.OnClickListener, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, LocationSource {
    private TextView addressText;
    MapView mapView;
    private TextView mainCategoryText;
    private TextView naviText;
    private TextView distanceText;
    private TextView nameText;
    private TextView commentNumText;
    private RatingBar starBar;
    private TextView shopDetailText;
    private TextView callText;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged drops fixes while it is null.
     */
    private OnLocationChangedListener locationListener;
    /**
     * Created in activate only when null; deactivate, which onPause also calls, stops it, destroys
     * it and sets it to null.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    BitmapDescriptor icon3;
    BitmapDescriptor icon2;
    View infoView;
    Marker selectedMarker;
    View popupView;
    /**
     * Set only from a successful fix; showShopInfo needs it to show a distance, and the navigate
     * button needs it to start navigation.
     */
    LatLng myLatLng;
    LatLng shopLatLng;
    County county;
    StyledDialog styledDialog;
    /**
     * Start point given to MapNavigator; built from the same successful fix as myLatLng.
     */
    Position myPosition;
    /**
     * 10000 ms between fixes, though the option also requests a single fix per start.
     */
    static final long LOCATION_INTERVAL = 10000l;
    /**
     * Replaced as a whole by each successful search.
     */
    List<Shop> shops = new ArrayList<>();
    List<Shop> unusedShops = new ArrayList<>();
    HashMap<Shop, Marker> shopMarkers = new HashMap<>();
    /**
     * Carries sum, sort type and the camera-centre coordinates sent with every search.
     */
    SearchCondition searchCondition = new SearchCondition();
    DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    int pageIndex = 1;
    /**
     * Default empty Shop until the first selection; showShopInfo only runs once a selection is
     * made.
     */
    Shop selectedShop = new Shop();
    /**
     * Shop passed in the intent under Shop's class name. After the first non-empty search it
     * becomes the selection and is set to null, so later searches do not select it again.
     */
    Shop initialShop = new Shop();
    /**
     * True until a non-empty search resolves a selection; it chooses loadShops' second argument
     * and gates showShopInfo after a search.
     */
    boolean firstLoad = true;
    /**
     * US symbols force '.' as the decimal separator, so the formatted distance parses back with
     * Float.parseFloat in any locale.
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_shop_map;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.show_in_map);
        county = getCounty();
        initialShop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        findViewById(R.id.back_iv).setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.mapview);
        nameText = (TextView) findViewById(R.id.name_tv);
        distanceText = (TextView) findViewById(R.id.distance_tv);
        addressText = (TextView) findViewById(R.id.address_tv);
        starBar = (RatingBar) findViewById(R.id.star_view);
        commentNumText = (TextView) findViewById(R.id.comment_num_tv);
        mainCategoryText = (TextView) findViewById(R.id.main_catagory_tv);
        shopDetailText = (TextView) findViewById(R.id.shop_detail_tv);
        shopDetailText.setOnClickListener(this);
        naviText = (TextView) findViewById(R.id.navi_tv);
        naviText.setOnClickListener(this);
        callText = (TextView) findViewById(R.id.call_tv);
        callText.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A fully transparent stroke and fill hide the accuracy circle, leaving only the custom
        // icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker2));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(true);
        aMap.getUiSettings().setRotateGesturesEnabled(true);
        icon3 = BitmapDescriptorFactory.fromResource(R.mipmap.dingwei3);
        icon2 = BitmapDescriptorFactory.fromResource(R.mipmap.dingwei2);
        // Search defaults; the latitude and longitude are added on each camera change.
        searchCondition.setSum("20");
        searchCondition.setSort_type(0);
    }

    /**
     * Builds the destination from the selected shop's address, whose coordinates are strings
     * parsed as doubles, and navigates from myPosition; when isAmapInstalled is false, only a
     * toast is shown.
     */
    void navigateToShop() {

        Position end = new Position();
        end.setName(selectedShop.getName());
        end.setAddress(selectedShop.getAddress().getAddress());
        end.setLatitude(Double.parseDouble(selectedShop.getAddress().getLatitude()));
        end.setLongitude(Double.parseDouble(selectedShop.getAddress().getLongitude()));
        if (isAmapInstalled()) {
            MapNavigator.navigate(this, myPosition, end);
        } else {
            showToast("请安装高德地图后开启导航");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * leaves ret null and the result false.
     */
    public boolean isAmapInstalled() {
        PackageInfo ret = null;
        try {
            ret = getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret != null;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String responseBody) throws Exception {
        super.onRequestSuccess(request, responseBody);
        // An empty result changes neither the selection nor firstLoad. A later search keeps
        // selectedShop as it is, whether or not that shop is still in the new list.
        if (request instanceof ShopSearchRequest) {

            ShopListParser shopListParser = new ShopListParser();
            shopListParser.parse(responseBody);
            shops.clear();
            shops.addAll(shopListParser.getShops());
            if (shops.size() > 0) {
                // The intent shop is taken on the first non-empty result; list entries are matched
                // to it by id to set status "1".
                if (initialShop != null) {
                    selectedShop = initialShop;
                    for (int i = 0; i < shops.size(); i++) {
                        if (initialShop.getId().equals(shops.get(i).getId())) {
                            shops.get(i).setStatus("1");
                        } else {
                            shops.get(i).setStatus("0");
                        }
                    }
                    firstLoad = false;
                    initialShop = null;
                } else if (firstLoad) {
                    for (int i = 0; i < shops.size(); i++) {
                        if (i == 0) {
                            selectedShop = shops.get(i);
                            shops.get(i).setStatus("1");
                        } else
                            shops.get(i).setStatus("0");
                    }
                    firstLoad = false;
                }
            }

            // Runs even for an empty result, which removes every existing marker; the panel is
            // filled only once a selection exists.
            refreshMarkers();
            if (!firstLoad)
                showShopInfo(selectedShop);
        }
    }


    void loadShops() {
        // The first search passes 0 as the second argument and later ones pass -1; both send page
        // index, condition and city name.
        if (firstLoad) {
            sendRequest(new ShopSearchRequest(pageIndex, searchCondition, county.getCity_name()), 0);
        } else {
            sendRequest(new ShopSearchRequest(pageIndex, searchCondition, county.getCity_name()), -1);
        }

    }

    /**
     * Keyed by shop id, so a shop returned again by a later search, even as a new object, reuses
     * its marker instead of adding a duplicate.
     */
    Map<String, Marker> markersById = new HashMap<>();

    /**
     * Two passes. First each listed shop gets a newly rendered icon, its name on a red or blue
     * layout, plus its Shop object, and a marker is created at the parsed coordinates only for a
     * new id. Then ids missing from shops are removed from the map and from markersById. Example:
     * markers 1,2,3 with results 2,3,4 keep 2 and 3, add 4 and remove 1.
     */
    void refreshMarkers() {


        View icon = null;
        for (Shop department : shops) {
            // The selected shop is drawn blue, every other red (later searches bring new objects
            // whose status is unset).
            if (!department.getId().equals(selectedShop.getId())) {
                icon = LayoutInflater.from(ShopMapActivity.this).inflate(R.layout.icon_site_red, null);
            } else {
                icon = LayoutInflater.from(ShopMapActivity.this).inflate(R.layout.icon_site_blue, null);
            }
            ((TextView) icon.findViewById(R.id.textView1)).setText(department.getName());
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(icon);

            Marker marker;
            if (markersById.containsKey(department.getId())) {
                marker = markersById.get(department.getId());
            } else {
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(Double.parseDouble(department.getAddress().getLatitude()), Double.parseDouble(department.getAddress().getLongitude())));
                marker = aMap.addMarker(options);
                markersById.put(department.getId(), marker);
            }
            marker.setIcon(descriptor);
            marker.setObject(department);
        }

        // Loops over a copy of the keys because entries are removed from markersById inside the
        // loop.
        List<String> markerIds = new ArrayList<>(markersById.keySet());
        for (String id : markerIds) {
            boolean found = false;
            for (Shop m : shops) {
                if (m.getId().equals(id)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                Marker mm = markersById.get(id);
                mm.remove();
                mm.destroy();
                markersById.remove(id);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
        // Stops and destroys the location client so no fixes arrive while paused.
        deactivate();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        marker.setToTop();
        selectedShop = (Shop) marker.getObject();
        for (Shop m : shops) {
            if (m.getId().equals(selectedShop.getId()))

                m.setStatus("1");
            else
                m.setStatus("0");
        }
        refreshMarkers();
        showShopInfo(selectedShop);
        return true;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {

        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(LOCATION_INTERVAL);
            locationOption.setOnceLocation(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }


    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate cleared the listener are ignored. A failed fix records
        // no position and searches around the map's current centre instead.
        if (locationListener != null && aMapLocation != null) {
            // Successful fixes update the map's location dot, store the position for navigation
            // and distance, and centre the camera at zoom 13.
            if (aMapLocation.getErrorCode() != 0) {
                loadShops();
                return;
            }
            locationListener.onLocationChanged(aMapLocation);
            myPosition = new Position();
            myPosition.setLatitude(aMapLocation.getLatitude());
            myPosition.setLongitude(aMapLocation.getLongitude());
            myPosition.setAddress(aMapLocation.getAddress());
            myLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            CameraUpdate u = CameraUpdateFactory.newLatLngZoom(latLng, 13f);
            aMap.moveCamera(u);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * getInfoWindow and getInfoContents both return null, so the map draws its default info
     * window.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * Star levels are strings; a value of 0 or less shows 5 stars. The straight-line distance is
     * rounded to one decimal place and shown in metres below 1000. Otherwise it is divided by 1000
     * and formatted by WebConstants.ratioFormat as km. Example: 1534.26 m becomes "1534.3", parses
     * to 1534.3f, and 1.5343 is formatted in km. The distance shows as unknown with no fix or a
     * shop latitude of 0.
     */
    private void showShopInfo(Shop shop) {

        nameText.setText(shop.getName());
        addressText.setText(shop.getAddress().getAddress());
        if (Float.parseFloat(shop.getStar_level()) > 0)
            starBar.setRating(Float.parseFloat(shop.getStar_level()));
        else
            starBar.setRating(5f);

        commentNumText.setText(shop.getComment() + "条评论");
        mainCategoryText.setText(shop.getMain_category());
        this.shopLatLng = new LatLng(Double.parseDouble(shop.getAddress().getLatitude()), Double.parseDouble(shop.getAddress().getLongitude()));
        if (myLatLng != null && shopLatLng.latitude != 0) {
            float f = Float.parseFloat(distanceFormat.format(AMapUtils.calculateLineDistance(myLatLng, shopLatLng)));
            if (f < 1000) {
                distanceText.setText(f + "m");
            } else {
                String fff = WebConstants.ratioFormat.format(f / 1000);
                distanceText.setText(fff + "km");
            }
        } else {
            distanceText.setText(getString(R.string.un_know));
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        searchCondition.setLatitude(String.valueOf(cameraPosition.target.latitude));
        searchCondition.setLongitude(String.valueOf(cameraPosition.target.longitude));
        loadShops();
    }

    @Override
    public void onClick(View v) {
        // Navigation needs a fix: without myLatLng, the tap starts the location client again
        // instead of navigating. The detail button passes selectedShop under Shop's class name,
        // the same key onInit reads. ACTION_DIAL only opens the dialer with the number filled in.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.navi_tv:
                if (myLatLng != null) {
                    navigateToShop();
                } else {
                    locationClient.startLocation();
                }
                break;
            case R.id.shop_detail_tv:
                startActivity(new Intent(this, ShopDetailActivity.class).putExtra(Shop.class.getName(), selectedShop));
                break;
            case R.id.call_tv:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + selectedShop.getTel());
                intent.setData(data);
                startActivity(intent);
                break;

        }
    }
}
