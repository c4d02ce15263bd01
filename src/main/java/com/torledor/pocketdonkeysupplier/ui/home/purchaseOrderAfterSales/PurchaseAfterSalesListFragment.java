/*
 * Shows a horizontal row of status tabs, with optional count badges, above a paged,
 * pull-to-refresh list of after-sales orders for one order type. Every full reload starts with the
 * tab request. When that request returns tabs, it picks the selected tab, resets paging and then
 * fires the list request, so the list always uses the orderStatus the tab step just settled. Tab
 * clicks, pull-to-refresh, the retry on error or empty layouts and a matching
 * AfterOrderListCountChangeEvent all restart this chain, while load-more only requests the next
 * list page. The callbacks share orderStatus, pageNum, loadMode and requestSeq, and requestSeq
 * lets only the newest list response touch the view.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppFragment;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseAfterOrderListApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseAfterOrderTabApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.OrderTabDto;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;
import com.torledor.pocketdonkeysupplier.ui.event.AfterOrderCountChangeEvent;
import com.torledor.pocketdonkeysupplier.ui.event.AfterOrderListCountChangeEvent;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.TagTextViewHelper;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is itself the click listener for both adapters and the refresh and load-more
 * listener for the SmartRefreshLayout.
 */
public final class PurchaseAfterSalesListFragment extends AppFragment<PurchaseAfterSalesActivity>
        implements StatusAction, OnItemClickListener, OnItemChildClickListener, OnRefreshLoadMoreListener {
    private RecyclerView rcyStatus;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rcyAfterOrder;
    /**
     * Both adapters send item clicks to the same onItemClick, which tells them apart by comparing
     * the adapter references.
     */
    private BaseQuickAdapter statusAdapter;
    private BaseQuickAdapter orderAdapter;
    /**
     * Holds the tab list the click handler mutates; each successful tab request replaces it with
     * the server's list before handing it to statusAdapter.
     */
    private List<OrderTabDto> statusList;

    private static final String INTENT_KEY_TYPE = "orderType";


    /**
     * Overwritten from the fragment arguments in initData; onGetMessage compares it with "1" and
     * "2" to decide whether an event concerns this fragment.
     */
    private String orderType = "1";
    /**
     * "-100" means no tab has been chosen yet; the first successful tab request replaces it with
     * the first tab's status.
     */
    private String orderStatus = "-100";
    /**
     * Also the end-of-data test: a page with fewer than 10 rows tells the refresh layout there is
     * nothing more to load.
     */
    private int pageSize = 10;
    /**
     * One-based page index: reset to 1 by each tab success, raised by load-more and lowered again
     * when a load-more request fails.
     */
    private int pageNum = 1;
    /**
     * 0:列表加载 1:加载更多
     */
    private int loadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int requestSeq = 0;

    /**
     * Stores the order type in the arguments Bundle, where initData reads it back under the same
     * key.
     */
    public static PurchaseAfterSalesListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(INTENT_KEY_TYPE, type);
        PurchaseAfterSalesListFragment fragment = new PurchaseAfterSalesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_purchase_after_sales_list;
    }

    @Override
    protected void initView() {
        rcyStatus = findViewById(R.id.rcy_status);
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rcyAfterOrder = findViewById(R.id.rcy_after_order);
        smartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Needs the fragment to be built through newInstance, because getArguments() returns null
        // when no arguments were set.
        orderType = getArguments().getString(INTENT_KEY_TYPE);
        statusList = new ArrayList<>();
        // 订单状态
        statusAdapter = new BaseQuickAdapter<OrderTabDto, BaseViewHolder>
                (R.layout.item_order_status, statusList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, OrderTabDto item) {
                holder.setText(R.id.txt_status, item.getOrderTab());
                // Tabs flagged to show a count get the badge filled with that count; other tabs
                // have the badge set gone, so a recycled holder never keeps another tab's badge.
                if (item.isShowCount()){
                    UnreadMsgUtils.show((MsgView) holder.getView(R.id.rtv_msg_tip), item.getCount());
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getView(R.id.rtv_msg_tip).getLayoutParams();
                    lp.rightMargin = 0;
                    holder.getView(R.id.rtv_msg_tip).setLayoutParams(lp);
                }else {
                    holder.setGone(R.id.rtv_msg_tip, true);
                }
                // Text colour and background are set on every bind, selected or not, because
                // holders are reused across tabs.
                holder.setTextColorRes(R.id.txt_status, item.isSelect() ? R.color.color_2878ff : R.color.color_15191f);
                ShapeTextView tvStatus = holder.getView(R.id.txt_status);
                ShapeDrawableBuilder shapeDrawableBuilder = tvStatus.getShapeDrawableBuilder();
                shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), item.isSelect() ? R.color.color_2667a3fc : R.color.white)).intoBackground();
            }
        };
        statusAdapter.setOnItemClickListener(this::onItemClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyStatus.setLayoutManager(layoutManager);
        rcyStatus.setAdapter(statusAdapter);

        // 订单列表
        orderAdapter = new BaseQuickAdapter<PurchaseAfterOrderListApi.Bean, BaseViewHolder>(R.layout.item_purchase_after_sales_list, new ArrayList()) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, PurchaseAfterOrderListApi.Bean item) {
                holder.setText(R.id.txt_code, item.getSn());
                holder.setText(R.id.txt_status, item.getStatusStr());
                holder.setText(R.id.tv_info, "共"+ item.getGoodsCNum() + "种货品");
                holder.setText(R.id.tv_refundAmount, "¥"+ ToolUtil.formatDecimal(item.getRefundAmount()));
                List<PurchaseOrderGoodsDto> mList = new ArrayList<>();
                // Only the first two goods are listed on the card, and subList returns a view of
                // the bean's own list. The header text instead uses getGoodsCNum, so an order with
                // five goods still shows just two rows.
                if(item.getGoodsList().size()>2){
                    mList = item.getGoodsList().subList(0,2);
                } else {
                    mList = item.getGoodsList();
                }
                // A fresh nested adapter is created on every bind of an order card and bound to
                // that card's inner RecyclerView.
                BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder> itemAdapter = new BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder>(R.layout.item_purchase_order_goods, mList) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, PurchaseOrderGoodsDto item) {
                        // The shared goods-row layout includes refund and picking views that have
                        // no use on this screen, so they are always hidden.
                        helper.setGone(R.id.txt_refund, true);
                        helper.setGone(R.id.tv_picking, true);
                        Glide.with(getContext()).load(item.getGoodsThumbnail())
                                .apply(GlideUtils.commonImgPic())
                                .into((ImageView) helper.getView(R.id.img_thumbnail));
                        helper.setText(R.id.txt_goodsName, item.getName());
                        // Product type 2 adds a 限时购 label and type 3 a 拼团 label to the name; any
                        // other type gets no label.
                        if (2 == item.getProductType()) {
                            TagTextViewHelper.labelText(getContext(), helper.getView(R.id.txt_goodsName), "限时购");
                        } else if (3 == item.getProductType()) {
                            TagTextViewHelper.labelText(getContext(), helper.getView(R.id.txt_goodsName), "拼团");
                        }
                        helper.setText(R.id.txt_skuName, item.getSkuName());
                        helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(item.getPurchasePrice().doubleValue()));
                        // An original price of zero or less hides the line price; a positive one
                        // shows it struck through next to the purchase price.
                        if (item.getOriginPrice()<=0){
                            helper.setGone(R.id.txt_line_price,true);
                        }else {
                            helper.setGone(R.id.txt_line_price,false);
                            helper.setText(R.id.txt_line_price, "¥" + ToolUtil.formatDecimal(item.getOriginPrice().doubleValue()));
                            ((TextView) helper.getView(R.id.txt_line_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        helper.setText(R.id.txt_purchaseNum, "x" + item.getGoodsNum());
                    }
                };
                ((RecyclerView)holder.getView(R.id.rcy_goods)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView)holder.getView(R.id.rcy_goods)).setNestedScrollingEnabled(false);
                ((RecyclerView)holder.getView(R.id.rcy_goods)).setAdapter(itemAdapter);
                // Tapping any goods row opens the detail of the whole order, the same target as
                // tapping the card itself.
                itemAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // 跳转售后详情
                        PurchaseAfterSalesDetailActivity.start(getContext(), item.getId());
                    }
                });
                // The return-info button shows only when both type and status equal 2. For
                // example, type 2 with status 1 leaves it gone.
                holder.setGone(R.id.btn_return_info, 2 != item.getType() || 2 != item.getStatus());
            }
        };
        // Registering this id is what routes taps on the button to onItemChildClick instead of the
        // card click.
        orderAdapter.addChildClickViewIds(R.id.btn_return_info);
        orderAdapter.setOnItemChildClickListener(this::onItemChildClick);
        orderAdapter.setOnItemClickListener(this::onItemClick);

        rcyAfterOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyAfterOrder.setAdapter(orderAdapter);

        // The first load passes false, so it shows the loading layout but posts no
        // AfterOrderCountChangeEvent.
        refreshData(false);

        // The guard prevents a second registration if initData runs again; onDestroyView removes
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only orderAdapter registers child click ids, so only order cards reach this branch.
        if (adapter == orderAdapter) {
            PurchaseAfterOrderListApi.Bean dto = (PurchaseAfterOrderListApi.Bean) adapter.getItem(position);
            if (id == R.id.btn_return_info) {
                // 退货信息
                PurchaseReturnInfoActivity.start(getContext(), dto.getId());
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter == statusAdapter) {
            OrderTabDto dto = (OrderTabDto) adapter.getItem(position);
            // Marks exactly the clicked tab as selected, then reloads through refreshData(true).
            // That refetches the tab counts, posts AfterOrderCountChangeEvent and reloads the list
            // from page 1 with the new status.
            orderStatus = dto.getStatus();
            for (int i = 0; i < statusList.size(); i++) {
                if (i == position) {
                    statusList.get(i).setSelect(true);
                } else {
                    statusList.get(i).setSelect(false);
                }
            }
            statusAdapter.notifyDataSetChanged();
            refreshData(true);

        } else if (adapter == orderAdapter) {
            PurchaseAfterOrderListApi.Bean dto = (PurchaseAfterOrderListApi.Bean) adapter.getItem(position);
            PurchaseAfterSalesDetailActivity.start(getContext(), dto.getId());
        }
    }



    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more asks for the next page in append mode and does not reload the tabs; a failure
        // rolls pageNum back in the list callback.
        pageNum++;
        loadMode = 1;
        purchaseAfterOrderListApi();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh runs the same tab-then-list chain and posts the count event, but skips
        // showLoading so the current content stays visible.
        purchaseAfterOrderTabApi(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initData, so no events reach this fragment after its view is
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData(boolean isEventBus) {
        // The loading layout stays until the list callback replaces it with content, the empty
        // layout or the error layout.
        showLoading();
        purchaseAfterOrderTabApi(isEventBus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AfterOrderListCountChangeEvent msgEvent) {
        // Event type 1 reloads only fragments of order type "1", and type 2 only those of type
        // "2"; any other combination is ignored. Passing false means the reload posts no count
        // event of its own.
        if (1 == msgEvent.getType() && "1".equals(orderType)) {
            refreshData(false);
        } else if (2 == msgEvent.getType() && "2".equals(orderType)) {
            refreshData(false);
        }
    }

    private void purchaseAfterOrderTabApi(boolean isEventBus) {
        EasyHttp.post(this).api(new PurchaseAfterOrderTabApi()
                        .setType(orderType))
                .request(new HttpCallback<HttpData<List<OrderTabDto>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }
                    @Override
                    public void onSucceed(HttpData<List<OrderTabDto>> result) {
                        // When the server returns null or no tabs, no list request is made and the
                        // adapter just receives that result.
                        statusList = result.getData();
                        if (statusList!=null&&statusList.size()>0){
                            // On the first load, tab 0 is selected and its status adopted. Later
                            // loads keep the previously chosen status and select the matching tab:
                            // if orderStatus is "3" and the tab at index 2 has status "3", that
                            // tab is selected and scrolled to. If no tab matches, none is selected
                            // and the list is still requested with the old status.
                            if ("-100".equals(orderStatus)){
                                statusList.get(0).setSelect(true);
                                orderStatus = statusList.get(0).getStatus();
                                rcyStatus.scrollToPosition(0);
                            }else {
                                for (int i = 0; i < statusList.size(); i++) {
                                    if (statusList.get(i).getStatus().equals(orderStatus)) {
                                        statusList.get(i).setSelect(true);
                                        rcyStatus.scrollToPosition(i);
                                    }else {
                                        statusList.get(i).setSelect(false);
                                    }
                                }
                            }
                            // Resetting paging and mode here means every reload that reaches the
                            // list starts at page 1 and replaces the rows.
                            pageNum = 1;
                            loadMode = 0;
                            purchaseAfterOrderListApi();
                        }
                        statusAdapter.setList(statusList);
                        // True only for tab clicks and pull-to-refresh, which tell other
                        // subscribers the after-sales counts may have changed.
                        if (isEventBus) {
                            EventBus.getDefault().post(new AfterOrderCountChangeEvent(1));
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        // Retry from the error layout restarts the whole chain with the loading
                        // layout shown.
                        showError(layout -> {
                            refreshData(false);
                        });
                    }
                });
    }

    private void purchaseAfterOrderListApi() {
        // Each list request takes a new sequence number, and both callbacks drop the response
        // unless it is still the newest. For example, if request 3 was sent for one tab and
        // request 4 for another, a late answer to 3 finds requestSeq at 4 and is ignored.
        final int seq = ++requestSeq;
        // Only order type, status and paging narrow the query; the date, time, search and purchase
        // filters are sent as empty strings.
        EasyHttp.post(this).api(new PurchaseAfterOrderListApi()
                        .setType(orderType)
                        .setDateType("")
                        .setStartTime("")
                        .setEndTime("")
                        .setSearchKey("")
                        .setPurchaseId("")
                        .setStatus(orderStatus)
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<List<PurchaseAfterOrderListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }
                    @Override
                    public void onSucceed(HttpData<List<PurchaseAfterOrderListApi.Bean>> result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Mode 0 replaces the rows, scrolls to the top and picks the empty layout
                        // or the content; mode 1 appends the page to the existing rows.
                        if (loadMode == 0) {
                            if (result.getData().size() <= 0) {
                                showLayout(R.drawable.icon_no_order, R.string.loading_no_order, layout -> {
                                    refreshData(false);
                                });
                            }else {
                                showComplete();
                            }
                            orderAdapter.setList(result.getData());
                            rcyAfterOrder.scrollToPosition(0);
                        } else {
                            orderAdapter.addData(result.getData());
                        }
                        // With pageSize 10, a page of 7 rows stops further load-more, while a full
                        // page of 10 re-enables it after an earlier stop.
                        if (result.getData().size() < pageSize) {
                            smartRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefresh.resetNoMoreData();
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        if (seq != requestSeq) {
                            return;
                        }
                        showError(layout -> {
                            refreshData(false);
                        });
                        // Lowering pageNum after a failed load-more means the next attempt asks
                        // for the same page again.
                        if (loadMode==1){
                            --pageNum;
                        }
                    }
                    @Override
                    public void onEnd(Call call) {
                        // This runs even for stale responses, so both the refresh and the
                        // load-more indicators are always stopped after a list request ends.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }
}
