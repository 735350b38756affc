/*
 * Shows the center unit's battery level as a percentage and as a drawn battery. initViews
 * registers a listener for GetCenterBatteryLevel and sends the first request, and the title bar's
 * refresh button sends it again. Each reply's data bytes are parsed as
 * GetCenterBatteryLevelResult. The percentage is written to levelView, and updateBatteryImage
 * picks the images and sets the middle image's height. releaseListeners removes the listener.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.messages.MessageTypes;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;

public class BatteryActivity extends AbsActivityLogin {
	private String logTag = "ui.activity";
	private TextView levelView = null;
	
	private ImageView headImage = null;
	private ImageView bgImage = null;
	private ImageView middleImage = null;
	private ImageView bottomImage = null;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.main_battery_setting);
		initViews();
	}
	
	private void initViews(){

        // Registered before the request is sent, so the listener is in place for its reply.
        CenterResultDispatcher.getInstance().addListener("GetCenterBatteryLevel", refreshCallback);
        PhoneCommands.sendGetCenterBatteryLevel(account.getAccount());

		levelView = (TextView)findViewById(R.id.battery_show_level);
		
		headImage = (ImageView)findViewById(R.id.battery_image_head);
		bgImage = (ImageView)findViewById(R.id.battery_image_bg);
		middleImage = (ImageView)findViewById(R.id.battery_image_middle);
		bottomImage = (ImageView)findViewById(R.id.battery_image_bottom);
	}

    private CenterResultListener refreshCallback = new CenterResultListener(){
        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean success, Object result) {
            String cmd = response.getCmd();
            if(cmd.equals("GetCenterBatteryLevel")){
                try {
                    // The success flag is not read; any reply carrying data is parsed, and a reply
                    // without data is ignored.
                    if(response.getData() != null) {
                        MessageTypes.GetCenterBatteryLevelResult msg = MessageTypes.GetCenterBatteryLevelResult.parseFrom(response.getData());
                        levelView.setText(msg.getValue() + "%");
						updateBatteryImage(msg.getValue());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        }
    };

	private void updateBatteryImage(int level){
		float density = this.getResources().getDisplayMetrics().density;
		// The middle image's height is the empty share of a 185 dp battery; for example, level 40
		// gives 185 × (1 - 0.4) = 111 dp, and on a density of 2 that is 222 px.
		float heightFull = 185.0f;
		final float percentFull = 100.0f;
		float tmpHeight = 0.0f;

		// Below 20 the body turns red; exactly 100 turns the head green as well; any other level
		// keeps a green body with a blank head.
		if(level < 20){
			headImage.setImageResource(R.drawable.icon_battery_head_blank);
			bgImage.setImageResource(R.drawable.icon_battery_bg_red);
			bottomImage.setImageResource(R.drawable.icon_battery_bottom_red);
			tmpHeight = heightFull*(1f-level/percentFull);
		}else if(level == 100){
			headImage.setImageResource(R.drawable.icon_battery_head_green);
			bgImage.setImageResource(R.drawable.icon_battery_bg_green);
			bottomImage.setImageResource(R.drawable.icon_battery_bottom_green);
			tmpHeight = 0.0f;
		}else{
			headImage.setImageResource(R.drawable.icon_battery_head_blank);
			bgImage.setImageResource(R.drawable.icon_battery_bg_green);
			bottomImage.setImageResource(R.drawable.icon_battery_bottom_green);
			tmpHeight = heightFull*(1f-level/percentFull);
		}

		// Converts dp to pixels with the screen density; the int cast drops the fraction.
		int height = (int)(tmpHeight*density);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
		middleImage.setLayoutParams(params);
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.title_evvero_battery); 
	}
	
	@Override
	protected int getRightTitleMode(){
		return 5;
	}
	
	@Override
	protected int getRightTitleIcon(){
		return R.drawable.battery_refresh_selector;
	}
	
	@Override
	protected View.OnClickListener getRightTitleClickListener(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Sends a fresh request; its reply goes through refreshCallback like the first
                // one.
                PhoneCommands.sendGetCenterBatteryLevel(account.getAccount());
			}
		};
	}

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        CenterResultDispatcher.getInstance().removeListener("GetCenterBatteryLevel", refreshCallback);
    }


}
