/*
 * Shows the second screen of the bind guide: once the account is ready it builds the layout, marks
 * the first step as done and the second as current. Tapping the next-step view opens the third
 * screen with this screen's intent extras and waits for its result. A RESULT_OK coming back is
 * passed on to this screen's caller and the screen closes, so the whole guide unwinds in one go.
 */
package com.evvero.phone.mini.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;

/**
 * 绑定引导第二步.
 */
public class MiniBindCenterSecondActivity extends AbsActivityLogin implements View.OnClickListener {

    private ViewGroup fmSuccessGroup;
    private ViewGroup fmFailGroup;
    private TextView btConnectStepIconTv;
    private TextView btConnectStepTextTv;
    private TextView fmSetStepIconTv;
    private TextView fmSetStepTextTv;
    private TextView lastStepIconTv;
    private TextView lastStepTextTv;
    private TextView jumpToSetFmTv;
    private TextView enableNextStepTv;
    private TextView freqValueTv;
    private TextView disableNextStepTv;

    /**
     * Request code used for the third step; onActivityResult acts only when the returned code
     * matches it.
     */
    private final int requestCode = 1001;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        // Views are built here, not in onCreate, so every findViewById below runs after the
        // account is ready and the layout has been set.
        initViews();
    }

    /**
     * 初始化视图.
     *
     */
    private void initViews() {
        setContentView(R.layout.activity_mini_bind_center_second);
        fmSuccessGroup = (ViewGroup) findViewById(R.id.get_fm_success_group);
        fmFailGroup = (ViewGroup) findViewById(R.id.get_fm_fail_group);

        btConnectStepIconTv = (TextView) findViewById(R.id.bt_connect_step_icon_tv);
        btConnectStepTextTv = (TextView) findViewById(R.id.bt_connect_step_text_tv);
        fmSetStepIconTv = (TextView) findViewById(R.id.fm_set_step_icon_tv);
        fmSetStepTextTv = (TextView) findViewById(R.id.fm_set_step_text_tv);
        lastStepIconTv = (TextView) findViewById(R.id.last_step_icon_tv);
        lastStepTextTv = (TextView) findViewById(R.id.last_step_text_tv);

        jumpToSetFmTv = (TextView) findViewById(R.id.jump_to_set_fm_tv);
        enableNextStepTv = (TextView) findViewById(R.id.enable_next_step_tv);
        freqValueTv = (TextView) findViewById(R.id.freq_value_tv);
        disableNextStepTv = (TextView) findViewById(R.id.disable_next_step_tv);

        Resources resources = getResources();
        // First step: its number is cleared and the circle and label switch to the finished look.
        btConnectStepIconTv.setText("");
        btConnectStepIconTv.setBackgroundResource(R.drawable.connect_step_circle_ok);
        btConnectStepTextTv.setTextColor(resources.getColor(R.color.font_color_green));
        // Second step is drawn as the current one; the last step keeps the look given by the
        // layout.
        fmSetStepIconTv.setBackgroundResource(R.drawable.connect_step_circle_deep);
        fmSetStepTextTv.setTextColor(resources.getColor(R.color.main_color_light_blue));

        jumpToSetFmTv.setOnClickListener(this);
        enableNextStepTv.setOnClickListener(this);

        // Only the success group is left visible when the screen opens.
        fmFailGroup.setVisibility(View.GONE);
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "绑定星驰盒";
    }

    @Override
    public void onCenterType(int step) {
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the next-step view starts the third step; any other id reaches default and does
        // nothing.
        switch (id) {
        case R.id.enable_next_step_tv:
            Intent intent = new Intent(this, MiniBindCenterThirdActivity.class);
            // Copies the extras this screen was started with, so the third step gets the same
            // data.
            intent.putExtras(getIntent());
            startActivityForResult(intent, requestCode);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The qualified name reads the field, because the parameter of the same name hides it; a
        // cancelled third step leaves this screen open.
        if (MiniBindCenterSecondActivity.this.requestCode == requestCode
                && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
