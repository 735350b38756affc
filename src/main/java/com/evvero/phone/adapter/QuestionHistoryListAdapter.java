/*
 * Lists Record entries one per row, showing the label as the date text, depth divided by 100 as
 * the money text, width as the question total and height as the right-answer count. Row clicks go
 * to an ItemClickListener with the row's layout position.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.messages3.ItemMessages.Record;
import com.evvero.phone.R;

public class QuestionHistoryListAdapter extends BaseLoadingAdapter<Record> {
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            totalText = (TextView) itemView.findViewById(R.id.tv_question_total);
            rightText = (TextView) itemView.findViewById(R.id.tv_question_right);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Uses the layout position and does no NO_POSITION check before calling
                        // the listener.
                        listener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }

        TextView dateText;
        TextView moneyText;
        TextView totalText;
        TextView rightText;
    }

    public QuestionHistoryListAdapter(Context context, RecyclerView listView) {
        super(listView);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.question_history_list_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int i) {
        Record record = getItem(i);

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.dateText.setText(record.getLabel());
        // Depth is divided by 100.0, so a depth of 1250 shows as "12.5".
        viewHolder.moneyText.setText(String.valueOf(record.getDepth() / 100.0));
        viewHolder.totalText.setText(String.valueOf(record.getWidth()));
        viewHolder.rightText.setText(String.valueOf(record.getHeight()));
    }


    @Override
    public int getContentItemType(int i) {
        // All rows share one content view type.
        return 0;
    }

    private ItemClickListener listener;
    private Context context;
}
