/*
 * Shows the last screen of the bind guide with all three steps drawn as finished. Its complete
 * view is wired to a listener that sets RESULT_OK and closes the screen. The second step relays
 * that result to its own caller, which closes the guide. Layout and views are set up only once the
 * account is ready.
 */
package com.evvero.phone.mini.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;

/**
 * 绑定引导第三步.
 */
public class MiniBindCenterThirdActivity extends AbsActivityLogin {

    private TextView btConnectStepIconTv;

    private TextView btConnectStepTextTv;

    private TextView fmSetStepIconTv;

    private TextView fmSetStepTextTv;

    private TextView lastStepIconTv;

    private TextView lastStepTextTv;

    private TextView completeTv;

    private final int requestCode = 1001;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        initViews();
    }

    /**
     * 初始化视图.
     *
     */
    private void initViews() {
        setContentView(R.layout.activity_mini_bind_center_third);

        btConnectStepIconTv = (TextView) findViewById(R.id.bt_connect_step_icon_tv);
        btConnectStepTextTv = (TextView) findViewById(R.id.bt_connect_step_text_tv);
        fmSetStepIconTv = (TextView) findViewById(R.id.fm_set_step_icon_tv);
        fmSetStepTextTv = (TextView) findViewById(R.id.fm_set_step_text_tv);
        lastStepIconTv = (TextView) findViewById(R.id.last_step_icon_tv);
        lastStepTextTv = (TextView) findViewById(R.id.last_step_text_tv);

        completeTv = (TextView) findViewById(R.id.complete_tv);

        Resources resources = getResources();
        // Each of the three steps gets the same treatment: number cleared, finished circle, green
        // label, so the guide reads as complete.
        btConnectStepIconTv.setText("");
        btConnectStepIconTv.setBackgroundResource(R.drawable.connect_step_circle_ok);
        btConnectStepTextTv.setTextColor(resources.getColor(R.color.font_color_green));
        fmSetStepIconTv.setText("");
        fmSetStepIconTv.setBackgroundResource(R.drawable.connect_step_circle_ok);
        fmSetStepTextTv.setTextColor(resources.getColor(R.color.font_color_green));
        lastStepIconTv.setText("");
        lastStepIconTv.setBackgroundResource(R.drawable.connect_step_circle_ok);
        lastStepTextTv.setTextColor(resources.getColor(R.color.font_color_green));

        // The listener holds this activity and calls setResult before finish, so the result is in
        // place when the screen closes.
        completeTv.setOnClickListener(new CompleteClickListener(this));
    }

    @Override
    protected String getTitleText() {
        return "绑定星驰盒";
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    public void onCenterType(int step) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The qualified name reads the field, which the parameter of the same name hides; only
        // RESULT_OK with the matching code passes the result on and closes the screen.
        if (MiniBindCenterThirdActivity.this.requestCode == requestCode
                && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Ends the bind guide: RESULT_OK closes the earlier steps as well.
     */
    static class CompleteClickListener implements View.OnClickListener {
        /**
         * The screen whose result is set and which is closed on tap.
         */
        private final MiniBindCenterThirdActivity activity;

        CompleteClickListener(MiniBindCenterThirdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }
}
