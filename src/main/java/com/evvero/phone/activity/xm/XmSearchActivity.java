/*
 * Searches albums and tracks by keyword and keeps a short search history in the account's
 * database. A search can start from the submit button or a history entry. It replaces the progress
 * dialog, records the keyword in searchKey, increments searchSeq, requests up to three albums and
 * saves the keyword to history. The album callback clears the result adapter, adds the albums and
 * only then starts the track search; the track callback adds the tracks and shows the results.
 * Each request captures searchSeq, so a successful response for an older search is dropped, and
 * history is trimmed to five entries and reloaded after every insert, update or delete.
 */
package com.evvero.phone.activity.xm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.db.DbEntity;
import com.evvero.db.DatabaseManager;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.SearchHistoryAdapter;
import com.evvero.phone.adapter.XmSearchResultListAdapter;
import com.evvero.phone.entity.SearchHistroy;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.SearchInputView;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.evvero.phone.sync.RadioDao;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class XmSearchActivity extends AbsActivityLogin implements View.OnClickListener {

    /*头部控件*/
    // 返回
    private ImageView backButton;
    // 提交搜索文本框
    private ImageView submitButton;
    private TextView clearButton;
    // 输入框
    private SearchInputView searchBar;
    // StatusMassageLayout
    private TipLayout tipLayout;
    // 搜索历史Adapter
    private SearchHistoryAdapter historyAdapter;
    // 搜索结果Adapter
    private XmSearchResultListAdapter resultAdapter;
    // 列表
    private RecyclerView resultList;
    // 列表
    private ListView historyList;
    // 内容容器
    private View contentLayout;
    // Loading Dialog.
    private CommonDialog loadingDialog;

    /**
     * Defaults to 0 when the extra is absent; sent as category_id with the track search only, and
     * forwarded to both "more" screens.
     */
    private long categoryId;

    private Context context;
    /**
     * Keyword of the latest submitted search; the "more" screens receive this keyword instead of
     * the loaded results.
     */
    private String searchKey;
    /**
     * Counts submitted searches; a callback whose captured value differs from it belongs to an
     * older search.
     */
    private int searchSeq;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_search);
        context = this;
        if (null != getIntent()) {
            categoryId = getIntent().getLongExtra("BUNDLE_KEY_CATEGORY_ID", 0);
        }
        initViews();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        /*头部控件*/
        // 返回
        backButton = (ImageView) findViewById(R.id.main_search_back);
        // 提交搜索文本框
        submitButton = (ImageView) findViewById(R.id.main_search_submit);
        // 清除历史记录
        clearButton = (TextView) findViewById(R.id.main_search_clear);
        // 输入框
        searchBar = new SearchInputView(this, findViewById(R.id.layout_edittext));
        // 列表
        resultList = (RecyclerView) findViewById(R.id.main_search_list);
        historyList = (ListView) findViewById(R.id.main_search_history_list);
        // StatusMassageLayout
        tipLayout = (TipLayout) findViewById(R.id.main_search_tip_layout);
        // 内容容器
        contentLayout = findViewById(R.id.main_search_content_layout);

        // Preset to the no-match text; showSearchResult rewrites the second line for each outcome.
        tipLayout.setContentVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        tipLayout.setImage(R.drawable.icon_no_search_tip);
        tipLayout.setTextOne("无匹配");
        tipLayout.setTextTwo("没有搜索到相关音乐");

        // 设置点击监听
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // 历史记录列表点击监听
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the input, puts the cursor at its end and runs the search, which also
                // refreshes that entry's last-used time.
                SearchHistroy history = (SearchHistroy) historyAdapter.getItem(position);
                String searchKey = history.getKey();
                searchBar.setText(searchKey);
                searchBar.setSelection(searchKey.length());
                search(searchKey);
            }
        });

        historyAdapter = new SearchHistoryAdapter(this);
        historyAdapter.setOnDeleteListener(new SearchHistoryAdapter.DeleteListener() {
            @Override
            public void onDelete(SearchHistroy history) {
                // Deletes the single entry, then reloads the list so the rows and the clear button
                // match the database.
                account.getDbHelper().deleteInTransaction(history);
                refreshHistory();
            }
        });
        historyList.setAdapter(historyAdapter);

        resultAdapter = new XmSearchResultListAdapter(this);
        resultList.setHasFixedSize(true);
        resultList.setAdapter(resultAdapter);
        resultAdapter.setListener(new XmSearchResultListAdapter.ResultClickListener() {
            @Override
            public void onAlbumListMoreClick(SearchAlbumList searchAlbumList) {
                Intent intent = new Intent(context, XmSearchMoreAlbumsActivity.class);
                intent.putExtra("BUNDLE_KEY_CATEGORY_ID", categoryId);
                intent.putExtra("BUNDLE_KEY_SEARCH_KEY", searchKey);
                context.startActivity(intent);
            }

            @Override
            public void onAlbumClick(Album album) {
                Intent intent = new Intent(context, XmTrackListActivity.class);
                intent.putExtra("BUNDLE_KEY_ALBUM", album);
                context.startActivity(intent);
            }

            @Override
            public void onTrackListMoreClick(SearchTrackList searchTrackList) {
                Intent intent = new Intent(context, XmSearchMoreTracksActivity.class);
                intent.putExtra("BUNDLE_KEY_CATEGORY_ID", categoryId);
                intent.putExtra("BUNDLE_KEY_SEARCH_KEY", searchKey);
                context.startActivity(intent);
            }

            @Override
            public void onTrackClick(Track track) {
                // A one-item list with start index 0, unlike the rank screen, which passes its
                // whole loaded list.
                List<Track> trackList = new ArrayList<Track>();
                trackList.add(track);
                PlayControl.getInstance().setPlayContent(PlayControl.ONLINEAUDIO);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("track_list", trackList);
                data.put("start_index", 0);
                data.put("list_type", 2);
                MusicBarManager.getDispatcher().playTrackList(data);
            }
        });

        // Registered with the music bar dispatcher like the rank screen's adapter, and removed in
        // releaseListeners.
        MusicBarManager.getDispatcher().addListener(resultAdapter);
        MusicBarManager.getDispatcher().attachListener(resultAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        resultList.setItemAnimator(new DefaultItemAnimator());
        resultList.addItemDecoration(new ItemDivider(this));

        // 加载历史
        refreshHistory();
    }

    @Override
    protected boolean hasTitleBar() {
        // No shared title bar; the back, input and submit views come from this screen's layout.
        return false;
    }

    // 点击触发事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search_back: // 返回销毁
                finish();
                break;
            case R.id.main_search_submit: // 提交搜索文本
                submitSearch(false);
                break;
            case R.id.main_search_clear: // 清空历史记录
                // Deletes from the history table with no where clause or arguments; refreshHistory
                // then hides the clear button if no rows remain.
                String tableName = new SearchHistroy().getTableName();
                account.getDbHelper().deleteWhere(tableName, null, null);
                refreshHistory();
                break;
            default:
                break;
        }
    }

    public void submitSearch(boolean yn) {
        // Searches the current text of the input.
        search(searchBar.getText().toString());
    }

    /**
     * 搜索
     */
    private void search(String key) {
        // Null, empty and whitespace-only keys are rejected with a toast; an accepted key is used
        // untrimmed, so " abc " is searched and saved with its spaces.
        if (!(key == null || "".equals(key.trim()))) {

            // The old dialog is closed before its reference is replaced; otherwise it would stay
            // on screen with nothing left to dismiss it.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = DialogUtil.createProgressDialog(this, true);
            loadingDialog.show();
            searchKey = key;
            // Must be incremented before the requests start, since searchAlbums and searchTracks
            // capture the new value.
            searchSeq++;
            searchAlbums(key);
            // History is saved when the search is submitted, whatever the result.
            saveSearchHistory(key);
        } else {
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
        }
    }

    private void searchAlbums(final String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", keyword);
        params.put("page", "1");
        // Only the first three albums are fetched; the rest are reached through the "more" screen.
        params.put("count", "3");
        final int seq = searchSeq;
        CommonRequest.getSearchedAlbums(params, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(SearchAlbumList searchAlbumList) {
                handleResult(searchAlbumList);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failed album search ends on the failure tip and never starts the track search.
                showSearchResult(false);
            }

            public void handleResult(SearchAlbumList searchAlbumList) {
                // Example: searching "a" and then "b" makes searchSeq 2; a late response for "a"
                // carries seq 1 and is ignored, so it cannot clear the results for "b".
                if (seq != searchSeq) {
                    return;
                }

                // The only place results are cleared: the albums replace the previous search, and
                // the tracks are appended after them.
                resultAdapter.clearItems();
                resultAdapter.addAlbums(searchAlbumList);
                searchTracks(keyword);
            }
        });
    }

    private void searchTracks(final String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", keyword);
        // The album search sends no category; with no extra, this sends "0".
        params.put("category_id", String.valueOf(categoryId));
        params.put("page", "1");
        params.put("count", "3");
        final int seq = searchSeq;
        CommonRequest.getSearchedTracks(params, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList searchTrackList) {
                handleResult(searchTrackList);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A track failure shows the failure tip even though the albums were already added
                // to the adapter.
                showSearchResult(false);
            }

            public void handleResult(SearchTrackList searchTrackList) {
                if (seq != searchSeq) {
                    return;
                }
                resultAdapter.addTracks(searchTrackList);
                // One notify covers both the albums added earlier and these tracks.
                resultAdapter.notifyDataSetChanged();
                showSearchResult(true);
            }
        });
    }

    private void showSearchResult(boolean result) {
        // Both outcomes close the dialog that search opened.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A failure of either request, or a success with no items, ends on the tip. Its second
        // line is set to "搜索失败" on failure and to the no-match text on an empty success.
        if (result && resultAdapter.getItemCount() > 0) {
            showView(SHOW_RESULT);
        } else {
            showView(SHOW_TIP);
            tipLayout.setTextTwo(result ? "没有搜索到相关音乐" : "搜索失败");
        }
    }

    /**
     * 保存搜索历史，并且刷新历史项
     */
    private void saveSearchHistory(String key) {
        DatabaseManager databaseManager = account.getDbHelper();
        Date date = new Date();

        // Looking the key up first keeps one row per keyword: a repeat search only updates its
        // last-used time.
        SearchHistroy histroy = RadioDao.getSearchHistoryByKey(databaseManager, key);
        if (histroy == null) {

            histroy = new SearchHistroy();
            histroy.setKey(key);
            histroy.setLastTime(date.getTime());
            databaseManager.insert(histroy);

        } else {
            histroy.setLastTime(date.getTime());
            databaseManager.update(histroy);
        }


        List histroys = new ArrayList();
        RadioDao.loadSearchHistory(account.getDbHelper(), histroys);

        // Trims the history to five entries: after sorting in SearchHistroy's natural order,
        // entries from index 5 on are deleted from the end backwards, so 7 entries lose indices 6
        // and 5.
        if (histroys.size() > 5) {
            Collections.sort(histroys);

            for (int i = histroys.size() - 1; i >= 5; i--) {
                databaseManager.delete((DbEntity) histroys.get(i));
            }
        }
        // The list was only needed for trimming; refreshHistory loads its own copy.
        histroys.clear();
        refreshHistory();
    }

    /**
     * 刷新历史记录
     */
    private void refreshHistory() {

        List histroys = new ArrayList();
        RadioDao.loadSearchHistory(account.getDbHelper(), histroys);

        if (histroys.size() == 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        // Sorted with the same natural order as the trim, so the list shows the entries in the
        // order that decides which five are kept.
        Collections.sort(histroys);
        historyAdapter.setItems(histroys);
        historyAdapter.notifyDataSetChanged();
    }

    private static final int SHOW_RESULT = 0;
    private static final int SHOW_HISTORY = 1;
    private static final int SHOW_TIP = 2;

    /**
     * 显示搜索结果，搜索历史，或者没有结果的提示
     */
    private void showView(int flag) {
        // Each branch sets the visibility of the result list, history list, clear button, tip and
        // content container.
        if (flag == SHOW_RESULT) { // 搜索结果页面
            resultList.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else if (SHOW_HISTORY == flag) { // 历史记录页面
            historyList.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setText("清除历史搜索");
            clearButton.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {// 提示语页面
            resultList.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();

        // Matches the addListener call in initViews.
        MusicBarManager.getDispatcher().removeListener(resultAdapter);
    }

    /**
     * Orders histories by key length, shorter first, by subtracting the lengths; both keys must be
     * non-null.
     */
    Comparator<? super SearchHistroy> historyComparator = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {
            SearchHistroy histroy1 = (SearchHistroy) o1;
            SearchHistroy histroy2 = (SearchHistroy) o2;
            return compareKeyLength(histroy1, histroy2);
        }

        public int compareKeyLength(SearchHistroy histroy1, SearchHistroy histroy2) {
            return histroy1.getKey().length() - histroy2.getKey().length();
        }
    };
}
