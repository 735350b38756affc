/*
 * Final screen of the center-binding flow: it marks all three step indicators as done and, when
 * the complete button is tapped, closes every open activity and starts MainActivity with two
 * extras that mark the launch as coming from binding. The layout and its click listener exist only
 * after onAccountReady has run. For center version index 2 or 3 the FM step indicator is hidden,
 * and for any other index it is shown.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;

/**
 * 绑定中心第四步
 */
public class BindCenterForthActivity extends AbsActivityLogin {
    
    private TextView btConnectStepIconTv;
    private TextView btConnectStepTextTv;
    private TextView fmSetStepIconTv;
    private TextView fmSetStepTextTv;
    private TextView lastStepIconTv;
    private TextView lastStepTextTv;
    
    private TextView completeTv;
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        // Runs the base account-ready handling before this screen inflates its layout.
        super.onAccountReady(savedInstanceState);
        
        initViews();
    }
    
    private void initViews() {
        setContentView(R.layout.bind_center_forth);
        
        btConnectStepIconTv = (TextView) this.findViewById(R.id.bt_connect_step_icon_tv);
        btConnectStepTextTv = (TextView) this.findViewById(R.id.bt_connect_step_text_tv);
        fmSetStepIconTv = (TextView) this.findViewById(R.id.fm_set_step_icon_tv);
        fmSetStepTextTv = (TextView) this.findViewById(R.id.fm_set_step_text_tv);
        lastStepIconTv = (TextView) this.findViewById(R.id.last_step_icon_tv);
        lastStepTextTv = (TextView) this.findViewById(R.id.last_step_text_tv);
        
        completeTv = (TextView) this.findViewById(R.id.complete_tv);
        
        Resources resources = this.getResources();
        // Clearing the icon text lets the ok-circle drawable show on its own; the same three lines
        // repeat for each step, so all three steps read as finished in green.
        btConnectStepIconTv.setText("");
        btConnectStepIconTv.setBackgroundResource(R.drawable.connect_step_circle_ok);
        btConnectStepTextTv.setTextColor(resources.getColor(R.color.font_color_green));
        
        fmSetStepIconTv.setText("");
        fmSetStepIconTv.setBackgroundResource(R.drawable.connect_step_circle_ok);
        fmSetStepTextTv.setTextColor(resources.getColor(R.color.font_color_green));
        
        lastStepIconTv.setText("");
        lastStepIconTv.setBackgroundResource(R.drawable.connect_step_circle_ok);
        lastStepTextTv.setTextColor(resources.getColor(R.color.font_color_green));
        
        completeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 结束全部Activity
                    BaseActivity.finishAll();
                    
                    // The intent is built on the application context but started from this
                    // activity, after finishAll has been called; the only data handed over are
                    // FromWhere set to "BindCenterActivity" and TaskId 1, so the receiving screen
                    // must read these exact keys.
                    Intent launchActivityIntent = new Intent(PhoneApplication.getInstance(),
                            MainActivity.class);
                    launchActivityIntent.putExtra("FromWhere", "BindCenterActivity");
                    launchActivityIntent.putExtra("TaskId", 1);
                    BindCenterForthActivity.this.startActivity(launchActivityIntent);
                }
                catch (Exception e) {
                    // A failure while finishing or launching is swallowed and the screen stays as
                    // it is; it is logged only when debug logging is enabled.
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("ui.activity", 2, "save center addr fail", e);
                    }
                }
            }
        });
        
        int centerVersionIndex = PhoneApplication.getCenterVersionIndex();
        switch (centerVersionIndex) {
            case 2:
            case 3:
                // INVISIBLE rather than GONE keeps the step's space, so the other indicators keep
                // their positions.
                fmSetStepIconTv.setVisibility(View.INVISIBLE);
                fmSetStepTextTv.setVisibility(View.INVISIBLE);
                break;
            
            default:
                fmSetStepIconTv.setVisibility(View.VISIBLE);
                fmSetStepTextTv.setVisibility(View.VISIBLE);
                break;
        }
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
    }
}
