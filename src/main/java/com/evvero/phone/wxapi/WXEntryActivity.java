/*
 * An activity that creates a handler object through d.a, passing it an id string and this
 * activity, then hands it the launch intent with itself as the callback. It logs what comes back
 * through the two overloads of a(...). If a new intent arrives while it is running, the same path
 * repeats. The response overload maps the numeric field resp.a to a string resource, logs that
 * text and closes the activity.
 */
package com.evvero.phone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evvero.phone.R;
import com.tencent.b.b.f.c;
import com.tencent.b.b.h.a_2;
import com.tencent.b.b.h.b_2;
import com.tencent.b.b.h.d;

public class WXEntryActivity extends Activity implements b_2
{
	private final String tag = "WXEntryActivity" ;
	
    private a_2 api;                                    //微信响应接口类；

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		api = d.a(this, "YOUR_WX_APP_ID" ,false);
		
		// 注册 app id；
		api.a("YOUR_WX_APP_ID");
		api.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent() calls return this one rather than
		// the launch intent.
		setIntent(intent);
		api.a(intent, this);
	}

	/**
	 * 微信请求resp
	 */
	@Override
	public void a(com.tencent.b.b.d.a_2 req)
	{
		 Log.d( tag ,"openid = " +  req.b);
	}

	/**
	 * 微信发送resp
	 */
	@Override
	public void a(com.tencent.b.b.d.b_2 resp)
	{
		 Log.d( tag ,"openid = " +  resp.d);
		// type 1: authorization response
		if ( resp.a() ==  1 )
		{
			c.a_2 sendResp  = ( c.a_2 ) resp ;
			Log.d( tag ,  "code received: " + (sendResp.e != null));
		}
		
		int result = 0;

        // For example, -2 selects errcode_cancel, and any value not listed here, such as -1, falls
        // through to errcode_unknown.
        switch  ( resp.a )  {
        case  0 :
            result =  R.string.errcode_success ;
            break ;
        case  - 2 :
            result =  R.string.errcode_cancel ;
            break ;
        case  - 4 :
            result =  R.string.errcode_deny ;
            break ;
        default :
            result =  R.string.errcode_unknown ;
            break ;
        }

        finish();
        Log.d( tag , getString( result));
	}
}
