/*
 * Flat RecyclerView adapter for a grouped radio list. Each CategoryItem is one row, typed 0 for a
 * category title, 1 for a row of up to three radio tiles and 2 for a spacer, with a header row in
 * front when headerLayoutId is non-zero. toDataIndex turns adapter positions into list indices for
 * both binding and clicks. updateSelection stores the selected radio id and the playing flag, and
 * binding combines them with each item's per-slot flags to show an animated play icon. Tapping a
 * tile opens RadioMusicListActivity for that radio; tapping the row reports its data index to the
 * ItemClickListener.
 */
package com.evvero.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.entity.CategoryInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryRadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; setItems fills it by copying from the given list.
     */
    List<CategoryItem> items = new ArrayList<CategoryItem>();
    private boolean playing = false;
    private int selectedRadioId = -100;
    private ItemClickListener listener;
    /**
     * One instance shared by every RadioHolder, built in the constructor.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    private Context context;
    /**
     * Used only for the header row, so item types must not take this value.
     */
    private int headerViewType = 10000;

    private int headerLayoutId;

    /**
     * itemType picks the row layout. The three arrays line up by slot, and a null radio marks an
     * empty slot.
     */
    public static class CategoryItem {
        public int itemType;
        public CategoryInfo category;
        public RadioInfo[] radios = new RadioInfo[3];

        /**
         * This class only reads these per-slot flags during binding.
         */
        public boolean[] selectedFlags = {false, false, false};
        public boolean[] playingFlags = {false, false, false};
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CategoryHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.category_name_tv);
        }
    }

    public class SpaceHolder extends RecyclerView.ViewHolder {
        public SpaceHolder(View itemView) {
            super(itemView);
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Holds the three tile slots of a type-1 row, indexed 0 to 2 in the same order as
     * CategoryItem.radios.
     */
    public class RadioHolder extends RecyclerView.ViewHolder {

        RelativeLayout[] rows = new RelativeLayout[3];
        TextView[] names = new TextView[3];
        ImageView[] covers = new ImageView[3];
        ImageView[] playIcons = new ImageView[3];
        ImageView[] selectIcons = new ImageView[3];
        RelativeLayout[] spareRows = new RelativeLayout[3];
        TextView[] spareTexts = new TextView[3];
        ViewGroup[] infoGroups = new ViewGroup[3];

        public RadioHolder(View itemView) {
            super(itemView);

            rows[0] = (RelativeLayout) itemView.findViewById(R.id.rly_1);
            selectIcons[0] = (ImageView) itemView.findViewById(R.id.radio_cover_select1);
            infoGroups[0] = (ViewGroup) itemView.findViewById(R.id.radio_info_group1);
            names[0] = (TextView) itemView.findViewById(R.id.radio_name_tv1);
            covers[0] = (ImageView) itemView.findViewById(R.id.radio_cover_iv1);
            playIcons[0] = (ImageView) itemView.findViewById(R.id.play_or_pause_iv1);

            rows[1] = (RelativeLayout) itemView.findViewById(R.id.rly_2);
            infoGroups[1] = (ViewGroup) itemView.findViewById(R.id.radio_info_group2);
            names[1] = (TextView) itemView.findViewById(R.id.radio_name_tv2);
            covers[1] = (ImageView) itemView.findViewById(R.id.radio_cover_iv2);
            playIcons[1] = (ImageView) itemView.findViewById(R.id.play_or_pause_iv2);
            selectIcons[1] = (ImageView) itemView.findViewById(R.id.radio_cover_select2);

            rows[2] = (RelativeLayout) itemView.findViewById(R.id.rly_3);
            infoGroups[2] = (ViewGroup) itemView.findViewById(R.id.radio_info_group3);
            names[2] = (TextView) itemView.findViewById(R.id.radio_name_tv3);
            covers[2] = (ImageView) itemView.findViewById(R.id.radio_cover_iv3);
            playIcons[2] = (ImageView) itemView.findViewById(R.id.play_or_pause_iv3);
            selectIcons[2] = (ImageView) itemView.findViewById(R.id.radio_cover_select3);

            // All three rows get the same params object; the loop below then resizes them through
            // getLayoutParams.
            rows[0].setLayoutParams(itemLayoutParams);
            rows[1].setLayoutParams(itemLayoutParams);
            rows[2].setLayoutParams(itemLayoutParams);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder has no current adapter position, for example
                    // during a data change, so the click is dropped.
                    if (listener != null && RadioHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, toDataIndex(RadioHolder.this.getAdapterPosition()));
                    }
                }
            });

            for (int i = 0; i < 3; i++) {
                // Copied into a final local so each listener keeps its own slot index.
                final int tempIndex = i;
                rows[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RadioHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent intent = new Intent(context, RadioMusicListActivity.class);
                        // The item is looked up when the click happens, so the tile opens whatever
                        // radio is in that slot at that time.
                        intent.putExtra("radioInfo", items.get(toDataIndex(RadioHolder.this.getAdapterPosition())).radios[tempIndex]);
                        context.startActivity(intent);
                    }
                });

                ViewGroup.LayoutParams radioRowLayoutParam = rows[i].getLayoutParams();
                // Square tiles sized from the screen width: a 1080 px screen gives (1080 - 30) / 3
                // = 350 px per side. This runs after the shared params were set, so this size is
                // the one the rows end with.
                radioRowLayoutParam.width = radioRowLayoutParam.height = (ViewUtil.getScreenWidth(context) - 30) / 3;
                rows[i].setLayoutParams(radioRowLayoutParam);
            }
        }
    }

    public CategoryRadioListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // The context must be an Activity, because it is cast here.
        float[] screenSize = CommonUtils.getScreenSize((Activity) this.context);
        // Uses the shorter screen side so the size is the same in either orientation; for example
        // 1080 x 1920 gives 1080 * 0.42, truncated to 453 px.
        float width = screenSize[0] > screenSize[1] ? screenSize[1] : screenSize[0];
        int itemHeight = (int) (width * 0.42f);
        itemLayoutParams = new LinearLayout.LayoutParams(itemHeight, itemHeight);
    }

    public int toDataIndex(int position) {
        // With a header, position 0 is the header and position 3 maps to item 2; without one, the
        // position and the index are equal.
        return headerLayoutId != 0 ? (position - 1) : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the header type and item types 0, 1 and 2 get a holder.
        if(viewType == headerViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(headerLayoutId, parent, false);
            holder = new CategoryRadioListAdapter.HeaderHolder(v);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cate_radio_list_cate_item, parent, false);
            holder = new CategoryRadioListAdapter.CategoryHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cate_radio_list_radio_item, parent, false);
            holder = new CategoryRadioListAdapter.RadioHolder(v);
        } else if(viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cate_radio_list_space_item, parent, false);
            holder = new CategoryRadioListAdapter.SpaceHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == headerViewType) {
            // The header row has no data to bind.
            return;
        }

        if(getItemViewType(position) == 0) {
            int dataIndex = toDataIndex(position);
            CategoryItem item = this.items.get(dataIndex);
            CategoryHolder h = (CategoryHolder) holder;
            String cateName = item.category.getCategoryName();
            h.nameView.setText(CommonUtils.defaultIfBlank(cateName, ""));
        } else if(getItemViewType(position) == 1) {
            int dataIndex = toDataIndex(position);
            CategoryItem item = this.items.get(dataIndex);
            RadioHolder radioHolder = (RadioHolder) holder;
            Resources resources = this.context.getResources();
            for(int i=0; i<3; i++) {
                // Reset to visible first, because a recycled holder may have hidden this slot on
                // an earlier bind.
                radioHolder.infoGroups[i].setVisibility(View.VISIBLE);
                RadioInfo radio = item.radios[i];
                if(radio != null) {
                    String name = radio.getName();
                    radioHolder.names[i].setText(CommonUtils.defaultIfBlank(name,""));

                    String coverUrl = radio.getCoverUrl();
                    // The default cover serves as both placeholder and error image. A blank URL
                    // shows the default cover.
                    Drawable bg = resources.getDrawable(R.drawable.album_cover_default);
                    if(coverUrl != null && coverUrl.trim().length() > 0) {
                        Drawable imageCover = ImageLoader.load(coverUrl, bg, bg);
                        radioHolder.covers[i].setImageDrawable(imageCover);
                    } else {
                        radioHolder.covers[i].setImageDrawable(bg);
                    }

                    // Visibility is set in both branches so that a recycled holder does not keep a
                    // previous row's icon.
                    if(item.selectedFlags[i]) {
                        radioHolder.selectIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        radioHolder.selectIcons[i].setVisibility(View.GONE);
                    }

                    if (item.playingFlags[i]) {
                        // The icon shows only when the item marks the slot as playing and its
                        // radio id equals the id from updateSelection; the playing flag then
                        // decides whether the animation runs.
                        if(selectedRadioId == radio.getRadioId()) {
                            radioHolder.playIcons[i].setVisibility(View.VISIBLE);
                            updatePlayingAnimation(playing, radioHolder.playIcons[i]);
                        } else {
                            radioHolder.playIcons[i].setVisibility(View.GONE);
                        }
                    } else {
                        radioHolder.playIcons[i].setVisibility(View.GONE);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the other tiles
                    // stay in place.
                    radioHolder.infoGroups[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header when headerLayoutId is set.
        return headerLayoutId == 0 ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(headerLayoutId == 0) {
            return this.items.get(position).itemType;
        }
        // With a header, position 4 reads the itemType of item 3.
        return position == 0 ? headerViewType : this.items.get(position - 1).itemType;
    }

    private void updatePlayingAnimation(boolean playing, ImageView imageView) {
        // Sets the animation list as the background on each bind, then starts or stops it. When it
        // is stopped, the background is removed. In both cases the image is a fully transparent
        // color, so only the background can show.
        imageView.setBackgroundResource(R.drawable.animation_list);
        AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
        if(!playing) {
            if(animation != null) {
                animation.stop();
            }
            imageView.setBackgroundDrawable(null);
            imageView.setImageDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        } else {
            if(animation != null) {
                animation.start();
            }
            imageView.setImageDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    public void setItems(List<CategoryItem> items) {
        // Null and empty input both leave an empty list; otherwise the contents are copied, so
        // later changes to the caller's list do not reach the adapter.
        if(items == null || items.size() == 0) {
            this.items.clear();
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Number of data rows, without the header row: 0 when nothing is loaded.
     */
    public int getDataCount() {
        return items.size();
    }

    public List<CategoryItem> getItems() {
        // Returns the internal list; changes made through it appear only after a notify call.
        return this.items;
    }

    public void updateSelection(int selectedRadioId, boolean playing) {
        // Rebinds the whole list only when the id or the playing flag actually changes.
        if(this.selectedRadioId != selectedRadioId || this.playing != playing) {
            this.selectedRadioId = selectedRadioId;
            this.playing = playing;
            this.notifyDataSetChanged();
        }
    }
}
