/*
 * Shows one purchase after-sales order. The screen is launched with an order id, binds its views
 * and sets up three lists: progress steps, returned goods and evidence images. It then posts a
 * detail request, and the response fills every field. The response is kept in detailDto, which the
 * click handlers read for copying order numbers and for dialing, so until the request succeeds
 * they read the empty Bean from its initializer. A failure shows an error view whose retry repeats
 * the same request, and when the order has type 2 and status 2 a button opens the
 * return-information screen for the same id.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.DrawableTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.Permissions;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseAfterOrderDetailApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.adapter.AfterOrderProcessAdapter;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.TagTextViewHelper;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import okhttp3.Call;

public final class PurchaseAfterSalesDetailActivity extends AppActivity
        implements StatusAction, OnItemClickListener {

    /**
     * Extra key shared by start, which writes the id, and initData, which reads it back; both must
     * use this same key.
     */
    private static final String INTENT_KEY_ID = "afterOrderId";

    private StatusLayout statusLayout;
    private AppCompatTextView txtStatus;
    private RecyclerView rcyProcess;

    private AppCompatTextView txtConsigneeName;
    private AppCompatTextView txtConsigneePhone;
    private AppCompatTextView txtAddress;

    private RecyclerView rcyGoods;

    private AppCompatTextView txtRefundAmount;
    private AppCompatTextView txtRefundReason;
    private AppCompatTextView txtRemark;

    private RecyclerView rcyImg;

    private AppCompatTextView txtCode;
    private AppCompatTextView txtAfterSnCopy;
    private AppCompatTextView txtCreateTime;
    private AppCompatTextView txtOriginOrderCode;
    private AppCompatTextView txtSnCopy;//订单号复制

    private AppCompatTextView tvPurchaser;
    private AppCompatTextView tvPurchaserPhone;
    private LinearLayout llBottom;
    private ShapeButton btnRefundGoods;

    private DrawableTextView tvPurchaseEnterpriseName;
    private AppCompatTextView tvMoreLess;

    /**
     * Builds the launch intent carrying the after-sales order id, the only input this screen
     * takes; everything else comes from the detail request.
     */
    public static void start(Context context, String afterOrderId) {
        Intent intent = new Intent(context, PurchaseAfterSalesDetailActivity.class);
        intent.putExtra(INTENT_KEY_ID, afterOrderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_after_sales_detail;
    }

    @Override
    protected void initView() {

        statusLayout = findViewById(R.id.status_layout);
        txtStatus = findViewById(R.id.txt_status);
        rcyProcess = findViewById(R.id.rcy_process);

        txtConsigneeName = findViewById(R.id.txt_consigneeName);
        txtConsigneePhone = findViewById(R.id.txt_consigneePhone);
        txtAddress = findViewById(R.id.txt_address);

        rcyGoods = findViewById(R.id.rcy_goods);

        txtRefundAmount = findViewById(R.id.txt_refundAmount);
        txtRefundReason = findViewById(R.id.txt_refundReason);
        txtRemark = findViewById(R.id.txt_remark);

        rcyImg = findViewById(R.id.rcy_img);

        txtCode = findViewById(R.id.txt_code);
        txtAfterSnCopy = findViewById(R.id.txt_after_sn_copy);
        txtCreateTime = findViewById(R.id.txt_createTime);
        txtOriginOrderCode = findViewById(R.id.txt_originOrderCode);
        txtSnCopy = findViewById(R.id.txt_sn_copy);

        tvPurchaser = findViewById(R.id.tv_purchaser);
        tvPurchaserPhone = findViewById(R.id.tv_purchaser_phone);
        llBottom = findViewById(R.id.ll_bottom);
        btnRefundGoods = findViewById(R.id.btn_refund_goods);

        tvPurchaseEnterpriseName = findViewById(R.id.tv_purchaseEnterpriseName);
        tvMoreLess = findViewById(R.id.tv_more_less);

        // Routes these four views to onClick, which tells them apart by identity; the other bound
        // views have no click handling.
        setOnClickListener(txtConsigneePhone, txtSnCopy, txtAfterSnCopy, btnRefundGoods);

    }

    @Override
    protected void initData() {
        // Must be set before purchaseAfterOrderDetailApi runs at the end of this method, because
        // that request sends this id.
        afterOrderId = getString(INTENT_KEY_ID);

        // The adapters start with empty lists and are filled only in onSucceed, so no rows appear
        // until the response arrives.
        orderProcessAdapter = new AfterOrderProcessAdapter(getContext(), new ArrayList<>());
        rcyProcess.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off on each list so the list does not handle scroll gestures
        // separately from its parent.
        rcyProcess.setNestedScrollingEnabled(false);
        rcyProcess.setAdapter(orderProcessAdapter);

        goodsAdapter = new BaseQuickAdapter<PurchaseOrderGoodsDto, BaseViewHolder>(R.layout.item_purchase_order_goods, new ArrayList()) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, PurchaseOrderGoodsDto goodsBean) {
                // The shared goods row layout has refund and picking views that this screen always
                // hides.
                helper.setGone(R.id.txt_refund, true);
                helper.setGone(R.id.tv_picking, true);

                Glide.with(getContext()).load(goodsBean.getGoodsThumbnail()).apply(GlideUtils.commonImgPic()).into((ImageView) helper.getView(R.id.img_thumbnail));
                helper.setText(R.id.txt_goodsName, goodsBean.getName());
                // Product types 2 and 3 each prepend a different tag label to the goods name that
                // was just set; any other type leaves the name plain.
                if (2 == goodsBean.getProductType()) {
                    TagTextViewHelper.labelText(getContext(), (AppCompatTextView) helper.getView(R.id.txt_goodsName), "限时购");
                } else if (3 == goodsBean.getProductType()) {
                    TagTextViewHelper.labelText(getContext(), (AppCompatTextView) helper.getView(R.id.txt_goodsName), "拼团");
                }
                helper.setText(R.id.txt_skuName, goodsBean.getSkuName());
                helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(goodsBean.getPurchasePrice().doubleValue()));

                // A non-positive original price hides the line price; otherwise it is shown struck
                // through. setFlags replaces all paint flags, so anti-aliasing is passed together
                // with the strike-through flag to keep it.
                if (goodsBean.getOriginPrice() <= 0) {
                    helper.setGone(R.id.txt_line_price, true);
                } else {
                    helper.setGone(R.id.txt_line_price, false);
                    helper.setText(R.id.txt_line_price, "¥" + ToolUtil.formatDecimal(goodsBean.getOriginPrice().doubleValue()));
                    ((TextView) helper.getView(R.id.txt_line_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }

                helper.setText(R.id.txt_purchaseNum, "x" + goodsBean.getGoodsNum());
            }
        };
        rcyGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyGoods.setNestedScrollingEnabled(false);
        rcyGoods.setAdapter(goodsAdapter);

        // Items are image URL strings handed straight to Glide.
        imgAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_after_order_detail_img, new ArrayList()) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, String imgDto) {
                Glide.with(getContext()).load(imgDto).apply(GlideUtils.commonImgPic()).into((ImageView) helper.getView(R.id.iv_img));
            }
        };
        // Clicks go to onItemClick, which checks the adapter before opening the preview.
        imgAdapter.setOnItemClickListener(this);
        // Three images per row.
        GridLayoutManager imgGridLayoutManager = new GridLayoutManager(getContext(), 3);
        rcyImg.setLayoutManager(imgGridLayoutManager);
        rcyImg.setNestedScrollingEnabled(false);
        rcyImg.setAdapter(imgAdapter);

        // Sent last, after all adapters exist, because onSucceed calls updateList and setList on
        // them.
        purchaseAfterOrderDetailApi();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == txtConsigneePhone) {
            callPhone();
        } else if (v == txtSnCopy) {//订单号复制
            // Copies from detailDto, so a tap before the detail request succeeds copies whatever
            // the empty Bean holds; the toast follows the boolean that ToolUtil.copy returns.
            if (ToolUtil.copy(getContext(), detailDto.getOrderMasterSn())) {
                toast("复制成功");
            } else {
                toast("复制失败");
            }
        } else if (v == txtAfterSnCopy) {//售后单编号复制
            if (ToolUtil.copy(getContext(), detailDto.getSn())) {
                toast("复制成功");
            } else {
                toast("复制失败");
            }
        } else if (v == btnRefundGoods) {
            // Passes the same after-sales id on; this button is only visible when onSucceed found
            // type 2 and status 2.
            PurchaseReturnInfoActivity.start(getContext(), afterOrderId);
        }
    }

    /**
     * The Permissions aspect handles CALL_PHONE around this method. ACTION_DIAL only opens the
     * dialer with the number filled in; the user still places the call.
     */
    @Permissions(Manifest.permission.CALL_PHONE)
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        String num = detailDto.getPhone();
        Uri data = Uri.parse("tel:" + num);
        intent.setData(data);
        // startActivity can throw when no app handles the dial intent; the exception is printed
        // and the tap has no other effect.
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in initData and filled in the detail callback.
     */
    private AfterOrderProcessAdapter orderProcessAdapter;
    private BaseQuickAdapter goodsAdapter;
    private BaseQuickAdapter imgAdapter;

    private String afterOrderId = "";
    /**
     * Starts as an empty Bean so onClick and callPhone have an object to read before the first
     * response; onSucceed replaces it.
     */
    private PurchaseAfterOrderDetailApi.Bean detailDto = new PurchaseAfterOrderDetailApi.Bean();

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {//查看原始大图
        // The check keeps the preview tied to the image list, so any other adapter routed here
        // does nothing.
        if (adapter == imgAdapter) {
            String itemImg = (String) adapter.getItem(position);

            // The preview gets the whole image list and opens at the tapped position, so tapping
            // the third image opens at index 2; the download button is hidden.
            ImagePreview
                    .getInstance()
                    .setContext(getContext())
                    .setIndex(position)
                    .setImageList(imgAdapter.getData())
                    .setShowDownButton(false)
                    .start();
        }
    }

    /**
     * 逆向订单详情
     */
    private void purchaseAfterOrderDetailApi() {
        // Posts the stored afterOrderId; the callback is given this activity, and its start,
        // success and failure steps drive the status layout.
        EasyHttp.post(this)
                .api(new PurchaseAfterOrderDetailApi()
                        .setId(afterOrderId))
                .request(new HttpCallback<HttpData<PurchaseAfterOrderDetailApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        // Shows the loading state from StatusAction for the length of the request.
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<PurchaseAfterOrderDetailApi.Bean> result) {
                        showComplete();
                        // Replaces the stored detail so later copy and dial clicks use this
                        // response.
                        detailDto = result.getData();

                        txtStatus.setText(detailDto.getStatusStr());
                        // Only the progress list is checked for null; the goods and image lists go
                        // to setList as received.
                        if (detailDto.getProgressList() != null) {
                            orderProcessAdapter.updateList(detailDto.getProgressList());
                        }

                        tvPurchaseEnterpriseName.setText(detailDto.getEnterpriseName());

                        goodsAdapter.setList(detailDto.getGoodsList());
                        txtRefundAmount.setText(ToolUtil.formatDecimal(detailDto.getRefundAmount()));
                        txtRefundReason.setText(detailDto.getReason());
                        txtRemark.setText(detailDto.getDetailReason());
                        imgAdapter.setList(detailDto.getImageUrl());

                        txtCode.setText(detailDto.getSn());
                        txtCreateTime.setText(detailDto.getCreateTime());
                        txtOriginOrderCode.setText(detailDto.getOrderMasterSn());

                        // The purchaser row shows the enterprise name again, the same value as the
                        // header above.
                        tvPurchaser.setText(detailDto.getEnterpriseName());
                        tvPurchaserPhone.setText(detailDto.getPhone());

                        // Made visible on every successful load, since each branch below sets a
                        // text that includes the goods total.
                        tvMoreLess.setVisibility(View.VISIBLE);
                        // Only an isMoreAndLessOrder value of 1 computes the price difference; any
                        // other value shows the goods amount alone.
                        if (1 == detailDto.getIsMoreAndLessOrder()) {
                            // The sign of make-up price minus return price picks the label. For
                            // example, 30 - 12 = 18 is shown as the purchaser's top-up, and 12 -
                            // 30 = -18 as a refund to the purchaser, shown without its sign as
                            // 18. Zero shows only the goods amount.
                            Double totalMoreTotal = detailDto.getMakeUpPrice() - detailDto.getReturnPrice();
                            if (totalMoreTotal > 0) {  //补差订单 有补差价金额
                                tvMoreLess.setText(String.format("商品金额：¥%s  采购商补差价：¥%s", ToolUtil.formatDecimal(detailDto.getSupplyGoodsAllAmount()), ToolUtil.formatDecimal(totalMoreTotal)));
                            } else if (totalMoreTotal < 0) {
                                tvMoreLess.setText(String.format("商品金额：¥%s  退还采购商差价：¥%s", ToolUtil.formatDecimal(detailDto.getSupplyGoodsAllAmount()), ToolUtil.formatDecimal(Math.abs(totalMoreTotal))));
                            } else {
                                tvMoreLess.setText(String.format("商品金额：¥%s", ToolUtil.formatDecimal(detailDto.getSupplyGoodsAllAmount())));
                            }
                        } else {
                            tvMoreLess.setText(String.format("商品金额：¥%s", ToolUtil.formatDecimal(detailDto.getSupplyGoodsAllAmount())));
                        }

                        // Both conditions must hold: for example, type 2 with status 3 hides the
                        // button.
                        if (2 == detailDto.getType() && 2 == detailDto.getStatus()) {
                            btnRefundGoods.setVisibility(View.VISIBLE);
                        } else {
                            btnRefundGoods.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error view's retry calls this same method again, which shows loading
                        // and repeats the request with the unchanged afterOrderId.
                        showError(listener -> {
                            purchaseAfterOrderDetailApi();
                        });
                    }
                });
    }
}
