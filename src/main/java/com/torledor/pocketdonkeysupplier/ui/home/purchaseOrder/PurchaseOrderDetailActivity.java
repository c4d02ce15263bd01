/*
 * Shows one purchase order and lets the user act on it. The order id arrives through start();
 * initData() sets up the goods list and calls purchaseOrderDetailApi(), whose success callback
 * stores the order in detailDto and shows or hides every section and button group according to its
 * status and flags. Clicks and list-item clicks start requests or other screens, and most finished
 * actions end in refreshData(true), which reloads the order and sets the flag handed back to the
 * caller on back press. Scanning passes its mode and goods id through the intentType and
 * orderGoodsId fields to the barcodeLauncher result callback.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.Permissions;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PartRefundNoticeApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderAcceptApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderDetailApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderPickingGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderRejectApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderSinglePickingApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;
import com.torledor.pocketdonkeysupplier.ui.dto.ShelfCodeDto;
import com.torledor.pocketdonkeysupplier.ui.enumDto.DistributionTypeEnum;
import com.torledor.pocketdonkeysupplier.ui.enumDto.OrderTipEnum;
import com.torledor.pocketdonkeysupplier.ui.enumDto.PayTypeEnum;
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
 *    desc   : 百货采购单详情
 */
public final class PurchaseOrderDetailActivity extends AppActivity implements OnItemChildClickListener, StatusAction {

    /**
     * Extra key for the order id; start() writes it and initData() reads it back.
     */
    private static final String INTENT_KEY_ID = "orderId";
    /**
     * Result extra key for the flag that onBackPressed() returns and start() reads.
     */
    private static final String INTENT_KEY_OPERATION = "isHaveOperation";

