/*
 * Shows radio records in rows of three, with each row held by one RadioPageData that carries three
 * records, per-slot selected and playing flags, and a view type. Rows of view type 1 get a
 * three-slot RadioHolder, and any other type gets an empty spacer row. Binding fills each slot
 * with a name, a cover, a selection box and a play icon, and hides slots whose record is null.
 * Tapping a slot builds a RadioInfo from that slot's record and opens RadioMusicListActivity with
 * it. The context passed in supplies resources, the screen width for sizing slots, and the
 * activity launch.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.protocol.ProtoMessages.IndexedRecord;
import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.activity.RadioMusicListActivity;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ViewUtil;

public class MoreFavouriteRadioListAdapter extends BaseLoadingAdapter<MoreFavouriteRadioListAdapter.RadioPageData> {

    /**
     * Used for resources, for the screen width when sizing slots, and for starting the detail
     * activity.
     */
    private Context context;

    public MoreFavouriteRadioListAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        // Only view type 1 gets the three-slot layout; every other value falls through to the
        // spacer layout, which bind leaves untouched.
        if (i == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.more_favourite_radio_list_item, viewGroup, false);

            holder = new RadioHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.xm_cate_radio_list_space_item, viewGroup, false);

            holder = new SpaceHolder(view);
        }

        return holder;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Resources res = null;
        // Bind fills only rows whose view type is 1, so spacer rows keep the layout exactly as
        // inflated.
        int type = getItemViewType(i);
        RadioPageData pageData = getItem(i);

        if (type == 1) {
            // toPosition hands back its argument unchanged, so i keeps the same value here.
            i = toPosition(i);
            RadioHolder holder = (RadioHolder) viewHolder;
            res = context.getResources();
            // The group is made visible first because a recycled holder may still have it
            // INVISIBLE from an empty slot it showed earlier.
            for (int j = 0; j < 3; j++) {
                holder.infoGroups[j].setVisibility(View.VISIBLE);

                IndexedRecord info = pageData.radios[j];
                if (info != null) {
                    String name = info.getName();
                    holder.nameViews[j].setText(CommonUtils.defaultIfBlank(name, ""));

                    String coverUrl = info.getCoverUrl();
                    // The same default cover is passed as both drawable arguments to the loader,
                    // and is shown directly when the cover url is empty.
                    Drawable playingDrawable = res.getDrawable(R.drawable.album_cover_default);
                    if (!TextUtils.isEmpty(coverUrl)) {
                        if (!coverUrl.startsWith("http")) {
                            coverUrl = CommonUtils.toDownloadUrl(coverUrl);
                        }
                        holder.coverViews[j].setImageDrawable(ImageLoader.load(coverUrl, playingDrawable, playingDrawable));
                    } else {
                        holder.coverViews[j].setImageDrawable(playingDrawable);
                    }

                    // The box is set both ways on every bind so a recycled holder never keeps
                    // another row's selection.
                    if (pageData.selected[j] == true) {
                        holder.selectBoxes[j].setVisibility(View.VISIBLE);
                    } else {
                        holder.selectBoxes[j].setVisibility(View.GONE);
                    }

                    //处理播放标识
                    if (pageData.playing[j] == true) {
                        // The play icon appears only when the slot is flagged as playing and the
                        // record's radio id equals selectedRadioId, which starts at -100.
                        if (selectedRadioId == info.getRadioId()) {
                            holder.playIcons[j].setVisibility(View.VISIBLE);
                            updatePlayIcon(playing, holder.playIcons[j]);
                        } else {
                            holder.playIcons[j].setVisibility(View.GONE);
                        }
                    } else {
                        holder.playIcons[j].setVisibility(View.GONE);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the other slots
                    // stay in their columns.
                    holder.infoGroups[j].setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    @Override
    public int getContentItemType(int i) {
        // The row's view type is the viewType field stored in its RadioPageData.
        return getItem(i).viewType;
    }

    /**
     * Holds the views of one row in parallel arrays indexed by slot 0 to 2, matching layout ids
     * ending in 1 to 3.
     */
    public class RadioHolder extends RecyclerView.ViewHolder {

        RelativeLayout[] itemLayouts = new RelativeLayout[3];
        TextView[] nameViews = new TextView[3];
        ImageView[] coverViews = new ImageView[3];
        ImageView[] playIcons = new ImageView[3];
        ImageView[] selectBoxes =new ImageView[3];

        RelativeLayout[] extraLayouts = new RelativeLayout[3];
        TextView[] extraTexts = new TextView[3];
        ViewGroup[] infoGroups = new ViewGroup[3];


        public RadioHolder(View view) {
            super(view);
            itemLayouts[0] = (RelativeLayout) view.findViewById(R.id.rly_1);
            selectBoxes[0] = (ImageView) view.findViewById(R.id.radio_cover_select1);
            infoGroups[0] = (ViewGroup) view.findViewById(R.id.radio_info_group1);
            nameViews[0] = (TextView) view.findViewById(R.id.radio_name_tv1);
            coverViews[0] = (ImageView) view.findViewById(R.id.radio_cover_iv1);
            playIcons[0] = (ImageView) view.findViewById(R.id.play_or_pause_iv1);

            itemLayouts[1] = (RelativeLayout) view.findViewById(R.id.rly_2);
            infoGroups[1] = (ViewGroup) view.findViewById(R.id.radio_info_group2);
            nameViews[1] = (TextView) view.findViewById(R.id.radio_name_tv2);
            coverViews[1] = (ImageView) view.findViewById(R.id.radio_cover_iv2);
            playIcons[1] = (ImageView) view.findViewById(R.id.play_or_pause_iv2);
            selectBoxes[1] =(ImageView) view.findViewById(R.id.radio_cover_select2);

            itemLayouts[2] = (RelativeLayout) view.findViewById(R.id.rly_3);
            infoGroups[2] = (ViewGroup) view.findViewById(R.id.radio_info_group3);
            nameViews[2] = (TextView) view.findViewById(R.id.radio_name_tv3);
            coverViews[2] = (ImageView) view.findViewById(R.id.radio_cover_iv3);
            playIcons[2] = (ImageView) view.findViewById(R.id.play_or_pause_iv3);
            selectBoxes[2] = (ImageView) view.findViewById(R.id.radio_cover_select3);


            // Each slot gets a click handler and is sized to a square.
            for (int i = 0; i < 3; i++) {
                // Copied into a final local so the anonymous listener keeps the slot index it was
                // created for.
                final int index = i;
                itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is dropped when the holder has no adapter position at that
                        // moment.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }

                        Intent intent = new Intent(context, RadioMusicListActivity.class);

                        // The page is looked up when the click happens, so it reflects the row's
                        // current position and not the one it had when bound.
                        RadioPageData pageData = getItem(getAdapterPosition());
                        IndexedRecord info = pageData.radios[index] ;

                        RadioInfo radioInfo = new RadioInfo();
                        radioInfo.setRadioId(info.getRadioId());
                        radioInfo.setName(info.getName());
                        radioInfo.setCoverUrl(info.getCoverUrl());
                        intent.putExtra("radioInfo", radioInfo);
                        // A type of 2 on the record is sent as the singer-radio flag.
                        intent.putExtra("isSingerRadioInfo", info.getType() == 2);
                        context.startActivity(intent);
                    }
                });

                ViewGroup.LayoutParams params = itemLayouts[i].getLayoutParams();
                // Each slot is a third of the screen width minus 30; a 1080-wide screen gives
                // (1080 - 30) / 3 = 350, and the height is set equal so the slot is square.
                int itemWidth = (ViewUtil.getScreenWidth(context) - 30) / 3;
                params.height = params.width = itemWidth;
                itemLayouts[i].setLayoutParams(params);
            }

        }

    }

    /**
     * Sets the animation list as the icon's background and starts or stops it according to
     * isRadioPlaying; when not playing the background is cleared as well.
     */
    private void updatePlayIcon(boolean isRadioPlaying, ImageView playIcon) {
        playIcon.setBackgroundResource(R.drawable.animation_list);
        AnimationDrawable animationDrawable = (AnimationDrawable) playIcon.getBackground();

        if (!isRadioPlaying) {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            playIcon.setBackgroundDrawable(null);
            // A fully transparent image in both branches keeps only the background visible.
            playIcon.setImageDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        } else {
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            playIcon.setImageDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
    }

    public class SpaceHolder extends RecyclerView.ViewHolder {

        public SpaceHolder(View view) {
            super(view);
        }

    }

    /**
     * One row of the list: slot j is described by radios[j], selected[j] and playing[j], and a
     * null radios entry marks an empty slot.
     */
    public static class RadioPageData {
        public IndexedRecord[] radios = new IndexedRecord[3];
        public boolean[] selected = new boolean[]{false, false, false};
        public boolean[] playing = new boolean[]{false, false, false};
        public int viewType;
    }

    /**
     * Maps an adapter position to a result index; here the two are the same.
     */
    public int toPosition(int resultIndex) {
        return resultIndex;
    }


    /**
     * playing decides whether updatePlayIcon starts or stops the animation, and selectedRadioId is
     * matched against each record's radio id.
     */
    private boolean playing = false;
    private int selectedRadioId = -100;

}
