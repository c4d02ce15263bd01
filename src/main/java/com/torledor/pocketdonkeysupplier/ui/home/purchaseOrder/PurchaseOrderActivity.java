/*
 * Shows a paged list of purchase orders for one delivery type, under a horizontal row of status
 * tabs that filters it. Every full reload starts with the tab request. Its response restores or
 * picks the selected tab, resets paging to page one and then asks for the first page of orders.
 * Load-more asks only for the next page with the current status. Row buttons start accepting,
 * rejecting, batch picking through a shelf-code scan, refunds, label printing and the
 * price-difference screen, and the actions that change an order end in refreshData. orderStatus,
 * pageNum, loadMode and requestSeq are shared by the tab callback, the list callback and the pull
 * gestures.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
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
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderTabApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.OrderTabDto;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;
import com.torledor.pocketdonkeysupplier.ui.dto.ShelfCodeDto;
import com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales.PurchaseAfterSalesActivity;
import com.torledor.pocketdonkeysupplier.uitools.dialog.InputDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.TagTextViewHelper;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * desc   : 采购订单列表
 */
public final class PurchaseOrderActivity extends AppActivity implements StatusAction,
        OnItemClickListener, OnItemChildClickListener, OnRefreshLoadMoreListener {

    // type = 1：同城配送
    // type = 2：物流配送
    private static final String INTENT_KEY_TYPE = "orderType";
    /**
     * Delivery type taken from the launch intent in initData. It is sent as type to the tab
     * request and as distributionMode to the list request, and handed on to the search and filter
     * screens. "1" gets the same-city title and any other value gets the logistics title.
     */
    private String orderType = "1";

    private AppCompatImageView ivSearch;
    private AppCompatImageView ivFilter;
    private RecyclerView rcyStatus;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rcyOrder;

    /**
     * Replaced as a whole by each tab response in orderTabApi, so the new list reaches
     * statusAdapter through setList, not through the instance the adapter was built with.
     */
    private List<OrderTabDto> statusList;           //订单状态集合
    private BaseQuickAdapter statusAdapter;
    private BaseQuickAdapter orderAdapter;

    /**
     * Status code of the selected tab, sent as the list filter. -100 means no tab is chosen yet:
     * the first non-empty tab response selects the first tab and overwrites this value, so -100
     * never reaches the list request.
     */
    private String orderStatus = "-100";    // 默认传 -100

    /**
     * Id of the order whose batch-picking scan is running. It is set before the scanner opens and
     * read in barcodeLauncher, because the scan result comes back with the scanned text only.
     */
    private String mId = "";

    //分页
    private int pageSize = 10;
    /**
     * 1-based page of the order list. The tab response resets it to 1, onLoadMore raises it, and a
     * failed load-more lowers it again, so a retry asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Read by the list callback to choose between replacing the rows (0) and appending them (1).
     * It is set before each request that depends on it.
     */
    private int loadMode = 0; //0 刷新  1 加载更多
    /** Sequence of the latest list request; older responses are ignored. */
    private int requestSeq = 0;

    /**
     * The type string passed here is stored under INTENT_KEY_TYPE, which initData reads back into
     * orderType.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, PurchaseOrderActivity.class);
        intent.putExtra(INTENT_KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_order;
    }

    @Override
    protected void initView() {
        ivSearch = (AppCompatImageView) findViewById(R.id.iv_search);
        ivFilter = (AppCompatImageView) findViewById(R.id.iv_filter);
        rcyStatus = (RecyclerView) findViewById(R.id.rcy_status);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        rcyOrder = (RecyclerView) findViewById(R.id.rcy_order);
        // Only the search and filter icons go through onClick. Tabs and order rows use the adapter
        // listeners set up in initData.
        setOnClickListener(ivSearch, ivFilter);

        // A single listener covers both gestures: pull-down goes to onRefresh and pull-up goes to
        // onLoadMore.
        smartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Reads the value stored under the same key that start writes. The title choice below
        // depends on it.
        orderType = getString(INTENT_KEY_TYPE);
        // type = 1：同城配送
        // type = 2：物流配送
        setTitle("1".equals(orderType) ? "同城配送订单" : "物流配送订单");

        statusList = new ArrayList<>();

        //订单状态
        statusAdapter = new BaseQuickAdapter<OrderTabDto, BaseViewHolder>(R.layout.item_order_status, statusList) {
            // Binds one status tab: its label, an optional count badge, and text and fill colours
            // that depend on the selection flag.
            @Override
            protected void convert(BaseViewHolder holder, OrderTabDto item) {
                holder.setText(R.id.txt_status, item.getOrderTab());
                if (item.isShowCount()) {
                    // The badge shows the tab's count, and its right margin is then set to zero
                    // through RelativeLayout params. That cast needs the badge to sit inside a
                    // RelativeLayout in item_order_status.
                    UnreadMsgUtils.show(holder.getView(R.id.rtv_msg_tip), item.getCount());
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getView(R.id.rtv_msg_tip).getLayoutParams();
                    lp.rightMargin = 0;
                    holder.getView(R.id.rtv_msg_tip).setLayoutParams(lp);
                } else {
                    // Tabs that do not ask for a count hide the badge explicitly, because tab
                    // views are reused for other tabs.
                    holder.setGone(R.id.rtv_msg_tip, true);
                }
                // Selection drives both the text colour and the shape fill. When the selection
                // changes, every tab has to be rebound, which onItemClick does with
                // notifyDataSetChanged.
                holder.setTextColorRes(R.id.txt_status, item.isSelect() ? R.color.color_2878ff : R.color.color_15191f);
                ShapeTextView tvStatus = (ShapeTextView) holder.getView(R.id.txt_status);
                tvStatus.getShapeDrawableBuilder()
                        .setSolidColor(item.isSelect() ? ContextCompat.getColor(getContext(), R.color.color_2667a3fc) : ContextCompat.getColor(getContext(), R.color.white))
                        .intoBackground();
            }
        };
        // Tab clicks and order-row clicks share onItemClick, which tells them apart by comparing
        // the adapter.
        statusAdapter.setOnItemClickListener(this::onItemClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyStatus.setLayoutManager(layoutManager);
        rcyStatus.setAdapter(statusAdapter);

        //订单列表
        orderAdapter = new BaseQuickAdapter<PurchaseOrderListApi.Bean, BaseViewHolder>(R.layout.item_purchase_order_list, new ArrayList<>()) {
            /**
             * 实现此方法，完成界面和数据的绑定
             *
             * @param holder
             * @param item
             */
            @Override
            protected void convert(BaseViewHolder holder, PurchaseOrderListApi.Bean item) {
                // 显示预计送达时间的条件：deliveryType == 2 && distributionMode == 1
                holder.setGone(R.id.ll_expected_time, !(item.getDeliveryType()==2 && item.getDistributionMode()==1));
                // The expected-time text is set even when the row above hides it. It shows only
                // when deliveryType is 2 and distributionMode is 1.
                holder.setText(R.id.tv_expected_time, item.getExpectedDeliveryTimeStr());
                // The heading shows the shelf content when the order has one, otherwise the order
                // sn.
                holder.setText(R.id.txt_code, TextUtils.isEmpty(item.getShelfContent()) ? item.getSn() : item.getShelfContent());
                // Status 6 or 7 draws the status text in grey. Every other status draws it in
                // orange.
                if (6 == item.getStatus() || 7 == item.getStatus()) {
                    holder.setTextColorRes(R.id.txt_status, R.color.color_68728b);
                } else {
                    holder.setTextColorRes(R.id.txt_status, R.color.color_ff9a3e);
                }
                holder.setText(R.id.txt_status, item.getStatusStr());
                holder.setText(R.id.tv_info, "共" + item.getGoodsCNum() + "种货品  >");
                holder.setText(R.id.tv_amount, "¥" + ToolUtil.formatDecimal(item.getAmount()));
                // The refund-amount line shows only when initiativeRefundStatus is exactly 1.
                holder.setGone(R.id.ll_refundAmount, !(1 == item.getInitiativeRefundStatus()));
                holder.setText(R.id.tv_refundAmount, "¥" + ToolUtil.formatDecimal(item.getSupplyInitiativeRefundAmount()));

                // Only orders flagged as more-and-less orders get the price-difference note. All
                // other orders hide it.
                if (1 == item.getIsMoreAndLessOrder()) {
                    // The difference is makeUpPrice minus returnPrice. With 12.5 and 2.5 it is 10,
                    // so the note is orange: "paid" text if makeUpStatus is 1, otherwise "needs to
                    // pay". With 0 and 3 it is -3, so the note is green and shows the absolute
                    // value 3. A difference of exactly 0 hides the note.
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
                        holder.setGone(R.id.tv_more_less_amount, false);
                        holder.setTextColorRes(R.id.tv_more_less_amount, R.color.color_27ae60);
                        holder.setBackgroundResource(R.id.tv_more_less_amount, R.color.color_eefff2);
                        // A negative difference reads as still owed only while the order is in
                        // status 3, the stocking status. In every other status it reads as already
                        // returned.
                        if (3 == item.getStatus()) {
                            holder.setText(R.id.tv_more_less_amount, String.format("需退还采购商差价¥%s", ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                        } else {
                            holder.setText(R.id.tv_more_less_amount, String.format("已退还采购商差价¥%s", ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                        }
                    } else {
                        holder.setGone(R.id.tv_more_less_amount, true);
                    }
                } else {
                    // Each path sets the note's visibility explicitly, so a reused row view cannot
                    // keep the state of an earlier order.
                    holder.setGone(R.id.tv_more_less_amount, true);
                }

                /*
                 *********************************************
                 * 处理品名集合
                 *********************************************
                 */
                List<PurchaseOrderGoodsDto> mList = new ArrayList<>();
                // The card previews at most the first two goods. subList gives a view over the
                // item's own list, not a copy.
                if (item.getGoodsList().size() > 2) {
                    mList = item.getGoodsList().subList(0, 2);
                } else {
                    mList = item.getGoodsList();
                }
                // A new nested adapter is built on every bind and attached to this row's inner
                // RecyclerView.
                BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder> itemAdapter =
                        new BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder>(R.layout.item_purchase_order_goods, mList) {
                    // Binds one previewed goods line. The picking label is always hidden in this
                    // list.
                    @Override
                    protected void convert(BaseViewHolder helper, PurchaseOrderGoodsDto goodsItem) {
                        /*
                         *********************************************
                         * 货品列表
                         *********************************************
                         */
                        helper.setGone(R.id.tv_picking, true);
                        Glide.with(getContext()).load(goodsItem.getGoodsThumbnail()).apply(GlideUtils.commonImgPic()).into((ImageView) helper.getView(R.id.img_thumbnail));
                        helper.setText(R.id.txt_goodsName, goodsItem.getName());
                        // Product type 2 gets the "限时购" tag and type 3 gets the "拼团" tag, applied
                        // after the name text is set. Other types get no tag.
                        if (2 == goodsItem.getProductType()) {
                            TagTextViewHelper.labelText(getContext(), helper.getView(R.id.txt_goodsName), "限时购");
                        } else if (3 == goodsItem.getProductType()) {
                            TagTextViewHelper.labelText(getContext(), helper.getView(R.id.txt_goodsName), "拼团");
                        }
                        helper.setText(R.id.txt_skuName, goodsItem.getSkuName());
                        helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(goodsItem.getPurchasePrice()));
                        // The crossed-out original price shows only when originPrice is above
                        // zero. setFlags replaces all paint flags with strike-through plus
                        // anti-alias.
                        if (goodsItem.getOriginPrice() <= 0) {
                            helper.setGone(R.id.txt_line_price, true);
                        } else {
                            helper.setGone(R.id.txt_line_price, false);
                            helper.setText(R.id.txt_line_price, "¥" + ToolUtil.formatDecimal(goodsItem.getOriginPrice()));
                            ((TextView) helper.getView(R.id.txt_line_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        helper.setText(R.id.txt_purchaseNum, "x" + goodsItem.getGoodsNum());
                    }
                };

                ((RecyclerView) holder.getView(R.id.rcy_goods)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setNestedScrollingEnabled(false);
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setAdapter(itemAdapter);
                // Tapping a goods line inside a card opens the same detail screen as tapping the
                // card. The list reloads only when the detail screen reports that an operation was
                // done.
                itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        PurchaseOrderDetailActivity.start((BaseActivity) getActivity(), item.getId(), isHaveOperation -> {
                            if (isHaveOperation) {
                                refreshData();
                            }
                        });
                    }
                });


                /*
                 *********************************************
                 * 各状态的操作按钮
                 *********************************************
                 */


                /*
                 ******************
                 * 待处理的订单：
                 * 取消订单
                 * 接单
                 * ****************
                 * */
                holder.setGone(R.id.ll_pending_order, !(2 == item.getStatus()));


                /*
                 ******************
                 * 待备货的订单：
                 * 批量拣货
                 * 差价补齐
                 * 打印标签
                 * ****************
                 * */
                if (3 == item.getStatus()) {
                    // Status 3, the stocking status, shows the stocking bar, and the
                    // price-difference button is always visible in it.
                    holder.setGone(R.id.ll_stock_up, false);
                    holder.setGone(R.id.btn_dtsb, false);
                    // Batch picking needs both isShowBatchPickUp equal to 1 and a non-empty shelf,
                    // because the picking flow scans a shelf code.
                    holder.setGone(R.id.btn_bulk_picking, !(1 == item.getIsShowBatchPickUp() && !TextUtils.isEmpty(item.getShelfContent())));
                    // The print button is hidden when isPickUp is 1.
                    holder.setGone(R.id.btn_print, 1 == item.getIsPickUp());
                } else {
                    holder.setGone(R.id.ll_stock_up, true);
                }


                /*
                 ******************
                 * distributionMode == 1：同城配送
                 * 状态为 5、6 时显示查看送货
                 * ****************
                 * */
                if (1 == item.getDistributionMode()) {
                    // For same-city orders, the delivery-view bar shows in status 5 or 6. refund_2
                    // shows only in status 6 and only while isOverDisableRefundTime is not 1. The
                    // logistics bar is always hidden for these orders.
                    holder.setGone(R.id.ll_view_shipping, !(5 == item.getStatus() || 6 == item.getStatus()));
                    holder.setGone(R.id.btn_refund_2, (!(6 == item.getStatus()) || 1 == item.getIsOverDisableRefundTime()));
                    holder.setGone(R.id.ll_view_logistics, true);
                } else {
                    // Any distributionMode other than 1 takes this branch: the delivery-view bar
                    // is hidden, and the logistics bar and refund_3 follow the same status 5/6 and
                    // refund-time rules as above.
                    holder.setGone(R.id.ll_view_shipping, true);
                    /*
                     *
                     * distributionMode == 2：物流配送
                     * */
                    holder.setGone(R.id.ll_view_logistics, !(5 == item.getStatus() || 6 == item.getStatus()));
                    holder.setGone(R.id.btn_refund_3, (!(6 == item.getStatus()) || 1 == item.getIsOverDisableRefundTime()));
                }
            }
        };
        // Only the ids listed here reach onItemChildClick. A new button in the row layout must be
        // added here to get its clicks.
        orderAdapter.addChildClickViewIds(R.id.btn_cancel_order,
                R.id.btn_receive_order,
                R.id.btn_bulk_picking,
                R.id.btn_view_shipping,
                R.id.btn_view_logistics,
                R.id.btn_refund,
                R.id.btn_print,
                R.id.btn_dtsb,
                R.id.btn_refund_1,
                R.id.btn_refund_2,
                R.id.btn_refund_3);
        orderAdapter.setOnItemChildClickListener(this::onItemChildClick);
        orderAdapter.setOnItemClickListener(this::onItemClick);
        rcyOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyOrder.setAdapter(orderAdapter);

        // First load. It shows the loading state and begins the tab request, which then triggers
        // the first list page.
        refreshData();
    }

    /**
     * {@link StatusAction}
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Both screens get orderType so that they work with the same delivery type as this list.
        if (v == ivSearch) {
            PurchaseOrderSearchActivity.start(getContext(), orderType);
        } else if (v == ivFilter) {
            PurchaseOrderFilterActivity.start(getContext(), orderType);
        }
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A tab tap stores the tab's status, marks only that index as selected, rebinds the tabs
        // and reloads everything. The reload finds the same status and keeps the selection.
        if (adapter == statusAdapter) {
            OrderTabDto dto = (OrderTabDto) adapter.getItem(position);
            orderStatus = dto.getStatus();
            for (int i = 0; i < statusList.size(); i++) {
                if (i == position) {
                    statusList.get(i).setSelect(true);
                } else {
                    statusList.get(i).setSelect(false);
                }
            }
            statusAdapter.notifyDataSetChanged();
            refreshData();
        } else if (adapter == orderAdapter) {
            // The row's own order id opens the detail screen. The list reloads only if the detail
            // screen reports a change.
            PurchaseOrderListApi.Bean dto = (PurchaseOrderListApi.Bean) adapter.getItem(position);
            PurchaseOrderDetailActivity.start((BaseActivity) getActivity(), dto.getId(), isHaveOperation -> {
                if (isHaveOperation) {
                    refreshData();
                }
            });
        }

    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        if (adapter == orderAdapter) {
            PurchaseOrderListApi.Bean dto = (PurchaseOrderListApi.Bean) adapter.getItem(position);
            // The reject dialog limits input to 20 characters with its regex. Auto-dismiss is off,
            // so an empty reason leaves the dialog open with a toast, and only a non-empty reason
            // closes it and sends the request.
            if (viewId == R.id.btn_cancel_order) {                      //拒单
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
                        }).show();
            } else if (viewId == R.id.btn_receive_order) {              //接单
                // Accepting needs no confirmation. The request's success handler shows the server
                // message and reloads.
                purchaseOrderAcceptApi(dto.getId());
            } else if (viewId == R.id.btn_bulk_picking) {               //批量拣货
                // The order id is kept in mId, because the scan result handler receives only the
                // scanned text.
                mId = dto.getId();
                ScanOptions options = new ScanOptions();
                options.setCaptureActivity(ScanCodePickingActivity.class);
                // These extras and the custom capture activity are handed to the scanner screen.
                // The result comes back in barcodeLauncher.
                options.addExtra("intentType", 2);
                options.addExtra("mId", mId);
                options.addExtra("orderGoodsId", "");
                options.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                options.setPrompt("请将货架二维码对准框内，即可自动扫描");
                options.setCameraId(0);  // Use a specific camera of the device
                options.setBeepEnabled(false);
                options.setBarcodeImageEnabled(true);
                options.setOrientationLocked(false);
                barcodeLauncher.launch(options);
            } else if (viewId == R.id.btn_view_shipping) {              //查看送货
                PurchaseOrderViewShippingActivity.start(getContext(), dto.getId());
            } else if (viewId == R.id.btn_view_logistics) {             //查看物流
                PurchaseOrderViewLogisticsActivity.start(getContext(), dto.getId());
            } else if (viewId == R.id.btn_refund
                    || viewId == R.id.btn_refund_1
                    || viewId == R.id.btn_refund_2
                    || viewId == R.id.btn_refund_3) {                   //主动退款
                // All four refund buttons go through the same check: the after-sales notice
                // request decides between a warning dialog and the refund screen.
                partRefundNoticeApi(dto.getId());
            } else if (viewId == R.id.btn_print) {                      //打印标签
                // Printing needs a shelf. Without one, a toast is shown and no screen opens.
                if (TextUtils.isEmpty(dto.getShelfContent())) {
                    toast("该订单暂未分配货架，无法打印标签~");
                    return;
                }
                OrderPrintActivity.start(getContext(), dto.getId());
            } else if (viewId == R.id.btn_dtsb) {                       //多退少补
                // The price-difference screen reports back whether something changed, and only
                // then is the list reloaded.
                MoreBackLessFillActivity.start((BaseActivity) getActivity(), dto.getId(), isHaveOperation -> {
                    if (isHaveOperation) {
                        refreshData();
                    }
                });
            }
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request. If page 4 fails, onFail lowers pageNum back to 3,
        // so the next pull asks for page 4 again.
        pageNum++;
        loadMode = 1;
        purchaseOrderListApi();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh goes straight to the tab request without showLoading. The tab response
        // then resets to page one and sets loadMode to 0.
        orderTabApi();
    }

    /**
     * Shared reload path for first load, tab switches, retries and completed actions: loading
     * state first, then tabs, then the list.
     */
    private void refreshData() {
        showLoading();
        orderTabApi();
    }

    //订单状态
    private void orderTabApi() {
        // The tab request uses only orderType. Its result decides which status the list request
        // that follows will use.
        EasyHttp.post(this)
                .api(new PurchaseOrderTabApi()
                        .setType(orderType))
                .request(new HttpCallback<HttpData<List<OrderTabDto>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<OrderTabDto>> result) {
                        statusList = result.getData();
                        // The list is requested only when at least one tab comes back. With an
                        // empty or null tab list, the tabs are set and no order request is made.
                        if (statusList != null && statusList.size() > 0) {
                            /*
                             **************
                             * 默认传 -100
                             * *************
                             * */
                            if ("-100".equals(orderStatus)) {
                                statusList.get(0).setSelect(true);
                                orderStatus = statusList.get(0).getStatus();
                                rcyStatus.scrollToPosition(0);
                            } else {
                                // Otherwise the selection is restored by matching status codes.
                                // The row scrolls to the next index when one exists, otherwise to
                                // the match itself: with 5 tabs, a match at 2 scrolls to 3 and a
                                // match at 4 scrolls to 4.
                                for (int i = 0; i < statusList.size(); i++) {
                                    if (statusList.get(i).getStatus().equals(orderStatus)) {
                                        statusList.get(i).setSelect(true);
                                        rcyStatus.scrollToPosition(i + 1 < statusList.size() ? i + 1 : i);
                                    } else {
                                        statusList.get(i).setSelect(false);
                                    }
                                }
                            }

                            // Paging is reset here, so every tab reload starts the list from page
                            // one in replace mode.
                            pageNum = 1;
                            loadMode = 0;
                            purchaseOrderListApi();
                        }
                        statusAdapter.setList(statusList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed tab request shows the error view, and its retry repeats the
                        // full reload.
                        showError(listener -> refreshData());
                    }
                });
    }

    //接单列表
    private void purchaseOrderListApi() {
        // Each list request takes the next sequence number. If requests 4 and 5 are both in flight
        // after a quick tab switch, only the response carrying 5 changes the list.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new PurchaseOrderListApi()
                        .setDistributionMode(orderType)
                        .setIsApplyAfterSale("")
                        .setInitiativeRefundStatus("0")
                        .setIsMoreAndLessOrder("0")
                        .setIsDeliveryType("0")
                        .setDateType("")
                        .setStartTime("")
                        .setEndTime("")
                        .setSearchKey("")
                        .setPurchaseId("")
                        .setStatus(orderStatus)
                        .setProductType("")
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<List<PurchaseOrderListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<PurchaseOrderListApi.Bean>> result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // In replace mode, an empty page shows the empty-order layout, with a
                        // retry that reloads. Any rows show the list and scroll back to the top.
                        if (loadMode == 0) {
                            if (result.getData().size() <= 0) {
                                showLayout(R.drawable.icon_no_order, R.string.loading_no_order, listener -> refreshData());
                            } else {
                                showComplete();
                            }
                            orderAdapter.setList(result.getData());
                            rcyOrder.scrollToPosition(0);
                        } else {
                            orderAdapter.addData(result.getData());
                        }
                        // Fewer rows than pageSize (10) marks the last page. With 7 rows load-more
                        // stops, while exactly 10 keeps it enabled even if the next page turns out
                        // empty.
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
                        // In load-more mode the page number raised in onLoadMore is lowered again,
                        // so the failed page is asked for again next time.
                        showError(listener -> refreshData());
                        if (loadMode == 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Both pull indicators are stopped when any request ends, including
                        // responses dropped by the sequence check.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    //接单
    private void purchaseOrderAcceptApi(String id) {
        // On success the server's message is shown and tabs and list reload, since accepting
        // changes the order's status and the tab counts.
        EasyHttp.post(this)
                .api(new PurchaseOrderAcceptApi()
                        .setId(id))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                        refreshData();
                    }
                });
    }

    //拒单
    final void purchaseOrderRejectApi(String id, String reason) {
        // Sends the order id with the reason from the dialog, which is already checked as
        // non-empty and at most 20 characters.
        EasyHttp.post(this)
                .api(new PurchaseOrderRejectApi()
                        .setId(id)
                        .setReason(reason))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast("已拒单");
                        refreshData();
                    }
                });
    }


    //查询批量拣货货品信息
    private void purchaseOrderPickingGoodsListApi(String mId, String shelfCode) {
        // The goods list in the response is not read. A successful reply only allows
        // BulkPickingActivity to open with the order id and shelf code, and the list reloads when
        // that screen calls back.
        EasyHttp.post(this)
                .api(new PurchaseOrderPickingGoodsListApi()
                        .setId(mId)
                        .setShelfCode(shelfCode))
                .request(new HttpCallback<HttpData<List<PurchaseOrderGoodsDto>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PurchaseOrderGoodsDto>> result) {
                        BulkPickingActivity.start((BaseActivity) getActivity(), mId, shelfCode, () -> refreshData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A server-side failure with code 33333 shows the server's message in a
                        // single-button dialog and stops there. Any other failure falls through to
                        // the default handling.
                        if (e instanceof ResultException) {
                            HttpData<?> model = (HttpData<?>) ((ResultException) e).getData();
                            if (33333 == model.getCode()) {     //弹窗
                                new MessageDialog.Builder(getContext())
                                        .setTitle(null)
                                        .setMessage(model.getMessage())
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

    // 判断是否跳转到售后订单
    private void partRefundNoticeApi(String orderId) {
        // Before a refund, the server says whether the order is in after-sales.
        EasyHttp.post(this)
                .api(new PartRefundNoticeApi()
                        .setId(orderId))
                .request(new HttpCallback<HttpData<PartRefundNoticeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PartRefundNoticeApi.Bean> result, boolean cache) {
                        // showDialog equal to 1 blocks the refund with a dialog that can open the
                        // after-sales list. Any other value opens the refund screen, which reloads
                        // the list when it calls back.
                        if (1 == result.getData().getShowDialog()) {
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
                                    }).show();
                        } else {
                            InitiativeRefundActivity.start((BaseActivity) getActivity(), orderId, () -> refreshData());
                        }
                    }
                });
    }

    //扫货架码批量拣货
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                // A null result means no code was read, for example when the scan is cancelled, so
                // nothing happens.
                if (result.getContents() != null) {
                    try {
                        // The scanned text is parsed as JSON into ShelfCodeDto. Text that is not
                        // valid JSON throws and is caught below with the same failure toast.
                        ShelfCodeDto model = GsonFactory.getSingletonGson().fromJson(result.getContents(), ShelfCodeDto.class);
                        // id 为 -100 时只刷新列表
                        if(model!=null && "-100".equals(model.getId())){
                            // An id of -100 in the scanned code only reloads the list and does not
                            // start picking.
                            refreshData();
                            return;
                        }

                        // A shelf code is required. It is paired with mId from the button that
                        // opened the scanner to request the picking goods.
                        if (model != null && !TextUtils.isEmpty(model.getShelfCode())) {
                            purchaseOrderPickingGoodsListApi(mId, model.getShelfCode());
                        } else {
                            toast("二维码识别失败");
                        }
                    } catch (Exception e) {
                        // Any parse error ends in the same failure toast as a code without a shelf
                        // code.
                        e.printStackTrace();
                        toast("二维码识别失败");
                    }
                }
            });
}
