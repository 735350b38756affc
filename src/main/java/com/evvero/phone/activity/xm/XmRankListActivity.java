/*
 * Shows the rankings returned by CommonRequest.getRankList and opens the matching detail screen
 * for a tapped entry. A ranking with content type "track" opens XmRankTrackListActivity, and one
 * with type "album" opens XmRankAlbumListActivity. Both receive the rank key and title under the
 * same extra names, and any other or empty type does nothing. The list loads once, behind a
 * progress dialog, when the account is ready.
 */
package com.evvero.phone.activity.xm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.RankAdapter;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.ranks.Rank;
import com.ximalaya.ting.android.opensdk.model.ranks.RankList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmRankListActivity extends AbsActivityLogin {

    /* UI Elements */
    private CommonDialog loadingDialog;
    private ListView listView;
    private RankAdapter rankAdapter;

    private Activity activity;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_xm_rank_list);
        // The anonymous item listener uses this field as the Context for the Intents it builds.
        activity = this;
        initViews();
        loadRankList();
    }

    @Override
    public boolean usesBottomNavigation() {
        return true;
    }

    private void initViews() {
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        rankAdapter = new RankAdapter(this);
        listView = (ListView) findViewById(R.id.rank_listview);
        listView.setAdapter(rankAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is passed straight to the adapter to get the tapped ranking.
                Rank rank = rankAdapter.getRank(position);
                String rankContentType = rank.getRankContentType();
                // An empty content type is ignored, and so is any value other than "track" or
                // "album".
                if (!TextUtils.isEmpty(rankContentType)) {
                    if ("track".equals(rankContentType)) {
                        //排行音乐列表
                        Intent intent = new Intent(activity, XmRankTrackListActivity.class);
                        // XmRankAlbumListActivity reads these same two extra names, so they must
                        // stay the same on both sides.
                        intent.putExtra("BUNDLE_KEY_RANK_KEY", rank.getRankKey());
                        intent.putExtra("BUNDLE_KEY_RANK_TITLE", rank.getRankTitle());
                        startActivity(intent);
                    } else if ("album".equals(rankContentType)) {
                        //排行专辑列表
                        Intent intent = new Intent(activity, XmRankAlbumListActivity.class);
                        intent.putExtra("BUNDLE_KEY_RANK_KEY", rank.getRankKey());
                        intent.putExtra("BUNDLE_KEY_RANK_TITLE", rank.getRankTitle());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadRankList() {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        // Every request asks for rank_type "1", sent as a string.
        map.put("rank_type", "1");
        CommonRequest.getRankList(map, new IDataCallBack() {
            @Override
            public void onSuccess(XimalayaResponse response) {
                RankList rankList = (RankList) response;
                loadingDialog.dismiss();
                List<Rank> ranks = rankList.getRankList();
                // The returned rankings are added to the adapter, and the list is then told to
                // redraw.
                rankAdapter.addRanks(ranks);
                rankAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i, String s) {
                loadingDialog.dismiss();
                // On failure the dialog is closed and a short toast is shown. The list stays
                // empty, and nothing is retried.
                Toast.makeText(XmRankListActivity.this, "获取排行列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "排行榜";
    }
}
