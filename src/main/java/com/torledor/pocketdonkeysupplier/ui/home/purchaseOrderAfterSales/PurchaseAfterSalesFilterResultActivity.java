/*
 * Shows the after-sales documents that match a filter as a paged list with pull-to-refresh.
 * Another screen fills a Serializable Builder with a date type, a time range and a purchaser id,
 * then calls its start method, which puts the Builder into the Intent. initData reads the Builder
 * back, sets up the nested list adapters and triggers the first load. Refresh, load-more and the
 * retry actions each set pageNum and loadMode and then call purchaseAfterOrderListApi. Its
 * callback uses loadMode to decide whether to replace the rows or append to them.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseAfterOrderListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.TagTextViewHelper;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 采购单售后单据  筛选结果页
 */
public final class PurchaseAfterSalesFilterResultActivity extends AppActivity
        implements StatusAction, OnItemClickListener, OnItemChildClickListener, OnRefreshLoadMoreListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    /**
     * pageNum starts at 1 and goes back to 1 on every refresh. pageSize is both the requested page
     * length and the threshold for deciding that no further pages exist.
     */
    private int pageSize = 10, pageNum = 1; // 页码
    /**
     * The request callback reads this to choose between replacing the list (0) and appending to it
     * (1). It also decides whether pageNum is rolled back after a failure.
     */
    private int loadMode = 0;               // 加载模式（0：刷新；1：加载）

    private RecyclerView rcyOrder;
    private BaseQuickAdapter orderAdapter;
    /**
     * Filter read by every request. initData must assign it before the first call to
     * purchaseAfterOrderListApi.
     */
    private PurchaseAfterSalesFilterResultActivity.Builder mBuilder;
    /**
     * Shared by Builder.start, which stores the Builder under this key, and by initData, which
     * reads it back.
     */
    private static final String INTENT_KEY_PARAMETERS = "parameters";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_after_sales_filter_result;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rcyOrder = findViewById(R.id.rcy_after_order);
        // One listener handles both gestures, so pull-down reaches onRefresh and scrolling to the
        // end reaches onLoadMore.
        smartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The cast relies on the extra having been put by Builder.start under the same key.
        this.mBuilder = (Builder) getSerializable(PurchaseAfterSalesFilterResultActivity.INTENT_KEY_PARAMETERS);

        // Each order row binds its header texts, builds its own nested goods list, and shows the
        // return-info button only for some orders.
        orderAdapter = new BaseQuickAdapter<PurchaseAfterOrderListApi.Bean, BaseViewHolder>(R.layout.item_purchase_after_sales_list, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, PurchaseAfterOrderListApi.Bean item) {
                holder.setText(R.id.txt_code, item.getSn()); //单号
                holder.setText(R.id.txt_status, item.getStatusStr());
                holder.setText(R.id.tv_info, "共" + item.getGoodsCNum() + "种货品");
                holder.setText(R.id.tv_refundAmount, "¥" + ToolUtil.formatDecimal(item.getRefundAmount()));

                //售后商品 最多显示两个
                List<PurchaseOrderGoodsDto> mList = new ArrayList<>();
                // For example, an order with 5 goods shows subList(0, 2), which is the first two
                // goods. An order with 2 or fewer goods shows all of them.
                if (item.getGoodsList().size() > 2) {
                    mList = item.getGoodsList().subList(0, 2);
                } else {
                    mList = item.getGoodsList();
                }
                // A new inner adapter is built every time a row is bound, so a recycled row never
                // keeps the goods of the order it showed before.
                BaseQuickAdapter itemAdapter = new BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder>(
                        R.layout.item_purchase_order_goods, mList) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, PurchaseOrderGoodsDto goodsItem) {
                        // The refund and picking labels are hidden on every goods line in this
                        // screen.
                        helper.setGone(R.id.txt_refund, true);
                        helper.setGone(R.id.tv_picking, true);

                        Glide.with(getContext())
                                .load(goodsItem.getGoodsThumbnail())
                                .apply(GlideUtils.commonImgPic())
                                .into((ImageView) helper.getView(R.id.img_thumbnail));
                        helper.setText(R.id.txt_goodsName, goodsItem.getName());
                        // A productType of 2 adds the 限时购 tag to the goods name and 3 adds the 拼团
                        // tag. Any other value leaves the name plain.
                        if (2 == goodsItem.getProductType()) {
                            TagTextViewHelper.labelText(getContext(), (AppCompatTextView) helper.getView(R.id.txt_goodsName), "限时购");
                        } else if (3 == goodsItem.getProductType()) {
                            TagTextViewHelper.labelText(getContext(), (AppCompatTextView) helper.getView(R.id.txt_goodsName), "拼团");
                        }
                        helper.setText(R.id.txt_skuName, goodsItem.getSkuName());
                        helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(goodsItem.getPurchasePrice().doubleValue()));
                        //划线   展示价
                        if (goodsItem.getOriginPrice() <= 0) {
                            helper.setGone(R.id.txt_line_price, true);
                        } else {
                            helper.setGone(R.id.txt_line_price, false);
                            helper.setText(R.id.txt_line_price, "¥" + ToolUtil.formatDecimal(goodsItem.getOriginPrice().doubleValue()));
                            ((TextView) helper.getView(R.id.txt_line_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
                        }
                        helper.setText(R.id.txt_purchaseNum, "x" + goodsItem.getGoodsNum());
                    }
                };
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setNestedScrollingEnabled(false);
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setAdapter(itemAdapter);
                // Tapping a goods line opens the detail screen for the enclosing order's id, the
                // same target as tapping the row itself in onItemClick.
                itemAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        PurchaseAfterSalesDetailActivity.start(getContext(), item.getId()); //跳转到 退货详情
                    }
                });
                // The return-info button is visible only when both type and status equal 2. Every
                // other combination hides it.
                if (2 == item.getType() && 2 == item.getStatus()) {
                    holder.setGone(R.id.btn_return_info, false);// 退货信息
                } else {
                    holder.setGone(R.id.btn_return_info, true);
                }
            }
        };
        // Registering the id here is what makes taps on this button reach onItemChildClick instead
        // of onItemClick.
        orderAdapter.addChildClickViewIds(R.id.btn_return_info);
        orderAdapter.setOnItemChildClickListener(this);
        orderAdapter.setOnItemClickListener(this);
        this.rcyOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        this.rcyOrder.setAdapter(orderAdapter);

        // 进入界面后自动刷新数据
        refreshData();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        // The adapter comparison keeps clicks from the nested goods adapters out of this handler.
        if (adapter == orderAdapter) {
            PurchaseAfterOrderListApi.Bean dto = (PurchaseAfterOrderListApi.Bean) adapter.getItem(position);
            if (viewId == R.id.btn_return_info) {
                PurchaseReturnInfoActivity.start(getContext(), dto.getId()); //跳转到 退货信息填写
            }
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter == orderAdapter) {
            PurchaseAfterOrderListApi.Bean dto = (PurchaseAfterOrderListApi.Bean) adapter.getItem(position);
            PurchaseAfterSalesDetailActivity.start(getContext(), dto.getId()); //跳转到 退货详情
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is advanced before the request. onFail moves it back if the request
        // fails.
        pageNum++;
        loadMode = 1;
        purchaseAfterOrderListApi();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1 without showing the loading layout, since the
        // refresh header already indicates progress.
        pageNum = 1;
        loadMode = 0;
        purchaseAfterOrderListApi();
    }


    /**
     * Differs from onRefresh only by showing the loading layout first. It is used on entry and as
     * the retry action of the empty and error layouts.
     */
    private void refreshData() { //刷新数据
        showLoading();
        pageNum = 1;
        loadMode = 0;
        purchaseAfterOrderListApi();
    }

    /**
     * 根据搜索条件获取订单列表
     */
    private void purchaseAfterOrderListApi() {
        // Type, search key and status are always sent as empty strings. Only the date type, time
        // range and purchaser id come from mBuilder.
        EasyHttp.post(this)
                .api(new PurchaseAfterOrderListApi()
                        .setType("") // 类型
                        .setDateType(mBuilder.getDateType()) // 日期类型
                        .setStartTime(mBuilder.getOrderStartTime()) // 开始时间
                        .setEndTime(mBuilder.getOrderEndTime()) // 结束时间
                        .setSearchKey("") //订单搜索
                        .setPurchaseId(mBuilder.getSelectPurchaserId()) //采购商id
                        .setStatus("") // 售后单状态
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<List<PurchaseAfterOrderListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<List<PurchaseAfterOrderListApi.Bean>> result) {
                        // On a refresh the whole list is replaced and the status layout is chosen
                        // by whether any rows came back.
                        if (loadMode == 0) { // 刷新
                            if (result.getData().size() > 0) {
                                showComplete();//显示列表
                            } else {
                                // An empty first page shows the no-order layout. Tapping it runs
                                // refreshData, which requests page 1 again.
                                showLayout(R.drawable.icon_no_order, R.string.loading_no_search_order, (statusLayout) -> refreshData()); //显示暂无数据
                            }
                            // 设置数据
                            orderAdapter.setList(result.getData());

                            // Returns to the top so a new result set does not open at the old
                            // scroll position.
                            rcyOrder.scrollToPosition(0); //切换回到顶部
                        } else {
                            orderAdapter.addData(result.getData());
                        }
                        // With pageSize 10, a page of 7 rows disables further loading. A page of
                        // exactly 10 keeps load-more on, so when the last page is full, one more
                        // request returning fewer rows ends the list.
                        if (result.getData().size() < pageSize) {
                            // 完成加载并标记没有更多数据
                            smartRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefresh.resetNoMoreData(); // 恢复没有更多数据的原始状态
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error layout is shown for refresh and load-more failures alike, and
                        // its retry restarts from page 1.
                        showError(statusLayout -> refreshData());
                        // For example, a load-more moves pageNum from 2 to 3. If it fails, pageNum
                        // returns to 2, so the next load-more asks for page 3 again.
                        if (loadMode == 1) { // 页码回退
                            pageNum--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Both indicators are finished whichever gesture started the request, so
                        // neither the header nor the footer stays spinning.
                        smartRefresh.finishRefresh();//完成刷新
                        smartRefresh.finishLoadMore();//完成加载
                    }
                });
    }

    /**
     * 建造者类
     */
    public final static class Builder implements Serializable {
        /**
         * Without a setter call, dateType stays "1" and the other fields stay empty strings, and
         * these values are sent in the request as they are.
         */
        private String dateType = "1"; // 日期类型
        private String orderStartTime = ""; // 开始时间
        private String orderEndTime = ""; // 结束时间
        private String selectPurchaserId = ""; // 选择的采购商id

        /**
         * Each setter returns this so that the filter can be built in one chained expression
         * before start.
         */
        public Builder setDateType(String dateType) {
            this.dateType = dateType;
            return this;
        }

        public Builder setOrderStartTime(String orderStartTime) {
            this.orderStartTime = orderStartTime;
            return this;
        }

        public Builder setOrderEndTime(String orderEndTime) {
            this.orderEndTime = orderEndTime;
            return this;
        }

        public Builder setSelectPurchaserId(String selectPurchaserId) {
            this.selectPurchaserId = selectPurchaserId;
            return this;
        }

        public String getDateType() {
            return this.dateType;
        }

        public String getOrderStartTime() {
            return this.orderStartTime;
        }

        public String getOrderEndTime() {
            return this.orderEndTime;
        }

        public String getSelectPurchaserId() {
            return this.selectPurchaserId;
        }

        /**
         * The Builder itself travels as the Serializable extra. When the context is not an
         * Activity, FLAG_ACTIVITY_NEW_TASK is added because there is no current task to start the
         * screen in.
         */
        public void start(Context context) {
            Intent intent = new Intent(context, PurchaseAfterSalesFilterResultActivity.class);
            intent.putExtra(INTENT_KEY_PARAMETERS, this);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
