/*
 * Shows the user's answer balance and links to the answer records and the ranking. onAccountReady
 * sets the layout and registers this activity for the balance reply. It may show a one-time tips
 * dialog, wires the views, and then sends the balance request, whose reply onUiResult writes into
 * amountText. The dialog is controlled by a boolean preference that defaults to true and is
 * cleared once shown. Its confirm button shows a countdown driven by a main-looper Handler.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.messages3.ItemMessages;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.PrefsUtils;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;

public class RedPacketActivity extends AbsActivityLogin implements View.OnClickListener,UiResultListener{

    private TextView amountText;
    /**
     * Preference key; the true default means the tips appear until showTestTipsDialog stores
     * false.
     */
    private final String testTipsKey="ShowRedPacketTestTips";
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        // The translucent status bar flag exists only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Registered before the request is sent, so the reply cannot arrive without a handler.
        MessageDispatcher.getInstance().getResultManager()
            .addUiHandler("redpacket.GetAnswerBalance", this);
        if (PrefsUtils.getBooleanPref(this, testTipsKey, true)) {
            showTestTipsDialog();
        }
        // initViews must set amountText before the balance request goes out, since onUiResult
        // writes into it.
        initTitleBar();
        initViews();
        ServerRequests.getAnswerBalance(account.getAccount());
    }
    
    /**
     * Bound to the main looper, so each countdown tick updates the button on the UI thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    private TextView confirmButton;
    private int countdownSeconds=5;
    /**
     * Each tick lowers the count and re-posts itself after 1000 ms until the count reaches 0.
     * Example from 5: the label shows 4S through 0S over about four seconds, and the next tick
     * sets the plain text and enables the button.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (confirmButton != null) {
                if (countdownSeconds <= 0) {
                    confirmButton.setText("知道了");
                    confirmButton.setEnabled(true);
                } else {
                    countdownSeconds--;
                    confirmButton.setText("知道了(" + countdownSeconds + "S)");
                    handler.postDelayed(countdownRunnable, 1000);
                }
            }
        }
    };

    private void showTestTipsDialog() {
        final CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.redpacket_test_tips_dialog, null);
        confirmButton = (TextView) view.findViewById(R.id.dialog_confirm_btn);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog cannot be cancelled by touch or back, so only the confirm button dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The countdown starts as soon as the dialog is shown.
        handler.post(countdownRunnable);
        // The flag is cleared right after showing, so the tips do not return even if the user
        // leaves before confirming.
        PrefsUtils.setBooleanPref(this, testTipsKey, false);
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object resultObj) {
        String cmd = response.getCmdName();
        if (cmd.equals("redpacket.GetAnswerBalance")) {
            // Failed or empty replies leave the previous text unchanged.
            if (success && resultObj != null) {
                ItemMessages.Limit limit = (ItemMessages.Limit)resultObj;
                // The maximum is divided by 100.0 and printed with String.valueOf(double).
                // Example: 1234 shows "12.34" and 500 shows "5.0".
                amountText.setText(String.valueOf(limit.getMax() / 100.0));
            }
        }
    }

    /**
     * hasTitleBar returns false, and these title views are looked up in this activity's own
     * layout.
     */
    private void initTitleBar() {
        TextView name = (TextView)findViewById(R.id.title_name_tv);
        ImageView back = (ImageView)findViewById(R.id.title_left_iv);
        TextView edit = (TextView)findViewById(R.id.title_right_tv);
        name.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        edit.setVisibility(View.VISIBLE);
        name.setText(getString(R.string.user_center_title));
        back.setImageResource(R.drawable.title_common_back_icon);
        edit.setText("答题记录");

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedPacketActivity.this, AnswerQuestionRecordsActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initViews() {
        amountText = (TextView)findViewById(R.id.tv_amount);

        // Clicks go to onClick, which switches on the view id.
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        findViewById(R.id.btn_withdraw_records).setOnClickListener(this);
        findViewById(R.id.tv_withdraw_rule).setOnClickListener(this);
        findViewById(R.id.tv_withdraw_status).setOnClickListener(this);
        findViewById(R.id.tv_redpacket_rank).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_withdraw:
            ToastUtil.showToast("提现功能尚未开放！");
            break;
        case R.id.tv_redpacket_rank:
            startActivity(new Intent(this, RedPacketRankActivity.class));
            break;

        default:
            break;
        }

    }
}
