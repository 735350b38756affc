/*
 * Third binding step: it asks the center for its current FM frequency and then shows either the
 * value or a failure panel, with a link to FM settings and a button on to the fourth step.
 * onAccountReady builds the views, registers frequencyListener under the GetFrequency key, sends
 * the query and shows a loading dialog, which the listener dismisses when a reply arrives.
 * releaseListeners removes the same listener instance under the same key, so registration and
 * removal must stay paired on this one field.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.MessageTypes.FloatValue;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

/**
 * 绑定中心第三步
 * 
 */
public class BindCenterThirdActivity extends AbsActivityLogin implements View.OnClickListener {
    
    private TextView btConnectStepIconTv;
    private TextView btConnectStepTextTv;
    private TextView fmSetStepIconTv;
    private TextView fmSetStepTextTv;
    private TextView lastStepIconTv;
    private TextView lastStepTextTv;
    
    private TextView jumpToSetFmTv;
    private TextView enableNextStepTv;
    
    private ViewGroup getFmSuccessGroup;
    private ViewGroup getFmFailGroup;
    
    private TextView freqValueTv;
    
    private TextView disableNextStepTv;
    
    private CommonDialog loadingDialog;
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        
        initViews();
        
        // Registered before the query goes out, so the reply has a listener to reach; the key must
        // match the one removed in releaseListeners.
        CenterResultDispatcher.getInstance().addListener("GetFrequency", frequencyListener);
        // The Account returned by getAccount supplies the name and both addresses for the request.
        sendFrequencyQuery(this.account.getAccount());
        
        // Shown after the send; frequencyListener dismisses it only if it exists and is still
        // showing.
        loadingDialog = DialogUtil.createProgressDialog(this, true);
        loadingDialog.show();
    }
    
    /**
     * Asks the center for its FM frequency, sent from the account's source address to its device
     * address. While binding, the dispatcher's gate is still closed (only the main screen's connect
     * flow opens it), so the query is sent with resend, as FmSettingActivity's FromBind path does.
     */
    private void sendFrequencyQuery(Account account) {
        CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
        ToCenterMsg toCenterMsg = new ToCenterMsg();
        toCenterMsg.setCmd("GetFrequency");
        toCenterMsg.setName(account.getName());
        toCenterMsg.setDestAddress(account.getDestAddress());
        toCenterMsg.setSrcAddress(account.getSrcAddress());
        
        dispatcher.resend(toCenterMsg, false);
    }
    
    private void initViews() {
        setContentView(R.layout.bind_center_third);
        
        getFmSuccessGroup = (ViewGroup) this.findViewById(R.id.get_fm_success_group);
        getFmFailGroup = (ViewGroup) this.findViewById(R.id.get_fm_fail_group);
        
        btConnectStepIconTv = (TextView) this.findViewById(R.id.bt_connect_step_icon_tv);
        btConnectStepTextTv = (TextView) this.findViewById(R.id.bt_connect_step_text_tv);
        fmSetStepIconTv = (TextView) this.findViewById(R.id.fm_set_step_icon_tv);
        fmSetStepTextTv = (TextView) this.findViewById(R.id.fm_set_step_text_tv);
        lastStepIconTv = (TextView) this.findViewById(R.id.last_step_icon_tv);
        lastStepTextTv = (TextView) this.findViewById(R.id.last_step_text_tv);
        
        jumpToSetFmTv = (TextView) this.findViewById(R.id.jump_to_set_fm_tv);
        enableNextStepTv = (TextView) this.findViewById(R.id.enable_next_step_tv);
        freqValueTv = (TextView) this.findViewById(R.id.freq_value_tv);
        disableNextStepTv = (TextView) this.findViewById(R.id.disable_next_step_tv);
        
        Resources resources = this.getResources();
        btConnectStepIconTv.setText("");
        btConnectStepIconTv.setBackgroundResource(R.drawable.connect_step_circle_ok);
        btConnectStepTextTv.setTextColor(resources.getColor(R.color.font_color_green));
        
        // Marks the FM step as the current one, in contrast to the green finished Bluetooth step
        // above; the last step keeps the look set by its layout.
        fmSetStepIconTv.setBackgroundResource(R.drawable.connect_step_circle_deep);
        fmSetStepTextTv.setTextColor(resources.getColor(R.color.main_color_light_blue));
        
        jumpToSetFmTv.setOnClickListener(this);
        enableNextStepTv.setOnClickListener(this);
        
        // Both result panels start hidden, so only the loading dialog is on screen until
        // frequencyListener picks one.
        getFmSuccessGroup.setVisibility(View.GONE);
        getFmFailGroup.setVisibility(View.GONE);
    }
    
    @Override
    protected String getTitleText() {
        return getString(R.string.title_bind_device);
    }
    
    @Override
    protected int getLeftTitleMode() {
        return 2;
    }
    
    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        CenterResultDispatcher.getInstance().removeListener("GetFrequency", frequencyListener);
    }
    
    @Override
    public void onClick(View v) {
        
        int viewId = v.getId();
        
        // All extras this screen was started with are copied into the fourth-step intent.
        if (viewId == R.id.enable_next_step_tv) {
            Intent intent = new Intent(this, BindCenterForthActivity.class);
            intent.putExtras(this.getIntent());
            startActivity(intent);
        }
        else if (viewId == R.id.jump_to_set_fm_tv) {
            // The FM settings screen gets only the FromWhere marker, not this screen's extras.
            Intent intent = new Intent(this, FmSettingActivity.class);
            intent.putExtra("FromWhere", "FromBind");
            startActivity(intent);
        }
    }
    
    /**
     * Handles two command names: a GetFrequency reply drives the panels, a SetFrequency reply only
     * shows a success or failure toast, and any other command is ignored.
     */
    private CenterResultListener frequencyListener = new CenterResultListener() {
        
        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean succ, Object obj) {
            String cmd = response.getCmd();
            if (cmd.equals("GetFrequency")) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (succ) {
                    // On success obj is taken to be a FloatValue; for example, a frequency of 98.5
                    // is shown as the text "98.5" through String.valueOf.
                    FloatValue freq = (FloatValue) obj;
                    String freqValue = String.valueOf(freq.getValue());
                    freqValueTv.setText(freqValue);
                    
                    // Exactly one panel is visible after each GetFrequency reply, so a later reply
                    // replaces the earlier result.
                    getFmSuccessGroup.setVisibility(View.VISIBLE);
                    getFmFailGroup.setVisibility(View.GONE);
                }
                else {
                    getFmSuccessGroup.setVisibility(View.GONE);
                    getFmFailGroup.setVisibility(View.VISIBLE);
                }
            }
            else if (cmd.equals("SetFrequency")) {
                if (succ) {
                    Toast.makeText(BindCenterThirdActivity.this,
                            BindCenterThirdActivity.this.getString(R.string.fm_setting_set_success),
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(BindCenterThirdActivity.this,
                            BindCenterThirdActivity.this.getString(R.string.fm_setting_set_fail),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
