/*
 * Shows a location log fetched from the center and lets the user clear it. Once the account is
 * ready, one listener is registered for both the get and clear commands and a first get is sent.
 * Every get reply, whether it succeeded or failed, schedules refreshTask on the main-thread
 * handler. The screen therefore keeps polling until releaseListeners cancels the pending task and
 * drops both registrations. The title bar's right button sends the clear command, and its reply
 * empties the text and shows a toast.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.messages2.Messages.Key;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;

public class LocLogShowActivity extends AbsActivityLogin{
	
	private TextView logText;
	/**
	 * Bound to the main looper, so refreshTask and the views it leads to updating are handled on
	 * the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * A single listener serves both commands and branches on the command name of the reply.
	 */
	private CenterResultListener responseListener = new CenterResultListener()
	{
		
		@Override
		public void onCenterResult(ToCenterMsg toMsg, CenterMsg centerMsg,
				boolean success, Object result)
		{
			String cmd = centerMsg.getCmd();
			if(cmd.equals("location.GetLocLog"))
			{
				if(success)
				{
					// For a get reply the log text arrives as the key field of a Key message.
					Key key = (Key)result;
					logText.setText(key.getKey());
				}
				
				// poll the log again after 10 seconds
				handler.postDelayed(refreshTask, 10000L);
			}else if(cmd.equals("location.ClearLocLog"))
			{
				if(success)
				{
					logText.setText("");
					Toast.makeText(LocLogShowActivity.this, "清除日志成功", Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(LocLogShowActivity.this, "清除日志失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onAccountReady(Bundle savedInstanceState)
	{
		super.onAccountReady(savedInstanceState);
		
		setContentView(R.layout.loc_log_show);
		
		logText = (TextView)findViewById(R.id.loc_log_tv);
		CenterResultDispatcher resultDispatcher = CenterResultDispatcher.getInstance();
		resultDispatcher.addListener("location.GetLocLog", responseListener);
		resultDispatcher.addListener("location.ClearLocLog", responseListener);
		PhoneCommands.sendGetLocLog(account.getAccount());
	}
	
	@Override
	protected int getLeftTitleMode()
	{
		return 2;
	}

	@Override
	protected int getRightTitleMode() {
		return 4;
	}

	@Override
	protected String getRightTitleText()
	{
		return "清除日志";
	}

	@Override
	protected String getTitleText()
	{
		return "定位日志";
	}

	@Override
	protected View.OnClickListener getRightTitleClickListener()
	{
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				PhoneCommands.sendClearLocLog(account.getAccount());
			}
		};
	}

	@Override
	protected void releaseListeners()
	{
		super.releaseListeners();
		// Cancels the queued poll first, so refreshTask sends no further request once the screen
		// is released.
		handler.removeCallbacks(refreshTask);
		CenterResultDispatcher resultDispatcher = CenterResultDispatcher.getInstance();
		resultDispatcher.removeListener("location.GetLocLog", responseListener);
		resultDispatcher.removeListener("location.ClearLocLog", responseListener);
	}
	
	/**
	 * Sends the same request as onAccountReady. Its reply reaches responseListener, which posts
	 * this task again, so the two form the repeating poll loop.
	 */
	private Runnable refreshTask = new Runnable() {
		
		@Override
		public void run()
		{
			PhoneCommands.sendGetLocLog(account.getAccount());
		}
	};
	
}
