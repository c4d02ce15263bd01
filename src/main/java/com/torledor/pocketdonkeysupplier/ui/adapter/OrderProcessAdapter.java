/*
 * Renders order progress records as a vertical timeline whose rows can embed a nested goods list.
 * Lines and dot follow the same position rules as the other process adapters. Row content depends
 * on getStatus. Status 21 shows goods with refund quantity and amount, plus reason and operator
 * lines. Status 22 shows goods with a spread amount and hides reason and operator. Any other
 * status shows only the memo. Each bind of a 21 or 22 row builds a fresh BaseQuickAdapter for that
 * row's goods and attaches it to the row's rvGoods.
 */
package com.torledor.pocketdonkeysupplier.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.dto.OrderProgressListDto;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.List;

/**
 * 订单详情流程时间轴
 */
public class OrderProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OrderProgressListDto> list;
    /**
     * Holds only the nested goods adapter from the latest status 21 or 22 bind; each such bind
     * replaces it.
     */
    private BaseQuickAdapter mAdapter;


    public OrderProcessAdapter(Context context, List<OrderProgressListDto> progressList) {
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
        // Holds because onCreateViewHolder creates only ListItemViewHolder.
        ListItemViewHolder listItem = (ListItemViewHolder) holder;
        // For 3 rows: position 0 hides its top line and gets icon_process_one, 1 shows both lines,
        // and 2 hides its bottom line. A lone row hides both lines. Every branch sets all three
        // values because holders are recycled.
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
        //赋值
        listItem.tvExpressTitle.setText(list.get(position).getStatusText());
        listItem.tvExpressTime.setText(list.get(position).getCreateTime());
        // Each status branch must set the visibility of llGoods, tvReason and tvExpressText, since
        // a recycled holder may come from a row with a different status. For example, the final
        // else hides a goods block that an earlier status 21 row left visible.
        if (21 == list.get(position).getStatus()) {
            listItem.llGoods.setVisibility(View.VISIBLE);
            // The nested adapter wraps this row's goods list directly. Each goods line shows the
            // name, "x" plus the refund count, and "¥" plus the formatted supply refund amount.
            mAdapter = new BaseQuickAdapter<OrderProgressListDto.GoodsListDto, BaseViewHolder>(R.layout.item_order_process_goods, list.get(position).getGoodsList()) {
                @Override
                protected void convert(BaseViewHolder helper, OrderProgressListDto.GoodsListDto item) {
                    helper.setText(R.id.tv_name, item.getName());
                    helper.setText(R.id.tv_num, "x" + item.getRefundNum());
                    helper.setText(R.id.tv_amount, "¥" + ToolUtil.formatDecimal(item.getSupplyRefundAmount()));
                }
            };
            // A new LinearLayoutManager is set on every bind, with the new adapter, so the inner
            // list lays out this row's goods vertically. Nested scrolling is turned off so scroll
            // gestures stay with the outer timeline.
            listItem.rvGoods.setLayoutManager(new LinearLayoutManager(context));
            listItem.rvGoods.setNestedScrollingEnabled(false);
            listItem.rvGoods.setAdapter(mAdapter);
            listItem.tvReason.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty is true for both null and "", so a missing reason, or operator
            // below, is shown as 无.
            listItem.tvReason.setText(String.format("原因：%s", TextUtils.isEmpty(list.get(position).getReason()) ? "无" : list.get(position).getReason()));
            listItem.tvExpressText.setVisibility(View.VISIBLE);
            listItem.tvExpressText.setText(String.format("操作人：%s", TextUtils.isEmpty(list.get(position).getOperatorName()) ? "无" : list.get(position).getOperatorName()));
        } else if (22 == list.get(position).getStatus()) {
            listItem.llGoods.setVisibility(View.VISIBLE);
            mAdapter = new BaseQuickAdapter<OrderProgressListDto.GoodsListDto, BaseViewHolder>(R.layout.item_order_process_goods, list.get(position).getGoodsList()) {
                @Override
                protected void convert(BaseViewHolder helper, OrderProgressListDto.GoodsListDto item) {
                    helper.setText(R.id.tv_name, item.getName());
                    // Status 22 goods lines show no quantity, so tv_num is set to an empty string
                    // and only tv_amount carries a value.
                    helper.setText(R.id.tv_num, "");
                    // Case 0 prints a fixed zero amount without reading getSpreadAmount. Cases 1
                    // and 2 both format getSpreadAmount and differ only in the label before the
                    // amount.
                    switch (item.getSpreadStatus()) {
                        case 0: //不存在补差
                            helper.setText(R.id.tv_amount, "需补差¥0.00");
                            break;
                        case 1://需补差
                            helper.setText(R.id.tv_amount, "需补差¥" + ToolUtil.formatDecimal(item.getSpreadAmount()));
                            break;
                        case 2://可退差
                            helper.setText(R.id.tv_amount, "退差¥" + ToolUtil.formatDecimal(item.getSpreadAmount()));
                            break;
                    }
                }
            };
            listItem.rvGoods.setLayoutManager(new LinearLayoutManager(context));
            listItem.rvGoods.setNestedScrollingEnabled(false);
            listItem.rvGoods.setAdapter(mAdapter);
            listItem.tvReason.setVisibility(View.GONE);
            listItem.tvExpressText.setVisibility(View.GONE);
        } else {
            // Hides the goods block and reason that a recycled status 21 or 22 row may have shown,
            // and restores tvExpressText, which status 22 hides, before showing the memo.
            listItem.llGoods.setVisibility(View.GONE);
            listItem.tvReason.setVisibility(View.GONE);
            listItem.tvExpressText.setVisibility(View.VISIBLE);
            listItem.tvExpressText.setText(list.get(position).getMemo());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The old last row may now sit in the middle, so all rows are rebound and their decorations
     * recomputed.
     */
    public void updateList(List<OrderProgressListDto> list) {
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
