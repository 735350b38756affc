/*
 * Shows a ranking list built on BaseLoadingAdapter by filling in its content hooks:
 * createContentViewHolder inflates a row, bindContentViewHolder fills it from the Item at that
 * position, and getContentItemType reports a single row type. Each row shows the item id as the
 * rank, the count divided by 100 as an amount in 元, and the label as a masked phone number. The
 * first three rows get their own rank badges, and the row whose id equals the value from
 * setSelectedId is highlighted.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.messages3.ItemMessages.Item;
import com.evvero.phone.R;

public class RedPacketRankListAdapter extends BaseLoadingAdapter<Item> {

    private RankItemClickListener listener;

    /**
     * Id of the item to highlight; -1 until setSelectedId is called.
     */
    private int selectedId = -1;

    private Context context;

    public RedPacketRankListAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView);
        this.context = context;
    }

    /**
     * Affects only rows bound after the call; it does not refresh the list by itself.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.redpacket_rank_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Hides the middle four characters of an 11-character string, so 12345678901 becomes
     * 123****8901; null or any other length is returned unchanged.
     */
    private String maskPhone(String phone) {
        if (phone != null && phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return phone;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // The rank shown is the item's id, not its row position.
        viewHolder.rankText.setText(String.valueOf(item.getId()));
        // The count is in hundredths: 1250 shows as 12.5 元 and 100 as 1.0 元, since
        // String.valueOf(double) prints no fixed number of decimals.
        double money = 1.0 * item.getCount() / 100;
        viewHolder.moneyText.setText(String.valueOf(money) + " 元");
        viewHolder.phoneText.setText(maskPhone(item.getLabel()));
        // Badges follow row position: rows 0, 1 and 2 get the three rank drawables with white
        // text, and every later row gets a transparent background. Each branch sets both color and
        // background because holders are recycled.
        switch (position) {
        case 0:
            viewHolder.rankText.setTextColor(context.getResources().getColor(R.color.white_color));
            viewHolder.rankText.setBackgroundResource(R.drawable.rank_gold);
            break;
        case 1:
            viewHolder.rankText.setTextColor(context.getResources().getColor(R.color.white_color));
            viewHolder.rankText.setBackgroundResource(R.drawable.rank_silver);
            break;
        case 2:
            viewHolder.rankText.setTextColor(context.getResources().getColor(R.color.white_color));
            viewHolder.rankText.setBackgroundResource(R.drawable.rank_copper);
            break;
        default:
            viewHolder.rankText.setTextColor(context.getResources().getColor(R.color.font_color_737373));
            viewHolder.rankText.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
            break;
        }

        // Both branches set all three colors, so a recycled row that was highlighted goes back to
        // the plain colors.
        if (selectedId == item.getId()) {
            viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.rank_selected_bg));
            viewHolder.phoneText.setTextColor(context.getResources().getColor(R.color.white_color));
            viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.white_color));
        } else {
            viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
            viewHolder.phoneText.setTextColor(context.getResources().getColor(R.color.font_color_737373));
            viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.red_bg));
        }
    }

    @Override
    public int getContentItemType(int position) {
        // Every content row uses the same layout, so one type is enough.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View background;

        TextView rankText;

        TextView moneyText;

        TextView phoneText;

        public ViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.lly_bg);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone_num);
            // Passes the holder's adapter position, as RecyclerView reports it, to the listener
            // when one is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

        }
    };

    public interface RankItemClickListener {

        void onItemClick(View v, int position);

    }

}
