/*
 * Shows a red packet amount passed in through the intent and links to the red packet screen.
 * onAccountReady reads the integer "red_packet" extra, formats it for display, sets up the title
 * bar and plays a scale-in enter animation. The account button opens RedPacketActivity and closes
 * this screen.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.util.CountFormatter;

public class RedPacketDetailActivity extends AbsActivityLogin implements View.OnClickListener{

    /**
     * Read from the intent, 0 when the extra is missing.
     */
    private int redPacketAmount=0;
    private TextView moneyText;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_red_packet_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        redPacketAmount=getIntent().getIntExtra("red_packet", 0);
        initAmountView();
        initTitleBar();
        // scale_in animates this screen's entry; 0 gives the outgoing screen no animation.
        overridePendingTransition(R.anim.scale_in, 0);
    }
    
    private void initAmountView() {
        moneyText = (TextView)findViewById(R.id.tv_money);
        findViewById(R.id.btn_redpacket_account).setOnClickListener(this);
        // The integer is divided by 100.0 before formatting. Example: 250 becomes 2.5, which is
        // passed to formatDecimal.
        String amount=CountFormatter.formatDecimal(redPacketAmount/100.0);
        moneyText.setText(amount);
    }
    
    private void initTitleBar() {
        TextView name = (TextView)findViewById(R.id.title_name_tv);
        ImageView back = (ImageView)findViewById(R.id.title_left_iv);
        name.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.title_common_back_icon);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected String getTitleText() {
        return "红包详情";
    }
    
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_redpacket_account:
            startActivity(new Intent(this,RedPacketActivity.class));
            // Finishing after the start means pressing back on the red packet screen does not
            // return here.
            finish();
            break;

        default:
            break;
        }
        
    }

}
