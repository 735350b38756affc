/*
 * Edits one alarm's time, ringtone and repeat type through a ClockSelectInfo object that it reads
 * from the hosting CenterClockActivity. Each time the fragment is created, becomes visible or gets
 * a "modifyClockInfo" message, it fetches that object again and redraws the screen through
 * refreshView. Before it opens the next page to choose music or a repeat type, it copies the
 * picker's hour and minute back into the shared object so they are still there on return. The same
 * copy runs on a "getCurrentTime" message. Delete sends submitClock with code 2, and the hidden
 * save button sends code 1.
 */
package com.evvero.phone.fragment.clock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvero.phone.R;
import com.evvero.phone.activity.clock.CenterClockActivity;
import com.evvero.phone.entity.ClockInfo;
import com.evvero.phone.entity.ClockSelectInfo;
import com.evvero.phone.fragment.BaseFragment;
import com.evvero.sdk.picker.TimePicker;

import java.util.Calendar;
import java.util.List;

public class ModifyClockFragment extends BaseFragment implements View.OnClickListener {
    private LayoutInflater inflater;
    private ClockSelectInfo selectInfo;
    private TimePicker timePicker;
    private Calendar calendar;
    private TextView songValueView, timeTypeValueView, deleteView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_modify_clock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // selectInfo is the activity's object, not a copy of its own, so changes made here are
        // seen by other fragments that call getSelectInfo.
        selectInfo = ((CenterClockActivity) getActivity()).getSelectInfo();

        view.findViewById(R.id.set_clock_select_music_layout).setOnClickListener(this);
        view.findViewById(R.id.set_clock_time_layout).setOnClickListener(this);
        view.findViewById(R.id.save_tv).setOnClickListener(this);

        // 隐藏保存按钮
        view.findViewById(R.id.save_tv).setVisibility(View.GONE);

        calendar = Calendar.getInstance();

        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        timePicker.setIs24Hour(true);
        timePicker.refresh();

        songValueView = (TextView) view.findViewById(R.id.clock_song_value_tv);
        timeTypeValueView = (TextView) view.findViewById(R.id.clock_time_type_value_tv);
        deleteView = (TextView) view.findViewById(R.id.delete_tv);
        deleteView.setOnClickListener(this);

        refreshView();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        selectInfo = ((CenterClockActivity) getActivity()).getSelectInfo();

        refreshView();
    }

    @Override
    public void onMessage(String key, Object arg1, Object arg2) {
        if ("modifyClockInfo".equalsIgnoreCase(key)) {
            selectInfo = ((CenterClockActivity) getActivity()).getSelectInfo();

            refreshView();
        } else if ("getCurrentTime".equalsIgnoreCase(key)) {
            saveTimeToClock();
        }
    }

    /**
     * Writes the picker time into the selected ClockInfo when an existing alarm is being edited,
     * and always into selectInfo's own fields. refreshView reads selectInfo's own fields first
     * whenever either of them is non-zero.
     */
    public void saveTimeToClock() {
        int timeHouse = timePicker.getHour();
        int timeMinute = timePicker.getMinute();

        if (selectInfo != null) {
            if (selectInfo.selectClockInfo != null) {
                selectInfo.selectClockInfo.setTimeHouse(timeHouse);
                selectInfo.selectClockInfo.setTimeMinute(timeMinute);
            }
            selectInfo.timeHouse = timeHouse;
            selectInfo.timeMinute = timeMinute;
        }
    }

    private void refreshView() {
        // Delete is offered only for an existing alarm, which has selectClockInfo set. A new alarm
        // has none.
        if (selectInfo.selectClockInfo != null) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        if (selectInfo != null) {

            List<String> times = ((CenterClockActivity) getActivity()).getPlayTimes();
            if (selectInfo.selectClockInfo != null) {
                ClockInfo clockInfo = selectInfo.selectClockInfo;

                // Pending values in selectInfo take priority over the alarm's stored time, so a
                // time set before leaving for another page is shown again on return. A pending
                // time of 0 hours and 0 minutes counts as nothing pending.
                if (selectInfo.timeMinute > 0 || selectInfo.timeHouse > 0)
                    setPickerTime(selectInfo.timeHouse, selectInfo.timeMinute);
                else
                    setPickerTime(clockInfo.getTimeHouse(), clockInfo.getTimeMinute());

                // A ringType of 1 means the default ring, shown by a fixed label in place of a
                // song name.
                if (selectInfo.ringType == 1)
                    songValueView.setText("默认铃声");
                else
                    songValueView.setText(clockInfo.getSongName());
                // Clock types are 1-based: type 1 reads times.get(0) and type 3 reads
                // times.get(2).
                timeTypeValueView.setText(times.get(clockInfo.getClockType() - 1));
            } else {
                if (selectInfo.ringType == 1)
                    songValueView.setText("默认铃声");
                else {
                    if (TextUtils.isEmpty(selectInfo.songName))
                        songValueView.setText("");
                    else
                        songValueView.setText(selectInfo.songName);
                }
                // A clockType of 0 or less means no type has been chosen yet for the new alarm, so
                // the label is left blank.
                if (selectInfo.clockType <= 0)
                    timeTypeValueView.setText("");
                else
                    timeTypeValueView.setText(times.get(selectInfo.clockType - 1));

                if (selectInfo.timeMinute > 0 || selectInfo.timeHouse > 0)
                    setPickerTime(selectInfo.timeHouse, selectInfo.timeMinute);
                else
                    setPickerTime(0, 0);
            }

        } else {
            if (selectInfo.ringType == 1)
                songValueView.setText("默认铃声");
            else
                songValueView.setText("");
            timeTypeValueView.setText("");
            setPickerTime(0, 0);
        }

    }

    /**
     * A time of 00:00 cannot be told apart from "unset", so it gets a fresh Calendar and the
     * picker shows the current time. Any other value changes only the hour and minute of the kept
     * calendar. For example, (7, 30) shows 07:30, while (0, 0) shows now.
     */
    private void setPickerTime(int timeHouse, int timeMinute) {
        if (timeHouse > 0 || timeMinute > 0) {
            calendar.set(Calendar.HOUR_OF_DAY, timeHouse);
            calendar.set(Calendar.MINUTE, timeMinute);
            timePicker.setCalendar(calendar);
        } else {
            // Replacing the calendar means later set calls start from this moment, not from an
            // older date.
            calendar = Calendar.getInstance();
            timePicker.setCalendar(calendar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_clock_select_music_layout:
            // The time is saved first because coming back to this page runs refreshView, which
            // resets the picker from selectInfo.
            saveTimeToClock();
            ((CenterClockActivity) getActivity()).goNextPage();
            ((CenterClockActivity) getActivity()).dispatchToFragment("setClockInfoType", "setClockMusic");
            ((CenterClockActivity) getActivity()).requestMusicList();
            break;
        case R.id.set_clock_time_layout:
            saveTimeToClock();
            ((CenterClockActivity) getActivity()).goNextPage();
            ((CenterClockActivity) getActivity()).dispatchToFragment("setClockInfoType", "setClockTime");
            break;
        case R.id.delete_tv:
            // Delete sends a request only for an existing alarm, using code 2, where save uses
            // code 1.
            if (selectInfo.selectClockInfo != null)
                ((CenterClockActivity) getActivity()).submitClock(selectInfo, 2);
            break;
        case R.id.save_tv:
            saveTimeToClock();
            ((CenterClockActivity) getActivity()).submitClock(selectInfo, 1);
            break;
        }
    }

}
