/*
 * Renders logistics tracking entries as a vertical timeline, with the same position-driven line
 * and dot rules as AfterOrderProcessAdapter. It uses its own item_logistics_process row and also
 * varies the time color by position. onBindViewHolder sets line visibility, dot image and time
 * color, then fills in status, context text and time. updateList replaces the list reference and
 * refreshes every row.
 */
package com.torledor.pocketdonkeysupplier.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.dto.LogisticsInfoListDto;

import java.util.List;

/**
 * 物流流程时间轴
 */
public class LogisticsProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference and read on every bind; it must be non-null, since getItemCount calls
     * size() on it.
     */
    private List<LogisticsInfoListDto> list;


    public LogisticsProcessAdapter(Context context, List<LogisticsInfoListDto> progressList) {
        this.list = progressList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_logistics_process, parent, false);
        //创建一个ViewHolder
        ListItemViewHolder holder = new ListItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is safe by construction: onCreateViewHolder returns only ListItemViewHolder.
        ListItemViewHolder listItem = (ListItemViewHolder) holder;
        // Position 0, and a lone row, get icon_process_one and time color #070707. Every later row
        // gets icon_process_other and #A2A2A2. For 3 rows, 0 hides its top line, 1 shows both and
        // 2 hides its bottom line. Each branch sets all four properties because holders are
        // recycled across positions.
        if (list.size() > 1) {
            if (position == 0) {
                //第一个item
                listItem.viewTopLine.setVisibility(View.INVISIBLE);
                listItem.viewBottomLine.setVisibility(View.VISIBLE);
                listItem.ivExpresSpot.setImageResource(R.drawable.icon_process_one);
                listItem.tvExpressTime.setTextColor(Color.parseColor("#070707"));
            } else if (position == list.size() - 1) {
                //最后一个item
                listItem.viewTopLine.setVisibility(View.VISIBLE);
                listItem.viewBottomLine.setVisibility(View.INVISIBLE);
                listItem.ivExpresSpot.setImageResource(R.drawable.icon_process_other);
                listItem.tvExpressTime.setTextColor(Color.parseColor("#A2A2A2"));
            } else {
                //中间的item
                listItem.viewTopLine.setVisibility(View.VISIBLE);
                listItem.viewBottomLine.setVisibility(View.VISIBLE);
                listItem.ivExpresSpot.setImageResource(R.drawable.icon_process_other);
                listItem.tvExpressTime.setTextColor(Color.parseColor("#A2A2A2"));
            }
        } else {
            //一个item
            listItem.viewTopLine.setVisibility(View.INVISIBLE);
            listItem.viewBottomLine.setVisibility(View.INVISIBLE);
            listItem.ivExpresSpot.setImageResource(R.drawable.icon_process_one);
            listItem.tvExpressTime.setTextColor(Color.parseColor("#070707"));
        }
        //赋值
        listItem.tvExpressTitle.setText(list.get(position).getStatus());
        listItem.tvExpressText.setText(list.get(position).getContext());
        // Every space in the time string becomes a line break, so a value like "d t" shows as "d"
        // over "t". getFtime must not return null, or replace throws.
        listItem.tvExpressTime.setText(list.get(position).getFtime().replace(" ", "\n"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The old last row may become a middle row, so every position is rebound, not just the new
     * ones.
     */
    public void updateList(List<LogisticsInfoListDto> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {

        public View viewTopLine;
        public View viewBottomLine;
        public AppCompatImageView ivExpresSpot;
        public AppCompatTextView tvExpressText;
        public AppCompatTextView tvExpressTitle;
        public AppCompatTextView tvExpressTime;


        public ListItemViewHolder(View v) {
            super(v);
            viewTopLine = v.findViewById(R.id.view_top_line);
            viewBottomLine = v.findViewById(R.id.view_bottom_line);
            ivExpresSpot = v.findViewById(R.id.iv_expres_spot);
            tvExpressText = v.findViewById(R.id.tv_express_text);
            tvExpressTitle = v.findViewById(R.id.tv_express_title);
            tvExpressTime = v.findViewById(R.id.tv_express_time);
        }
    }

}
