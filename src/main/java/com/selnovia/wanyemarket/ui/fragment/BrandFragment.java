/*
 * Shows the brand list for the current county. onViewCreated binds the adapter and calls
 * loadBrands, which asks the host activity to send a PinpaiListRequest with Main's county id.
 * handleResponse parses the reply with BrandProtocol and hands the new list to the adapter.
 * showError opens a confirm dialog with the load-failure message and ignores its result.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.parser.BrandProtocol;
import com.selnovia.wanyemarket.api.goods.PinpaiListRequest;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.BrandAdapter;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.HttpRequest;
import org.xml.sax.SAXException;

/**
 * 品牌列表
 */
public class BrandFragment extends Fragment {

    BrandAdapter adapter;
    List<Brand> brands = new ArrayList<>();
    ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout's root is itself the ListView, so the view passed in is cast
        // directly.
        listView = (ListView) view;
        adapter = new BrandAdapter(getActivity(), brands);
        listView.setAdapter(adapter);
        loadBrands();
    }

    /**
     * The host must be both Base, to send the request, and Main, to supply the county id; any
     * other activity makes a cast fail.
     */
    public void loadBrands() {
        ((Base) getActivity()).sendRequest(new PinpaiListRequest(((Main) getActivity()).getCountyId()));
    }

    public void handleResponse(HttpRequest request, String result) throws ServerErrorException, DecodeMessageException,
            SAXException, SessionTimeoutException, ParserConfigurationException, IOException {
        BrandProtocol brandProtocol = new BrandProtocol();
        brandProtocol.parse(result);
        // The field is replaced by the parsed list rather than filled, so afterwards both the
        // adapter and the field point to the new list.
        brands = brandProtocol.getBrands();
        adapter.setItems(brands);
    }

    public void showError() {
        new ConfirmDialog(getActivity(), getString(R.string.GET_BRAND_FAILED), new ConfirmDialog.OnConfirmResultListener() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {

            }
        }, false).show();
    }
}
