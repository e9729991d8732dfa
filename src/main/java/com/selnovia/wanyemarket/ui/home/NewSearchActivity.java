/*
 * Runs the search entry screen: a text box, server hot words, a history list kept in the records
 * table of SearchHistoryHelper, and a suggestion drop-down. Every way of picking a term (search
 * button, hot word label or strip item, history row, suggestion) sets keyword and calls search().
 * search() moves the term to the top of history, opens FilterSearch with it and finishes.
 * Suggestions come from searchMoHu.db, whose mydata table is rebuilt from allWords (hot words plus
 * history names) on each edit and matched with LIKE after a 200 ms pause. refreshHistory runs on
 * each resume, redrawing history and feeding its names into allWords.
 */
package com.selnovia.wanyemarket.ui.home;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.HotWordsBean;
import com.selnovia.wanyemarket.data.SearchHistoryHelper;
import com.selnovia.wanyemarket.request.search.HotSearchRequest;
import com.selnovia.wanyemarket.parser.response.search.HotWordsResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.cj.util.AppUtils;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.ClearEditText;

public class NewSearchActivity extends Base implements View.OnClickListener {
    private ClearEditText searchInput; // 搜索的输入框
    private LabelsView hotLabels; // 搜索热词的标签
    private ListView historyList; // 显示历史记录的列表
    private RelativeLayout clearHistoryLayout; // 清空历史记录的按钮
    private SQLiteDatabase database; // 数据库的实例，用于操作相关的表，进行增删改查等等
    private SearchHistoryHelper dbHelper; // 用于操作数据库的SQLiteOpenHelper类
    private SimpleCursorAdapter historyAdapter; // 显示历史记录列表的adapter
    private LinearLayout wordLayout; // 热搜整体布局
    private LinearLayout searchPanel; // 搜索栏整体布局

    private RelativeLayout hotSearchLayout; // 热门搜索的整体布局
    TextView historyTitle;
    /**
     * Suggestion names for the current input. The suggestion adapter is built over this same list
     * object, so the list is cleared and refilled in place rather than replaced.
     */
    private List<String> matchedNames = new ArrayList<>();
    ArrayList<String> hotWordNames = new ArrayList<>(); // 后台返回的热搜数组
    /**
     * Term handed to search(); each way of picking a term sets it just before calling search().
     */
    private String keyword = "";
    /**
     * Name of the long-pressed history row, held between the long press and the confirm dialog's
     * positive button.
     */
    private String pendingDeleteName;

    /**
     * Source for suggestions: hot word names and history names are appended here and may repeat,
     * because refreshHistory adds the whole history on every resume. sortUnique removes the
     * repeats before the words are stored.
     */
    private List<String> allWords = new ArrayList<>();
    /**
     * Output of sortUnique, read by the text watcher right after that call.
     */
    private ArrayList<String> sortedWords;
    private LinearLayout associativeLayout; // 联想词框
    private ListView associativeList;

    private SearchHistoryAdapter associativeAdapter;
    private RecyclerView hotRecycler;

    private HotWordAdapter hotAdapter;
    private boolean suppressSearch= false; // 程序设置输入框文字时不触发联想
    /**
     * Created with the activity on the main thread, so the delayed lookup and the list updates it
     * makes run on the UI thread.
     */
    private final Handler lookupHandler = new Handler();
    /**
     * Hot word beans shown by HotWordAdapter; the hot-word response replaces the whole list.
     */
    private List<HotWordsBean> hotWords = new ArrayList<>();

    /**
     * Copies the list into a TreeSet, so duplicates collapse and the result is in String natural
     * order; for example [b, a, b] becomes [a, b]. That order is case-sensitive, so "B" sorts
     * before "a".
     */
    private void sortUnique(List<String> thisList) {
        TreeSet<String> sorter = new TreeSet<String>(thisList);
        sortedWords = new ArrayList<String>(sorter);
    }

