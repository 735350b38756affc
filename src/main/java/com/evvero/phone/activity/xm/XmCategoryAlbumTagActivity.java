/*
 * Lets the user pick a tag for a category and returns it to the caller as an activity result. It
 * reads the category and current tag from the intent and fetches the category's tags. The list
 * shows a fixed recommend entry first, then the fetched tags. Choosing a row returns that tag's
 * kind and name with RESULT_OK and closes the screen; XmCategoryAlbumListActivity reads the
 * returned tag_name and reloads if it changed.
 */
package com.evvero.phone.activity.xm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.TagAdapter;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;

import java.util.HashMap;
import java.util.Map;

public class XmCategoryAlbumTagActivity extends AbsActivityLogin{

    private ListView tagListView;
    private TagAdapter adapter;
    private CommonDialog loadingDialog;

    private long categoryId;
    private String categoryName;

    /**
     * Overwritten by the intent extra in loadTags and becomes null if that extra is absent.
     */
    private String tagName = "";
    /**
     * Local recommend entry placed at position 0 on both success and failure, so the default tag
     * can always be chosen. Its name equals the list activity's default tag name, so picking it
     * returns that screen to recommend mode.
     */
    private Tag allTag = new Tag();


    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_category_album_tag);
        initListView();
        loadTags();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initListView(){
        // The dialog is created here because loadTags, which runs right after, shows it.
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        tagListView = (ListView)findViewById(R.id.album_tag_list);
        adapter = new TagAdapter(this);
        tagListView.setAdapter(adapter);
        tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly to the adapter's tags, so position 0 returns the
                // recommend entry.
                Tag tag = adapter.getTag(position);
                Intent intent = new Intent();
                intent.putExtra("tag_kind",tag.getKind());
                intent.putExtra("tag_name",tag.getTagName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }

    private void loadTags(){

        if(getIntent() != null){
            categoryId = getIntent().getLongExtra("BUNDLE_KEY_CATEGORY_ID",0);
            categoryName = getIntent().getStringExtra("BUNDLE_KEY_CATEGORY_NAME");
            tagName = getIntent().getStringExtra("BUNDLE_KEY_TAG_NAME");
            setupTitleName();
        }
        // The caller's current tag reaches the adapter before any tags are loaded.
        adapter.setSelectedTagName(tagName);
        allTag.setKind("recommend");
        allTag.setTagName("推荐");

        loadingDialog.show();
        Map<String, String> params = new HashMap();
        params.put("category_id", String.valueOf(categoryId));//分类的Id
        params.put("type", "0");
        CommonRequest.getTags(params, new IDataCallBack() {
            @Override
            public void onSuccess(XimalayaResponse response) {
                onTagsLoaded((TagList) response);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure only the recommend entry is listed and the error message is shown.
                loadingDialog.dismiss();
                adapter.clearTags();
                adapter.addTag(allTag);
                adapter.notifyDataSetChanged();
                Toast.makeText(XmCategoryAlbumTagActivity.this, msg, Toast.LENGTH_SHORT).show();

            }

            // Clearing first keeps the list to exactly the recommend entry followed by this
            // response's tags.
            public void onTagsLoaded(TagList tagList) {
                loadingDialog.dismiss();

                adapter.clearTags();
                adapter.addTag(allTag);
                adapter.addTags(tagList.getTagList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();

    }

    @Override
    protected String getTitleText() {
        return "更多标签";
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }
}
