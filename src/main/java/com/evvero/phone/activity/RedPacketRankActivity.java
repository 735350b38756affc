/*
 * Shows a paged ranking list fetched with the "redpacket.GetAnswerRanking" command, and lets the
 * user share a fixed web page through the `api` object. `onAccountReady` registers this activity
 * for that command's results, builds the title bar and views, and calls `loadRanking`.
 * `loadRanking` either sends a page request or switches to the offline layout. `onUiResult` then
 * fills the adapter and chooses between the list, the empty or failure tip, and the offline
 * layout. `currentPage` and `totalPages` are shared by the load-more listener, the retry handlers
 * and `onUiResult`, and `releaseListeners` removes the handler added at start.
 */
package com.evvero.phone.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.BaseLoadingAdapter;
import com.evvero.phone.adapter.RedPacketRankListAdapter;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.BitmapUtil;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.util.NetworkUtil;
import com.evvero.log.LogHelper;
import app.messages3.ItemMessages;

public class RedPacketRankActivity extends AbsActivityLogin implements OnClickListener, UiResultListener {
    private com.tencent.b.b.h.a_2 api;
    private final String logTag = "ui.activity";
    /**
     * Stays 0 until the first successful result, when `onUiResult` sets it to 1.
     */
    private int totalPages = 0;
    /**
     * Page 0 is the only page that shows the loading dialog and clears the adapter before items
     * are added.
     */
    private final int firstPage = 0;
    private int currentPage = 0;
    /**
     * Sent with `currentPage` on every ranking request as the number of entries per page.
     */
    private final int pageSize = 20;

