/*
 * Runs the consumer tab screen: a radio group swaps three fragments in one container, and the
 * activity sends the network requests those fragments need. On start it asks for a device
 * location. The callback stores coordinates, may seed the stored county with province and city,
 * checks the home tab and pushes the city name to the home fragment, then offers to switch to the
 * located district if it differs. Request helpers build index, recommendation and nearby-shop
 * requests from the county's city name, and onRequestSuccess routes each response by request
 * class. Avatars go through a chooser, a camera or album result, a crop, then an upload.
 */
package com.selnovia.wanyemarket.ui.union;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.net.union.IndexRequest;
import com.selnovia.wanyemarket.net.union.ShopNearbyRequest;
import com.selnovia.wanyemarket.net.union.ShopRecommendRequest;
import com.selnovia.wanyemarket.request.api2.ModifyHeadRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.fragment.ConsumerHomeFragment;
import com.selnovia.wanyemarket.ui.fragment.ConsumerMeFragment;
import com.selnovia.wanyemarket.ui.fragment.ConsumerNearbyFragment;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.utils.location.LocationCallback;
import com.selnovia.wanyemarket.utils.location.LocationHelper;
import com.selnovia.wanyemarket.widget.ChooseDialog;

import java.io.File;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.PhotoUtils;
import org.cj.log.AppLogger;

/**
 * Listens to its own radio group, so every tab change, including checks made in code, runs
 * onCheckedChanged.
 */
public class ConsumerUnionActivity extends Base implements RadioGroup.OnCheckedChangeListener {

