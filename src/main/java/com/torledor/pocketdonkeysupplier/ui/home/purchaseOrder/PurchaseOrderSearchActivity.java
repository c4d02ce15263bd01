/*
 * Searches purchase orders of one delivery kind by keyword and lets the supplier act on each
 * result. The type comes in through the start intent, and searchContent is copied from the box
 * only when a search is submitted. purchaseOrderListApi pages through results, and requestSeq and
 * loadMode decide whether a response replaces the list, appends to it or is dropped. Each row's
 * buttons lead to onItemChildClick, which opens a dialog, another screen, the shelf scanner or a
 * direct API call. Most of these paths end in refreshData, which reloads from page 1. No list
 * request is made until the user searches or pulls to refresh.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.hjq.widget.view.ClearEditText;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//采购订单搜索页
public final class PurchaseOrderSearchActivity extends AppActivity implements StatusAction, OnItemClickListener, OnItemChildClickListener, TextView.OnEditorActionListener, OnRefreshLoadMoreListener {
    /**
     * Extra key written by start and read back in initData through getString, so both sides must
     * use this same constant.
     */
    private static final String INTENT_KEY_TYPE = "orderType";                              //订单类型
    /**
     * Replaced in initData by the intent extra and sent unchanged as the distribution mode filter;
     * "1" picks the same-city title, and any other value picks the logistics title.
     */
    private String orderType = "1";                                                         //订单类型标识
    private String searchContent = "";                                                      //搜索内容
    /**
     * Holds the order chosen for bulk picking across the scanner round trip, because the
     * barcodeLauncher callback receives only the scanned text and must get the order id from here.
     */
    private String mId = "";                                                                //订单ID
    /**
     * Used both as the request size and as the end-of-data test in onSucceed; a page shorter than
     * this marks the list as fully loaded.
     */
    private int pageSize = 10;                                                              //每页显示数量
    /**
     * Set back to 1 by every refresh, raised before a load-more request and lowered again if that
     * load-more request fails, so a retry asks for the same page.
     */
    private int pageNum = 1;                                                                //当前页码
    /**
     * Read when the response arrives rather than when the request is sent; the requestSeq check
     * makes sure the value seen belongs to the latest request.
     */
    private int loadMode = 0;                                                               //加载模式：0--刷新，1--加载更多
    /** Sequence of the latest list request; older responses are ignored. */
    private int requestSeq = 0;

    /**
     * Passes only the order type; the search box starts empty and no results appear until the user
     * submits a search.
     */
    public static void start(Context context, String orderType) {
        Intent intent = new Intent(context, PurchaseOrderSearchActivity.class);
        intent.putExtra(INTENT_KEY_TYPE, orderType);
        context.startActivity(intent);
    }

    private ClearEditText etSearch;
    private AppCompatTextView tvSearch;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rcyOrder;
    /**
     * Raw type; its items are PurchaseOrderListApi.Bean and are cast back to that type in both
     * click handlers.
     */
    private BaseQuickAdapter orderAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_order_search;
    }

    /**
     * Only wires views and listeners; focus goes to the search box so the user can type straight
     * away, and no data is loaded here.
     */
    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);                                            //搜索关键字
        tvSearch = findViewById(R.id.tv_search);                                            //搜索
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rcyOrder = findViewById(R.id.rcy_order);
        setOnClickListener(tvSearch);
        etSearch.setOnEditorActionListener(this);
        smartRefresh.setOnRefreshLoadMoreListener(this);
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
    }

    @Override
    protected void initData() {
        // Reads the extra saved by start; a missing or unknown value falls through to the
        // logistics title.
        orderType = getString(INTENT_KEY_TYPE);
        setTitle("1".equals(orderType) ? "同城配送订单" : "物流配送订单");

        // convert runs each time a row is bound, so every visibility call below must set both the
        // shown and the hidden case, or a recycled row could keep a previous order's state.
        orderAdapter = new BaseQuickAdapter<PurchaseOrderListApi.Bean, BaseViewHolder>(R.layout.item_purchase_order_list, new ArrayList<>()) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(BaseViewHolder holder, PurchaseOrderListApi.Bean bean) {
                //预计配送时间
                holder.setGone(R.id.ll_expected_time, !(1 == bean.getDistributionMode() && 2 == bean.getDeliveryType()));
                holder.setText(R.id.tv_expected_time, bean.getExpectedDeliveryTimeStr());
                // A non-empty shelf content is shown in place of the order sn, and the sn is used
                // only as the fallback.
                holder.setText(R.id.txt_code, TextUtils.isEmpty(bean.getShelfContent()) ? bean.getSn() : bean.getShelfContent());
                //订单状态
                if (6 == bean.getStatus() ||
                        7 == bean.getStatus()) {
                    holder.setTextColorRes(R.id.txt_status, R.color.color_15191f);
                } else {
                    holder.setTextColorRes(R.id.txt_status, R.color.color_ff9a3e);
                }
                holder.setText(R.id.txt_status, bean.getStatusStr());

                //共N种货品
                holder.setText(R.id.tv_info, "共" + bean.getGoodsCNum() + "种货品  >");
                //订单总额
                holder.setText(R.id.tv_amount, "¥" + ToolUtil.formatDecimal(bean.getAmount().doubleValue()));
                //已申请售后，退款金额
                holder.setGone(R.id.ll_refundAmount, 1 != bean.getInitiativeRefundStatus());
                holder.setText(R.id.tv_refundAmount, "¥" + ToolUtil.formatDecimal(bean.getSupplyInitiativeRefundAmount().doubleValue()));

                //1--多退少补标识
                if (1 == bean.getIsMoreAndLessOrder()) {
                    //待支付和已支付差价
                    Double totalMoreTotal = bean.getMakeUpPrice() - bean.getReturnPrice();
                    if (totalMoreTotal > 0.0) {
                        holder.setGone(R.id.tv_more_less_amount, false);
                        holder.setTextColorRes(R.id.tv_more_less_amount, R.color.color_ff951a);
                        holder.setBackgroundResource(R.id.tv_more_less_amount, R.color.color_fff3d4);
                        if (1 == bean.getMakeUpStatus()) {
                            holder.setText(R.id.tv_more_less_amount, String.format("采购商已支付差价¥%s", ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                        } else {
                            holder.setText(R.id.tv_more_less_amount, String.format("需采购商补齐差价¥%s", ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                        }
                    } else if (totalMoreTotal < 0.0) {
                        holder.setGone(R.id.tv_more_less_amount, false);
                        holder.setTextColorRes(R.id.tv_more_less_amount, R.color.color_27ae60);
                        holder.setBackgroundResource(R.id.tv_more_less_amount, R.color.color_eefff2);
                        // Status 3 is the same status that shows the stock-up buttons; a negative
                        // difference there is worded as still to be refunded, and at any other
                        // status as already refunded.
                        if (3 == bean.getStatus()) {
                            holder.setText(R.id.tv_more_less_amount, String.format("需退还采购商差价¥%s", ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                        } else {
                            holder.setText(R.id.tv_more_less_amount, String.format("已退还采购商差价¥%s", ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                        }
                    } else {
                        holder.setGone(R.id.tv_more_less_amount, true);
                    }
                } else {
                    holder.setGone(R.id.tv_more_less_amount, true);
                }

                //订单内商品，最多展示2个
                List<PurchaseOrderGoodsDto> mList = new ArrayList<>();
                if (bean.getGoodsList().size() > 2) {
                    mList = bean.getGoodsList().subList(0, 2);
                } else {
                    mList = bean.getGoodsList();
                }
                // A new inner adapter, layout manager and listener are built on every bind,
                // replacing whatever a recycled row held before.
                BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder> itemAdapter = new BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder>(R.layout.item_purchase_order_goods, mList) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void convert(BaseViewHolder helper, PurchaseOrderGoodsDto dto) {
                        // The picking label is always hidden in this search list.
                        helper.setGone(R.id.tv_picking, true);
                        //商品图片
                        Glide.with(getContext())
                                .load(dto.getGoodsThumbnail())
                                .apply(GlideUtils.commonImgPic())
                                .into((ImageView) helper.getView(R.id.img_thumbnail));
                        //商品名称
                        helper.setText(R.id.txt_goodsName, dto.getName());
                        //活动标识
                        if (2 == dto.getProductType()) {
                            TagTextViewHelper.labelText(getContext(), (AppCompatTextView) helper.getView(R.id.txt_goodsName), "限时购");
                        } else if (3 == dto.getProductType()) {
                            TagTextViewHelper.labelText(getContext(), (AppCompatTextView) helper.getView(R.id.txt_goodsName), "拼团");
                        }
                        //商品规格
                        helper.setText(R.id.txt_skuName, dto.getSkuName());
                        //商品现价
                        helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(dto.getPurchasePrice().doubleValue()));
                        //商品原价
                        if (dto.getOriginPrice() <= 0) {
                            helper.setGone(R.id.txt_line_price, true);
                        } else {
                            helper.setGone(R.id.txt_line_price, false);
                            helper.setText(R.id.txt_line_price, "¥" + ToolUtil.formatDecimal(dto.getOriginPrice().doubleValue()));
                            TextView textView = helper.getView(R.id.txt_line_price);
                            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        //购买数量
                        helper.setText(R.id.txt_purchaseNum, "x" + dto.getGoodsNum());
                    }
                };
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setNestedScrollingEnabled(false);
                ((RecyclerView) holder.getView(R.id.rcy_goods)).setAdapter(itemAdapter);
                // Gives goods rows their own listener so that tapping a product opens the same
                // order detail as tapping the order row; the list reloads only when the detail
                // reports an operation.
                itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        PurchaseOrderDetailActivity.start((BaseActivity) PurchaseOrderSearchActivity.this.getActivity(), bean.getId(), new PurchaseOrderDetailActivity.OnCallbackListener() {
                            @Override
                            public void onCallback(boolean isHaveOperation) {
                                if (isHaveOperation) {
                                    refreshData();
                                }
                            }
                        });
                    }
                });

                //待接单
                holder.setGone(R.id.ll_pending_order, 2 != bean.getStatus());

                //待门店备货
                if (3 == bean.getStatus()) {
                    holder.setGone(R.id.ll_stock_up, false);
                    //待门店备货：多退少补
                    holder.setGone(R.id.btn_dtsb, false);
                    //待门店备货：1--批量备货展示标识，备货货架码不为空
                    holder.setGone(R.id.btn_bulk_picking, !(1 == bean.getIsShowBatchPickUp() && !TextUtils.isEmpty(bean.getShelfContent())));
                    //待门店备货：打印标签
                    holder.setGone(R.id.btn_print, 1 == bean.getIsPickUp());

                } else {
                    holder.setGone(R.id.ll_stock_up, true);
                }

                // Mode 1 shows delivery info and never logistics, and other modes do the reverse.
                // In both cases the refund button appears only at status 6 and only while
                // isOverDisableRefundTime is not 1.
                if (1 == bean.getDistributionMode()) {
                    //1--同城配送
                    //待配送、已配送：查看配送信息
                    holder.setGone(R.id.ll_view_shipping, !(5 == bean.getStatus() || 6 == bean.getStatus()));
                    //已配送：退款按钮
                    holder.setGone(R.id.btn_refund_2, !(6 == bean.getStatus()) || 1 == bean.getIsOverDisableRefundTime());
                    //2--物流配送
                    //待配送、已配送：查看物流
                    holder.setGone(R.id.ll_view_logistics, true);
                } else {
                    //1--同城配送
                    //待配送、已配送：查看配送信息
                    holder.setGone(R.id.ll_view_shipping, true);
                    //2--物流配送
                    //待配送、已配送：查看物流
                    holder.setGone(R.id.ll_view_logistics, !(5 == bean.getStatus() || 6 == bean.getStatus()));
                    //已配送：退款按钮
                    holder.setGone(R.id.btn_refund_3, !(6 == bean.getStatus()) || 1 == bean.getIsOverDisableRefundTime());
                }
            }
        };
        // Only the ids listed here reach onItemChildClick, and the four refund ids all share one
        // handler there.
        orderAdapter.addChildClickViewIds(R.id.btn_cancel_order, R.id.btn_receive_order, R.id.btn_bulk_picking, R.id.btn_view_shipping, R.id.btn_view_logistics, R.id.btn_refund, R.id.btn_print, R.id.btn_dtsb, R.id.btn_refund_1, R.id.btn_refund_2, R.id.btn_refund_3);
        orderAdapter.setOnItemChildClickListener(this);
        orderAdapter.setOnItemClickListener(this);
        rcyOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyOrder.setAdapter(orderAdapter);
    }

    @Nullable
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * searchContent is copied only on submit, so later pages keep using the submitted text even if
     * the box is edited afterwards.
     */
    @Override
    public void onClick(View v) {
        if (v == tvSearch) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            searchContent = etSearch.getText().toString();
            refreshData();
        }
    }

    @SingleClick
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter == orderAdapter) {
            PurchaseOrderListApi.Bean dto = (PurchaseOrderListApi.Bean) adapter.getItem(position);
            PurchaseOrderDetailActivity.start((BaseActivity) getActivity(), dto.getId(), new PurchaseOrderDetailActivity.OnCallbackListener() {
                @Override
                public void onCallback(boolean isHaveOperation) {
                    if (isHaveOperation) {
                        refreshData();
                    }
                }
            });
        }
    }

    @SingleClick
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int pos) {
        int id = view.getId();
        if (adapter == orderAdapter) {
            PurchaseOrderListApi.Bean dto = (PurchaseOrderListApi.Bean) adapter.getItem(pos);
            if (id == R.id.btn_cancel_order) {
                //拒单
                new InputDialog.Builder(this)
                        // 标题可以不用填写
                        .setTitle("拒单")
                        // 内容可以不用填写
                        .setHint("请输入拒单的原因（20字以内）")
                        //输入限制
                        .setInputRegex("^.{0,20}$")
                        // 确定按钮文本
                        .setConfirm("确认")
                        // 设置取消按钮文本
                        .setCancel("取消")
                        // 设置点击按钮后不关闭对话框
                        .setAutoDismiss(false)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                if (TextUtils.isEmpty(content)) {
                                    toast("请输入拒单的原因");
                                    return;
                                }
                                dialog.dismiss();
                                //调用接口
                                purchaseOrderRejectApi(dto.getId(), content);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            } else if (id == R.id.btn_receive_order) {
                //接单
                purchaseOrderAcceptApi(dto.getId());
            } else if (id == R.id.btn_bulk_picking) {
                // Stored before launching so that the scan result callback can pair the shelf code
                // with this order.
                mId = dto.getId();
                ScanOptions options = new ScanOptions();
                options.setCaptureActivity(ScanCodePickingActivity.class);
                //intentType 2--扫描货架二维码
                options.addExtra("intentType", 2);
                options.addExtra("mId", mId);
                options.addExtra("orderGoodsId", "");
                options.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);//配置识别格式
                options.setPrompt("请将货架二维码对准框内，即可自动扫描");
                options.setCameraId(0);
                options.setBeepEnabled(false);
                options.setBarcodeImageEnabled(true);
                options.setOrientationLocked(false);
                // The outcome arrives in barcodeLauncher's callback, not in this method.
                barcodeLauncher.launch(options);
            } else if (id == R.id.btn_view_shipping) {
                //查看配送信息
                PurchaseOrderViewShippingActivity.start(getContext(), dto.getId());
            } else if (id == R.id.btn_view_logistics) {
                //查看物流
                PurchaseOrderViewLogisticsActivity.start(getContext(), dto.getId());
            } else if (id == R.id.btn_refund || id == R.id.btn_refund_1 || id == R.id.btn_refund_2 || id == R.id.btn_refund_3) {
                //主动退款
                partRefundNoticeApi(dto.getId());
            } else if (id == R.id.btn_print) {
                //打印标签
                if (TextUtils.isEmpty(dto.getShelfContent())) {
                    toast("该订单暂未分配货架，无法打印标签~");
                    return;
                }
                OrderPrintActivity.start(getContext(), dto.getId());
            } else if (id == R.id.btn_dtsb) {
                //多退少补
                MoreBackLessFillActivity.start((BaseActivity) getActivity(), dto.getId(), new MoreBackLessFillActivity.OnCallbackListener() {
                    @Override
                    public void onCallback(boolean isHaveOperation) {
                        if (isHaveOperation) {
                            refreshData();
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles only the keyboard search action, returning true for it; any other action returns
     * false so the default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            searchContent = etSearch.getText().toString();
            refreshData();
            return true;
        }
        return false;
    }

    /**
     * Example: on page 2, this requests page 3, and if that request fails onFail sets pageNum back
     * to 2 so the next attempt asks for 3 again.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        loadMode = 1;
        purchaseOrderListApi();
    }

    /**
     * Unlike refreshData, no loading view is shown, because the pull-down header already shows
     * progress.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        loadMode = 0;
        purchaseOrderListApi();
    }

    /**
     * Shared entry point after searches, accepted or rejected orders, scans and callbacks from
     * other screens; it shows the loading view and starts again from page 1.
     */
    private void refreshData() {
        showLoading();
        pageNum = 1;
        loadMode = 0;
        purchaseOrderListApi();
    }

    private void purchaseOrderListApi() {
        // Captured in the callback so that replies to older requests can be recognised and
        // skipped.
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
                        .setSearchKey(searchContent)
                        .setPurchaseId("")
                        .setStatus("")
                        .setProductType("")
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
                        // A refresh replaces the list, and a load-more appends to it.
                        if (loadMode == 0) {
                            // An empty first page shows the no-result view with a retry that calls
                            // refreshData; the list is still set to the empty data so old results
                            // are cleared.
                            if (data.getData().size() <= 0) {
                                showLayout(R.drawable.icon_no_order, R.string.loading_no_search_order, layout -> {
                                    refreshData();
                                });
                            } else {
                                showComplete();
                            }
                            orderAdapter.setList(data.getData());
                            // Scrolls to the top so a new result set is not shown from the old
                            // scroll position.
                            rcyOrder.scrollToPosition(0);
                        } else {
                            orderAdapter.addData(data.getData());
                        }
                        // Example with a page size of 10: 4 items mark no more data, while exactly
                        // 10 allow another load-more, which then ends the list if it returns fewer
                        // than 10.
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
                        // Any failure, including one on load-more, switches to the error view, and
                        // its retry reloads from page 1.
                        showError(layout -> {
                            refreshData();
                        });
                        if (loadMode == 1) {
                            pageNum--;
                        }
                    }

                    // Not guarded by requestSeq, so both the refresh and load-more indicators stop
                    // after every request, stale ones included.
                    @Override
                    public void onEnd(Call call) {
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * Accepting shows the server's message and then reloads, so the order's buttons reflect its
     * new status.
     */
    private void purchaseOrderAcceptApi(String id) {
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
     * Sends the reason entered in the reject dialog, then shows a fixed toast and reloads.
     */
    private void purchaseOrderRejectApi(String id, String reason) {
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
     * Registered in a field initializer so the registration exists before the activity starts.
     * Null contents mean no code was read, and nothing happens then. The text is parsed as a
     * ShelfCodeDto: an id of "-100" only reloads, a shelf code starts picking for mId, and
     * anything else or a parse error shows a toast.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                if (result.getContents() != null) {
                    try {
                        ShelfCodeDto dto = GsonFactory.getSingletonGson().fromJson(result.getContents(), ShelfCodeDto.class);
                        if (dto != null && "-100".equals(dto.getId())) {
                            refreshData();
                        } else if (dto != null && !TextUtils.isEmpty(dto.getShelfCode())) {
                            purchaseOrderPickingGoodsListApi(mId, dto.getShelfCode());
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
     * The goods list in a successful reply is not read here; success just opens the bulk picking
     * screen for this order and shelf, which reloads the list when it calls back.
     */
    private void purchaseOrderPickingGoodsListApi(String orderId, String shelfCode) {
        EasyHttp.post(this)
                .api(new PurchaseOrderPickingGoodsListApi()
                        .setId(orderId)
                        .setShelfCode(shelfCode))
                .request(new HttpCallback<HttpData<List<PurchaseOrderGoodsDto>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PurchaseOrderGoodsDto>> data) {
                        BulkPickingActivity.start((BaseActivity) getActivity(), orderId, shelfCode, () -> refreshData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A result error with code 33333 shows the server message in a dialog with
                        // only a confirm button, and every other failure goes to the default
                        // handling in super.onFail.
                        if (e instanceof ResultException) {
                            HttpData model = (HttpData) (((ResultException) e).getData());
                            if (33333 == model.getCode()) {
                                new MessageDialog.Builder(getContext())
                                        // 标题可以不用填写
                                        .setTitle(null)
                                        // 内容必须要填写
                                        .setMessage(model.getMessage())
                                        // 确定按钮文本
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

    //主动退款前检查订单售后状态
    private void partRefundNoticeApi(String orderId) {
        EasyHttp.post(this)
                .api(new PartRefundNoticeApi()
                        .setId(orderId))
                .request(new HttpCallback<HttpData<PartRefundNoticeApi.Bean>>(this) {
                    // When showDialog is 1, the order is in after-sales, so a dialog offers the
                    // after-sales screen in place of a refund. Any other value opens the refund
                    // screen, which reloads the list when it calls back.
                    @Override
                    public void onSucceed(HttpData<PartRefundNoticeApi.Bean> data, boolean cache) {
                        if (1 == data.getData().getShowDialog()) {
                            new MessageDialog.Builder(getContext())
                                    // 标题可以不用填写
                                    .setTitle("提示")
                                    // 内容必须要填写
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
                            //主动退款
                            InitiativeRefundActivity.start((BaseActivity) getActivity(), orderId, () -> refreshData());
                        }
                    }
                });
    }
}
