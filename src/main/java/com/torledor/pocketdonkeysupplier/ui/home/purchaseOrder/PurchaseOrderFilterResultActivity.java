/*
 * Shows a paged list of purchase orders that match filter criteria passed in as a serializable
 * Builder, and lets the supplier act on each order. initData reads the Builder from the intent and
 * builds an outer adapter whose rows each host a nested adapter of goods. It then calls
 * refreshData. Pull-to-refresh, load-more, retry and every action that reports a change all lead
 * back into purchaseOrderListApi, which rebuilds the request from the Builder and the current
 * pageNum. pageNum, loadMode and requestSeq are shared between each request and its callback:
 * loadMode picks replace or append, and requestSeq drops superseded responses.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PartRefundNoticeApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderAcceptApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderListApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderPickingGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderRejectApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;
import com.torledor.pocketdonkeysupplier.ui.dto.ShelfCodeDto;
import com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales.PurchaseAfterSalesActivity;
import com.torledor.pocketdonkeysupplier.uitools.dialog.InputDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.TagTextViewHelper;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 采购单筛选结果
 */
public final class PurchaseOrderFilterResultActivity extends AppActivity
        implements StatusAction, OnItemClickListener, OnItemChildClickListener, OnRefreshLoadMoreListener {

    /**
     * Key under which Builder.start stores the filter object and initData reads it back, so both
     * sides must use this same constant.
     */
    private static final String INTENT_KEY_PARAMETERS = "parameters";

    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rcyOrder;
    /**
     * Holds PurchaseOrderListApi.Bean rows; it is declared raw, so the click handlers cast each
     * item back to Bean.
     */
    private BaseQuickAdapter orderAdapter;
    /**
     * Filter criteria read once in initData; every list request reads its getters, so this must be
     * assigned before the first refreshData call.
     */
    private Builder mBuilder;
    /**
     * Order id of the row whose bulk-picking scan is in progress. The scan result arrives later in
     * the barcodeLauncher callback, which reads this field to know which order to pick.
     */
    private String mId = "";
    /**
     * Sent to the server as the page size and also used as the end-of-data threshold: a page with
     * fewer rows than this stops further load-more.
     */
    private int pageSize = 10;
    /**
     * 1-based page index. onLoadMore increments it before requesting, and onFail undoes that
     * increment for a failed load-more, so the next attempt asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * 0 means the response replaces the list (refresh), 1 means it is appended (load more); the
     * success callback reads whatever value is current.
     */
    private int loadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int requestSeq = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_order_filter_result;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rcyOrder = findViewById(R.id.rcy_order);

        // This activity handles both the pull-to-refresh and the load-more gestures of the layout.
        smartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Must run before the adapter is built and before refreshData, since every list request
        // dereferences mBuilder.
        mBuilder = (Builder) getSerializable(INTENT_KEY_PARAMETERS);

        orderAdapter = new BaseQuickAdapter<PurchaseOrderListApi.Bean, BaseViewHolder>(R.layout.item_purchase_order_list, new ArrayList<>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, PurchaseOrderListApi.Bean item) {
                // The expected delivery time row shows only when distribution mode is 1 and
                // delivery type is 2; any other combination hides it.
                holder.setGone(R.id.ll_expected_time,!(item.getDistributionMode() == 1 && item.getDeliveryType() == 2));
                holder.setText(R.id.tv_expected_time,item.getExpectedDeliveryTimeStr());
                // The row code is the shelf content when the order has one, otherwise the order
                // sn.
                holder.setText(R.id.txt_code,TextUtils.isEmpty(item.getShelfContent()) ? item.getSn() : item.getShelfContent());
                // Statuses 6 and 7 get the dark status color; every other status gets the orange
                // highlight.
                if (6 == item.getStatus()
                        || 7 == item.getStatus()) {
                    holder.setTextColorRes(R.id.txt_status, R.color.color_15191f);
                } else {
                    holder.setTextColorRes(R.id.txt_status, R.color.color_ff9a3e);
                }
                holder.setText(R.id.txt_status, item.getStatusStr());
                holder.setText(R.id.tv_info,"共"+item.getGoodsCNum()+"种货品  >");
                holder.setText(R.id.tv_amount,"¥"+ ToolUtil.formatDecimal(item.getAmount().doubleValue()));
                // The refund amount row is visible only when the initiative refund status is
                // exactly 1.
                holder.setGone(R.id.ll_refundAmount, 1 != item.getInitiativeRefundStatus());
                holder.setText(R.id.tv_refundAmount,"¥"+ToolUtil.formatDecimal(item.getSupplyInitiativeRefundAmount().doubleValue()));
                if (1 == item.getIsMoreAndLessOrder()) {
                    // Net difference between what the purchaser must add and what must be
                    // returned. For example, makeUpPrice 12.5 and returnPrice 3 give 9.5, which is
                    // positive, so an orange label shows the formatted 9.5 as still owed, or as
                    // already paid when makeUpStatus is 1.
                    Double totalMoreTotal = item.getMakeUpPrice() - item.getReturnPrice();
                    if (totalMoreTotal > 0) {
                        holder.setGone(R.id.tv_more_less_amount, false);
                        holder.setTextColorRes(R.id.tv_more_less_amount, R.color.color_ff951a);
                        holder.setBackgroundResource(R.id.tv_more_less_amount, R.color.color_fff3d4);
                        if (1 == item.getMakeUpStatus()) {
                            holder.setText(R.id.tv_more_less_amount, String.format("采购商已支付差价¥%s", ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                        } else {
                            holder.setText(R.id.tv_more_less_amount, String.format("需采购商补齐差价¥%s", ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                        }
                    } else if (totalMoreTotal < 0) {
                        // A negative difference gets green styling, and Math.abs shows it as a
                        // positive amount. For example, makeUpPrice 2 and returnPrice 5 give -3,
                        // shown as 3: "to be returned" while status is 3, "returned" for any other
                        // status.
                        holder.setGone(R.id.tv_more_less_amount, false);
                        holder.setTextColorRes(R.id.tv_more_less_amount, R.color.color_27ae60);
                        holder.setBackgroundResource(R.id.tv_more_less_amount, R.color.color_eefff2);
                        if (3 ==  item.getStatus()) {
                            holder.setText(R.id.tv_more_less_amount, String.format("需退还采购商差价¥%s", ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                        } else {
                            holder.setText(R.id.tv_more_less_amount, String.format("已退还采购商差价¥%s", ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                        }
                    } else {
                        // A zero difference hides the label, just as the branch below hides it for
                        // orders that are not more-and-less orders.
                        holder.setGone(R.id.tv_more_less_amount, true);
                    }
                } else {
                    holder.setGone(R.id.tv_more_less_amount, true);
                }
                List<PurchaseOrderGoodsDto> mList = new ArrayList<>();
                // The nested list previews at most the first two goods. The goods-kind count in
                // tv_info still comes from getGoodsCNum, so it can exceed the number of rows
                // shown.
                if (item.getGoodsList().size() > 2) {
                    mList = item.getGoodsList().subList(0, 2);
                } else {
                    mList = item.getGoodsList();
                }
                // A fresh nested adapter is created on every bind. Inside its convert, the
                // parameter named item shadows the order item and refers to the goods entry.
                BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder> itemAdapter = new BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder>(R.layout.item_purchase_order_goods, mList) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, PurchaseOrderGoodsDto item) {
                        // The picking label is always hidden in this list.
                        helper.setGone(R.id.tv_picking,true);
                        Glide.with(getContext()).load(item.getGoodsThumbnail())
                                .apply(GlideUtils.commonImgPic())
                                .into((ImageView) helper.getView(R.id.img_thumbnail));
                        helper.setText(R.id.txt_goodsName, item.getName());
                        // Product types 2 and 3 get a tag label on the goods name; any other type
                        // shows the plain name.
                        if (2 == item.getProductType()) {
                            TagTextViewHelper.labelText(getContext(), helper.getView(R.id.txt_goodsName), "限时购");
                        }else if (3 == item.getProductType()) {
                            TagTextViewHelper.labelText(getContext(), helper.getView(R.id.txt_goodsName), "拼团");
                        }
                        helper.setText(R.id.txt_skuName, item.getSkuName());
                        helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(item.getPurchasePrice().doubleValue()));
                        // A non-positive origin price hides the line price. Otherwise the line
                        // price is shown with strike-through and anti-alias paint flags.
                        if (item.getOriginPrice() <= 0) {
                            helper.setGone(R.id.txt_line_price, true);
                        } else {
                            helper.setGone(R.id.txt_line_price, false);
                            helper.setText(R.id.txt_line_price, "¥" + ToolUtil.formatDecimal(item.getOriginPrice().doubleValue()));
                            ((TextView) helper.getView(R.id.txt_line_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        helper.setText(R.id.txt_purchaseNum, "x" + item.getGoodsNum());
                    }
                };
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setNestedScrollingEnabled(false);
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setAdapter(itemAdapter);
                // Tapping a goods row inside the nested list opens the same order detail as
                // tapping the outer row.
                itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // item here is the outer order, because this listener is created in the
                        // outer convert, not the nested one. The list reloads from page one only
                        // when the detail screen reports that an operation happened.
                        PurchaseOrderDetailActivity.start((BaseActivity) getActivity(), item.getId(), (isHaveOperation) -> {
                            if (isHaveOperation) {
                                refreshData();
                            }
                        });
                    }
                });

                // The pending-order block with the accept and reject buttons shows only for status
                // 2.
                holder.setGone(R.id.ll_pending_order, 2 != item.getStatus());
                // Status 3 shows the stock-up block. Bulk picking appears only when
                // isShowBatchPickUp is 1 and the order has shelf content, and print is hidden once
                // isPickUp is 1.
                if (3 ==  item.getStatus()) {
                    holder.setGone(R.id.ll_stock_up, false);
                    holder.setGone(R.id.btn_dtsb, false);
                    holder.setGone(R.id.btn_bulk_picking, 1 != item.getIsShowBatchPickUp()|| TextUtils.isEmpty(item.getShelfContent()));
                    holder.setGone(R.id.btn_print, 1 == item.getIsPickUp());
                } else {
                    holder.setGone(R.id.ll_stock_up, true);
                }
                // Distribution mode 1 uses the shipping block and every other mode uses the
                // logistics block. Either block shows only for status 5 or 6, and its refund
                // button only for status 6 while isOverDisableRefundTime is not 1.
                if (1 == item.getDistributionMode()) {
                    holder.setGone(R.id.ll_view_shipping, (5 != item.getStatus() && 6 != item.getStatus()));
                    holder.setGone(R.id.btn_refund_2, (6 != item.getStatus()|| 1 == item.getIsOverDisableRefundTime()));
                    holder.setGone(R.id.ll_view_logistics, true);
                } else {
                    holder.setGone(R.id.ll_view_shipping, true);
                    holder.setGone(R.id.ll_view_logistics, (5 != item.getStatus() && 6 != item.getStatus()));
                    holder.setGone(R.id.btn_refund_3, (6 != item.getStatus()|| 1 == item.getIsOverDisableRefundTime()));
                }
            }
        };
        //添加子View的点击事件
        orderAdapter.addChildClickViewIds(R.id.btn_cancel_order, R.id.btn_receive_order, R.id.btn_bulk_picking
                , R.id.btn_view_shipping, R.id.btn_view_logistics, R.id.btn_refund, R.id.btn_print, R.id.btn_dtsb,R.id.btn_refund_1,R.id.btn_refund_2,R.id.btn_refund_3);
        // Only the view ids registered just above reach onItemChildClick. A new row button needs
        // both an id in that list and a branch in that method.
        orderAdapter.setOnItemChildClickListener(this);
        orderAdapter.setOnItemClickListener(this);
        rcyOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyOrder.setAdapter(orderAdapter);
        // The first load goes through refreshData, so it shows the loading state and requests page
        // one.
        refreshData();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only the outer adapter registers this activity as its listener; the check keeps the cast
        // to Bean valid.
        if (adapter == orderAdapter) {
            PurchaseOrderListApi.Bean dto = (PurchaseOrderListApi.Bean) adapter.getItem(position);
            // The list reloads from page one only when the detail screen reports that something
            // changed.
            PurchaseOrderDetailActivity.start((BaseActivity) getActivity(),dto.getId(), (isHaveOperation) -> {
                if (isHaveOperation) {
                    refreshData();
                }
            });
        }
    }

    @Override
    @SingleClick
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The action is chosen by the id of the clicked child view, then by the order at that
        // position.
        int id = view.getId();
        if (adapter == orderAdapter) {
            PurchaseOrderListApi.Bean dto = (PurchaseOrderListApi.Bean) adapter.getItem(position);
            // The reason dialog accepts 0 to 20 characters. Auto-dismiss is off, so the dialog
            // stays open after an empty confirm and closes only once a reason is given.
            if (id == R.id.btn_cancel_order) {
                //拒单
                new InputDialog.Builder(this)
                        .setTitle("拒单")
                        .setHint("请输入拒单的原因（20字以内）")
                        .setInputRegex("^.{0,20}$")
                        .setConfirm("确认")
                        .setCancel("取消")
                        .setAutoDismiss(false)
                        .setListener(new InputDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                // The input regex also matches an empty string, so emptiness has
                                // to be checked here.
                                if (TextUtils.isEmpty(content)) {
                                    toast("请输入拒单的原因");
                                    return;
                                }
                                dialog.dismiss();

                                purchaseOrderRejectApi(dto.getId(), content);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else if (id == R.id.btn_receive_order) {//接单
                // Accepting needs no confirmation; the request runs at once and the list reloads
                // when it succeeds.
                purchaseOrderAcceptApi(dto.getId());
            } else if (id == R.id.btn_bulk_picking) {//发起一键拣货
                // The order id is saved for the scan callback. The scanner opens
                // ScanCodePickingActivity with intentType 2, the order id and an empty
                // orderGoodsId, uses camera 0, accepts all code types, and has the beep turned
                // off.
                mId = dto.getId();
                ScanOptions options = new ScanOptions();
                options.setCaptureActivity(ScanCodePickingActivity.class);
                options.addExtra("intentType", 2);
                options.addExtra("mId", mId);
                options.addExtra("orderGoodsId", "");
                options.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                options.setPrompt("请将货架二维码对准框内，即可自动扫描");
                options.setCameraId(0);
                options.setBeepEnabled(false);
                options.setBarcodeImageEnabled(true);
                options.setOrientationLocked(false);
                // The scan result comes back in barcodeLauncher's callback, not here.
                barcodeLauncher.launch(options);
            } else if (id == R.id.btn_view_shipping) {//配送信息
                PurchaseOrderViewShippingActivity.start(getContext(), dto.getId());
            } else if (id == R.id.btn_view_logistics) {//物流信息
                PurchaseOrderViewLogisticsActivity.start(getContext(), dto.getId());
            } else if (id == R.id.btn_refund || id == R.id.btn_refund_1 || id == R.id.btn_refund_2 || id == R.id.btn_refund_3) {// 主动退款
                // All four refund buttons take the same path, which first asks the server whether
                // an after-sales case blocks the refund.
                partRefundNoticeApi(dto.getId());
            } else if (id == R.id.btn_print) {// 打印
                // Printing needs a shelf assignment, so an order without shelf content gets a
                // toast and no print screen.
                if (TextUtils.isEmpty(dto.getShelfContent())) {
                    toast("该订单暂未分配货架，无法打印标签~");
                    return;
                }
                OrderPrintActivity.start(getContext(), dto.getId());
            } else if (id == R.id.btn_dtsb) {//多退少补
                // The list reloads only when the more-refund, less-fill screen reports that an
                // operation happened.
                MoreBackLessFillActivity.start((BaseActivity) getActivity(), dto.getId(), (isHaveOperation) -> {
                    if (isHaveOperation) {
                        refreshData();
                    }
                });
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, after page 1 has loaded, pageNum becomes 2 and that response is appended.
        // If the request fails, onFail sets pageNum back to 1.
        pageNum++;
        loadMode = 1;
        purchaseOrderListApi();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh resets to page one in replace mode without the loading overlay that
        // refreshData shows.
        pageNum = 1;
        loadMode = 0;
        purchaseOrderListApi();
    }

    /**
     * Shared entry for the first load, retries and reloads after actions: it shows the loading
     * state and restarts from page one in replace mode.
     */
    private void refreshData() {
        showLoading();
        pageNum = 1;
        loadMode = 0;
        purchaseOrderListApi();
    }

    /**
     * 采购订单列表
     */
    private void purchaseOrderListApi() {
        // Each request takes a new number, and its callbacks compare it with the latest one. For
        // example, if a load-more with seq 3 is pending when a refresh starts seq 4, the late
        // result of 3 is discarded and cannot be appended onto the refreshed list.
        final int seq = ++requestSeq;
        // The search key and status are sent empty. Every other filter is read from mBuilder on
        // each call, together with the current page.
        EasyHttp.post(this)
                .api(new PurchaseOrderListApi()
                        .setDistributionMode(mBuilder.getOrderType())
                        .setIsApplyAfterSale(mBuilder.getApplyRefund())
                        .setInitiativeRefundStatus(mBuilder.getInitiativeRefundStatus())
                        .setIsMoreAndLessOrder(mBuilder.getMoreLessStatus())
                        .setIsDeliveryType(mBuilder.getDeliveryType())
                        .setDateType(mBuilder.getDateType())
                        .setStartTime(mBuilder.getOrderStartTime())
                        .setEndTime(mBuilder.getOrderEndTime())
                        .setSearchKey("")
                        .setPurchaseId(mBuilder.getSelectPurchaserId())
                        .setStatus("")
                        .setProductType(mBuilder.getProductType())
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<List<PurchaseOrderListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<List<PurchaseOrderListApi.Bean>> data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Replace mode shows either the content or an empty-state layout whose
                        // retry calls refreshData, then swaps in the new list and scrolls to the
                        // top.
                        if (loadMode == 0) {
                            if (data.getData().size() > 0) {
                                showComplete();
                            } else {
                                showLayout(R.drawable.icon_no_order, R.string.loading_no_search_order, layout -> {
                                    refreshData();
                                });
                            }
                            orderAdapter.setList(data.getData());
                            rcyOrder.scrollToPosition(0);
                        } else {
                            orderAdapter.addData(data.getData());
                        }

                        // A short page ends paging. For example, 10 rows reset the no-more-data
                        // state, while 7 rows mark it. If the final page holds exactly 10 rows,
                        // the next load-more returns 0 rows and then marks the end.
                        if (data.getData().size() < pageSize) {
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
                        // Any failure that is still current shows the error layout with a retry,
                        // including a failed load-more. Only in load-more mode is the page index
                        // rolled back.
                        showError(layout -> {
                            refreshData();
                        });
                        if (loadMode == 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // This runs without the sequence check, so both the refresh and load-more
                        // indicators stop even when the response was superseded.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * 采购订单开始接单
     */
    private void purchaseOrderAcceptApi(String id) {
        // On success the server's message is shown and the list reloads from page one.
        EasyHttp.post(this)
                .api(new PurchaseOrderAcceptApi()
                        .setId(id))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast(data.getMessage());
                        refreshData();
                    }
                });
    }

    /**
     * 采购订单拒单
     */
    final void purchaseOrderRejectApi(String id, String reason) {
        // Called from the reject dialog's confirm handler with the non-empty reason; on success it
        // shows a toast and reloads the list.
        EasyHttp.post(this)
                .api(new PurchaseOrderRejectApi()
                        .setId(id)
                        .setReason(reason))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast("已拒单");
                        refreshData();
                    }

                });
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. Null contents mean the scan was cancelled, and nothing happens.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(), result -> {
        if (result.getContents() != null) {  // 扫码成功
            try {
                // The scanned text is parsed as JSON into ShelfCodeDto. Malformed text throws,
                // lands in the catch below and shows the same failure toast.
                ShelfCodeDto shelfCodeDto = GsonFactory.getSingletonGson().fromJson(result.getContents(), ShelfCodeDto.class);
                // An id of "-100" only reloads the list; it starts no picking request.
                if (shelfCodeDto != null && "-100".equals(shelfCodeDto.getId())) {
                    refreshData();
                } else if (shelfCodeDto != null && !TextUtils.isEmpty(shelfCodeDto.getShelfCode())) {
                    // Uses the order id saved in mId when the bulk-picking button was tapped.
                    purchaseOrderPickingGoodsListApi(mId, shelfCodeDto.getShelfCode());
                } else {
                    toast("二维码识别失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("二维码识别失败");
            }
        }
    });

    /**
     * 采购订单拣货商品清单
     */
    private void purchaseOrderPickingGoodsListApi(String orderId, String shelfCode) {
        // On success the returned goods list is not read. The callback only opens
        // BulkPickingActivity with the order id and shelf code, and reloads the list when that
        // screen calls back.
        EasyHttp.post(this)
                .api(new PurchaseOrderPickingGoodsListApi()
                        .setId(orderId)
                        .setShelfCode(shelfCode))
                .request(new HttpCallback<HttpData<List<PurchaseOrderGoodsDto>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PurchaseOrderGoodsDto>> data) {
                        BulkPickingActivity.start((BaseActivity) getActivity(), orderId, shelfCode, () -> {
                            refreshData();
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A business error with code 33333 shows the server message in a dialog
                        // with a confirm button and no cancel text, and skips the default failure
                        // handling. Every other failure falls through to super.onFail.
                        if (e instanceof ResultException) {
                            HttpData<?> errorModel = (HttpData<?>) ((ResultException) e).getData();
                            if (33333 == errorModel.getCode()) {
                                new MessageDialog.Builder(getContext())
                                        .setTitle(null)
                                        .setMessage(errorModel.getMessage())
                                        .setConfirm("我知道了")
                                        .setCancel("")
                                        .show();
                                return;
                            }
                        }
                        super.onFail(e);
                    }
                });
    }


    /**
     * 部分退款通知
     */
    private void partRefundNoticeApi(String Id) {
        // When showDialog is 1, the refund is blocked and the dialog offers to open the
        // after-sales screen. Otherwise the refund screen opens and the list reloads when it calls
        // back.
        EasyHttp.post(this)
                .api(new PartRefundNoticeApi().setId(Id))
                .request(new HttpCallback<HttpData<PartRefundNoticeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PartRefundNoticeApi.Bean> data, boolean fromCache) {
                        if (1 == data.getData().getShowDialog()) {
                            new MessageDialog.Builder(getContext())
                                    .setTitle("提示")
                                    .setMessage("该订单正在售后中，不能操作主动退款")
                                    .setCancel("取消")
                                    .setConfirm("去处理售后")
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            startActivity(PurchaseAfterSalesActivity.class);
                                        }
                                    })
                                    .show();
                        } else {
                            InitiativeRefundActivity.start((BaseActivity) getActivity(), Id, () -> {
                                refreshData();
                            });
                        }
                    }
                });
    }

    /**
     * Filter criteria are carried as a Serializable intent extra. Each field starts with a default
     * that is sent whenever its setter is not called, and purchaseOrderListApi reads them through
     * the getters on every request.
     */
    public final static class Builder implements Serializable {

        //订单类型
        private String orderType = "1";
        //申请退款
        private String applyRefund = "0";
        //时间类型
        private String dateType = "1";
        //时间筛选1
        private String orderStartTime = "";
        //时间筛选2
        private String orderEndTime = "";
        //采购商id
        private String selectPurchaserId = "";
        //主动退款状态
        private String initiativeRefundStatus = "0";
        //多退少补
        private String moreLessStatus = "0";
        //交货方式
        private String deliveryType = "0";
        //商品类型
        private String productType = "";

        public Builder() {

        }

        /**
         * Each setter returns this, so a caller can chain the filters and finish with start.
         */
        public Builder setOrderType(String orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder setApplyRefund(String applyRefund) {
            this.applyRefund = applyRefund;
            return this;
        }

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

        public Builder setInitiativeRefundStatus(String initiativeRefundStatus) {
            this.initiativeRefundStatus = initiativeRefundStatus;
            return this;
        }

        public Builder setMoreLessStatus(String moreLessStatus) {
            this.moreLessStatus = moreLessStatus;
            return this;
        }

        public Builder setDeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getApplyRefund() {
            return applyRefund;
        }

        public String getDateType() {
            return dateType;
        }

        public String getOrderStartTime() {
            return orderStartTime;
        }

        public String getOrderEndTime() {
            return orderEndTime;
        }

        public String getSelectPurchaserId() {
            return selectPurchaserId;
        }

        public String getInitiativeRefundStatus() {
            return initiativeRefundStatus;
        }

        public String getMoreLessStatus() {
            return moreLessStatus;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public String getProductType() {
            return productType;
        }

        /**
         * 打开筛选结果界面
         */
        public void start(Context context) {
            // The builder itself goes into the intent as a Serializable extra under
            // INTENT_KEY_PARAMETERS. A context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            Intent intent = new Intent(context, PurchaseOrderFilterResultActivity.class);
            intent.putExtra(INTENT_KEY_PARAMETERS, this);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
