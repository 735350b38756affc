/*
 * Shows one list that picks either the alarm's repeat type or its ringtone, depending on infoType.
 * The choice is written into the ClockSelectInfo shared by CenterClockActivity. A
 * "setClockInfoType" message sets the mode, and the list is rebuilt from the activity's play times
 * or music list. In both builders shown, the music list starts with a "默认铃声" string. The adapter
 * reads the fragment's items, infoType and selectInfo fields directly, so these must be set before
 * notifyDataSetChanged. A tap stores the choice on selectInfo and, when an existing alarm is being
 * edited, on its ClockInfo as well, then returns to the previous page.
 */
package com.evvero.phone.fragment.clock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.phone.R;
import com.evvero.phone.activity.clock.CenterClockActivity;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.ClockInfo;
import com.evvero.phone.entity.ClockSelectInfo;
import com.evvero.phone.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SetClockInfoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    private TextView downloadView;
    private ClockSelectInfo selectInfo;

    private ListView listView = null;
    private ClockConfigAdapter adapter;

    /**
     * Starts in repeat-type mode until a message changes it. Every branch tests only
     * "setClockTime" and "setClockMusic", so any other value leaves the list and the selection
     * unchanged.
     */
    private String infoType = "setClockTime";
    /**
     * Holds either a List<String> of type names or a mixed list with a String first and
     * BaseMusicInfo items after it. getView and onItemClick tell the two kinds apart with
     * instanceof.
     */
    private List<?> items = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_set_clock_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectInfo = ((CenterClockActivity) getActivity()).getSelectInfo();

        downloadView = (TextView) view.findViewById(R.id.download_tv);
        downloadView.setOnClickListener(this);
        downloadView.setVisibility(View.GONE);

        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        adapter = new ClockConfigAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * In time mode, marks the current clock type by turning the 1-based type into a 0-based row:
     * type 2 highlights row 1, and type 0 gives -1, which highlights no row. In music mode the
     * highlight comes from ringType and md5 in getView, not from selectedIndex.
     */
    private void updateItems(List<?> list) {
        if ("setClockTime".equals(infoType)) {
            if (selectInfo.selectClockInfo != null)
                adapter.setSelectedIndex(selectInfo.selectClockInfo.getClockType() - 1);
            else
                adapter.setSelectedIndex(selectInfo.clockType - 1);
            downloadView.setVisibility(View.GONE);
        } else if ("setClockMusic".equals(infoType)) {
            // The download link appears only when the list holds no songs beyond the default ring.
            if (list == null || list.size() <= 1)
                downloadView.setVisibility(View.VISIBLE);
            else
                downloadView.setVisibility(View.GONE);
        }
        // The list is assigned before notifying so that the adapter's next getCount and getView
        // read the new rows.
        this.items = list;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        selectInfo = ((CenterClockActivity) getActivity()).getSelectInfo();

        // Clears any row left highlighted from the last visit. In time mode updateItems sets it
        // again right after. Music mode does not use this index.
        adapter.setSelectedIndex(-1);

        if ("setClockTime".equals(infoType)) {
            List<String> list = ((CenterClockActivity) getActivity()).getPlayTimes();
            updateItems(list);
        } else if ("setClockMusic".equals(infoType)) {
            List<BaseMusicInfo> midList = ((CenterClockActivity) getActivity()).getMusicList();
            List<Object> dataList = new ArrayList<Object>();
            // The default ring is always row 0. getView's highlight test and onItemClick's String
            // branch both depend on this.
            dataList.add("默认铃声");
            if (midList != null && !midList.isEmpty())
                dataList.addAll(midList);
            updateItems(dataList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.download_tv:
            ((CenterClockActivity) getActivity()).openMainActivity();
            break;
        }
    }

    /**
     * Builds rows from the outer fragment's items, infoType and selectInfo, not from data of its
     * own. The fragment must call notifyDataSetChanged after any of these change.
     */
    class ClockConfigAdapter extends BaseAdapter {
        /**
         * Holds a 0-based row index, where -1 matches no row. It is used only in time mode.
         */
        private int selectedIndex = 0;

        @Override
        public int getCount() {
            return (items != null && !items.isEmpty()) ? items.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return (items != null && !items.isEmpty()) ? items.get(arg0) : null;
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so onItemClick works from position and never from id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;
            // getCount returns 0 for a null or empty list, so the list view asks for no rows in
            // that case.
            if (items != null && !items.isEmpty()) {
                ViewHolder holder = null;
                if (convertView == null) {
                    // The ViewHolder is stored in the tag so that reused rows skip the
                    // findViewById lookups.
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_clock_config, null);

                    holder = new ViewHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.item_name_tv);
                    holder.titleView = (TextView) convertView.findViewById(R.id.item_title_tv);
                    holder.selectIcon = (ImageView) convertView.findViewById(R.id.item_select);

                    convertView.setTag(holder);
                } else
                    holder = (ViewHolder) convertView.getTag();

                Object obj = items.get(position);

                String name = "";

                if ("setClockTime".equals(infoType)) {
                    if (obj instanceof String) {
                        name = (String) obj;
                        if (position == selectedIndex) {
                            holder.selectIcon.setVisibility(View.VISIBLE);
                            holder.nameView.setTextColor(getResources().getColor(R.color.main_color_light_blue));
                        } else {
                            holder.selectIcon.setVisibility(View.GONE);
                            holder.nameView.setTextColor(getResources().getColor(R.color.font_color_black));
                        }
                    }
                } else if ("setClockMusic".equals(infoType)) {
                    if (obj instanceof String) {
                        name = (String) obj;
                        holder.titleView.setText("默认");
                        // The default row is highlighted only when the alarm uses the default
                        // ring, which is ringType 1.
                        if ((selectInfo.ringType == 1) && (position == 0)) {
                            holder.selectIcon.setVisibility(View.VISIBLE);
                            holder.nameView.setTextColor(getResources().getColor(R.color.main_color_light_blue));
                        } else {
                            holder.selectIcon.setVisibility(View.GONE);
                            holder.nameView.setTextColor(getResources().getColor(R.color.font_color_black));
                        }

                    } else if (obj instanceof BaseMusicInfo) {
                        BaseMusicInfo musicInfo = (BaseMusicInfo) obj;
                        name = musicInfo.getTitle();

                        String artist = musicInfo.getSinger();
                        holder.titleView.setText(artist);
                        String selectMd5 = "";
                        // When an existing alarm is being edited, its stored md5 is used instead
                        // of the pending md5 in selectInfo.
                        if (selectInfo != null && selectInfo.selectClockInfo != null)
                            selectMd5 = selectInfo.selectClockInfo.getSongMd5();
                        else
                            selectMd5 = selectInfo.songMd5;
                        // Row 0 is always a String, so this test never matches on a BaseMusicInfo
                        // row. A song is highlighted only through the md5 check that follows.
                        if ((selectInfo.ringType == 1) && (position == 0)) {
                            holder.selectIcon.setVisibility(View.VISIBLE);
                            holder.nameView.setTextColor(getResources().getColor(R.color.main_color_light_blue));
                        } else if (!TextUtils.isEmpty(selectMd5) && musicInfo.getMd5().equals(selectMd5)) {
                            holder.selectIcon.setVisibility(View.VISIBLE);
                            holder.nameView.setTextColor(getResources().getColor(R.color.main_color_light_blue));
                        } else {
                            holder.selectIcon.setVisibility(View.GONE);
                            holder.nameView.setTextColor(getResources().getColor(R.color.font_color_black));
                        }
                    }
                }

                // String concatenation always produces a String, so a null title appears as the
                // text "null".
                holder.nameView.setText("" + name);

                if ("setClockMusic".equals(infoType)) {
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }

                itemView = convertView;
            }

            return itemView;
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }
    }

    class ViewHolder {
        TextView nameView;
        TextView titleView;
        ImageView selectIcon;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is highlighted before the page goes back, so it shows as chosen if the
        // page is seen again before the list is reset.
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();

        Object obj = items.get(position);

        if ("setClockTime".equals(infoType)) {
            if (obj instanceof String) {
                // Row 0 becomes type 1, which fits ModifyClockFragment's times.get(type - 1)
                // lookup.
                selectInfo.clockType = position + 1;
                if (selectInfo.selectClockInfo != null)
                    selectInfo.selectClockInfo.setClockType(position + 1);
            }
        } else if ("setClockMusic".equals(infoType)) {
            // In music mode the only String row is the default ring, so picking it clears the song
            // name and md5.
            if (obj instanceof String) {
                selectInfo.songName = "";
                selectInfo.songMd5 = "";
                selectInfo.ringType = ClockInfo.RING_TYPE_DEFAOLT;

                if (selectInfo.selectClockInfo != null) {
                    selectInfo.selectClockInfo.setSongMd5("");
                    selectInfo.selectClockInfo.setSongName("");
                    selectInfo.selectClockInfo.setRingType(ClockInfo.RING_TYPE_DEFAOLT);
                }
            } else if (obj instanceof BaseMusicInfo) {
                // Picking a song stores its title and md5 and sets the ring type to local, on both
                // objects.
                BaseMusicInfo musicInfo = (BaseMusicInfo) obj;
                selectInfo.songName = musicInfo.getTitle();
                selectInfo.songMd5 = musicInfo.getMd5();
                selectInfo.ringType = ClockInfo.RING_TYPE_LOCAL;

                if (selectInfo.selectClockInfo != null) {
                    selectInfo.selectClockInfo.setSongMd5(musicInfo.getMd5());
                    selectInfo.selectClockInfo.setSongName(musicInfo.getTitle());
                    selectInfo.selectClockInfo.setRingType(ClockInfo.RING_TYPE_LOCAL);
                }
            }

        }

        ((CenterClockActivity) getActivity()).goPreviousPage();
    }

    @Override
    public void onMessage(String key, Object arg1, Object arg2) {
        if ("setClockInfoType".equalsIgnoreCase(key)) {
            // arg2 carries the mode, and arg1 is not read.
            infoType = (String) arg2;
            if ("setClockTime".equals(infoType)) {
                List<String> list = ((CenterClockActivity) getActivity()).getPlayTimes();
                updateItems(list);
            } else if ("setClockMusic".equals(infoType)) {
                List<BaseMusicInfo> midList = ((CenterClockActivity) getActivity()).getMusicList();

                List<Object> list = new ArrayList<Object>();
                list.add("默认铃声");
                if (midList != null && !midList.isEmpty())
                    list.addAll(midList);

                updateItems(list);
            }
        } else if ("setMusicList".equalsIgnoreCase(key)) {
            // A song list that arrives while repeat-type mode is showing is ignored. In music mode
            // it is rebuilt the same way as in onVisible, with the default row first.
            if ("setClockMusic".equals(infoType)) {
                List<?> midList = (List<?>) arg2;
                List<Object> list = new ArrayList<Object>();
                list.add("默认铃声");
                if (midList != null && !midList.isEmpty())
                    list.addAll(midList);
                updateItems(list);
            }
        }

    }

}
