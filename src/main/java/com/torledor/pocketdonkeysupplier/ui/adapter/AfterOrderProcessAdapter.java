/*
 * Renders after-sales progress records as a vertical timeline in a RecyclerView, one row per
 * PurchaseAfterOrderProgressListDto. onCreateViewHolder inflates item_order_process, the same row
 * layout OrderProcessAdapter uses, and wraps it in ListItemViewHolder. onBindViewHolder then picks
 * the connector lines and dot image from the row's position and fills in title, memo and time
 * text. The list is held by reference, and updateList swaps it and rebinds every row.
 */
package com.torledor.pocketdonkeysupplier.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseAfterOrderProgressListDto;

import java.util.List;

/**
 * 售后详情流程时间轴
 */
public class AfterOrderProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to obtain a LayoutInflater for new rows.
     */
    private Context context;
    /**
     * Stored as given, not copied, so the caller's later changes show up on the next rebind; must
     * be non-null because getItemCount calls size() on it.
     */
    private List<PurchaseAfterOrderProgressListDto> list;


    public AfterOrderProcessAdapter(Context context, List<PurchaseAfterOrderProgressListDto> progressList) {
        this.list = progressList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_process, parent, false);
        //创建一个ViewHolder
        ListItemViewHolder holder = new ListItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast always holds because onCreateViewHolder creates only ListItemViewHolder,
        // whatever the viewType.
        ListItemViewHolder listItem = (ListItemViewHolder) holder;
        // Every branch sets both lines and the dot, since a recycled holder keeps values from its
        // earlier position. For 3 rows: position 0 hides its top line, 1 shows both, and 2 hides
        // its bottom line, so the lines join into one track. A lone row hides both lines.
        // INVISIBLE rather than GONE keeps the line's space, so the dots stay aligned.
        if (list.size() > 1) {
            if (position == 0) {
                //第一个item
                listItem.viewTopLine.setVisibility(View.INVISIBLE);
                listItem.viewBottomLine.setVisibility(View.VISIBLE);
                listItem.ivExpresSpot.setImageResource(R.drawable.icon_process_one);
            } else if (position == list.size() - 1) {
                //最后一个item
                listItem.viewTopLine.setVisibility(View.VISIBLE);
                listItem.viewBottomLine.setVisibility(View.INVISIBLE);
                listItem.ivExpresSpot.setImageResource(R.drawable.icon_process_other);
            } else {
                //中间的item
                listItem.viewTopLine.setVisibility(View.VISIBLE);
                listItem.viewBottomLine.setVisibility(View.VISIBLE);
                listItem.ivExpresSpot.setImageResource(R.drawable.icon_process_other);
            }
        } else {
            //一个item
            listItem.viewTopLine.setVisibility(View.INVISIBLE);
            listItem.viewBottomLine.setVisibility(View.INVISIBLE);
            listItem.ivExpresSpot.setImageResource(R.drawable.icon_process_one);
        }

        // The shared layout carries a goods block and a reason line that this timeline never
        // fills, so both are hidden on every bind.
        listItem.llGoods.setVisibility(View.GONE);
        listItem.tvReason.setVisibility(View.GONE);
        //赋值
        listItem.tvExpressTitle.setText(list.get(position).getStatusText());
        listItem.tvExpressText.setText(list.get(position).getMemo());
        listItem.tvExpressTime.setText(list.get(position).getCreateTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A new list can turn the old last row into a middle row, so a full notifyDataSetChanged
     * rebinds every position and recomputes the first and last decorations.
     */
    public void updateList(List<PurchaseAfterOrderProgressListDto> list) {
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


        public LinearLayout llGoods;
        public RecyclerView rvGoods;
        public AppCompatTextView tvReason;


        /**
         * Looks up every child once per inflated row, so onBindViewHolder only sets values. The
         * goods and reason views are found here even though this adapter only hides them.
         */
        public ListItemViewHolder(View v) {
            super(v);
            viewTopLine = v.findViewById(R.id.view_top_line);
            viewBottomLine = v.findViewById(R.id.view_bottom_line);
            ivExpresSpot = v.findViewById(R.id.iv_expres_spot);
            tvExpressText = v.findViewById(R.id.tv_express_text);
            tvExpressTitle = v.findViewById(R.id.tv_express_title);
            tvExpressTime = v.findViewById(R.id.tv_express_time);

            tvReason = v.findViewById(R.id.tv_reason);
            llGoods = v.findViewById(R.id.ll_goods);
            rvGoods = v.findViewById(R.id.rv_goods);
        }
    }

}
