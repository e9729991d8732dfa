/*
 * Shows a two-pane category browser: a list of top-level categories, a grid of the selected
 * category's sub-categories, and an ad list under a promo heading. Category data comes first from
 * the local table through TypeDao, and only when that table is empty from a ClassListRequest sent
 * through the hosting Main activity. The response path parses the reply with TypeProtocol,
 * rewrites the table, and calls loadCategories again with fromServlet set to true, so an empty
 * server answer is displayed rather than requested again. Selecting a category swaps the grid
 * items and the ad rows in place, and tapping a grid cell opens FilterSearch for that
 * sub-category.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ClassfyAdvBean;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.api.goods.ClassListRequest;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.parser.TypeProtocol;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.ClassifyAdapter;
import com.selnovia.wanyemarket.ui.adapter.ClassfyBannerAdapter;
import com.selnovia.wanyemarket.ui.adapter.ClassifyGridAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.HttpRequest;
import org.xml.sax.SAXException;

public class ClassifyFragment extends Fragment {
    private ListView categoryListView;
    private ClassifyAdapter categoryAdapter;
    private GridView classGridView;
    private ClassifyGridAdapter classAdapter;
    /**
     * Replaced as a whole by TypeDao.loadTypes or by the parsed response; after each replacement
     * the category adapter receives the new list through setItems.
     */
    private List<Type> categories = new ArrayList<>();
    /**
     * Must point at the list the grid adapter shows, because grid clicks index into this field by
     * position.
     */
    private List<Type.Class_> subCategories = new ArrayList<>();
    private boolean pendingLoad = false;
    private ListView advListView;
    private ClassfyBannerAdapter advAdapter;
    /**
     * Shared by reference with advAdapter, so it is cleared and refilled in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private List<ClassfyAdvBean> advBeans=new ArrayList();
    private RelativeLayout adBanner;
    private TextView promoText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classfy1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryListView = (ListView) view.findViewById(R.id.listView1);
        advListView = (ListView) view.findViewById(R.id.list_adv);
        categoryAdapter = new ClassifyAdapter(getActivity(), categories);
        advAdapter=new ClassfyBannerAdapter(getActivity(),advBeans);
        categoryListView.setAdapter(categoryAdapter);
        advListView.setAdapter(advAdapter);
        classGridView = (GridView) view.findViewById(R.id.gridView1);
        classAdapter = new ClassifyGridAdapter(getActivity(), subCategories);
        classGridView.setAdapter(classAdapter);
        adBanner= (RelativeLayout) view.findViewById(R.id.rl_ad_banner);
        promoText= (TextView) view.findViewById(R.id.tv_tj);
        // Bold is simulated through the text paint rather than a bold typeface.
        promoText.getPaint().setFakeBoldText(true);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryAdapter.setSelectedIndex(position);
                // Reassigning the field keeps grid clicks aligned with the items the grid now
                // shows.
                subCategories = categories.get(position).getClasses();
                classAdapter.setItems(categories.get(position).getClasses());
                // A category with no ads hides the banner and heading and leaves the ad list
                // empty; returning here skips the copy below.
                if(categories.get(position).getAdvBeanList().size()==0){

                    advBeans.clear();
                    adBanner.setVisibility(View.GONE);
                    promoText.setVisibility(View.GONE);
                    advAdapter.notifyDataSetChanged();
                    return;
                }
                // Ads are copied one by one into the shared list, so advAdapter, which holds
                // advBeans, sees them after the notify.
                advBeans.clear();
                List<ClassfyAdvBean> advBeanList = categories.get(position).getAdvBeanList();
                if (categories.size() > 0){
                    if (advBeanList.size() > 0){
                        for (int i = 0; i < advBeanList.size(); i++) {
                            ClassfyAdvBean classfyAdvBean = advBeanList.get(i);
                            advBeans.add(classfyAdvBean);
                        }
                    }
                }
                advAdapter.notifyDataSetChanged();
                promoText.setVisibility(View.VISIBLE);
                adBanner.setVisibility(View.VISIBLE);
            }
        });
        classGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sub-category travels as a Serializable extra keyed by the Type.Class_ class
                // name, so FilterSearch must read it with the same key.
                startActivity(new Intent(getActivity(), FilterSearch.class).putExtra(Type.Class_.class.getName(), (Serializable) subCategories.get(position)));
            }
        });
        // Passing false lets an empty local table trigger a server request.
        loadCategories(false);
    }

    /**
     * 获取分类
     */
    private void requestCategories() {
        // The reply arrives through handleResponse or handleError; getActivity must be a Main here
        // or the cast fails.
        ClassListRequest request = new ClassListRequest();
        ((Main) getActivity()).sendRequest(request);
    }


    /**
     * 将缓存或服务器返回的分类数据，装载进列表
     *
     * @param fromServlet 是否从服务器获取到的数据
     */
    public void loadCategories(boolean fromServlet) {
        pendingLoad = false;
        // A non-empty list, such as one assigned by handleResponse, skips the table read.
        if (categories.isEmpty()) categories = TypeDao.loadTypes(getActivity());  //尝试从数据表中取分类
        // Example: on a first launch with an empty table and fromServlet false, a request is sent
        // and nothing is shown yet; the later response calls back with true and reaches the else
        // branch even if the server sent no categories.
        if (categories.isEmpty() && !fromServlet) {
            requestCategories();     //这种情况表示数据表中没有，需向服务器请求
        } else {
            // Drops the first sub-category of every category that has one before display, so a
            // category with three classes shows two in the grid.
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getClasses().size()>0){
                    categories.get(i).getClasses().remove(0);
                }
            }
            categoryAdapter.setItems(categories);
            if (categories.size() > 0) {
                // The first category is shown by default; if it has no classes, the grid keeps the
                // previous subCategories list.
                List<Type.Class_> classes = categories.get(0).getClasses();
                if (classes.size()>0) {
                    subCategories=categories.get(0).getClasses();
                }
            }
            classAdapter.setItems(subCategories);
            if (categories.size() > 0){
                // Fills the ad pane from the first category, matching the default grid selection;
                // with no ads, both the banner and the heading are hidden.
                List<ClassfyAdvBean> advBeanList = categories.get(0).getAdvBeanList();
                if (advBeanList.size() > 0){
                    adBanner.setVisibility(View.VISIBLE);
                    for (int i = 0; i < advBeanList.size(); i++) {
                        ClassfyAdvBean classfyAdvBean = advBeanList.get(i);
                        advBeans.add(classfyAdvBean);
                    }
                }else {
                    adBanner.setVisibility(View.GONE);
                    promoText.setVisibility(View.GONE);
                }
                advAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理服务器响应
     */
    public void handleResponse(HttpRequest request, String response) throws DecodeMessageException, ParserConfigurationException, IOException, ServerErrorException, SAXException, SessionTimeoutException {
        if (request instanceof ClassListRequest) {
            TypeProtocol protocol = new TypeProtocol();
            protocol.parse(response);
            // The table is cleared even when the response is empty, so a later launch falls back
            // to a new request instead of old categories.
            TypeDao.clearTypes(getActivity());
            if (protocol.getTypes().size() != 0) {
                TypeDao.saveTypes(getActivity(), protocol.getTypes());
            }
            // Assigning before loadCategories(true) makes it skip the table read and display
            // exactly what the server returned.
            categories = protocol.getTypes();
            loadCategories(true);
        }
    }

    public void handleError(HttpRequest request, Throwable e) {
        // Only category-list failures are reported, as a dialog whose result listener does
        // nothing.
        if (request instanceof ClassListRequest) {
            ConfirmDialog confirmDialog=new ConfirmDialog(getActivity(), "获取分类失败，请稍后再试", new ConfirmDialog.OnConfirmResultListener() {
                @Override
                public void onResult(boolean confirm, Bundle extra) {

                }
            },false);
            confirmDialog.show();
        }
    }
}
