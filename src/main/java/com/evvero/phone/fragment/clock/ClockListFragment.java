/*
 * Shows the alarm list kept by the host CenterClockActivity; the fragment must sit in that
 * activity, because every call casts getActivity() to it. Each time the page becomes visible it
 * pulls the shared ClockSelectInfo, the clock-type names and the clock list, then refreshes.
 * Tapping add or a row fills the ClockSelectInfo, moves to the next page and sends
 * "modifyClockInfo". modifyClockInfoType is 1 for a new clock and 3 for an existing one. Flipping
 * a row's switch writes 1 (on) or 2 (off) and submits at once.
 */
package com.evvero.phone.fragment.clock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.phone.R;
import com.evvero.phone.activity.clock.CenterClockActivity;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.ClockInfo;
import com.evvero.phone.entity.ClockSelectInfo;
import com.evvero.phone.fragment.BaseFragment;
import com.evvero.phone.widget.Switch;
import com.evvero.util.DateTimeUtil;

import java.util.List;

/**
 * 闹钟列表界面
 *
 */
public class ClockListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Declared as List<?> because getView accepts String, BaseMusicInfo or ClockInfo rows. It is
	 * null until onVisible or a "setClockList" message, and the adapter shows zero rows meanwhile.
	 */
	private List<?> clockInfos = null;
	private ListView listView = null;
	private LayoutInflater inflater;
	private ClockAdapter adapter;
	/**
	 * Owned by the activity; values written here are read by the edit page.
	 */
	private ClockSelectInfo selectInfo;
	
	/**
	 * Indexed by clockType - 1, so clock type 1 maps to element 0.
	 */
	List<String> clockTypeNames = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		
		View layout = inflater.inflate(R.layout.fragment_clock_list, container, false);
		
		return layout;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The base class may call onVisible here, before the adapter exists; refreshAdapter's null
		// check covers that, and the adapter is then notified at the end of this method.
		super.onViewCreated(view, savedInstanceState);
		
		View addClockView = view.findViewById(R.id.add_clock_tv);
		addClockView.setOnClickListener(this);
		selectInfo = ((CenterClockActivity)getActivity()).getSelectInfo();
		
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		
		adapter = new ClockAdapter();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onVisible() {
		super.onVisible();
		// Re-read on every show so changes made on the edit page appear when returning.
		selectInfo = ((CenterClockActivity)getActivity()).getSelectInfo();
		clockTypeNames = ((CenterClockActivity)getActivity()).getPlayTimes();
		clockInfos = ((CenterClockActivity)getActivity()).getClockList();
		
		refreshAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_clock_tv:
			// Clears every field to -1 or empty so the edit page opens blank; type 1 marks a new
			// clock and ringType starts at 1.
			selectInfo.selectClockInfo = null;
			selectInfo.position = -1;
			selectInfo.modifyClockInfoType = 1;
			selectInfo.songName = "";
			selectInfo.songMd5 = "";
			selectInfo.clockId = -1L;
			selectInfo.clockType = -1;
			selectInfo.clockSwitch = -1;
			selectInfo.timeHouse = -1;
			selectInfo.timeMinute = -1;
			selectInfo.ringType = 1;
			
			((CenterClockActivity)getActivity()).goNextPage();
			((CenterClockActivity)getActivity()).dispatchToFragment("modifyClockInfo", null);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks do nothing until both the list and the type names are loaded.
		if(clockInfos == null || clockInfos.isEmpty())
			return;
		if(clockTypeNames == null || clockTypeNames.isEmpty())
			return;
		
		// Assumes rows are ClockInfo whenever a click reaches here.
		ClockInfo info = (ClockInfo) clockInfos.get(position);
		selectInfo.selectClockInfo = info;
		selectInfo.position = position;
		// 3 marks editing an existing clock, the same code the switch handlers submit.
		selectInfo.modifyClockInfoType = 3;
		selectInfo.clockId = info.getId();
		selectInfo.songName = info.getSongName();
		selectInfo.songMd5 = info.getSongMd5();
		selectInfo.clockType = info.getClockType();
		selectInfo.timeHouse = info.getTimeHouse();
		selectInfo.timeMinute = info.getTimeMinute();
		selectInfo.ringType = info.getRingType();
		
		((CenterClockActivity)getActivity()).goNextPage();
		((CenterClockActivity)getActivity()).dispatchToFragment("modifyClockInfo", null);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onMessage(String messageType, Object param1, Object param2) {
		// Case-insensitive match; param1 is ignored and param2 replaces the list as given. The
		// adapter must already exist, so this relies on onViewCreated having run.
		if ("setClockList".equalsIgnoreCase(messageType)) {
			clockInfos = (List<ClockInfo>) param2;
			adapter.notifyDataSetChanged();
		}
	}
	
	class ClockAdapter extends BaseAdapter {
		private int selectedIndex = 0;

		@Override
		public int getCount() {
			// Null and empty lists both report 0 rows, so ListView never asks for a row view then.
			return (clockInfos != null && !clockInfos.isEmpty()) ? clockInfos
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (clockInfos != null && !clockInfos.isEmpty()) ? clockInfos
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			
			if (clockInfos != null && !clockInfos.isEmpty()) {
				ViewHolder holder = null;
				
				// Recycled rows keep their ViewHolder in the tag, which avoids inflating and
				// findViewById for each row.
				if (convertView == null) {
					view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_clock, null);
					holder = new ViewHolder();
					holder.nameView = (TextView) view.findViewById(R.id.item_name_tv);
					holder.titleView = (TextView) view.findViewById(R.id.item_title_tv);
					holder.switchView = (Switch) view.findViewById(R.id.item_time_switch);
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				}
				
				// Updated on every bind because the holder's listeners read position when an event
				// fires, and recycled holders move between rows.
				holder.position = position;
				Object obj = clockInfos.get(position);

				String title = "";
				if (obj instanceof String) {
					title = (String) obj;
				} else if (obj instanceof BaseMusicInfo) {
					BaseMusicInfo info = (BaseMusicInfo) obj;
					title = info.getTitle();
				} else if (obj instanceof ClockInfo) {
					ClockInfo info = (ClockInfo) obj;
					// The row's name is the hour and minute formatted by
					// DateTimeUtil.formatTimeOfDay.
					title = DateTimeUtil.formatTimeOfDay(
							info.getTimeHouse(), info.getTimeMinute());
					int clockType = info.getClockType();
					// clockType must run from 1 to the list size; for example, type 2 reads
					// element 1, and type 0 would throw IndexOutOfBoundsException.
					String clockTypeName = clockTypeNames.get(clockType - 1);
					holder.titleView.setText(clockTypeName);
					// Only 1 shows as on; 2, which updateClockSwitch writes for off, and any other
					// value show as off.
					if(info.getClockSwitch() == 1){
						holder.switchView.setChecked(true);
					} else {
						holder.switchView.setChecked(false);
					}
				}
				// Appending "" turns a null title into the text "null" instead of throwing.
				holder.nameView.setText(title + "");
				
				Switch switchView = holder.switchView;
				// Both listeners belong to the holder, so they act on whatever clock
				// holder.position names when the event occurs.
				switchView.setOnClickListener(holder.clickListener);
				switchView.setOnSwitchDragListener(holder.dragListener);
			}

			return view;
		}

	}
	
	public void refreshAdapter(){
		// The adapter is null before onViewCreated finishes.
		if(adapter == null)
			return;
		adapter.notifyDataSetChanged();
	}

	
    class ViewHolder {
    	int position;
    	TextView nameView;
    	TextView titleView;
    	Switch switchView;
    	
    	/**
    	 * After a drag, the widget's own checked state is taken as the new value.
    	 */
    	Switch.OnSwitchDragListener dragListener = new Switch.OnSwitchDragListener() {
			
			@Override
			public void onDragStopped(View view, MotionEvent event) {
				updateClockSwitch(switchView.isChecked());
			}
		};
    	
    	/**
    	 * A tap inverts the stored clockSwitch instead of reading the widget: a stored 1 gives
    	 * off, and a stored 2 gives on.
    	 */
    	View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v instanceof Switch) {
					ClockInfo info = (ClockInfo) clockInfos.get(position);
					boolean currentChecked = false;
					if (info.getClockSwitch() != 1) {
						currentChecked = true;
					} else {
						currentChecked = false;
					}
					((Switch) v).setChecked(currentChecked);
					updateClockSwitch(currentChecked);
				}
			}
		};
		
		/**
		 * Writes the change straight into the shared list's ClockInfo: 1 for on, 2 for off. It
		 * then copies the clock into selectInfo and submits with type 3, without opening the edit
		 * page.
		 */
		public void updateClockSwitch(boolean isClockOnOff){
			ClockInfo info = (ClockInfo) clockInfos.get(position);
			if(isClockOnOff){
				info.setClockSwitch(1);
				selectInfo.selectClockInfo = info;
			} else {
				info.setClockSwitch(2);
				selectInfo.selectClockInfo = info;
			}
			selectInfo.position = position;
			selectInfo.modifyClockInfoType = 3;
			
			selectInfo.clockId = info.getId();
			selectInfo.songName = info.getSongName();
			selectInfo.songMd5 = info.getSongMd5();
			selectInfo.clockType = info.getClockType();
			selectInfo.timeHouse = info.getTimeHouse();
			selectInfo.timeMinute = info.getTimeMinute();
			
			((CenterClockActivity)getActivity()).submitClock(selectInfo, 3);
		}
    }

}
