/*
 * Fetches the full category list once, after the account is ready, and shows it as a two-column
 * grid of tiles. Tapping a tile opens XmCategoryAlbumListActivity with that category's id and
 * name. A progress dialog covers the request and is dismissed on both success and failure.
 */
package com.evvero.phone.activity.xm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.image.ImageLoader;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部分类列表
 */
public class XmCategoryListActivity extends AbsActivityLogin implements View.OnClickListener {

    private GridLayout categoryGrid;
    private CommonDialog loadingDialog;

    private List<Category> categories = new ArrayList<>();

    @Override
    protected void onAccountReady(Bundle instanceState) {
        super.onAccountReady(instanceState);
        // The layout must be set before initViews looks up the grid, and initViews must run before
        // loadCategories uses the dialog.
        setContentView(R.layout.activity_xm_category_list);
        initViews();
        loadCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initViews(){
        categoryGrid = (GridLayout) findViewById(R.id.ximalaya_category_layout);
        loadingDialog = DialogUtil.createProgressDialog(this, true);
    }

    private void loadCategories() {
        loadingDialog.show();

        Map<String, String> params = new HashMap<>();
        CommonRequest.getCategories(params, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {
                onCategoryListLoaded(categoryList);
            }

            public void onCategoryListLoaded(CategoryList categoryList){
                loadingDialog.dismiss();
                List<Category> result = categoryList.getCategories();

                // Items are appended to the list, which starts empty; this request is made from
                // onAccountReady.
                categories.addAll(result);
                // The row count is the list size divided by two, rounded up. For example, 15
                // categories give 7 rows, plus one for the remainder, so 8 rows with a single tile
                // in the last.
                int rows = result.size()/ 2;
                if (result.size() % 2 > 0) {
                    rows++;
                }
                fillCategoryGrid(rows, 2);

            }

            @Override
            public void onError(int i, String s) {
                loadingDialog.dismiss();
                // On failure the grid stays empty and only this toast appears.
                Toast.makeText(XmCategoryListActivity.this, "获取推荐列表失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void fillCategoryGrid(int rows, int columns){
        // index walks the list once. When it reaches the end, the remaining cells are skipped, so
        // no blank tiles are added after the last category.
        int index = 0;
        for(int row=0; row<rows; row++){
            for(int column=0; column<columns; column++){
                if(index >= categories.size()){
                    continue;
                }
                Category category = categories.get(index);
                index++;

                View itemView = View.inflate(XmCategoryListActivity.this, R.layout.xm_category_list_item, null);
                itemView.setOnClickListener(XmCategoryListActivity.this);
                ImageView iconView = (ImageView)itemView.findViewById(R.id.icon_iv);
                TextView nameView = (TextView)itemView.findViewById(R.id.name_tv);

                if((row * columns + column) < categories.size()){
                    Drawable category_novel = getResources().getDrawable(R.drawable.category_novel);
                    iconView.setImageDrawable(ImageLoader.load(category.getCoverUrlSmall(), category_novel, category_novel));
                    nameView.setText(category.getCategoryName());
                    // onClick reads this tag to build the album-list intent.
                    itemView.setTag(category);
                }
                categoryGrid.addView(itemView, createItemParams(row, column));

            }
        }
    }

    private GridLayout.LayoutParams createItemParams(int row, int column){
        int width = getResources().getDisplayMetrics().widthPixels;
        GridLayout.Spec row_spec = GridLayout.spec(row);
        GridLayout.Spec column_spec = GridLayout.spec(column);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(row_spec, column_spec);
        // Half the screen width per tile fills the two columns; a 720-pixel-wide screen gives
        // 360-pixel tiles.
        params.width = width/2;
        // A 1-pixel margin under each tile separates the rows.
        params.bottomMargin = 1;
        return params;
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

    @Override
    public void onClick(View v) {

        Object tag = v.getTag();
        if(tag == null){
            return;
        }

        // Only Category tags lead anywhere; views with any other tag, or none, are ignored.
        if(tag instanceof Category){
            Category category = (Category) tag;
            Intent intent = new Intent(XmCategoryListActivity.this, XmCategoryAlbumListActivity.class);
            intent.putExtra("BUNDLE_KEY_CATEGORY_ID", category.getId());
            intent.putExtra("BUNDLE_KEY_CATEGORY_NAME", category.getCategoryName());
            startActivity(intent);
        }
    }


    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "分类听";
    }
}
