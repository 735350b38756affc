/*
 * Feeds a RecyclerView with scene sections, each drawn as a category title row with a More button,
 * a row of up to three radio covers, or a spacer, as chosen by the section's position field (0, 1
 * or 2). A nonzero headerLayoutId adds a header row at position 0, and getDataPosition shifts the
 * other positions down by one. setItems fills the list, and setPlaying records the playing radio
 * and its state, which onBindViewHolder uses to animate a matching flagged slot. The More button
 * opens MoreRadioListActivity for the row's category; a cover opens RadioMusicListActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.activity.MoreRadioListActivity;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.entity.CategoryInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 电台列表
 *
 */
public class SceneRadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Sections in display order; the position field of each one picks its row type.
     */
    List<SceneSection> items = new ArrayList<SceneSection>();

    private Context context;
    
    private boolean playing = false;
    
    /**
     * Radio id given to setPlaying; it is -100 until then, so no play icon shows before the first
     * call.
     */
    private int playingRadioId = -100;
    
    private SceneItemClickListener listener;
    
    /**
     * View type of the header row, kept apart from the section types 0, 1 and 2.
     */
    private int headerViewType = 10000;
    
    /**
     * Layout resource of the header row; 0 means no header row, so adapter and data positions
     * match.
     */
    private int headerLayoutId;
    
    public SceneRadioListAdapter(Context context, SceneItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // The context must be an Activity, since it is cast here to read the screen size.
        float[] screen = CommonUtils.getScreenSize((Activity) this.context);
        // Takes the shorter of the two screen sides, so the result does not depend on orientation.
        float width = screen[0] > screen[1] ? screen[1] : screen[0];
        int size = (int) (width * 0.42f);
    }
 
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type other than the header type, 0, 1 or 2 leaves the holder null, so sections
        // must use only those values.
        RecyclerView.ViewHolder holder = null;
        if (viewType == headerViewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(headerLayoutId, viewGroup, false);
            holder = new HeaderHolder(itemView);
        } else if (viewType == 0) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scene_radio_list_cate_item, viewGroup, false);
            holder = new CategoryHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scene_radio_list_radio_item, viewGroup, false);
            holder = new RadioHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scene_radio_list_space_item, viewGroup, false);
            holder = new SpaceHolder(itemView);
        }
        return holder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == headerViewType) {
            // the header view needs no binding
        } else if (getItemViewType(position) == 0) {
            // Skips the header row when there is one: adapter position 3 then reads items[2].
            int dataPosition = getDataPosition(position);
            SceneSection section = items.get(dataPosition);
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            String categoryName = section.category.getCategoryName();
            categoryHolder.categoryName.setText(CommonUtils.defaultIfBlank(categoryName, ""));
        } else if (getItemViewType(position) == 1) {
            int dataPosition = getDataPosition(position);
            SceneSection section = items.get(dataPosition);
            RadioHolder radioHolder = (RadioHolder) holder;
            Resources resources = context.getResources();
            // Each radio row has exactly three slots, matching the three-element arrays of
            // SceneSection and RadioHolder.
            for (int i = 0; i < 3; ++i) {
                // Each slot is made visible first and hidden again below if its radio is null, so
                // a recycled holder never keeps a slot hidden from a previous row.
                radioHolder.infoGroups[i].setVisibility(View.VISIBLE);
                RadioInfo radio = section.radios[i];
                if (radio != null) {
                    String name = radio.getName();
                    radioHolder.names[i].setText(CommonUtils.defaultIfBlank(name, ""));
                    String coverUrl = radio.getCoverUrl();
                    Drawable loadingDrawable = resources.getDrawable(R.drawable.album_cover_default);
                    // A null or blank URL shows the default cover.
                    if (coverUrl != null && coverUrl.trim().length() > 0) {
                        radioHolder.covers[i].setImageDrawable(ImageLoader.load(coverUrl, loadingDrawable, loadingDrawable));
                    } else {
                        radioHolder.covers[i].setImageDrawable(loadingDrawable);
                    }
                    
                    // The select icon is set in both states because the holder may carry a
                    // previous row's icon.
                    if (section.selected[i]) {
                        radioHolder.selectIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        radioHolder.selectIcons[i].setVisibility(View.GONE);
                    }
                    
                    // The play icon needs both the slot's flag and a match with the id from
                    // setPlaying; the playing flag then decides whether the animation runs.
                    if (section.playingFlags[i]) {
                        if (playingRadioId == radio.getRadioId()) {
                            radioHolder.playIcons[i].setVisibility(View.VISIBLE);
                            updatePlayingState(playing, radioHolder.playIcons[i]);
                        } else {
                            radioHolder.playIcons[i].setVisibility(View.GONE);
                        }
                    } else {
                        radioHolder.playIcons[i].setVisibility(View.GONE);
                    }
                } else {
                    // INVISIBLE keeps the empty slot's space, so the filled covers stay in their
                    // columns.
                    radioHolder.infoGroups[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }
    
    /**
     * Turns an adapter position into an index in items; with a header, position 0 maps to -1,
     * which must not be used as an index.
     */
    public int getDataPosition(int position) {
        if (headerLayoutId != 0) {
            return position - 1;
        }
        return position;
    }
    
    @Override
    public int getItemCount() {
        // Without a header the row count equals the section count; with one it is one higher.
        if (headerLayoutId == 0) {
            return items.size();
        }
        return items.size() + 1;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The section's position field is returned as the view type, so the data decides which
        // layout each row uses.
        if (headerLayoutId == 0) {
            return items.get(position).position;
        }
        if (position == 0) {
            return headerViewType;
        } else {
            return items.get(position - 1).position;
        }
    }
    
    public class HeaderHolder extends RecyclerView.ViewHolder {
        
        public HeaderHolder(View itemView) {
            super(itemView);

        }
    };
    
    public class CategoryHolder extends RecyclerView.ViewHolder {
        
        public TextView categoryName;
        public TextView moreButton;
        
        public CategoryHolder(View itemView) {
            super(itemView);

            categoryName = (TextView) itemView.findViewById(R.id.category_name_tv);
            moreButton = (TextView) itemView.findViewById(R.id.more_tv);
            // Opens the full list for this row's category, passing its id and name as the
            // category_id and category_name extras.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is no longer tied to an adapter row, so the tap
                    // is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CategoryInfo cate = items.get(getDataPosition(getAdapterPosition())).category;
                    Intent intent = new Intent(context, MoreRadioListActivity.class);
                    intent.putExtra("category_id", cate.getCategoryId());
                    intent.putExtra("category_name", cate.getCategoryName());
                    context.startActivity(intent);
                }
            });

        }
    };
    
    public class RadioHolder extends RecyclerView.ViewHolder {
        
        /**
         * Each array holds the views of slots 0 to 2, in the same order as SceneSection.radios.
         */
        RelativeLayout[] itemLayouts = new RelativeLayout[3];
        
        TextView[] names = new TextView[3];
        
        ImageView[] covers = new ImageView[3];
        
        ImageView[] playIcons = new ImageView[3];
        
        ImageView[] selectIcons = new ImageView[3];
        
        RelativeLayout[] extraLayouts = new RelativeLayout[3];
        
        TextView[] extraNames = new TextView[3];
        
        ViewGroup[] infoGroups = new ViewGroup[3];
        
        public RadioHolder(View itemView) {
            super(itemView);

            itemLayouts[0] = (RelativeLayout) itemView.findViewById(R.id.rly_1);
            selectIcons[0] = (ImageView) itemView.findViewById(R.id.radio_cover_select1);
            infoGroups[0] = (ViewGroup) itemView.findViewById(R.id.radio_info_group1);
            names[0] = (TextView) itemView.findViewById(R.id.radio_name_tv1);
            covers[0] = (ImageView) itemView.findViewById(R.id.radio_cover_iv1);
            playIcons[0] = (ImageView) itemView.findViewById(R.id.play_or_pause_iv1);

            itemLayouts[1] = (RelativeLayout) itemView.findViewById(R.id.rly_2);
            infoGroups[1] = (ViewGroup) itemView.findViewById(R.id.radio_info_group2);
            names[1] = (TextView) itemView.findViewById(R.id.radio_name_tv2);
            covers[1] = (ImageView) itemView.findViewById(R.id.radio_cover_iv2);
            playIcons[1] = (ImageView) itemView.findViewById(R.id.play_or_pause_iv2);
            selectIcons[1] = (ImageView) itemView.findViewById(R.id.radio_cover_select2);

            itemLayouts[2] = (RelativeLayout) itemView.findViewById(R.id.rly_3);
            infoGroups[2] = (ViewGroup) itemView.findViewById(R.id.radio_info_group3);
            names[2] = (TextView) itemView.findViewById(R.id.radio_name_tv3);
            covers[2] = (ImageView) itemView.findViewById(R.id.radio_cover_iv3);
            playIcons[2] = (ImageView) itemView.findViewById(R.id.play_or_pause_iv3);
            selectIcons[2] = (ImageView) itemView.findViewById(R.id.radio_cover_select3);

            // Tapping the row reports its data position, header excluded, to the listener; a
            // holder without a position is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, getDataPosition(getAdapterPosition()));
                    }
                }
            });
            
            for (int i = 0; i < 3; ++i) {
                // Final copy of the loop index for use inside the anonymous click handler.
                final int radioIndex = i;
                itemLayouts[radioIndex].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Opens the music list of the radio in the tapped slot, sent as the
                        // radioInfo extra.
                        Intent intent = new Intent(context, RadioMusicListActivity.class);
                        intent.putExtra("radioInfo", items.get(getDataPosition(getAdapterPosition())).radios[radioIndex]);
                        context.startActivity(intent);
                    }
                });
                
                ViewGroup.LayoutParams params = itemLayouts[radioIndex].getLayoutParams();
                // The cells take their size only from here: three equal squares across the screen
                // width less 30, so a width of 1080 gives (1080 - 30) / 3 = 350.
                params.width = params.height = (ViewUtil.getScreenWidth(context) - 30) / 3;
                itemLayouts[radioIndex].setLayoutParams(params);
            }
        }
    };
    
    public class SpaceHolder extends RecyclerView.ViewHolder {
        
        public SpaceHolder(View itemView) {
            super(itemView);

        }
    };
    
    /**
     * Shows the play indicator as the animation_list frame animation, running while isPlaying is
     * true; the transparent image lets the animated background show through.
     */
    private void updatePlayingState(boolean isPlaying, ImageView playIcon) {
        // The background is set again on every call, so a pause that removed it does not block a
        // later start.
        playIcon.setBackgroundResource(R.drawable.animation_list);
        AnimationDrawable frameAnim = (AnimationDrawable) playIcon.getBackground();
        // When paused, the animation is stopped and the background cleared, leaving the icon
        // blank.
        if (!isPlaying) {
            if (frameAnim != null)
                frameAnim.stop();
            playIcon.setBackgroundDrawable(null);
            playIcon.setImageDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        } else {
            if (frameAnim != null)
                frameAnim.start();
            playIcon.setImageDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }
    
    /**
     * Copies the given sections into the internal list, so later changes to the caller's list do
     * not reach the adapter; null or empty input clears it.
     */
    public void setItems(List<SceneSection> items) {
        if (items == null || items.size() == 0) {
            this.items.clear();
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        // Redraws every row, since any row type may change with the new sections.
        notifyDataSetChanged();
    }
    
    /**
     * Number of data rows, without the header row: 0 when nothing is loaded.
     */
    public int getDataCount() {
        return items.size();
    }

    /**
     * Returns the live internal list; changes made through it show only after a notify call.
     */
    public List<SceneSection> getItems() {
        return items;
    }
    
    /**
     * Refreshes only when the radio id or the playing state changes, so repeated calls with the
     * same values redraw nothing.
     */
    public void setPlaying(int radioId, boolean playing) {
        if (this.playingRadioId != radioId || this.playing != playing) {
            this.playingRadioId = radioId;
            this.playing = playing;
            notifyDataSetChanged();
        }
    }
    
    public interface SceneItemClickListener {
        
        void onItemClick(View v, int position);
    }
    
    /**
     * One display row: position 0 is a category title, 1 a radio row and 2 a spacer. In a radio
     * row, radios holds up to three entries, null for an empty slot, and selected and playingFlags
     * hold per-slot flags at the same index.
     */
    public static class SceneSection {
        
        public int position;
        
        public CategoryInfo category;
        
        public RadioInfo[] radios = new RadioInfo[3];
        
        public boolean[] selected = new boolean[] { false, false, false };
        
        public boolean[] playingFlags = new boolean[] { false, false, false };
    }
}