    /**
     * Opens the detail screen for one order and routes its result to the listener. A null listener
     * ignores the result. RESULT_OK calls onCallback with the operation flag, and any other result
     * code calls onCancel.
     */
    public static void start(BaseActivity activity, String orderId, OnCallbackListener listener) {
        Intent intent = new Intent(activity, PurchaseOrderDetailActivity.class);
        intent.putExtra(INTENT_KEY_ID, orderId);
        // The callback form of startActivityForResult comes from BaseActivity, so the result
        // arrives here and not in an onActivityResult override.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                // The default of false applies when the result intent lacks the extra;
                // onBackPressed() always puts it.
                listener.onCallback(data.getBooleanExtra(INTENT_KEY_OPERATION, false));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * Receives showLoading, showComplete and showError from StatusAction through getStatusLayout()
     * while the detail request runs.
     */
    private StatusLayout statusLayout;
    private AppCompatTextView tvFlowNum;                 // 流水号
    private AppCompatTextView tvOrderStatus;             // 订单状态
    private ShapeTextView tvTip;                         // 文本提示
    private ShapeLinearLayout llRefund;                  // 主动退款
    private AppCompatTextView tvRefundAmount;            // 涉及主动退款金额
    private ShapeTextView tvRefundDetail;                // 主动退款详情
    private ShapeLinearLayout llMoreLess;                // 多退少补
    private AppCompatTextView tvMoreLess;                // 多退少补
    private ShapeTextView tvMoreLessEdit;                // 多退少补 - 编辑
    private ShapeTextView tvMoreLessDetail;              // 多退少补 - 补尾款\退款
    private LinearLayout llExpectedTime;                // 预计送货时间
    private AppCompatTextView tvExpectedTime;            // 配送时间
    private AppCompatTextView tvConsigneeName;           // 收货人
    private AppCompatTextView tvConsigneePhone;          // 电话
    private AppCompatTextView tvConsigneeAddress;        // 收货地址
    private RecyclerView rvGoods;                        // 商品列表
    private AppCompatTextView tvOrderType;               // 配送方式
    private AppCompatTextView tvDiscountAmount1;         // 优惠券金额
    private AppCompatTextView tvActualAmount;            // 实付金额
    private AppCompatTextView tvBuyerRemark;             // 买家备注
    private AppCompatTextView tvOrderSn;                 // 订单编号
    private AppCompatTextView tvSnCopy;                  // 订单编号复制
    private RelativeLayout rlApplyRefund;               // 申请售后
    private AppCompatTextView tvApplyRefund;             // 申请售后文本
    private RelativeLayout rlRefundOrderCode;           // 售后单号
    private AppCompatTextView tvRefundOrderCode;         // 售后单号文本
    private AppCompatTextView tvAfterSnCopy;             // 售后编号复制
    private RelativeLayout rlPayType;                   // 支付方式
    private AppCompatTextView tvPayType;                 // 支付方式
    private AppCompatTextView tvSubmitTime;              // 提交时间
    private AppCompatTextView tvPurchaser;               // 采购商
    private LinearLayout llBottom;                      // 底部按钮布局展示
    //  待接单
    private LinearLayout llPendingOrder;
    private ShapeButton btnCancelOrder;                  // 立即拒单
    private ShapeButton btnReceiveOrder;                 // 立即接单
    // 已接单
    private LinearLayout llStockUp;                      // 备货中（已接单）
    private ShapeButton btnRefund;                       // 申请退款
    private ShapeButton btnPrint;                        // 打印标签
    private ShapeButton btnDtsb;                         // 待拆散补
    private ShapeButton btnBulkPicking;                  // 批量扫码拣货

    private ShapeButton btnRefund1;                       // 申请退款-状态隐藏
    //  已发货
    private LinearLayout llViewShipping;                 // 查看配送点
    private ShapeButton btnRefund2;                       // 申请退款
    private ShapeButton btnViewShipping;                 // 查看配送点
    //  已完成
    private LinearLayout llViewLogistics;                // 查看物流
    private ShapeButton btnRefund3;                       // 申请退款
    private ShapeButton btnViewLogistics;                // 查看物流


    /**
     * Binds PurchaseOrderGoodsDto rows; initData() creates it, and each detail response replaces
     * its list.
     */
    private BaseQuickAdapter goodsAdapter;


    /**
     * Filled from the intent in initData() and sent with every request and scan extra on this
     * screen.
     */
    String orderId = "";
    /**
     * Starts as an empty Bean, so click handlers that read it before the first response get its
     * default values instead of hitting null. It is replaced on each successful detail load.
     */
    private PurchaseOrderDetailApi.Bean detailDto = new PurchaseOrderDetailApi.Bean();
    /**
     * Becomes true through refreshData() and is never set back to false, so one completed action
     * is enough for the caller to see true.
     */
    private boolean isHaveOperation;

    /**
     * Scan mode read by barcodeLauncher: 1 sends the scanned shelf code to single picking and 2
     * sends it to batch picking. It must be set before launch() because the result callback reads
     * the field, not the launch options.
     */
    private int intentType = 1; // 跳转类型
    /**
     * Goods row chosen for single picking. onItemChildClick() sets it and the scan result passes
     * it on; batch picking does not use it.
     */
    private String orderGoodsId = ""; //单品拣货的商品id


    /**
     * Seconds left in the payment countdown. The detail response sets it and payTimeRunnable
     * counts it down.
     */
    private Long timeRemaining = 0L; //剩余时间
    /**
     * Handler created on the main thread, so the runnable can update tvTip directly.
     */
    private Handler payTimeHandler = new Handler(); //倒计时时间handler
    // 倒计时时间
    private Runnable payTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before drawing. The first draw comes from the detail response, so each
            // tick shows one second less. With timeOver 3 the ticks show 2, 1 and 0, and the tick
            // that reaches 0 stops.
            timeRemaining = timeRemaining - 1;
            tvTip.setText(detailDto.getSecondTime() + "分钟内未支付，订单将自动交易关闭，剩余" + ToolUtil.getTimeDifferenceTwo(String.valueOf(timeRemaining)));
            // 如果倒计时大于0则继续运行
            if (timeRemaining > 0) {
                // The runnable posts itself again each second for as long as time remains.
                payTimeHandler.postDelayed(this, 1000); // 每秒更新一次
            } else {
                // 如果倒计时结束，则移除回调
                payTimeHandler.removeCallbacks(payTimeRunnable);
            }
        }
    };




    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. The callback reads intentType and orderGoodsId as they
     * were set by the click that launched the scan.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                // Null contents mean the scan ended without a result, for example when the user
                // backs out, and nothing happens.
                if (result.getContents() == null) {
                    // 关闭弹窗
                } else {
                    try {
                        // The scanned text must be JSON matching ShelfCodeDto. Text that cannot be
                        // parsed throws and is caught below, which shows the recognition-failure
                        // toast.
                        ShelfCodeDto shelfCodeDto = GsonFactory.getSingletonGson().fromJson(result.getContents(), ShelfCodeDto.class);
                        // A payload whose id is exactly "-100" skips picking and only reloads the
                        // order, marking that an operation happened.
                        if (shelfCodeDto != null && "-100".equals(shelfCodeDto.getId())) {
                            refreshData(true);
                        } else if (shelfCodeDto == null || shelfCodeDto.getShelfCode() == null || TextUtils.isEmpty(shelfCodeDto.getShelfCode())) {
                            toast("二维码识别失败");
                        } else {
                            // Any intentType other than 1 or 2 makes a valid scan do nothing.
                            if (1 == intentType) {
                                purchaseOrderSinglePickingApi(orderId, shelfCodeDto.getShelfCode(), orderGoodsId);
                            } else if (2 == intentType) {
                                purchaseOrderPickingGoodsListApi(orderId, shelfCodeDto.getShelfCode());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("二维码识别失败");
                    }
                }

            });


    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_order_detail;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        tvFlowNum = findViewById(R.id.tv_flowNum);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvTip = findViewById(R.id.tv_tip);
        llRefund = findViewById(R.id.ll_refund);
        tvRefundAmount = findViewById(R.id.tv_refund_amount);
        tvRefundDetail = findViewById(R.id.tv_refund_detail);
        llMoreLess = findViewById(R.id.ll_more_less);
        tvMoreLess = findViewById(R.id.tv_more_less);
        tvMoreLessEdit = findViewById(R.id.tv_more_less_edit);
        tvMoreLessDetail = findViewById(R.id.tv_more_less_detail);
        llExpectedTime = findViewById(R.id.ll_expected_time);
        tvExpectedTime = findViewById(R.id.tv_expected_time);
        tvConsigneeName = findViewById(R.id.tv_consigneeName);
        tvConsigneePhone = findViewById(R.id.tv_consigneePhone);
        tvConsigneeAddress = findViewById(R.id.tv_consigneeAddress);
        rvGoods = findViewById(R.id.rv_goods);
        tvOrderType = findViewById(R.id.tv_order_type);
        tvDiscountAmount1 = findViewById(R.id.tv_discountAmount_1);
        tvActualAmount = findViewById(R.id.tv_actualAmount);
        tvBuyerRemark = findViewById(R.id.tv_buyerRemark);
        tvOrderSn = findViewById(R.id.tv_order_sn);
        tvSnCopy = findViewById(R.id.tv_sn_copy);
        rlApplyRefund = findViewById(R.id.rl_applyRefund);
        tvApplyRefund = findViewById(R.id.tv_applyRefund);
        rlRefundOrderCode = findViewById(R.id.rl_refundOrderCode);
        tvRefundOrderCode = findViewById(R.id.tv_refundOrderCode);
        tvAfterSnCopy = findViewById(R.id.tv_after_sn_copy);
        rlPayType = findViewById(R.id.rl_payType);
        tvPayType = findViewById(R.id.tv_payType);
        tvSubmitTime = findViewById(R.id.tv_submitTime);
        tvPurchaser = findViewById(R.id.tv_purchaser);
        llBottom = findViewById(R.id.ll_bottom);
        // 待接单
        llPendingOrder = findViewById(R.id.ll_pending_order);
        btnCancelOrder = findViewById(R.id.btn_cancel_order);
        btnReceiveOrder = findViewById(R.id.btn_receive_order);
        // 备货中
        llStockUp = findViewById(R.id.ll_stock_up);
        btnRefund = findViewById(R.id.btn_refund);
        btnPrint = findViewById(R.id.btn_print);
        btnDtsb = findViewById(R.id.btn_dtsb);
        btnBulkPicking = findViewById(R.id.btn_bulk_picking);
        btnRefund1 = findViewById(R.id.btn_refund_1);
        // 已发货
        llViewShipping = findViewById(R.id.ll_view_shipping);
        btnRefund2 = findViewById(R.id.btn_refund_2);
        btnViewShipping = findViewById(R.id.btn_view_shipping);
        // 已完成
        llViewLogistics = findViewById(R.id.ll_view_logistics);
        btnRefund3 = findViewById(R.id.btn_refund_3);
        btnViewLogistics = findViewById(R.id.btn_view_logistics);
        // All these views share the onClick() below, which tells them apart by reference.
        setOnClickListener(tvOrderStatus, tvConsigneePhone, tvSnCopy, tvAfterSnCopy, btnCancelOrder, btnReceiveOrder, btnBulkPicking, btnViewShipping, btnViewLogistics, btnRefund, btnPrint, btnDtsb, tvRefundDetail,
                tvMoreLessEdit, tvMoreLessDetail, btnRefund1, btnRefund2, btnRefund3);
    }

    @Override
    protected void initData() {
        // Reads the order id extra; the detail request at the end of this method depends on it
        // being set first.
        orderId = getString(INTENT_KEY_ID);
        //订单商品
        (goodsAdapter = new BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder>(R.layout.item_purchase_order_goods, new ArrayList<>()) {

            @Override
            protected void convert(BaseViewHolder helper, PurchaseOrderGoodsDto item) {
                // Loads the thumbnail into each row with the shared Glide options from GlideUtils.
                Glide.with(getContext())
                        .load(item.getGoodsThumbnail())
                        .apply(GlideUtils.commonImgPic())
                        .into((ImageView) helper.getView(R.id.img_thumbnail));
                helper.setText(R.id.txt_goodsName, item.getName());

                //价格标签，2限时购，3拼团
                if (2 == item.getProductType()) {
                    // Only product types 2 and 3 get a label on the name; other types show the
                    // plain name.
                    TagTextViewHelper.labelText(getContext(), helper.getView(R.id.txt_goodsName), "限时购");
                } else if (3 == item.getProductType()) {
                    TagTextViewHelper.labelText(getContext(), helper.getView(R.id.txt_goodsName), "拼团");
                }

                helper.setText(R.id.txt_skuName, item.getSkuName());
                // The purchase price is read without a null check, so every row needs one.
                helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(item.getPurchasePrice().doubleValue()));

                // A zero or negative original price hides the struck-through price. Otherwise the
                // price is shown with strike-through and anti-alias flags.
                if (item.getOriginPrice() <= 0) {
                    helper.setGone(R.id.txt_line_price, true);
                } else {
                    helper.setGone(R.id.txt_line_price, false);
                    helper.setText(R.id.txt_line_price, "¥" + ToolUtil.formatDecimal(item.getOriginPrice().doubleValue()));
                    ((TextView) helper.getView(R.id.txt_line_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }

                // With refund status 1, refund count 2 and goods count 5, the quantity reads
                // "（主动退款x2）x5"; otherwise just "x5".
                if (1 == item.getInitiativeRefundStatus()) {
                    String goodsNum = "（主动退款x" + item.getInitiativeRefundNum() + "）";
                    helper.setText(R.id.txt_purchaseNum, goodsNum + ("x" + item.getGoodsNum()));
                } else {
                    helper.setText(R.id.txt_purchaseNum, "x" + item.getGoodsNum());
                }


                // Reads detailDto when the row binds, so purchaseOrderDetailApi() must store the
                // new order before it calls setList. The picking button shows only when the order
                // status is 3, the row is not picked, the order has shelf content, and fewer units
                // were refunded than bought: goods 5 with refund 2 shows it, and refund 5 hides
                // it.
                if (3 == detailDto.getStatus() && (1 != item.getIsPickUp() && !TextUtils.isEmpty(detailDto.getShelfContent())) && item.getInitiativeRefundNum() < item.getGoodsNum()) {
                    //未拣货时展示拣货按钮
                    helper.setGone(R.id.tv_picking, false);
                } else {
                    helper.setGone(R.id.tv_picking, true);
                }
            }
        }).addChildClickViewIds(R.id.tv_picking);
        // The picking button is registered as a child click view above, so its taps arrive in
        // onItemChildClick().
        goodsAdapter.setOnItemChildClickListener(this);
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turning off nested scrolling lets the list scroll as part of the page instead of on its
        // own.
        rvGoods.setNestedScrollingEnabled(false);
        rvGoods.setAdapter(goodsAdapter);

        // First load; later loads come only through refreshData() or the retry in showError.
        purchaseOrderDetailApi();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with the flag, so back navigation reaches onCallback and never
        // onCancel.
        setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_OPERATION, isHaveOperation));
        finish();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The order status text opens the progress screen.
        if (view == tvOrderStatus) {
            PurchaseOrderProgressActivity.start(getContext(), orderId);
        } else if (view == tvConsigneePhone) {
            callPhone();
        } else if (view == tvSnCopy) {
            // Copies the order number and toasts according to whether the copy succeeded.
            if (ToolUtil.copy(getContext(), detailDto.getSn())) {
                toast("复制成功");
            } else {
                toast("复制失败");
            }
        } else if (view == tvAfterSnCopy) {
            if (ToolUtil.copy(getContext(), detailDto.getAfterSaleSn())) {
                toast("复制成功");
            } else {
                toast("复制失败");
            }
        } else if (view == btnCancelOrder) {
            // 立即拒单
            final PurchaseOrderDetailActivity activity = PurchaseOrderDetailActivity.this;
            // autoDismiss is off, so an empty reason keeps the dialog open with a toast. The regex
            // limits input to 20 characters, and the dialog closes only on confirm with text or on
            // cancel.
            new InputDialog.Builder(activity)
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
                            // The reject request runs after the dialog is dismissed; on success it
                            // refreshes with the operation flag set.
                            purchaseOrderRejectApi(activity.orderId, content);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (view == btnReceiveOrder) {
            // 立即接单
            purchaseOrderAcceptApi(orderId);
        } else if (view == btnBulkPicking) {
            // 批量扫码拣货（备货中）
            intentType = 2;
            // Batch scan: mode 2 with an empty goods id. The extras go to ScanCodePickingActivity,
            // and the result comes back through barcodeLauncher.
            ScanOptions options = new ScanOptions();
            options.setCaptureActivity(ScanCodePickingActivity.class);
            options.addExtra("intentType", intentType);
            options.addExtra("mId", orderId);
            options.addExtra("orderGoodsId", "");

            // The scanner accepts all code types, uses camera 0, has no beep, keeps the barcode
            // image and does not lock orientation; the row scan below uses the same settings.
            options.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
            options.setPrompt("请将货架二维码对准框内，即可自动扫描");
            options.setCameraId(0);
            options.setBeepEnabled(false);
            options.setBarcodeImageEnabled(true);
            options.setOrientationLocked(false);


            barcodeLauncher.launch(options);
        } else if (view == btnViewShipping) {
            //已发货 - 查看到货点
            PurchaseOrderViewShippingActivity.start(getContext(), orderId);
        } else if (view == btnViewLogistics) {
            //已完成 - 查看物流
            PurchaseOrderViewLogisticsActivity.start(getContext(), orderId);
        } else if (view == btnRefund || view == btnRefund1 || view == btnRefund2 || view == btnRefund3) {
            //申请退款
            partRefundNoticeApi(orderId);
        } else if (view == btnPrint) {
            // 打印标签
            if (TextUtils.isEmpty(detailDto.getShelfContent())) {
                // Printing needs the shelf content from the loaded order, so it is refused until a
                // shelf is assigned.
                toast("该订单暂未分配货架，无法打印标签~");
                return;
            }
            // Unlike the picking and refund flows, printing registers no result callback and does
            // not refresh the order.
            OrderPrintActivity.start(getContext(), orderId);
        } else if (view == btnDtsb) {
            //待拆散补
            MoreBackLessFillActivity.start((BaseActivity) getActivity(), orderId, isHaveOperation -> {
                // The button here and the edit link below open the same screen; the order reloads
                // only if that screen reports a change.
                if (isHaveOperation) {
                    refreshData(true);
                }
            });
        } else if (view == tvRefundDetail) {
            //主动退款详情
            InitiativeRefundDetailActivity.start(getContext(), orderId);
        } else if (view == tvMoreLessEdit) {
            //多退少补编辑
            MoreBackLessFillActivity.start((BaseActivity) getActivity(), orderId, isHaveOperation -> {
                if (isHaveOperation) {
                    refreshData(true);
                }
            });
        } else if (view == tvMoreLessDetail) {
            //多退少补详情
            MoreBackLessFillDetailActivity.start(getContext(), orderId);
        }
    }


    @Permissions(Manifest.permission.CALL_PHONE)
    private void callPhone() {
        // ACTION_DIAL fills in the dialer without placing the call, using the consignee phone from
        // the loaded order.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + detailDto.getPhone()));
        // A failure to start the dialer, for example when no app handles the intent, is caught and
        // logged, so the tap does nothing.
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        int viewId = view.getId();
        // Only the goods adapter is registered, and only its picking button leads anywhere.
        if (adapter == goodsAdapter) {
            PurchaseOrderGoodsDto item = (PurchaseOrderGoodsDto) adapter.getItem(position);

            if (viewId == R.id.tv_picking) {
                // Mode 1 and the chosen row's id are stored before launch so that the scan result
                // goes to single picking for that row.
                intentType = 1;
                orderGoodsId = item.getId();

                ScanOptions options = new ScanOptions();
                options.setCaptureActivity(ScanCodePickingActivity.class);
                options.addExtra("intentType", intentType);
                options.addExtra("mId", orderId);
                options.addExtra("orderGoodsId", orderGoodsId);

                options.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                options.setPrompt("请将货架二维码对准框内，即可自动扫描");
                options.setCameraId(0);
                options.setBeepEnabled(false);
                options.setBarcodeImageEnabled(true);
                options.setOrientationLocked(false);


                barcodeLauncher.launch(options);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the countdown from posting or touching tvTip after the
        // screen is destroyed.
        super.onDestroy();
        // 在销毁Activity时移除回调
        payTimeHandler.removeCallbacks(payTimeRunnable);
    }

    // =================
    //  private methods
    // =================

    private void refreshData(boolean isHaveOperation) {
        // The request is asynchronous, so the flag is set before the reload finishes. Every caller
        // in this class passes true.
        purchaseOrderDetailApi();
        this.isHaveOperation = isHaveOperation;
    }


    /**
     * 百货采购单详情
     */
    private void purchaseOrderDetailApi() {
        // Posts the order id and replaces detailDto with the response, then redraws all sections
        // from it.
        EasyHttp.post(this)
                .api(new PurchaseOrderDetailApi().setId(orderId))
                .request(new HttpCallback<HttpData<PurchaseOrderDetailApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // Shows the loading state while the request runs; success calls
                        // showComplete and failure shows an error with a retry.
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<PurchaseOrderDetailApi.Bean> data) {
                        showComplete();
                        detailDto = data.getData();

                        // Shelf content comes first, then the status text and a chevron, since
                        // tapping this view opens the progress screen.
                        tvOrderStatus.setText(String.format("%s  %s >", detailDto.getShelfContent(), detailDto.getStatusStr()));

                        // 文本提示
                        if (1 == detailDto.getStatus()) {
                            //待支付倒计时
                            timeRemaining = detailDto.getTimeOver();
                            // Status 1 draws the remaining time now; ticks begin one second later.
                            tvTip.setText(String.format("%s分钟内未支付，订单将自动交易关闭，剩余%s", detailDto.getSecondTime(), ToolUtil.getTimeDifferenceTwo(String.valueOf(detailDto.getTimeOver()))));

                            // Any tick from an earlier load is removed before a new one is posted,
                            // so repeated refreshes cannot run two countdowns at once.
                            payTimeHandler.removeCallbacks(payTimeRunnable);
                            if (timeRemaining > 0) {
                                payTimeHandler.postDelayed(payTimeRunnable, 1000); // 每秒更新一次
                            }
                        } else {
                            // Every status other than 1 gets its tip text from the distribution
                            // mode and status through OrderTipEnum.
                            tvTip.setText(OrderTipEnum.of(detailDto.getDistributionMode(), detailDto.getStatus()));
                        }

                        // 主动退款详情
                        if (1 == detailDto.getInitiativeRefundStatus()) {
                            llRefund.setVisibility(View.VISIBLE);
                            // The refund amount is shown with the formatDecimal helper used
                            // everywhere else on this screen.
                            tvRefundAmount.setText(String.format("¥%s", ToolUtil.formatDecimal(detailDto.getSupplyInitiativeRefundAmount().doubleValue())));
                        } else {
                            llRefund.setVisibility(View.GONE);
                        }

                        // 多退少补
                        if (1 == detailDto.getIsMoreAndLessOrder()) {
                            // 补尾款金额 - 退款金额
                            Double totalMoreTotal = detailDto.getMakeUpPrice() - detailDto.getReturnPrice();

                            // The difference is make-up price minus return price. Make-up 20 and
                            // return 12.5 gives 7.5, a positive amount the purchaser must pay.
                            // Make-up 12.5 and return 20 gives -7.5, a negative amount to refund.
                            // Zero falls to the plain label.
                            if (totalMoreTotal > 0) {
                                //需采购商补齐差价
                                llMoreLess.setVisibility(View.VISIBLE);

                                // Status 3 can still change the difference, so it offers edit;
                                // other statuses only open the detail.
                                if (3 == detailDto.getStatus()) {
                                    tvMoreLess.setText(Html.fromHtml("需采购商补齐差价<font color='#F26040'>¥" + ToolUtil.formatDecimal(Math.abs(totalMoreTotal)) + "</font>"));
                                    // 备货中展示编辑按钮,其他状态只展示详情
                                    tvMoreLessEdit.setVisibility(View.VISIBLE);
                                    tvMoreLessDetail.setVisibility(View.GONE);
                                } else {
                                    //采购商已补差价
                                    if (1 == detailDto.getMakeUpStatus()) {
                                        // Outside status 3, makeUpStatus 1 shows the difference as
                                        // paid; any other value adds a pending-payment note.
                                        tvMoreLess.setText(Html.fromHtml("采购商已补差价<font color='#F26040'>¥" + ToolUtil.formatDecimal(Math.abs(totalMoreTotal)) + "</font>"));
                                    } else {
                                        tvMoreLess.setText(Html.fromHtml("需采购商补齐差价<font color='#F26040'>¥" + ToolUtil.formatDecimal(Math.abs(totalMoreTotal)) + "</font>（待支付）"));
                                    }
                                    // 备货中展示编辑按钮,其他状态只展示详情
                                    tvMoreLessEdit.setVisibility(View.GONE);
                                    tvMoreLessDetail.setVisibility(View.VISIBLE);
                                }

                            } else if (totalMoreTotal < 0) {
                                //需退还采购商差价

                                llMoreLess.setVisibility(View.VISIBLE);
                                // The refund branch shows the absolute value in green, against the
                                // red used when the purchaser owes money.
                                if (3 == detailDto.getStatus()) {
                                    // 备货中展示编辑按钮
                                    tvMoreLess.setText(Html.fromHtml("需退还采购商差价<font color='#27AE60'>¥" + ToolUtil.formatDecimal(Math.abs(totalMoreTotal)) + "</font>"));
                                    tvMoreLessEdit.setVisibility(View.VISIBLE);
                                    tvMoreLessDetail.setVisibility(View.GONE);
                                } else {
                                    // 已退款
                                    tvMoreLess.setText(Html.fromHtml("已退还采购商差价<font color='#27AE60'>¥" + ToolUtil.formatDecimal(Math.abs(totalMoreTotal)) + "</font>"));
                                    tvMoreLessEdit.setVisibility(View.GONE);
                                    tvMoreLessDetail.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //无差价
                                llMoreLess.setVisibility(View.VISIBLE);
                                // A zero difference still shows the row with a plain label, so the
                                // edit or detail link stays reachable.
                                tvMoreLess.setText("多退少补");
                                if (3 == detailDto.getStatus()) {
                                    tvMoreLessEdit.setVisibility(View.VISIBLE);
                                    tvMoreLessDetail.setVisibility(View.GONE);
                                } else {
                                    tvMoreLessEdit.setVisibility(View.GONE);
                                    tvMoreLessDetail.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            // Orders with a flag other than 1 hide the whole section, links
                            // included.
                            llMoreLess.setVisibility(View.GONE);
                        }

                        //预计送货时间
                        // 如果配送类型为1 并且deliveryType为2的预计送货时间展示，其他情况全部不显示
                        llExpectedTime.setVisibility(1 == detailDto.getDistributionMode() && detailDto.getDeliveryType() == 2 ? View.VISIBLE : View.GONE);
                        // The time text is set even when the row is hidden.
                        tvExpectedTime.setText(detailDto.getExpectedDeliveryTimeStr());

                        // 收货人信息
                        tvConsigneeName.setText(detailDto.getUserName());
                        tvConsigneePhone.setText(detailDto.getPhone());
                        // Joins province, city, area and detail address with no separators.
                        tvConsigneeAddress.setText(String.format("%s%s%s%s", detailDto.getProvince(), detailDto.getCity(), detailDto.getArea(), detailDto.getAddressDetail()));

                        // 商品信息
                        goodsAdapter.setList(detailDto.getGoodsList());
                        // 实付金额
                        tvOrderType.setText(DistributionTypeEnum.of(detailDto.getDistributionMode()));
                        // The paid amount is formatted the same way as the item prices; an empty
                        // remark shows "无".
                        tvActualAmount.setText(String.format("¥%s", ToolUtil.formatDecimal(detailDto.getAmount())));
                        tvBuyerRemark.setText(TextUtils.isEmpty(detailDto.getRemark()) ? "无" : detailDto.getRemark());

                        // 订单编号
                        tvOrderSn.setText(detailDto.getSn());
                        // 是否申请售后，1是
                        if (1 == detailDto.getStatus()) {
                            // Status 1 hides both after-sales rows.
                            rlApplyRefund.setVisibility(View.GONE);
                            rlRefundOrderCode.setVisibility(View.GONE);
                        } else {
                            rlApplyRefund.setVisibility(View.VISIBLE);
                            // isAfterSale 1 shows "是" and the after-sales number row; any other
                            // value shows "否" and hides the number.
                            tvApplyRefund.setText(1 == detailDto.getIsAfterSale() ? "是" : "否");

                            rlRefundOrderCode.setVisibility(1 == detailDto.getIsAfterSale() ? View.VISIBLE : View.GONE);
                            tvRefundOrderCode.setText(detailDto.getAfterSaleSn());
                        }

                        // 支付方式
                        tvPayType.setText(PayTypeEnum.of(detailDto.getPayType()));
                        //提交时间、采购商
                        tvSubmitTime.setText(detailDto.getCreateTime());
                        // Payment type and submit time are set above through PayTypeEnum and as
                        // raw text; the purchaser name follows.
                        tvPurchaser.setText(detailDto.getPurchaseEnterpriseName());

                        //操作按钮布局
                        llPendingOrder.setVisibility(2 == detailDto.getStatus() ? View.VISIBLE : View.GONE);

                        //备货中（已接单）
                        if (3 == detailDto.getStatus()) {
                            // Status 3 shows the stock-up group with btnDtsb always visible. Batch
                            // picking needs both its flag and shelf content, and printing is
                            // hidden once the order is picked.
                            llStockUp.setVisibility(View.VISIBLE);
                            btnDtsb.setVisibility(View.VISIBLE);
                            //是否展示批量扫码拣货按钮
                            btnBulkPicking.setVisibility(1 == detailDto.getIsShowBatchPickUp() && !TextUtils.isEmpty(detailDto.getShelfContent()) ? View.VISIBLE : View.GONE);

                            // 已拣货时不展示打印标签
                            btnPrint.setVisibility(1 == detailDto.getIsPickUp() ? View.GONE : View.VISIBLE);
                        } else {
                            llStockUp.setVisibility(View.GONE);
                        }

                        //查看到货点 / 查看物流
                        if (1 == detailDto.getDistributionMode()) {
                            // Distribution mode 1 uses the shipping-point group and every other
                            // mode uses the logistics group. Each group shows for status 5 or 6,
                            // while its refund button needs status 6 and a refund deadline that
                            // has not passed.
                            llViewShipping.setVisibility(5 == detailDto.getStatus() || 6 == detailDto.getStatus() ? View.VISIBLE : View.GONE);
                            //未超过退款期限时展示申请退款
                            btnRefund2.setVisibility(6 == detailDto.getStatus() && 1 != detailDto.getIsOverDisableRefundTime() ? View.VISIBLE : View.GONE);
                            llViewLogistics.setVisibility(View.GONE);
                        } else {
                            llViewShipping.setVisibility(View.GONE);
                            llViewLogistics.setVisibility(5 == detailDto.getStatus() || 6 == detailDto.getStatus() ? View.VISIBLE : View.GONE);
                            //未超过退款期限时展示申请退款
                            btnRefund3.setVisibility(6 == detailDto.getStatus() && 1 != detailDto.getIsOverDisableRefundTime() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry action in the error state repeats this same request.
                        showError(listener -> purchaseOrderDetailApi());
                    }

                });
    }


    /**
     * 接单
     *
     * @param inputId     订单id
     */
    private void purchaseOrderAcceptApi(String inputId) {
        // Accepting posts the order id, toasts the server message and reloads with the operation
        // flag.
        EasyHttp.post(this)
                .api(new PurchaseOrderAcceptApi()
                        .setId(inputId)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast(data.getMessage());
                        //重新加载详情
                        refreshData(true);
                    }

                });
    }


    /**
     * Package-private, unlike the other requests; the reject dialog listener calls it through the
     * activity.
     */
    final void purchaseOrderRejectApi(String inputId, String inputReason) {
        EasyHttp.post(this)
                .api(new PurchaseOrderRejectApi()
                        .setId(inputId)
                        .setReason(inputReason)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast("已拒单");
                        refreshData(true);
                    }
                });
    }

    //批量拣货商品-采购单
    private void purchaseOrderPickingGoodsListApi(String orderId, String shelfCode) {
        // Checks the scanned shelf against the order. Success ignores the returned list and opens
        // BulkPickingActivity with the order and shelf code, which reloads when it reports back.
        EasyHttp.post(this)
                .api(new PurchaseOrderPickingGoodsListApi()
                        .setId(orderId)
                        .setShelfCode(shelfCode)
                )
                .request(new HttpCallback<HttpData<List<PurchaseOrderGoodsDto>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PurchaseOrderGoodsDto>> data) {
                        //批量拣货
                        BulkPickingActivity.start((BaseActivity) getActivity(), orderId, shelfCode, () -> refreshData(true));
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (e instanceof ResultException) {
                            HttpData<?> root = (HttpData<?>) ((ResultException) e).getData();
                            // A ResultException whose data carries code 33333 shows the server
                            // message in a one-button dialog. Every other failure goes to the
                            // default handling.
                            if (33333 == root.getCode()) {
                                // The empty cancel text leaves only the confirm button, and the
                                // dialog has no title.
                                new MessageDialog.Builder(getContext())
                                        .setTitle(null)
                                        .setMessage(root.getMessage())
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

    // 单品拣货-采购单
    private void purchaseOrderSinglePickingApi(String orderId, String shelfCode, String orderGoodsId) {
        // Marks one goods row as picked at the scanned shelf, then toasts the server message and
        // reloads.
        EasyHttp.post(this)
                .api(new PurchaseOrderSinglePickingApi()
                        .setId(orderId)
                        .setShelfCode(shelfCode)
                        .setOrderGoodsId(orderGoodsId)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast(data.getMessage());
                        //刷新数据
                        refreshData(true);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (e instanceof ResultException) {
                            HttpData<?> root = (HttpData<?>) ((ResultException) e).getData();
                            // Same code 33333 dialog as batch picking; other errors use the
                            // default failure handling.
                            if (33333 == root.getCode()) {
                                new MessageDialog.Builder(getContext())
                                        .setTitle(null)
                                        .setMessage(root.getMessage())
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
     * 部分退款通知（申请退款）
     *
     * @param inputId 订单id
     */
    private void partRefundNoticeApi(String inputId) {
        // Asks the server whether a refund may start before the refund screen opens.
        EasyHttp.post(this)
                .api(new PartRefundNoticeApi()
                        .setId(inputId)
                )
                .request(new HttpCallback<HttpData<PartRefundNoticeApi.Bean>>(this) {
                    // Overrides the onSucceed variant that also receives the cache flag, which is
                    // ignored here.
                    @Override
                    public void onSucceed(HttpData<PartRefundNoticeApi.Bean> data, boolean cache) {
                        //showDialog：1 展示弹窗跳转售后
                        if (1 == data.getData().getShowDialog()) {
                            // showDialog 1 blocks the refund with a dialog whose confirm opens the
                            // after-sales list.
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
                            return;
                        } else {
                            // Any other value opens the refund screen for this order, which
                            // reloads the order when it reports back.
                            InitiativeRefundActivity.start((BaseActivity) getActivity(), inputId, () -> refreshData(true));
                        }
                    }
                });
    }


    /**
     * Receives the result of start(). onCallback gets the operation flag, and onCancel has an
     * empty default, so callers only have to implement onCallback.
     */
    public interface OnCallbackListener {

        /**
         * 结果回调
         *
         * @param isHaveOperation 是否有操作
         */
        void onCallback(boolean isHaveOperation);

        /**
         * 取消回调
         */
        default void onCancel() {

        }
    }
}