    private void bindSearchWatcher() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(final Editable s) {
                // suppressSearch is set by search() before it fills the box and cleared when the
                // user taps the box, so only user edits build suggestions.
                if (!suppressSearch) {
                    final String input = searchInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        // The suggestion table is rewritten synchronously on every non-empty edit,
                        // before the delayed lookup, so the lookup reads the word set that was
                        // current at this edit.
                        sortUnique(allWords);
                        saveWordsToDb(sortedWords);
                        // Old matches are cleared at once so that, during the 200 ms wait, the
                        // list does not show results for the previous text.
                        matchedNames.clear();
                        if(associativeAdapter != null){
                            associativeAdapter.notifyDataSetChanged();
                        }
                        // A lookup still waiting from the previous keystroke is dropped, so only
                        // the latest text's matches fill matchedNames.
                        lookupHandler.removeCallbacksAndMessages(null);
                        lookupHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // input was captured at edit time. Once 200 ms pass with no
                                // further edit it is matched as a substring; for example "ph"
                                // finds stored names such as "phone" and "iphone".
                                queryAssociative(input);
                            }
                        }, 200);
                    } else {
                        // An empty or all-space box clears and hides the suggestions without
                        // touching the database.
                        matchedNames.clear();
                        if(associativeAdapter != null){
                            associativeAdapter.notifyDataSetChanged();
                        }
                        associativeLayout.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Appends every mydata name that contains search as a substring to matchedNames, then shows
     * the suggestion panel. The adapter and its click listener are created on the first call only;
     * later calls reuse them over the same list. The caller must clear matchedNames first, or
     * results from earlier lookups accumulate. An empty search does nothing.
     */
    private void queryAssociative(String search) {
        if(!search.equals("")){
            SQLiteDatabase sqldb = openOrCreateDatabase("searchMoHu.db",Context.MODE_PRIVATE,null);
            String sql = "SELECT * FROM mydata WHERE name LIKE ?";
            Cursor sqlcursor = sqldb.rawQuery(sql,new String[]{"%" + search + "%"});
            while (sqlcursor.moveToNext()){
                String name = sqlcursor.getString(sqlcursor.getColumnIndex("name"));
                matchedNames.add(name);
            }
            sqldb.close();
            sqlcursor.close();
            if(associativeAdapter == null){
                associativeAdapter = new SearchHistoryAdapter(this,matchedNames);
                associativeList.setAdapter(associativeAdapter);

                associativeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes matchedNames directly, which lines up because the
                        // adapter was built over that list.
                        String w = matchedNames.get(position);
                        keyword = w;
                        associativeLayout.setVisibility(View.GONE);
                        search();
                    }
                });
            }
            associativeAdapter.notifyDataSetChanged();
            associativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the whole mydata table with the given names: it drops the table, recreates it and
     * inserts one row per entry. One ContentValues is reused, with its name key overwritten on
     * each pass. With an empty list the table exists but has no rows, so every lookup finds
     * nothing.
     */
    private void saveWordsToDb(ArrayList<String> BD){
        SQLiteDatabase sqldb = openOrCreateDatabase("searchMoHu.db",Context.MODE_PRIVATE, null);
        // 重建联想词表
        String sql = "DROP TABLE IF EXISTS mydata";
        sqldb.execSQL(sql);
        String sql2 = "CREATE TABLE mydata (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR)";
        sqldb.execSQL(sql2);
        // 插值
        ContentValues cv = new ContentValues();
        int len = BD.size();
        for (int i = 0; i < len; i++) {
            cv.put("name", BD.get(i));
            sqldb.insert("mydata", null, cv);
        }
        sqldb.close();
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Views are bound before the helper, labels and history list are wired. initLabels also
        // sends the hot-word request, and that response writes into these views.
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        initViews();
        dbHelper = new SearchHistoryHelper(this);
        initLabels();
        initHistoryList();
        bindSearchWatcher();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        wordLayout = (LinearLayout) findViewById(R.id.ll_word);
        searchPanel = (LinearLayout) findViewById(R.id.ll_search_p);
        hotSearchLayout = (RelativeLayout) findViewById(R.id.rl_hot_search);
        searchInput = (ClearEditText) findViewById(R.id.editText1);
        searchInput.setOnClickListener(this);
        hotLabels = (LabelsView) findViewById(R.id.labels_view);
        historyList = (ListView) findViewById(R.id.list_view_history);
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_clear_history_search);
        findViewById(R.id.right).setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);
        historyTitle = (TextView) findViewById(R.id.tv_history_search);
        associativeLayout = (LinearLayout) findViewById(R.id.ll_associative_search);
        associativeList = (ListView) findViewById(R.id.list_view_associative_search);

        // Suggestions stay hidden until a lookup with results shows them.
        associativeLayout.setVisibility(View.GONE);
        wordLayout.setVisibility(View.VISIBLE);

        // 列表项被长按时执行的操作
        historyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The history list is backed by a SimpleCursorAdapter, so the item is the cursor
                // moved to that row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                // 从Cursor中获取搜索记录
                pendingDeleteName = cursor.getString(cursor.getColumnIndex("name"));
                confirmDeleteRecord();
                // Returning true consumes the long press, so the ordinary item click, which would
                // start a search, does not also fire.
                return true;
            }
        });

        hotRecycler = (RecyclerView) findViewById(R.id.rcv);
        // Horizontal strip that shows the hot words instead of the label cloud when history has
        // rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        hotRecycler.setLayoutManager(layoutManager);
        hotAdapter = new HotWordAdapter();
        hotRecycler.setAdapter(hotAdapter);
        hotRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 dp to the right of every item to space out the strip.
                outRect.right = AppUtils.dpToPx(NewSearchActivity.this,10);
            }
        });
    }

    /**
     * 该方法主要是对标签列表做初始化工作，包含标签内容，标签点击事件等等
     */
    private void initLabels() {
        loadHotWords();
        // 热搜词条的点击事件，传入其词条
        hotLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {

            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The labels were set from hotWordNames, so data is the word itself and its string
                // form becomes the term.
                keyword =   data + "";
                search();
            }
        });
    }

    /**
     * 初始化历史记录列表
     */
    private void initHistoryList() {
        // 为历史记录列表的选项添加点击事件，当选中其中的某一条历史记录时，自动填入到输入框中
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                int nameColumnIndex = cursor.getColumnIndex("name");
                // 从Cursor中获取搜索记录
                keyword = cursor.getString(nameColumnIndex);
                search();
            }
        });
    }

    /**
     * 完成搜索的跳转
     */
    private void search() {
        // Set before setText so that the watcher ignores this programmatic text and builds no
        // suggestions.
        suppressSearch = true;
        searchInput.setText(keyword);
        // The box stops taking focus here; tapping the box turns focus back on in onClick.
        searchInput.setFocusable(false);
        // 如果存在历史记录，则清除所有相同的记录
        if (recordExists(keyword)) {
            deleteRecord(keyword);
        }
        // 将搜索词条添加到历史记录数据库中
        saveRecord(keyword);
        // 跳转到搜索结果页
        startActivity(new Intent(this,FilterSearch.class).
                putExtra("SEARCHKEY",keyword));
        // The screen closes after starting FilterSearch. An empty keyword is not saved to history
        // but is still passed on as SEARCHKEY.
        finish();
    }

    /**
     * 从服务器加载热搜词条
     */
    private void loadHotWords() {
        // The response is handled in onRequestSuccess. This is the only place the request is sent,
        // and it runs from onInit, so hot words load once per screen.
        sendRequest(new HotSearchRequest());
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String json) throws Exception {
        super.onRequestSuccess(request, json);
        if (request instanceof HotSearchRequest) {
            HotWordsResponse hotwordsResponse = new HotWordsResponse();
            hotwordsResponse.parse(json);
            // hotWords feeds HotWordAdapter directly, while hotWordNames and allWords are appended
            // to without being cleared first.
            hotWords = hotwordsResponse.getHotWords();
            int hotNum = hotwordsResponse.getHotWords().size();
            // When there are words, the hot section is shown on a gray search panel; with none,
            // the section is hidden and the panel turns white.
            if(hotNum > 0){
                hotSearchLayout.setVisibility(View.VISIBLE);
                searchPanel.setBackgroundColor(getResources().getColor(R.color.bacground_gray_color));
                for (int i = 0; i < hotNum; i++) {
                    String wordName = hotwordsResponse.getHotWords().get(i).getName();
                    hotWordNames.add(wordName);
                    allWords.add(wordName);
                }
                hotLabels.setLabels(hotWordNames);
            } else{
                hotSearchLayout.setVisibility(View.GONE);
                searchPanel.setBackgroundColor(getResources().getColor(R.color.white));
            }
            hotAdapter.notifyDataSetChanged();
            // When history already has rows, the words show in the horizontal strip and the label
            // cloud is hidden. refreshHistory switches back to the cloud when history becomes
            // empty.
            if(historyAdapter != null && historyAdapter.getCount() != 0){
                hotRecycler.setVisibility(View.VISIBLE);
                hotLabels.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                // The typed text, trimmed, becomes the term; it may be empty.
                keyword = searchInput.getText().toString().trim();
                search();
                break;
            case R.id.editText1:
                // Tapping the box restores the focus that search() removed, opens the soft
                // keyboard and turns suggestions back on.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                searchInput.findFocus();
                suppressSearch = false;

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, 0);

                wordLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_clear_history_search: //  清空历史记录
                confirmClearHistory();
                break;
            default:
                break;
        }

    }

    /**
     * Asks before deleting; only the positive button clears history, through clearAllRecords,
     * which then refreshes the list.
     */
    private void confirmClearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示：")
                .setMessage("确定删除历史记录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAllRecords();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                    }
                }).create().show();
    }

    /**
     * After confirmation, deletes every history row named pendingDeleteName and redraws the list.
     */
    private void confirmDeleteRecord() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示：")
                .setMessage("确定删除该条记录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRecord(pendingDeleteName);
                        refreshHistory();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                    }
                }).create().show();
    }

    /**
     * 保存搜索内容到数据库中
     */
    private void saveRecord(String record) {
        // TextUtils.isEmpty also catches null, so null and empty terms are never stored.
        if (TextUtils.isEmpty(record)) {
            return;
        }
        // A database handle is opened and closed for each write, and the name is bound as a
        // parameter rather than spliced into the SQL.
        database = dbHelper.getWritableDatabase();
        String sql = "insert into records(name) values(?)";
        database.execSQL(sql, new Object[]{record});
        database.close();
    }

    /**
     * 刷新历史记录
     */
    @SuppressWarnings("deprecation")
    private void refreshHistory() {
        // Rows come back in descending _id order, and this cursor feeds both the adapter and
        // allWords.
        String sql = "select * from records order by _id desc";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);
        // No history: the history widgets are hidden with INVISIBLE, so they keep their space, and
        // the hot words return to the label cloud.
        if (cursor.getCount() == 0) {
            clearHistoryLayout.setVisibility(View.INVISIBLE);
            historyTitle.setVisibility(View.INVISIBLE);
            historyList.setVisibility(View.INVISIBLE);
            hotRecycler.setVisibility(View.GONE);
            hotLabels.setVisibility(View.VISIBLE);
        } else {
            // Each refresh makes a new adapter over the fresh cursor. That cursor stays open while
            // the adapter uses it, and onDestroy closes the one held last.
            historyAdapter = new SimpleCursorAdapter(this, R.layout.item_history_search, cursor,
                    new String[]{"name"}, new int[]{R.id.tv_item_history_search},
                    SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
            historyList.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
            clearHistoryLayout.setVisibility(View.VISIBLE);
            historyTitle.setVisibility(View.VISIBLE);

            // 将历史记录加入联想词来源
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    allWords.add(name);
                } while (cursor.moveToNext());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor of the current history adapter before the base teardown.
        if (historyAdapter != null && historyAdapter.getCursor() != null) {
            historyAdapter.getCursor().close();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is first loaded here, after onInit, and reloaded each time the screen comes back
        // to the front.
        refreshHistory();
    }

    /**
     * 删除指定内容的历史记录
     */
    private void deleteRecord(String record) {
        // Removes all rows whose name equals record exactly; if no row matches, nothing changes.
        database = dbHelper.getReadableDatabase();
        String sql = "delete  from records where name =?";
        String[] selectionArgs = new String[]{record};
        database.execSQL(sql, selectionArgs);
        database.close();
    }

    /**
     * 清空数据库所有历史记录
     */
    private void clearAllRecords() {
        // Empties the records table; refreshHistory then hides the history section.
        database = dbHelper.getWritableDatabase();
        String sql = "delete from records";
        database.execSQL(sql);
        database.close();
        refreshHistory();
    }

    /**
     * 检查是否存在相同的历史记录
     *
     * @param record 要搜索的内容
     * @return 如果存在，返回true，否则返回false
     */
    private boolean recordExists(String record) {
        String sql = "select *  from records where name =?";
        String selectionArgs[] = new String[]{record};
        // Only checks whether a first row exists, and the cursor is closed on both branches.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }


    /**
     * Feeds the horizontal hot-word strip straight from hotWords, so the strip stays empty until
     * the hot-word response arrives and calls notifyDataSetChanged.
     */
    private class HotWordAdapter extends RecyclerView.Adapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(NewSearchActivity.this).inflate(R.layout.view_hot_search_item,parent,false);
            return new HotWordHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Casts the item layout's root to TextView, so view_hot_search_item must be a bare
            // TextView.
            final TextView textView = (TextView) holder.itemView;
            textView.setText(hotWords.get(position).getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the term back from the shown text rather than from position, so a
                    // recycled view searches for the word it currently displays.
                    keyword =   textView.getText().toString();
                    search();
                }
            });
        }

        @Override
        public int getItemCount() {
            return hotWords.size();
        }

        class HotWordHolder extends RecyclerView.ViewHolder{

            public HotWordHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
