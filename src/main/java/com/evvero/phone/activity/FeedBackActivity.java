/*
 * Shows two tabs of user feedback, popular entries and the user's own, plus an input box for
 * sending a new question. Requests go out through ServerRequests, and their replies come back to
 * one shared responseHandler. That handler is registered for three command names in onAccountReady
 * and removed in releaseListeners. On success it reloads the matching list from the account
 * database through RadioDao and tells that list's adapter to redraw. Each adapter holds the same
 * list object the handler reloads, so hotMessages and myMessages are state shared between them,
 * and formatRelativeTime turns each entry's timestamp into a short relative age.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.db.DatabaseManager;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.entity.MessageInfo;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedBackActivity extends AbsActivityLogin implements View.OnClickListener{

	/**
	 * Starts at 0, so the first switchTab call differs from any resource id and always applies the
	 * tab styling.
	 */
	int currentTabId;
	private TextView hotTabTitle = null;
	private TextView mineTabTitle = null;
	private TextView hotTabBar = null;
	private TextView mineTabBar = null;
	private Button submitButton = null;
	private EditText inputEdit = null;
	private LinearLayout mineLayout = null;
	private ListView hotList = null;
	private ListView myList = null;
	FeedBackAdapter hotAdapter = null;
	FeedBackAdapter myAdapter = null;
	
	private TextView myFeedbacksTitle = null;
	
	List<MessageInfo> hotMessages = new ArrayList<MessageInfo>();
	List<MessageInfo> myMessages = new ArrayList<MessageInfo>();
	DatabaseManager database = null;
	
	private String pageTag = "ui.activity";
	
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.main_feedback_list);
		initViews();
		
		// Registration comes before the initial getFeedBackMy request so the handler is in place
		// when its reply is dispatched; the hot list is only requested when its tab is opened.
		ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
		dispatcher.addUiHandler("GetFeedBackHot", responseHandler);
		dispatcher.addUiHandler("GetFeedBackMy", responseHandler);
		dispatcher.addUiHandler("AskQuestion", responseHandler);
		ServerRequests.getFeedBackMy(account.getAccount());
	}
	
	private void initViews() {
		database = account.getDbHelper();
		hotTabTitle = (TextView)findViewById(R.id.feedback_title_hot);
		mineTabTitle = (TextView)findViewById(R.id.feedback_title_mine);
		hotTabBar = (TextView)findViewById(R.id.feedback_title_hot_bar);
		mineTabBar = (TextView)findViewById(R.id.feedback_title_mine_bar);
		submitButton = (Button)findViewById(R.id.feedback_mine_submit);
		inputEdit = (EditText)findViewById(R.id.feedback_mine_input);
		mineLayout = (LinearLayout)findViewById(R.id.feedback_mine);
		hotList = (ListView)findViewById(R.id.feedback_hot_list);
		myList = (ListView)findViewById(R.id.feedback_my_list);
		myFeedbacksTitle = (TextView)findViewById(R.id.tv_my_feedbacks_title);
		
		hotTabTitle.setOnClickListener(this);
		mineTabTitle.setOnClickListener(this);
		//提交反馈建议
		submitButton.setOnClickListener(this);
		
		// Opens on the user's own tab. This runs before the adapters exist, which works because
		// that branch touches no adapter and sends no request.
		switchTab(R.id.feedback_title_mine);
		
		// Each adapter keeps the activity's list object itself, so reloads by responseHandler into
		// hotMessages or myMessages show up after notifyDataSetChanged.
		hotAdapter = new FeedBackAdapter(hotMessages, this);
		hotList.setAdapter(hotAdapter);
		myAdapter = new FeedBackAdapter(myMessages, this);
		myList.setAdapter(myAdapter);
	}
	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.feedback_title);
	}
	@Override
	protected int getLeftTitleMode() {
		return 2;
	}
	/**
	 * Removes the same three command registrations made in onAccountReady, using the same handler
	 * instance.
	 */
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
		dispatcher.removeUiHandler("GetFeedBackHot", responseHandler);
		dispatcher.removeUiHandler("GetFeedBackMy", responseHandler);
		dispatcher.removeUiHandler("AskQuestion", responseHandler);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.feedback_title_hot:
			case R.id.feedback_title_mine:
				switchTab(v.getId());
				break;
			case R.id.feedback_mine_submit:
				String input = inputEdit.getText().toString();
				// Whitespace-only text is rejected, but non-blank text is sent untrimmed. The box
				// is cleared at once, before the server confirms, and a failed AskQuestion reply
				// shows nothing.
				if (null != input &&! "".equals(input.trim())){
					ServerRequests.askQuestion(account.getAccount(), input);
					Toast.makeText(this, getString(R.string.feedback_submit_loading), Toast.LENGTH_SHORT).show();
					inputEdit.setText("");
				}
				break;
		}
	}
	
	private void switchTab(int senderId){
		// Tapping the tab that is already current does nothing, so the hot list is re-requested
		// only when switching over from the mine tab, not on repeated taps.
		if (currentTabId != senderId){
			Resources resource = getResources();
			if (senderId == R.id.feedback_title_hot){
				
				hotTabTitle.setTextColor(resource.getColor(R.color.main_color_light_blue));
				hotTabBar.setBackgroundColor(resource.getColor(R.color.main_color_light_blue));
				mineTabTitle.setTextColor(resource.getColor(R.color.font_color_gray));
				mineTabBar.setBackgroundColor(resource.getColor(R.color.font_color_gray));
		
				mineLayout.setVisibility(View.GONE);
				hotList.setVisibility(View.VISIBLE);
				currentTabId = R.id.feedback_title_hot;
				// The hot list is fetched on every switch to this tab; the reply is handled in
				// responseHandler.
				ServerRequests.getFeedBackHot(account.getAccount());
			}else if (senderId == R.id.feedback_title_mine){
				hotTabTitle.setTextColor(resource.getColor(R.color.font_color_gray));
				hotTabBar.setBackgroundColor(resource.getColor(R.color.font_color_gray));
				mineTabTitle.setTextColor(resource.getColor(R.color.main_color_light_blue));
				mineTabBar.setBackgroundColor(resource.getColor(R.color.main_color_light_blue));
				
				mineLayout.setVisibility(View.VISIBLE);
				hotList.setVisibility(View.GONE);
				currentTabId = R.id.feedback_title_mine;
			}
		}
	}
	// 构造ListView
	class FeedBackAdapter extends BaseAdapter{

		List<MessageInfo> messages = new ArrayList<MessageInfo>();
		Context context = null;
		/**
		 * Stores the caller's list itself, replacing the field's initial empty list.
		 */
		FeedBackAdapter(List<MessageInfo> messages, Context context){
			this.messages = messages;
			this.context = context;
		}
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so item ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FeedBackItemHolder holder = null;
			// Row recycling: a new row is inflated and its three TextViews cached in its tag once,
			// and later bindings reuse that holder.
			if (null == convertView){
				holder = new FeedBackItemHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_feedback_item, null);
				holder.title = (TextView)convertView.findViewById(R.id.news_feedback_title);
				holder.content = (TextView)convertView.findViewById(R.id.news_feedback_content);
				holder.time = (TextView)convertView.findViewById(R.id.news_feedback_time);
				convertView.setTag(holder);
			}
			else{
				holder = (FeedBackItemHolder)convertView.getTag();
			}
			holder.title.setText(messages.get(position).getTitle());
			String content = messages.get(position).getContent();
			// Null or empty content shows the feedback_nothing placeholder instead of a blank
			// line.
			if (null == content || "".equals(content))
				holder.content.setText(getString(R.string.feedback_nothing));
			else
				holder.content.setText(content);
			holder.time.setText(formatRelativeTime(messages.get(position).getTime()));
			return convertView;
		}
		
	}
	class FeedBackItemHolder{
		TextView title = null;
		TextView content = null;
		TextView time = null;
	}
	
	/**
	 * Ages of up to one second, future times and unparseable strings (which parse as now) give
	 * "刚刚" with no suffix. Ages beyond 31 rounded-up days give a month-day date, also without
	 * suffix. Everything else is a rounded-up count plus "前".
	 */
	public static String formatRelativeTime(String time){
		StringBuffer result = new StringBuffer();
		long deltaSec = 0;
		long now = System.currentTimeMillis();
		long past = parseTimeToMillis(time);
		// deltaSec is a difference in milliseconds; each unit below divides it down.
		deltaSec = now - 1l * past;
		
		// The seconds count uses integer division, so ceil has no effect and it truncates; the
		// other three divide by a float and round up. Example: 90000 ms gives 90 seconds,
		// ceil(1.5)=2 minutes, 1 hour and 1 day, so the minute branch yields "2分钟前".
		long deltaSecRound = (long)Math.ceil(deltaSec / 1000);
		long deltaMinRound = (long)Math.ceil(deltaSec / 60 / 1000f);
		long deltaHourRound = (long)Math.ceil(deltaSec / 60 / 60 / 1000f);
		long deltaDayRound = (long)Math.ceil(deltaSec / 24 / 60 / 60 / 1000f);
		
		// 月天，时
		if ((deltaDayRound-1) > 0){
			// Each test subtracts 1, so a rounded count of 1 falls through to the next smaller
			// unit. Example: 36 hours rounds up to 2 days, giving "2天前"; 31 days gives "31天前",
			// while 31.5 days rounds to 32 and returns a month-day date from past in the default
			// locale and time zone, skipping the suffix.
			if ((deltaDayRound - 1) > 30)
				return new SimpleDateFormat("MM月dd日",Locale.getDefault()).format(past);
			result.append(deltaDayRound + "天");
		}
		else if ((deltaHourRound - 1) > 0){
			// Ages between 23 and 24 hours round up to 24 and read as one day.
			if (deltaHourRound >= 24)
				result.append("1天");
			else
				result.append(deltaHourRound + "小时");
		}
		else if((deltaMinRound - 1) > 0){
			// Likewise a rounded 60 minutes, for ages just under an hour, reads as one hour.
			if (deltaMinRound == 60)
				result.append("1小时");
			else
				result.append(deltaMinRound + "分钟");
		}
		else if ((deltaSecRound - 1) > 0){
			// An age whose truncated seconds reach 60 while its minute count is still 1 reads as
			// one minute.
			if (deltaSecRound == 60)
				result.append("1分钟");
			else
				result.append(deltaSecRound + "秒");
		}
		else{
			result.append("刚刚");
		}
		if (!result.toString().equals("刚刚"))
			result.append("前");
		return result.toString();
	}
	
	public static long parseTimeToMillis(String time){
		// Parses in the device's default locale and time zone. A malformed string is logged and
		// treated as the current time rather than failing.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date d = null;
		try{
			d = format.parse(time);
		}catch(ParseException e){
			e.printStackTrace();
			d = new Date();
		}
		return d.getTime();
	}
	// The cellphone's responser
	UiResultListener responseHandler = new UiResultListener(){

		@Override
		public void onUiResult(ServerRequest request,
				ServerResponse response, boolean success, Object tag) {
			// One handler serves all three commands, so the reply's command name picks the branch.
			String cmd = response.getCmdName();
			if (cmd.equals("GetFeedBackHot")){//获取热门
				try{
					if (success && response.getData()!=null){
						// Type 1 selects the hot messages. The list shared with hotAdapter is
						// reloaded from the account database, not from the response body, which is
						// only checked for null.
						RadioDao.loadMessagesByType(hotMessages, database,1);
			
						hotAdapter.notifyDataSetChanged();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else if(cmd.equals("AskQuestion")){//提交反馈意见
				if (success){
					Toast.makeText(FeedBackActivity.this, getString(R.string.feedback_submit_success), Toast.LENGTH_SHORT).show();
					// A successful question triggers a fresh fetch of the user's list, whose reply
					// updates myList below; a failure is silent.
					ServerRequests.getFeedBackMy(account.getAccount());//请求我的反馈
				}
			}else if(cmd.equals("GetFeedBackMy")){//获取我的反馈
				if (success){
					try {
						if (response.getData() != null){
							// Type 2 selects the user's own messages; the section title is shown
							// only while that list has entries.
							RadioDao.loadMessagesByType(myMessages, database,2);
							myAdapter.notifyDataSetChanged();
							if (myMessages != null && myMessages.size() > 0){
								myFeedbacksTitle.setVisibility(View.VISIBLE);
							}else{
								myFeedbacksTitle.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}	
			}

		}
	};
}