    private CommonDialog dialog_Loading;
    private View netUnavailableLayout;
    private RecyclerView reRedPacketList;
    private RedPacketRankListAdapter rankListAdapter;
    private TipLayout failedTip;
    private View contentLayout;
    private View normalLayout;
    private TextView headLabel;
    private final String shareUrl = "https://shop.example/item.html";
    private final String shareText = "回答问题就能赢红包！我在用一款会赚钱的音箱。";

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_red_packet_rank);
        // Created once per account-ready call; `onClick` checks it before opening the share
        // window, and `shareToWx` sends through it.
        api = com.tencent.b.b.h.d.a(this, "YOUR_WECHAT_APP_ID");

        // Registering before `loadRanking` lets the first response reach `onUiResult`;
        // `releaseListeners` removes the same key and listener.
        MessageDispatcher.getInstance().getResultManager().addUiHandler("redpacket.GetAnswerRanking", this);
        initTitleBar();
        initViews();
        loadRanking();
    }

    private void initViews() {
        netUnavailableLayout = findViewById(R.id.net_unavailable_tip_layout);
        contentLayout = findViewById(R.id.content_layout);
        normalLayout = findViewById(R.id.normal_layout);
        headLabel = findViewById(R.id.redpacket_rank_info);

        dialog_Loading = DialogUtil.createProgressDialog(this, true);
        reRedPacketList = findViewById(R.id.redpacket_rank_list);
        rankListAdapter = new RedPacketRankListAdapter(this, reRedPacketList);
        reRedPacketList.setAdapter(rankListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        reRedPacketList.setLayoutManager(linearLayoutManager);

        failedTip = findViewById(R.id.redpacket_rank_list_failed_layout);
        failedTip.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        failedTip.setImage(R.drawable.icon_bt_failed_show);
        failedTip.setTextTwoCanClick("数据获取失败，点击重新连接");
        // Tapping the retry text asks again for the page in `currentPage`, not for page 0.
        failedTip.setTwoTextSpanClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                failedTip.setTextTwo("连接中...");
                loadRanking();
            }
        });

        rankListAdapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with `totalPages` at 1, as `onUiResult` sets it, `currentPage` 0 is not
                // below 0, so the adapter is marked fully loaded and no request is sent.
                if (currentPage < totalPages - 1) {
                    currentPage++;
                    loadRanking();
                } else {
                    rankListAdapter.markAllLoaded();
                }
            }
        });

        netUnavailableLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying from the offline layout restarts at page 0, so `loadRanking` shows the
                // dialog again and the result replaces the adapter contents.
                if (dialog_Loading != null && dialog_Loading.isShowing()) {
                    dialog_Loading.dismiss();
                }
                currentPage = 0;
                loadRanking();
            }
        });
    }

    /**
     * Only the first page shows the blocking dialog. When there is no network, no request is sent
     * and no `onUiResult` follows, so the offline layout stays until it is tapped.
     */
    private void loadRanking() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (currentPage == firstPage) {
                dialog_Loading.show();
            }
            ServerRequests.getAnswerRanking(UserManager.getCurrentUser(), currentPage, pageSize);
        } else {
            netUnavailableLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:
                // A false `api.a()` shows one toast and a false `api.b()` shows another; the share
                // window opens only when both are true.
                if (api.a()) {
                    if (api.b()) {
                        showShareWindow();
                    } else {
                        Toast.makeText(this, "请先更新微信客户端", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "您未安装微信！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Fills message fields with `shareUrl`, `shareText`, an empty string and PNG bytes of the
     * share icon, then sends the request. Any exception is only logged, and only when debug
     * logging is on, so a failed share shows nothing to the user.
     */
    private void shareToWx(boolean toCircle) {
        try {
            com.tencent.b.b.f.h webpage = new com.tencent.b.b.f.h();
            webpage.a = shareUrl;
            com.tencent.b.b.f.g msg = new com.tencent.b.b.f.g(webpage);
            msg.b = shareText;
            msg.c = "";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_redpacket);
            msg.d = BitmapUtil.bitmapToPngBytes(thumb, true);

            com.tencent.b.b.f.d.a_2 req = new com.tencent.b.b.f.d.a_2();
            // The value is "webpage" followed by the current milliseconds, so requests made in
            // different milliseconds get different values.
            req.a = appendTimestamp("webpage");
            req.c = msg;
            // 1 分享到朋友圈，0 分享给好友
            req.d = toCircle ? 1 : 0;
            api.a(req);
        } catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(logTag, 2, "shareToWx():", e);
            }
        }
    }

    /**
     * A null prefix yields only the millisecond digits.
     */
    private String appendTimestamp(String s) {
        return s == null ? String.valueOf(System.currentTimeMillis()) : (s + System.currentTimeMillis());
    }

    @Override
    public void onUiResult(ServerRequest request, ServerResponse response, boolean isOK, Object result) {
        String cmdStr = response.getCmdName();
        if (cmdStr.equals("redpacket.GetAnswerRanking")) {
            // Dismissed on every ranking result, including later pages where it was never shown.
            dialog_Loading.dismiss();
            // Ends the adapter's loading state before rendering, so a later load-more can run.
            if (rankListAdapter.isLoading()) {
                rankListAdapter.finishLoading();
            }
            if (isOK && result != null) {
                netUnavailableLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                ItemMessages.ItemBatch itemBatch = (ItemMessages.ItemBatch) result;
                totalPages = 1;
                // Only a non-null empty list shows the no-records tip and hides the list; the
                // return leaves the adapter contents unchanged.
                if (itemBatch.getItems() != null && itemBatch.getItems().size() == 0) {
                    failedTip.setTextTwo("无记录");
                    failedTip.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                    return;
                }
                // The first page replaces the list, and later pages are appended to it.
                if (currentPage == firstPage) {
                    rankListAdapter.clearItems();
                }
                rankListAdapter.addItems(itemBatch.getItems());
                rankListAdapter.notifyDataSetChanged();
                // Example: if the adapter reports 21 items, the label counts 20. The cursor is
                // shown as the user's rank and is also passed to `setSelectedId`.
                headLabel.setText("前" + (rankListAdapter.getItemCount() - 1) + "名排名(您当前排名第" + itemBatch.getCursor() + ")");
                rankListAdapter.setSelectedId(itemBatch.getCursor());
                normalLayout.setVisibility(View.VISIBLE);
                failedTip.setVisibility(View.GONE);
            } else {
                // Result code 130 is shown with the offline layout; any other failure shows the
                // clickable retry tip inside the content layout.
                if (response.getResultCode() == 130) {
                    netUnavailableLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    netUnavailableLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    failedTip.setTextTwoCanClick("数据获取失败，点击重新连接");
                    failedTip.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initTitleBar() {
        TextView nameTextView = findViewById(R.id.title_name_tv);
        ImageView backImageView = findViewById(R.id.title_left_iv);
        // The right-hand text view sends its clicks to this activity's `onClick`, which handles
        // the id `title_right_tv`.
        TextView closeTextView = findViewById(R.id.title_right_tv);

        nameTextView.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.VISIBLE);

        nameTextView.setText("红包排行榜");
        backImageView.setImageResource(R.drawable.title_common_back_icon);
        backImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeTextView.setOnClickListener(this);
    }

    /**
     * Opens a full-width, focusable popup at the bottom of the decor view and dims the window to
     * half alpha. The dismiss listener restores full alpha, and every button dismisses the popup,
     * so each way out resets the dimming.
     */
    private void showShareWindow() {
        View popupWindowView = View.inflate(this, R.layout.wx_share_window, null);
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View friendSF = popupWindowView.findViewById(R.id.tv_share_to_friend);
        View friendC = popupWindowView.findViewById(R.id.tv_share_to_circle);
        View cancel = popupWindowView.findViewById(R.id.tv_cancle);

        // A transparent background drawable lets outside touches dismiss the popup together with
        // `setOutsideTouchable`.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.bottom_popwin_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        View layout = getWindow().getDecorView();
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        friendSF.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(false);
                popupWindow.dismiss();
            }
        });
        friendC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(true);
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window, not only the popup.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected boolean hasTitleBar() {
        // Returns false; the title views come from the layout and are set up in `initTitleBar`.
        return false;

    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        // Paired with the `addUiHandler` call in `onAccountReady`, so results stop arriving after
        // release.
        MessageDispatcher.getInstance().getResultManager().removeUiHandler("redpacket.GetAnswerRanking", this);
    }
}
