/*
 * Runs the shopping cart screen. It loads the user's cart from the server, keeps each item's
 * checked state, shows the total of the checked items, and lets the user delete items, change
 * quantities or go on to order confirmation. updateEmptyState runs when the view is created and
 * whenever the fragment is shown again; it calls onRefresh, which sends a CartListRequest through
 * the host Base activity. Replies come back in onResponse or onFailure, which merge the items into
 * the goods list the adapter shares and set the header, empty and bottom layouts. CartAdapter
 * reports row changes by posting MSG_* messages to handler, which recomputes the summary and may
 * send a CartModifyRequest whose reply triggers another reload. The host must be a Base activity,
 * and checkedGoods is valid only right after getCheckedGoods has rebuilt it.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.WebConstants;
import com.selnovia.wanyemarket.request.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.CartDelRequest;
import com.selnovia.wanyemarket.request.shop.CartListRequest;
import com.selnovia.wanyemarket.request.shop.CartModifyRequest;
import com.selnovia.wanyemarket.protocol.response.GoodListParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.CartAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.ModifyTrolleyNumDialog;

import org.cj.http.protocol.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ShopCartFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListView.OnRefreshListener {

    /**
     * Message codes for handler; the adapter receives the handler in its constructor so its rows
     * can post these codes.
     */
    public static final int MSG_PRICE = 10;
    public static final int MSG_SELECT_ALL = 11;
    public static final int MSG_BUY_CHECK = 12;
    public static final int MSG_EDIT_BUY_NUM = 13;
    public static final int MSG_NO_STOCK = 14;
    public static final int MSG_LIMIT_DETAIL = 15;
    public static final int MSG_SHOW_EMPTY = 16;
    public static final int MSG_LIMIT_CHECK = 17;

    /**
     * editPosition indexes goods directly, not the list view's positions, and is read again when
     * the quantity dialog confirms.
     */
    int editPosition;
    int editBuySum;

    Button leftButton;
    Button rightButton;
    /**
     * Total units across the checked items, recomputed from zero by each updateSummary call.
     */
    int totalCount;

    private TextView numText;
    private TextView totalPriceText;
    private String remark;
    private View tipView;
    private View headerView;
    private RelativeLayout headerLayout;
    private int pageNo;

    AutoListView listView;
    CartAdapter adapter;
    LinearLayout emptyLayout, loadingLayout, noLoginLayout;
    Button continueButton, editButton;
    org.cj.view.Button.Button settleButton;
    FrameLayout bottomLayout;

    RelativeLayout normalLayout, editLayout;
    CheckBox selectAllTop, selectAllBottom;

    /**
     * The adapter is built with this same list, and setGoods updates it in place once it holds
     * items, so both see the same entries.
     */
    List<Good> goods = new ArrayList<Good>();
    /**
     * Refilled in place by getCheckedGoods; every reader calls that first or runs right after a
     * method that does.
     */
    ArrayList<Good> checkedGoods = new ArrayList<Good>();
    Good currentGood = new Good();

    /**
     * Passed to the adapter and flipped only by toggleEditMode.
     */
    boolean editMode = false;
    /**
     * True only when every item is checked; with it set, a delete sends the id "0" instead of a
     * list of ids.
     */
    boolean allChecked = false;

    /**
     * Decides whether the back button shows and whether the continue buttons open Main or switch
     * the host's tab.
     */
    boolean fromMain = false;

    //资源是否添加完毕
    boolean viewCreated = false;

    /**
     * The system re-creates fragments through the no-argument constructor, so after re-creation
     * fromMain is false whatever was passed before.
     */
    @SuppressLint("ValidFragment")
    public ShopCartFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShopCartFragment(boolean fromMain) {
        super();
        this.fromMain = fromMain;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopcart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the views are looked up, so the updateEmptyState call at the end of this
        // method does its work.
        viewCreated = true;
        leftButton = ((Button) view.findViewById(R.id.left));
        rightButton = ((Button) view.findViewById(R.id.right));
        totalPriceText = ((TextView) view.findViewById(R.id.textView1));

        // Only when opened from Main is there an activity to close with the back button, which
        // calls finish.
        if (fromMain) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }

        view.findViewById(R.id.left).setOnClickListener(this);
        listView = (AutoListView) view.findViewById(R.id.listView);

        // The header is inflated without a parent and stays hidden until a cart reply has a
        // non-zero reduce count.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.price_des, null);
        numText = (TextView) headerView.findViewById(R.id.tv_num);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.mHeader);
        headerLayout.setVisibility(View.GONE);
        // The header is added before setAdapter, as older ListView versions require, and it shifts
        // row positions by one, which onItemClick subtracts.
        listView.addHeaderView(headerView);
        listView.setOnRefreshListener(this);
        // The whole cart comes in one request, so paging through the footer is switched off.
        listView.setFooterEnable(false);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        noLoginLayout = (LinearLayout) view.findViewById(R.id.nolog_layout);
        continueButton = (Button) view.findViewById(R.id.button3);
        bottomLayout = (FrameLayout) view.findViewById(R.id.bottom_layout);
        // editButton and rightButton are the same view, R.id.right.
        editButton = (Button) view.findViewById(R.id.right);
        normalLayout = (RelativeLayout) view.findViewById(R.id.layout_1);
        editLayout = (RelativeLayout) view.findViewById(R.id.layout_2);
        selectAllTop = (CheckBox) view.findViewById(R.id.checkBox1);
        selectAllBottom = (CheckBox) view.findViewById(R.id.checkBox2);

        listView.setOnItemClickListener(this);

        settleButton = (org.cj.view.Button.Button) view.findViewById(R.id.button1);
        // The adapter gets the shared goods list and the handler it posts row events to.
        adapter = new CartAdapter(getActivity(), goods, handler, editMode);
        listView.setAdapter(adapter);

        view.findViewById(R.id.right).setOnClickListener(this);
        view.findViewById(R.id.layout).setOnClickListener(this);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        view.findViewById(R.id.button3).setOnClickListener(this);
        view.findViewById(R.id.button4).setOnClickListener(this);
        view.findViewById(R.id.button5).setOnClickListener(this);
        selectAllTop.setOnClickListener(this);
        selectAllBottom.setOnClickListener(this);

        initData();
        // Starts the first load, or shows the login prompt when no user is logged in.
        updateEmptyState();
    }

    /**
     * When a user is logged in, onRefresh only sends the request, and the list, empty and bottom
     * layouts are set later by the reply; otherwise the login prompt is shown at once and the
     * bottom bar and edit button are hidden.
     */
    public void updateEmptyState() {
        if (!viewCreated) {
            //资源相关的初始化没有完成
            return;
        }

        // Throws ClassCastException if the host is not a Base.
        if (((Base) getActivity()).isLoggedIn()) {
            onRefresh();

            continueButton.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);

        } else {
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    public void initData() {
    }

    /**
     * With show and hide transactions the view is kept, so the cart is reloaded each time the
     * fragment is shown again, for example after the user logs in.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateEmptyState();
        }
    }

    /**
     * Handles replies by request type; exceptions from parsing, including a non-numeric reduce
     * count, go to the caller.
     */
    public void onResponse(HttpRequest request, String result) throws Exception {
        if (request instanceof CartListRequest) {
            GoodListParser parser = new GoodListParser();
            parser.parse(result);

            // For example, a reduce count of "3" shows the header with "3", and "0" hides it.
            int count = Integer.parseInt(parser.getReduceCount());
            if (count == 0) {
                headerLayout.setVisibility(View.GONE);
            } else {
                headerLayout.setVisibility(View.VISIBLE);
                numText.setText(parser.getReduceCount());
            }
            // The merged items are set first, so the visibility checks below match what the list
            // shows.
            setGoods(parser.getGoods());
            listView.setRefreshTimeNow();
            loadingLayout.setVisibility(View.GONE);
            // An empty cart shows the empty layout and hides the bottom bar and the edit button.
            emptyLayout.setVisibility(parser.getGoods().size() == 0 ? View.VISIBLE : View.GONE);
            bottomLayout.setVisibility(parser.getGoods().size() == 0 ? View.GONE : View.VISIBLE);
            rightButton.setVisibility(parser.getGoods().size() == 0 ? View.GONE : View.VISIBLE);
        } else if (request instanceof CartDelRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);

            // toggleEditMode flips the mode rather than setting it, so this leaves edit mode only
            // when the delete was made in edit mode.
            toggleEditMode();
            onRefresh();

            //更新消息数 (the badge is Main's; ShopCart has none)
            if (getActivity() instanceof Main) {
                ((Main) getActivity()).requestMessageCount();
            }
        } else if (request instanceof CartModifyRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);

            // Reloading replaces local quantities with the server's values and refreshes the
            // totals.
            onRefresh();

            if (getActivity() instanceof Main) {
                ((Main) getActivity()).requestMessageCount();
            }
        }
    }

    /**
     * Every failed request, including deletes and modifies, is shown as an empty cart with the
     * bottom bar and edit button hidden.
     */
    public void onFailure(HttpRequest request, Throwable error) {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    /**
     * Keeps the user's check marks across reloads by matching ids. For example, old A(checked) and
     * B with new A, B and C gives A checked, while B and C keep the state the parser gave them. If
     * an id appears twice in the old list, the later entry's state wins.
     */
    public void setGoods(List<Good> goods) {
        if (this.goods.size() > 0) {
            List<Good> oldGoods = new ArrayList<>();
            // Old entries are copied before this.goods is cleared in place, which keeps the
            // adapter's reference but drops the values needed for the merge.
            oldGoods.addAll(this.goods);
            this.goods.clear();
            MyApplication.getInstance().getLogger().debug(oldGoods.size() + "");
            for (int i = 0; i < goods.size(); i++) {
                for (int j = 0; j < oldGoods.size(); j++) {
                    if (goods.get(i).getId().equals(oldGoods.get(j).getId())) {
                        goods.get(i).setCheck(oldGoods.get(j).isCheck());
                    }
                }
            }
            this.goods.addAll(goods);
        } else {
            // When the list is empty, the caller's list becomes this.goods, and later merges clear
            // and refill that same list object.
            this.goods = goods;
        }

        // refreshSelectAll and updateSummary read the merged check states, so they run after the
        // data is set.
        adapter.setData(this.goods);
        refreshSelectAll();
        updateSummary();
    }

    /**
     * Swaps the bottom bar between the settle layout and the delete layout and relabels the edit
     * button.
     */
    void toggleEditMode() {
        editMode = !editMode;
        adapter.setEditMode(editMode);
        normalLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        editButton.setText(editMode ? R.string.bt_finl : R.string.bt_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                getActivity().finish();
                break;
            case R.id.right:
                toggleEditMode();

                // Redraws the rows so they pick up the new mode.
                adapter.notifyDataSetChanged();
                break;
            case R.id.button1:
                // validateSelection rebuilds checkedGoods, and checkStockAvailable reads that
                // list, so the order of the two calls under && matters.
                if (validateSelection() && checkStockAvailable()) {
                    if (checkedGoods.size() > 0) {
                        for (Good g : checkedGoods) {
                            // The same Good objects are in goods, so special-price items keep the
                            // group id "1" after this screen is left.
                            if (g.isTj()) {
                                g.setGroupId("1");
                            }
                        }

                        // totalprice comes from the totalPrice field, which updateSummary last
                        // wrote when it computed the checked total.
                        startActivity(new Intent(getActivity(), OrderConfirm.class).putExtra("cart", "cart")
                                        .putExtra("totalprice", WebConstants.priceFormat.format(totalPrice))
                                        .putExtra(Good.class.getSimpleName(), checkedGoods));
                    } else {
                        ((Base) getActivity()).showResultToast(false, R.string.HINT_SEL_GOOD_);
                    }
                }
                break;
            // Asks for confirmation and names the number of checked kinds in the prompt. On
            // confirmation it either deletes all items or sends the checked ids.
            case R.id.button2: {
                //删除商品
                getCheckedGoods();
                if (checkedGoods.size() > 0) {
                    new ConfirmDialog(getActivity(), "确认要删除这"
                            + checkedGoods.size() + "种商品吗？", new ConfirmDialog.OnConfirmResultListener() {
                        @Override
                        public void onResult(boolean isOk, Bundle extraData) {
                            if (isOk) {
                                // With everything checked, the id "0" stands for the whole cart.
                                if (allChecked) {
                                    ((Base) getActivity()).sendRequest(new CartDelRequest(String.valueOf(0), ((Base) getActivity()).getCountyId()), -1);
                                } else {
                                    // Rebuilt so the ids match the selection when the user
                                    // confirms.
                                    getCheckedGoods();

                                    if (checkedGoods.size() > 0) {
                                        // Ids are joined with commas, for example items 12 and 15
                                        // give "12,15".
                                        String ids = "";
                                        for (int i = 0; i < checkedGoods.size(); i++) {
                                            if (i == 0) {
                                                ids = checkedGoods.get(i).getId();
                                            } else {
                                                ids += "," + checkedGoods.get(i).getId();
                                            }
                                        }
                                        ((Base) getActivity()).sendRequest(new CartDelRequest(ids, ((Base) getActivity()).getCountyId()), -1);

                                    } else {
                                        ((Base) getActivity()).showResultToast(false, R.string.HINT_SEL_GOOD);

                                    }
                                }
                            }
                        }
                    }, true).show();
                } else {
                    ((Base) getActivity()).showResultToast(false, R.string.HINT_SEL_GOOD_);

                }
                break;
            }
            // When fromMain is false, the host must be Main, or the cast throws.
            case R.id.button3:
                if (fromMain) {
                    startActivity(new Intent(getActivity(), Main.class));
                } else {
                    ((Main) getActivity()).selectHomeTab();
                }
                break;
            case R.id.button4:
                if (fromMain) {
                    startActivity(new Intent(getActivity(), Main.class));
                } else {
                    ((Main) getActivity()).selectHomeTab();
                }
                break;
            // Shown from the login prompt when no user is logged in.
            case R.id.button5:
                startActivity(new Intent(getActivity(), Login.class));
                break;
            // The new state comes from allChecked, not from the clicked box, and both boxes and
            // every item are set to it before the totals are recomputed.
            case R.id.checkBox1:
                allChecked = !allChecked;
                selectAllTop.setChecked(allChecked);
                selectAllBottom.setChecked(allChecked);

                for (int i = 0; i < goods.size(); i++) {
                    goods.get(i).setCheck(allChecked);
                }

                adapter.notifyDataSetChanged();
                updateSummary();
                break;
            // Same as the top select-all box, so the two boxes never disagree.
            case R.id.checkBox2:
                allChecked = !allChecked;
                selectAllTop.setChecked(allChecked);
                selectAllBottom.setChecked(allChecked);

                for (int i = 0; i < goods.size(); i++) {
                    goods.get(i).setCheck(allChecked);
                }

                adapter.notifyDataSetChanged();
                updateSummary();
                break;
            // Deletes without a confirmation dialog, by the same rule as the button2 path.
            case R.id.button_sure:
                //删除商品
                if (allChecked) {
                    //全选时传0
                    ((Base) getActivity()).sendRequest(new CartDelRequest(String.valueOf(0), ((Base) getActivity()).getCountyId()), -1);
                } else {
                    getCheckedGoods();

                    if (checkedGoods.size() > 0) {
                        // The same comma-joined id list as in the dialog path.
                        String ids = "";
                        for (int i = 0; i < checkedGoods.size(); i++) {
                            if (i == 0) {
                                ids = checkedGoods.get(i).getId();
                            } else {
                                ids += "," + checkedGoods.get(i).getId();
                            }
                        }
                        ((Base) getActivity()).sendRequest(new CartDelRequest(ids, ((Base) getActivity()).getCountyId()), -1);

                    } else {
                        ((Base) getActivity()).showResultToast(false, R.string.HINT_SEL_GOOD);

                    }
                }
                break;
        }
    }

    /**
     * Also runs on pull-to-refresh; when no user is logged in it only stamps the refresh time,
     * which ends the pull without a request.
     */
    @Override
    public void onRefresh() {
        if (((Base) getActivity()).isLoggedIn()) {
            ((Base) getActivity()).sendRequest(new CartListRequest(((Base) getActivity()).getCountyId()));
        } else {
            listView.setRefreshTimeNow();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count every header view, so with one header, position 1 maps to goods[0], and
        // taps on a header are ignored.
        int i = listView.getHeaderViewsCount();
        if (position - i >= 0) {
            startActivity(new Intent(getActivity(), GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position - i)));
        }
    }

    /**
     * Returns the shared checkedGoods instance, so callers see the same list the fragment later
     * reads.
     */
    public List<Good> getCheckedGoods() {
        checkedGoods.clear();
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).isCheck()) {
                checkedGoods.add(goods.get(i));
            }
        }
        return checkedGoods;
    }

    /**
     * With an empty cart the loop never clears the flag, so both select-all boxes end up checked.
     */
    public void refreshSelectAll() {
        allChecked = true;
        for (int i = 0; i < goods.size(); i++) {
            if (!goods.get(i).isCheck()) {
                allChecked = false;
            }
        }
        selectAllTop.setChecked(allChecked);
        selectAllBottom.setChecked(allChecked);
    }


    /**
     * Checks the checked items in order and stops at the first one that asks for more than its
     * remaining limited-time stock. For example, a limit of 10 with 7 already bought leaves 3, so
     * a quantity of 4 fails. After that it rejects a mix of special-price and normal items, and
     * more than one special-price item. An empty selection passes, and the caller then reports it.
     */
    public boolean validateSelection() {
        boolean special = false;
        boolean mormal = false;

        getCheckedGoods();

        for (int j = 0; j < checkedGoods.size(); j++) {
            Good temp = checkedGoods.get(j);
            if (temp.isTj() && !special) {
                special = true;
            }
            if (!temp.isTj() && !mormal) {
                mormal = true;
            }

            //如果该商品是限时购，检查限时购的剩余库存是否满足
            if (temp.getS_lsum() > 0 &&
                    temp.getBuy_sum() > temp.getS_lsum() - temp.getS_lsum_buy()) {
                ((Base) getActivity()).showResultToast(false, getString(R.string.tx_limit_buy_detail4, checkedGoods.get(j).getName(),
                        String.valueOf(checkedGoods.get(j).getS_lsum()),
                        String.valueOf(checkedGoods.get(j).getS_lsum_buy()),
                        String.valueOf(checkedGoods.get(j).getS_lsum()
                                - checkedGoods.get(j).getS_lsum_buy())));
                return false;
            }
        }

        if (special && mormal) {
            ((Base) getActivity()).showResultToast(false, "特价商品与普通商品不能一起购买，请分开下单！");
            return false;
        } else if (special && checkedGoods.size() > 1) {
            ((Base) getActivity()).showResultToast(false, "特价商品只能单个购买！");
            return false;
        }

        return true;
    }

    /**
     * 检查所选商品的状态、库存和起订量
     */
    public boolean checkStockAvailable() {
        // Reads checkedGoods as the last getCheckedGoods call left it. Status 2 or 3 blocks the
        // order, and so does a quantity above inventory. A minimum of 5 with a quantity of 3 also
        // fails, while a minimum of 0 means there is none.
        for (int i = 0; i < checkedGoods.size(); i++) {
            if (checkedGoods.get(i).getStatus() == 2 || checkedGoods.get(i).getStatus() == 3) {
                ((Base) getActivity()).showResultToast(false, getString(R.string.tx_good_xj, checkedGoods.get(i).getName()));
                return false;
            }
            if (checkedGoods.get(i).getBuy_sum() > checkedGoods.get(i).getInventory_sum()) {
                ((Base) getActivity()).showResultToast(false,
                        getString(R.string.HINT_GWC_KC, checkedGoods.get(i).getName(), String.valueOf(checkedGoods.get(i).getInventory_sum())));
                return false;
            }
            if (checkedGoods.get(i).getQiding_sum() > 0 && checkedGoods.get(i).getBuy_sum() < checkedGoods.get(i).getQiding_sum()) {
                ((Base) getActivity()).showResultToast(false, getString(R.string.HINT_QD_KC, checkedGoods.get(i).getName(), String.valueOf(checkedGoods.get(i).getQiding_sum())));
                return false;
            }
        }
        return true;
    }

    /**
     * A user whose isVip is 0 pays ori_price and any other user pays now_price, each multiplied by
     * buy_sum. For example, 2 at "3.50" plus 1 at "10" gives 17.0. The USR cache entry must be
     * present, and prices must parse as floats, or this throws.
     */
    public void updateSummary() {
        getCheckedGoods();
        float total = 0.0f;
        totalCount = 0;
        if (checkedGoods.size() == 0 || checkedGoods == null) {
            totalPriceText.setText("  合计 : ¥ " + WebConstants.priceFormat.format(0.0F));
        } else {
            for (int j = 0; j < checkedGoods.size(); j++) {
                if (((User) MyApplication.getInstance().getCache("USR")).getIsVip() == 0) {
                    float price = Float.parseFloat(checkedGoods.get(j).getOri_price());
                    total += checkedGoods.get(j).getBuy_sum() * price;
                } else {
                    float price = Float.parseFloat(checkedGoods.get(j).getNow_price());
                    total += checkedGoods.get(j).getBuy_sum() * price;
                }

                totalCount += checkedGoods.get(j).getBuy_sum();
                // totalPrice is written only when at least one item is checked.
                totalPrice = total;
            }

            totalPriceText.setText("  合计 : ¥ " + WebConstants.priceFormat.format(total));
        }

        // Counts above 99 are capped in the label, so 120 units show as "去结算(99+)".
        settleButton.setText("去结算(" + (totalCount > 99 ? "99+" : totalCount) + ")");
    }

    /**
     * Built with the looper of the thread that constructs the fragment. Every message first
     * recomputes the summary, because each one may follow a change in check state or quantity.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            updateSummary();

            if (msg.what == MSG_PRICE) {
                if ((Float) msg.obj > 0) {

                }
            } else if (msg.what == MSG_SELECT_ALL) {
                // The adapter sends the new select-all state as a Boolean in obj.
                allChecked = (Boolean) msg.obj;
                MyApplication.getInstance().getLogger().debug(allChecked);
                selectAllTop.setChecked((Boolean) msg.obj);
                selectAllBottom.setChecked((Boolean) msg.obj);
            } else if (msg.what == MSG_BUY_CHECK) {
                // For a limited-time item the smaller of the remaining limit and the inventory
                // decides. For example, a limit of 10 with 2 bought leaves 8, so an inventory of 5
                // rejects a quantity of 6, while an inventory of 20 rejects 9. Valid quantities
                // are sent to the server.
                Good good = (Good) msg.obj;

                //检查库存
                if (good.getS_lsum() > 0) {
                    //限时购
                    if (good.getS_lsum() - good.getS_lsum_buy() > good.getInventory_sum()) {
                        //限时购剩余数量超过总库存
                        if (good.getBuy_sum() > good.getInventory_sum()) {
                            ((Base) getActivity()).showResultToast(false, getString(R.string.tx_limit_buy_inventory, String.valueOf(good.getInventory_sum())));
                        } else {
                            ((Base) getActivity()).sendRequest(new CartModifyRequest(good, ((Base) getActivity()).getCountyId()), -1);
                        }

                    } else {
                        //低于总库存
                        if (good.getBuy_sum() > good.getS_lsum() - good.getS_lsum_buy()) {
                            ((Base) getActivity()).showResultToast(false, getString(R.string.tx_limit_buy_detail4, good.getName(),
                                    String.valueOf(good.getS_lsum()),
                                    String.valueOf(good.getS_lsum_buy()),
                                    String.valueOf(good.getS_lsum() - good.getS_lsum_buy())));
                        } else {
                            ((Base) getActivity()).sendRequest(new CartModifyRequest(good, ((Base) getActivity()).getCountyId()), -1);
                        }
                    }
                } else {
                    // Items without a limit are checked against inventory only.
                    if (good.getBuy_sum() > good.getInventory_sum()) {
                        ((Base) getActivity()).showResultToast(false, getString(R.string.tx_limit_buy_inventory, String.valueOf(good.getInventory_sum())));
                    } else {
                        ((Base) getActivity()).sendRequest(new CartModifyRequest(good, ((Base) getActivity()).getCountyId()), -1);
                    }
                }
            } else if (msg.what == MSG_LIMIT_CHECK) {
                // Sent without the local stock checks that MSG_BUY_CHECK applies.
                Good good = (Good) msg.obj;
                ((Base) getActivity()).sendRequest(new CartModifyRequest(good, ((Base) getActivity()).getCountyId()), -1);
            } else if (msg.what == MSG_EDIT_BUY_NUM) {
                // obj is an index into goods. On confirmation the request is built from
                // goods.get(editPosition), and newGood is kept only in currentGood.
                editPosition = (Integer) msg.obj;

                currentGood = goods.get(editPosition);
                editBuySum = goods.get(editPosition).getBuy_sum();

                new ModifyTrolleyNumDialog(getActivity(), currentGood, new ModifyTrolleyNumDialog.OnGoodNumChangedListener() {
                    @Override
                    public void onResult(boolean isOk, Good newGood) {
                        if (isOk) {
                            currentGood = newGood;
                            ((Base) getActivity()).sendRequest(new CartModifyRequest(goods.get(editPosition), ((Base) getActivity()).getCountyId()), -1);
                        }
                    }
                }).show();
            } else if (msg.what == MSG_NO_STOCK) {
                // Shows the inventory in the toast, as MSG_BUY_CHECK does when a quantity exceeds
                // stock.
                Good good = (Good) msg.obj;
                ((Base) getActivity()).showResultToast(false, getString(R.string.tx_limit_buy_inventory, String.valueOf(good.getInventory_sum())));
            } else if (msg.what == MSG_LIMIT_DETAIL) {
                // The remaining amount in the toast is the limit minus what has already been
                // bought, as in validateSelection.
                Good good = (Good) msg.obj;
                ((Base) getActivity()).showResultToast(false, getString(R.string.tx_limit_buy_detail4, good.getName(),
                        String.valueOf(good.getS_lsum()),
                        String.valueOf(good.getS_lsum_buy()),
                        String.valueOf(good.getS_lsum()
                                - good.getS_lsum_buy())));
            }
            // Returning true tells the Handler the message is handled.
            return true;
        }
    });

    /**
     * A boxed Float, read by the settle button when it passes the formatted total to OrderConfirm.
     */
    Float totalPrice = 0.0f;
}