    /**
     * Each fragment stays null until its tab is first selected in onCheckedChanged.
     */
    ConsumerHomeFragment homeFragment;
    ConsumerNearbyFragment nearbyFragment;
    ConsumerMeFragment meFragment;
    FragmentManager fragmentManager;
    /**
     * Null until the location callback runs, so requestNearby depends on that callback having run
     * first.
     */
    LatLng currentLatLng;
    RadioGroup radioGroup;
    Intent pendingIntent;
    /**
     * Reloaded from getCounty() on init and on every home-city refresh or update; its city name
     * goes into the index, recommendation and nearby requests.
     */
    County county;
    /**
     * Filled with the located province and city names when the stored county has no city name.
     */
    County newCounty = new County();

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consumer_union);
        county = getCounty();
        fragmentManager = getSupportFragmentManager();
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup.setOnCheckedChangeListener(this);
        LocationHelper.getInstance(this).requestLocation(locationCallback);

    }

    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation taskResult) {
            currentLatLng = new LatLng(taskResult.getLatitude(), taskResult.getLongitude());
            AppLogger.getInstance().debug("location success " + taskResult.getAddress());
            final String location = taskResult.getDistrict();
            final String pName = taskResult.getProvince();
            final String cName = taskResult.getCity();
            // Only when no city is stored: seed the county from the fix's province and city and
            // persist it, so the city-based requests have a city to send.
            if (TextUtils.isEmpty(county.getCity_name())) {
                County xx =  newCounty;
                xx.setProvince_name(pName);
                xx.setCity_name(cName);
                county = xx;
                CityDao.saveCounty("", xx);

            }
            // Checking the button fires onCheckedChanged, which adds or shows the home fragment,
            // so homeFragment exists by the time updateHomeCity pushes the city name to it.
            RadioButton homeRadioButton = (RadioButton) findViewById(R.id.radio0);
            homeRadioButton.setChecked(true);
            updateHomeCity();
            // If the located district differs from the stored county name and CityDao finds a
            // county for that province, city and district, a dialog offers to switch. Confirming
            // saves that county and calls refreshHomeCity to reload home data; cancelling keeps
            // the current county.
            if(!location.equals(getCounty().getName())){
                final County c = CityDao.findCounty(pName,cName,location);
                AppLogger.getInstance().debug(c);
                if(c != null){
                    new AlertDialog.Builder(ConsumerUnionActivity.this).setTitle(getString(R.string.lc, c.getName())).setMessage(getString(R.string.location_city))
                            .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    CityDao.saveCounty("",c);
                                    refreshHomeCity();
                                    dialog.cancel();
                                }
                            }).setNegativeButton(R.string.cancle_, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    }).create().show();
                }
            }

        }

        @Override
        public void onLocationFailed() {
            AppLogger.getInstance().debug("location error no gps");
            // Without a fix, a fixed coordinate pair is stored and the home tab is selected as on
            // success; no county is seeded and no switch is offered.
            currentLatLng = new LatLng(30.94564, 104.26187);
            RadioButton homeRadioButton = (RadioButton) findViewById(R.id.radio0);
            homeRadioButton.setChecked(true);
            updateHomeCity();
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One transaction for each change: every existing fragment is hidden, the chosen one is
        // added on first use, then it is shown, and everything commits together with the fade
        // animations.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        switch (checkedId) {
            case R.id.radio0:
                hideFragments(fragmentTransaction);
                if (homeFragment == null) {
                    homeFragment = new ConsumerHomeFragment();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.add(R.id.content, homeFragment, ConsumerHomeFragment.class.getSimpleName());
                }
                fragmentTransaction.show(homeFragment);
                break;
            case R.id.radio1:
                hideFragments(fragmentTransaction);
                // Example: the first time radio1 is selected, home is hidden, nearbyFragment is
                // added with its simple class name as tag and a back-stack entry, then shown.
                // Selecting radio1 again later only hides the others and shows it.
                if (nearbyFragment == null) {
                    nearbyFragment = new ConsumerNearbyFragment();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.add(R.id.content, nearbyFragment, ConsumerNearbyFragment.class.getSimpleName());
                }
                fragmentTransaction.show(nearbyFragment);
                break;
            case R.id.radio2:
                hideFragments(fragmentTransaction);
                if (meFragment == null) {
                    meFragment = new ConsumerMeFragment();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.add(R.id.content, meFragment, ConsumerMeFragment.class.getSimpleName());
                }
                fragmentTransaction.show(meFragment);
                break;


        }
        fragmentTransaction.commit();
    }

    /**
     * A null fragment has never been added, so it is skipped.
     */
    void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (nearbyFragment != null) {
            fragmentTransaction.hide(nearbyFragment);
        }

        if (meFragment != null) {
            fragmentTransaction.hide(meFragment);
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes at once rather than letting the default handler pop the back-stack entries that
        // each first tab add created.
        finish();
    }

    /**
     * getLocation, getLatLng and getMyLocation all return the same field.
     */
    public LatLng getLocation() {
        return currentLatLng;
    }

    public LatLng getLatLng() { return currentLatLng; }

    public LatLng getMyLocation() { return currentLatLng; }

    /**
     * Responses to all three request helpers return through onRequestSuccess, which picks the
     * fragment by request class.
     */
    public void requestIndex() {
        sendRequest(new IndexRequest(county.getCity_name()), R.string.wait);
    }

    public void requestRecommend(int maxid, int count) {
        sendRequest(new ShopRecommendRequest(county.getCity_name(), maxid, count), -1);
    }

    /**
     * Reads currentLatLng, so it needs the location callback to have run; longitude is passed
     * before latitude.
     */
    public void requestNearby(int minId, SearchCondition searchCondition) {
        sendRequest(new ShopNearbyRequest(minId, searchCondition, county.getCity_name(), currentLatLng.longitude, currentLatLng.latitude), -1);
    }

    /**
     * Opens city selection with request code 23 and a goback flag; onActivityResult has no case
     * for 23. A later intent carrying a County extra reaches onNewIntent, which refreshes the home
     * city.
     */
    public void openSupplyCity() {
        startActivityForResult(new Intent(this, SetSupplyCityActivity.class).putExtra("goback", true), 23);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String responseBody) throws Exception {
        super.onRequestSuccess(request, responseBody);
        if (request instanceof IndexRequest) {
            homeFragment.handleResponse(request, responseBody);
        } else if (request instanceof ShopRecommendRequest) {
            homeFragment.handleResponse(request, responseBody);
        } else if (request instanceof ShopNearbyRequest) {
            nearbyFragment.handleResponse(request, responseBody);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, Throwable t) {
        super.onRequestFailure(request, t);
        if (request instanceof IndexRequest || request instanceof ShopRecommendRequest) {
            homeFragment.handleError(request, t);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingIntent = intent;
        if (intent.hasExtra("tohome")) {
            selectHomeTab();
        } else if (intent.hasExtra(County.class.getName())) {
            refreshHomeCity();
        }
    }

    /**
     * radioGroup is set only in onInit, hence the null check; checking radio0 fires
     * onCheckedChanged, which shows the home fragment.
     */
    public void selectHomeTab() {
        if (radioGroup != null)
            radioGroup.check(R.id.radio0);
    }

    /**
     * Re-reads the stored county. Only while the home tab is checked and its fragment exists does
     * it force a data reload and set the city name; on other tabs only the county field changes.
     */
    void refreshHomeCity() {

        county = getCounty();
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio0:
                if (homeFragment != null) {
                    homeFragment.loadHomeData(true);
                    homeFragment.setCityName(county.getCity_name());
                }
                break;
        }
    }

    /**
     * Same flow as refreshHomeCity but without reloading data; an empty city name shows a fixed
     * default name instead.
     */
    void updateHomeCity() {

        county = getCounty();

        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio0:
                if (homeFragment != null) {
                    if (!TextUtils.isEmpty(county.getCity_name())) {
                        homeFragment.setCityName(county.getCity_name());
                    } else {
                        homeFragment.setCityName("德阳市");
                    }
                }
                break;
        }
    }


    /**
     * Sends the file at path straight to upload, without the crop step that onActivityResult uses.
     */
    public void uploadAvatar(String path) {
        sendRequest(new ModifyHeadRequest(path), new AvatarUploadCallback(this), R.string.HINT_UPDATA_ICON);
    }


    /**
     * Set by the crop calls in onActivityResult, then read when the crop result (code 1) arrives,
     * to show and upload it.
     */
    public String imagePath;
    /**
     * Holds the camera output Uri that case 2 of onActivityResult reads; cleared once that result
     * has been sent to crop.
     */
    public Uri imageUri;

    public void showPhotoChooser() {
        // Choice 2 opens the camera and keeps its output Uri; choice 1 opens the album with
        // request code 4; any other value does nothing.
        new ChooseDialog(this, new ChooseDialog.OnChooseListener() {
            @Override
            public void onChoose(final int which) {
                switch (which) {
                    case 2:
                        imageUri = PhotoUtils.openCamera(ConsumerUnionActivity.this);
                        break;
                    case 1:
                        PhotoUtils.openAlbum(ConsumerUnionActivity.this, 4);
                        break;
                }
            }
        }).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three stages: code 2 (camera) and code 4 (album) each start a 200x200 crop that reports
        // back under code 1, and code 1 shows and uploads the cropped file.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // If the camera gave no output Uri, fall back to the result data Uri, then to the
                // "data" extra; with no data there is nothing to crop.
                if (imageUri == null) {
                    if (data == null)
                        break;
                    imageUri = data.getData();
                    if (imageUri == null)
                        imageUri = data.getParcelableExtra("data");
                }
                // The crop runs only if the Uri's path names an existing file; otherwise imageUri
                // is kept. The preview is loaded from the returned crop path before the crop
                // result arrives.
                File file = new File(imageUri.getPath());
              if (file.exists()) {
                    // the last argument is the request code the crop result comes back with
                    imagePath = PhotoUtils.cropUri(ConsumerUnionActivity.this, imageUri, 200, 200, 1);
                    if (meFragment != null) {
                        meFragment.loadAvatar("file://" + imagePath);
                    }
                    imageUri = null;
                }
                break;
            case 4:
                if (data != null) {
                    // Resolves the picked Uri to a file path, then crops it; the path returned by
                    // the crop replaces imagePath for case 1.
                    imagePath = PhotoUtils.getPathFromUri(this, data.getData());
                    imagePath = PhotoUtils.cropFile(ConsumerUnionActivity.this, imagePath,200,200, 1);
                }
                break;

            case 1:
                // Needs both crop result data and an imagePath from an earlier camera or album
                // step. The preview is refreshed first, then the file is uploaded.
                if (data != null && imagePath != null) {
                    if (meFragment != null) {
                        meFragment.loadAvatar("file://" + imagePath);
                    }
                    sendRequest(new ModifyHeadRequest(imagePath), new CropUploadCallback(this), R.string.HINT_UPDATA_ICON);
                }
                break;
        }

    }

}
