/*
 * Lists the latest albums of one category, optionally narrowed to a tag; the list activity opens
 * it from a recommended sub-tag header. onAccountReady reads the category id and tag from the
 * intent, sets up the title, builds the list, creates the dialog, then fetches a single page.
 * Tapping an album opens XmTrackListActivity with that album. page stays at 1, so only the first
 * page is ever requested.
 */
package com.evvero.phone.activity.xm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.XmAlbumListAdapter;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.HashMap;
import java.util.Map;

public class XmCategoryAlbumRecommendMoreActivity extends AbsActivityLogin implements View.OnClickListener{
    private RecyclerView albumListView;
    private XmAlbumListAdapter adapter;
    private Context context;
    private CommonDialog loadingDialog;

    private long categoryId;
    private String categoryName;
    /**
     * Null when the extra is absent. The request then carries no tag_name and the title reads
     * "全部".
     */
    private String tagName;
    private int page = 1;


    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_category_album_recommend_more);
        context = this;
        if(getIntent() != null){
            categoryId = getIntent().getLongExtra("BUNDLE_KEY_CATEGORY_ID",0);
            categoryName = getIntent().getStringExtra("BUNDLE_KEY_CATEGORY_NAME");
            tagName = getIntent().getStringExtra("BUNDLE_KEY_RECOMMEND_TAG_NAME");
        }
        // Extras are read before the title is set up, because getTitleText depends on tagName.
        setupTitleName();
        initRecyclerView();
        // The dialog is created before loadData, which shows it immediately.
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        loadData();
    }

    private void initRecyclerView(){
        albumListView = (RecyclerView)findViewById(R.id.album_list);
        adapter = new XmAlbumListAdapter(this,albumListView);
        albumListView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        albumListView.setLayoutManager(linearLayoutManager);
        albumListView.setItemAnimator(new DefaultItemAnimator());

        adapter.setOnAlbumClickListener(new XmAlbumListAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(Album album) {
                Intent intent = new Intent(context, XmTrackListActivity.class);
                intent.putExtra("BUNDLE_KEY_ALBUM", album);
                context.startActivity(intent);
            }
        });
    }

    private void loadData(){
        loadAlbums();
    }

    /**
     * Builds the query from the category id, the optional tag, calc_dimension and page, then calls
     * getUpToDateAlbums. Success appends the albums; failure dismisses the dialog and shows a
     * toast, leaving the list unchanged.
     */
    private void loadAlbums(){
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(categoryId));//分类的Id
        // A null tag is left out of the map rather than being sent as a value.
        if(tagName != null){
            params.put("tag_name", tagName);
        }
        params.put("calc_dimension", "1");
        params.put("page", String.valueOf(page));
        CommonRequest.getUpToDateAlbums(params, new IDataCallBack() {

            @Override
            public void onSuccess(XimalayaResponse response) {
                onAlbumsLoaded((AlbumList) response);
            }

            @Override
            public void onError(int code, String msg) {
                loadingDialog.dismiss();
                Toast.makeText(XmCategoryAlbumRecommendMoreActivity.this, "获取专辑列表失败", Toast.LENGTH_SHORT).show();
            }

            public void onAlbumsLoaded(AlbumList albumList) {
                loadingDialog.dismiss();
                // A null response leaves the list unchanged; the dialog is dismissed either way.
                if(albumList != null){
                    adapter.addItems(albumList.getAlbums());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();

    }

    @Override
    protected String getTitleText() {
        // Uses the same null check as the request, so an untagged screen is titled "全部" and asks
        // for the whole category without a tag.
        return tagName==null? "全部": tagName;
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
