/*
 * An activity that relays both callback kinds to the rest of the app as broadcasts. Each overload
 * passes a fresh Bundle to the object's a method and sends that bundle as extras. Requests use one
 * action string and responses use another. Only the response path closes the activity.
 */
package com.evvero.phone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.b.b.h.a_2;
import com.tencent.b.b.h.b_2;
import com.tencent.b.b.h.d;

/*  
 * 微信支付回调类
 * 
 */
public class WXPayEntryActivity extends Activity implements b_2
{
	private a_2 api ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		api = d.a(this, "YOUR_WX_APP_ID" );
		api.a(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		api.a(intent, this);
	}

	@Override
	public void a(com.tencent.b.b.d.a_2 req)
	{
		Log.d( "WXPayEntryActivity" ,  "req  = " + req.toString() );
		
		Bundle bundle = new Bundle();
		req.a(bundle);
		Intent intent = new Intent();
		intent.setAction( "com.evvero.phone.WXPayRequest");
		// Setting the package limits delivery to receivers inside this app's own package.
		intent.setPackage(getPackageName());
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	public void a(com.tencent.b.b.d.b_2 resp)
	{
		Log.d( "WXPayEntryActivity" ,  "onPayFinish, errCode = " + resp.a );
			
		Bundle bundle = new Bundle();
		resp.a(bundle);
		Intent intent = new Intent();
		intent.setAction( "com.evvero.phone.WXPayResponse");
		intent.setPackage(getPackageName());
		intent.putExtras(bundle);
		sendBroadcast(intent);
		
		// The request overload never calls finish, so the activity closes only here.
		finish();
	}
}
