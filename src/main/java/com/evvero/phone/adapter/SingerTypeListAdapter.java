/*
 * Shows singer types in a grid of three per row. setSingerTypes packs the flat list into
 * SingerTypeRow triples, and each RecyclerView item binds one triple. A tap on any cell is
 * resolved back to its SingerTypeInfo through the row at the holder's adapter position and the
 * cell's tag index. The adapter keeps its own copy of the rows and one default cover drawable that
 * every cell shares as its fallback image.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvero.image.AsyncLoadImageView;
import com.evvero.image.ImageLoader;
import com.evvero.phone.R;
import com.evvero.phone.entity.SingerTypeInfo;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SingerTypeListAdapter extends RecyclerView.Adapter<SingerTypeListAdapter.ViewHolder> {
    private Context context;

    private List<SingerTypeRow> rows = new ArrayList<SingerTypeRow>();
    private OnSingerTypeClickListener listener;
    /**
     * Loaded once in the constructor and reused for every cell. It is shown when a type has no
     * cover URL and is passed as both drawable arguments to ImageLoader.load.
     */
    private Drawable defaultCover;

    public SingerTypeListAdapter(Context context) {
        this.context = context;
        defaultCover = this.context.getResources().getDrawable(R.drawable.cover_example_small);
    }

    public void setOnTypeClickListener(OnSingerTypeClickListener listener) {
        this.listener = listener;
    }

    // groups the types into rows of three
    public void setSingerTypes(List<SingerTypeInfo> singerTypes) {
        // Steps through the list three at a time, so the last row holds only the leftover items.
        // For example, 7 types give rows starting at 0, 3 and 6, and the third row has only
        // types[0] set, with slots 1 and 2 left null.
        List<SingerTypeRow> rows = new ArrayList<SingerTypeRow>();
        SingerTypeRow row = null;
        for(int i = 0;i < singerTypes.size();i += 3) {
            row = new SingerTypeRow();
            
            row.types[0] = singerTypes.get(i);
            if(i + 1 < singerTypes.size()) {
                row.types[1] = singerTypes.get(i + 1);
            }
            if(i + 2 < singerTypes.size()) {
                row.types[2] = singerTypes.get(i + 2);
            }
            rows.add(row);
        }
        // Replaces the previous rows rather than appending to them.
        setRows(rows);
    }

    public void setRows(List<SingerTypeRow> rows) {
        // Clears and then copies into the adapter's own list, so later changes to the caller's
        // list are not seen. No notify call is made here, so the views change only on the next
        // notify or layout.
        this.rows.clear();
        this.rows.addAll(rows);
    }

    public SingerTypeRow getRow(int position) {
        return rows.get(position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    class  SingerTypeRow {
        /**
         * Has three fixed slots. A null slot means the row has fewer than three types, and that
         * cell is hidden when bound.
         */
        SingerTypeInfo[] types = new SingerTypeInfo[3];
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        SingerTypeRow row = getRow(pos);
        // Every slot is set on each bind because holders are recycled. A cell hidden for a short
        // row must become visible again when the holder later shows a full row.
        for(int i = 0;i < 3;i++) {
            if(row.types[i] != null) {
                viewHolder.layouts[i].setVisibility(View.VISIBLE);
                viewHolder.titleViews[i].setText(row.types[i].getTypeName());
                String coverUrl= row.types[i].getCoverUrl();
                if(TextUtils.isEmpty(coverUrl)) {
                    viewHolder.coverViews[i].setImageDrawable(defaultCover);
                }
                else {
                    String imgUrl = coverUrl;
                    imgUrl = CommonUtils.toDownloadUrl(imgUrl);
                    viewHolder.coverViews[i].setImageDrawable(ImageLoader.load(imgUrl, defaultCover, defaultCover));
                }
            }
            else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the remaining cells
                // stay in their columns.
                viewHolder.layouts[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.singer_type_list_item, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView[] titleViews = new TextView[3];
        public View[] layouts = new View[3];
        public AsyncLoadImageView[] coverViews = new AsyncLoadImageView[3];
        public ViewHolder(View itemView) {
            super(itemView);

            titleViews[0] = (TextView)itemView.findViewById(R.id.typename_tv_1);
            layouts[0] = itemView.findViewById(R.id.singer_type_layout_1);
            coverViews[0] = (AsyncLoadImageView)itemView.findViewById(R.id.cover_iv_1);

            titleViews[1] = (TextView)itemView.findViewById(R.id.typename_tv_2);
            layouts[1] = itemView.findViewById(R.id.singer_type_layout_2);
            coverViews[1] = (AsyncLoadImageView)itemView.findViewById(R.id.cover_iv_2);

            titleViews[2] = (TextView)itemView.findViewById(R.id.typename_tv_3);
            layouts[2] = itemView.findViewById(R.id.singer_type_layout_3);
            coverViews[2] = (AsyncLoadImageView)itemView.findViewById(R.id.cover_iv_3);

            for(int i = 0;i < 3;i++) {
                // The tag stores the slot index, so the shared click logic knows which of the
                // three types was tapped.
                layouts[i].setTag(Integer.valueOf(i));
                layouts[i].setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        int index = (Integer)v.getTag();

                        // The adapter position is NO_POSITION while the holder is being removed or
                        // the data is changing, so taps at that moment are ignored.
                        if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            SingerTypeRow row = getRow(getAdapterPosition());
                            listener.onTypeClick(row.types[index]);
                        }
                    }
                });

                ViewGroup.LayoutParams lp = coverViews[i].getLayoutParams();
                // Each cover is square: a third of the screen width after subtracting 30 px in
                // total. On a 1080 px screen that gives (1080 - 30) / 3 = 350 px.
                lp.width = lp.height = (ViewUtil.getScreenWidth(context) - 30) / 3;
                coverViews[i].setLayoutParams(lp);
            }
        }
    }

    public interface OnSingerTypeClickListener {
        void onTypeClick(SingerTypeInfo type);
    }
}
