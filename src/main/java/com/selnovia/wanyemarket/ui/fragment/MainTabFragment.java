/*
 * Hosts the category and brand tabs as child fragments switched by a radio group, plus a top bar
 * with search, message and scan buttons, a city label and a message dot. Each tab fragment is
 * created on first selection, kept in a field, and hidden rather than removed. After recreation,
 * restoreFragments recovers them from the child FragmentManager by their class-name tags.
 * handleResponse and handleError route network results and errors to the right child by request
 * type. onResume refreshes the dot from values stored in SpUtil.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.api.goods.ClassListRequest;
import com.selnovia.wanyemarket.api.goods.PinpaiListRequest;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.NewSearchActivity;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.HttpRequest;
import org.cj.util.SpUtil;
import org.xml.sax.SAXException;

/**
 * 主界面-導航-商品分类
 */
public class MainTabFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ClassifyFragment homeFragment;
    private BrandFragment brandFragment;
    private ImageView messageDot;
    /**
     * lastPoint holds the ids stored under the local keys and currentPoint those under the net
     * keys; updateMessagePoint rebuilds both on every resume.
     */
    private MessagePoint lastPoint;
    private MessagePoint currentPoint = new MessagePoint();

    private TextView cityView;

    /**
     * When true, the next resume or unhide calls updateCity, which resets it.
     */
    private boolean cityChanged = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classfy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring first means a tab already rebuilt by the FragmentManager is found in a field
        // and shown, instead of a second copy being added under the same tag.
        if (savedInstanceState != null)
            restoreFragments();
        messageDot = (ImageView) view.findViewById(R.id.message_point);
        cityView = (TextView) view.findViewById(R.id.tv_city);
        cityView.setOnClickListener(this);
        view.findViewById(R.id.bt_msg).setOnClickListener(this);
        view.findViewById(R.id.bt_scan).setOnClickListener(this);
        view.findViewById(R.id.layout_search).setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
        // The listener is registered before radio0 is checked, so that check reaches
        // onCheckedChanged and the category tab is added and shown.
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) view.findViewById(R.id.radio0)).setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), NewSearchActivity.class));
                break;
            case R.id.bt_msg:
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;
            case R.id.bt_scan:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMessagePoint();
        if (cityChanged) {
            updateCity();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so this covers a city change made
        // while it was hidden.
        if (!hidden) {
            if (cityChanged) updateCity();
        }
    }

    public void updateCity() {
        cityChanged = false;
        cityView.setText(((Base) getActivity()).getCounty().getCity_name());
    }

    /**
     * Reads four string ids, each defaulting to empty, and compares local with net pairwise. The
     * dot is hidden only when both pairs match and Main.isBadgeHidden() returns false; any other
     * combination shows it, so local "a","b" against net "a","c" shows the dot. If reading throws,
     * the exception is printed and the comparison still runs on whatever was set.
     */
    private void updateMessagePoint() {
        lastPoint = new MessagePoint();
        currentPoint = new MessagePoint();
        try {
            lastPoint.setMes1_id((String) SpUtil.getInstance().get("POINT_LOCAL1",""));
            lastPoint.setMsg2_id((String) SpUtil.getInstance().get("POINT_LOCAL2",""));
            currentPoint.setMes1_id((String) SpUtil.getInstance().get("POINT_NET1",""));
            currentPoint.setMsg2_id((String) SpUtil.getInstance().get("POINT_NET2",""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lastPoint != null && currentPoint != null) {
            boolean flag = lastPoint.getMes1_id().equals(currentPoint.getMes1_id()) && lastPoint.getMsg2_id().equals(currentPoint.getMsg2_id());
            if (flag && !((Main) getActivity()).isBadgeHidden()) {
                messageDot.setVisibility(View.GONE);
            } else {
                messageDot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change hides the current children and shows the chosen fragment, adding it
        // only the first time it is needed.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (checkedId) {
            case R.id.radio0:// 分类
                if (homeFragment == null) {
                    homeFragment = new ClassifyFragment();
                    ft.add(R.id.content, homeFragment, ClassifyFragment.class.getName());
                }
                ft.show(homeFragment);
                break;
            case R.id.radio1:// 品牌
                if (brandFragment == null) {
                    brandFragment = new BrandFragment();
                    ft.add(R.id.content, brandFragment, BrandFragment.class.getName());
                }
                ft.show(brandFragment);
                break;
        }
        // commitAllowingStateLoss lets a tab switch commit even after the state was saved, where
        // commit would throw, at the cost of that change not being kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (brandFragment != null) {
            ft.hide(brandFragment);
        }
    }

    /**
     * Fills only fields that are still null, so fragments already held are never replaced by a
     * lookup.
     */
    void restoreFragments() {
        if (brandFragment == null)
            brandFragment = (BrandFragment) getChildFragmentManager().findFragmentByTag(BrandFragment.class.getName());
        if (homeFragment == null)
            homeFragment = (ClassifyFragment) getChildFragmentManager().findFragmentByTag(ClassifyFragment.class.getName());
    }

    /**
     * Each check is separate, so a result goes to the child matching its request type.
     * BrandFragment sends its PinpaiListRequest from its own onViewCreated, so it exists when its
     * reply arrives.
     */
    public void handleResponse(HttpRequest request, String result) throws DecodeMessageException, ParserConfigurationException, IOException, ServerErrorException, SAXException, SessionTimeoutException {
        if (request instanceof PinpaiListRequest) {
            brandFragment.handleResponse(request, result);
        }
        if (request instanceof ClassListRequest) {
            homeFragment.handleResponse(request, result);
        }
    }

    /**
     * Brand failures show BrandFragment's dialog, while category failures are passed on with the
     * error to ClassifyFragment.
     */
    public void handleError(HttpRequest request, Throwable error) {
        if (request instanceof PinpaiListRequest) {
            brandFragment.showError();
        }
        if (request instanceof ClassListRequest) {
            homeFragment.handleError(request, error);
        }
    }

}
