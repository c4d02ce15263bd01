/*
 * Shows one bill's breakdown, looked up by the id passed in through start. initData reads that id
 * and calls billDetail, which posts AccountBillDetailApi. The request start shows loading; success
 * fills the text views and shows or hides rows by order type; a null payload shows the empty
 * state; failure shows an error whose retry calls billDetail again.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.accountManagement;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AccountBillDetailApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import okhttp3.Call;

/**
 * 账单详情
 */
public final class ViewBillDetailActivity extends AppActivity implements StatusAction {

    /**
     * Puts the bill id under the "id" extra, the same key initData reads back, so both must change
     * together.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ViewBillDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private AppCompatTextView tvBillAmount;

    private AppCompatTextView tvOrderSn;

    private AppCompatTextView tvOrderType;

    private LinearLayout llDistributor;

    private AppCompatTextView tvDistributor;

    private LinearLayout llDistributionShop;

    private AppCompatTextView tvDistributionShop;

    private LinearLayout llWholesaler;

    private AppCompatTextView tvWholesaler;

    private LinearLayout llActualAmount;

    private AppCompatTextView tvActualAmount;

    private LinearLayout llSupplierRealPrice;

    private AppCompatTextView tvSupplierRealPrice;

    private LinearLayout llShopRealPrice;

    private AppCompatTextView tvShopRealPrice;

    private LinearLayout llPlatformRealPrice;

    private AppCompatTextView tvPlatformRealPrice;

    private LinearLayout llRefundPrice;

    private AppCompatTextView tvRefundPrice;

    private AppCompatTextView tvCreateTime;

    private AppCompatTextView tvOrderStatus;
    private StatusLayout statusLayout;

    /**
     * Bill id sent to AccountBillDetailApi; it is kept in a field so the error retry resends the
     * same id.
     */
    private String mId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_bill_datail;
    }

    @Override
    protected void initView() {
        tvBillAmount = findViewById(R.id.tv_billAmount);
        tvOrderSn = findViewById(R.id.tv_order_sn);
        tvOrderType = findViewById(R.id.tv_order_type);
        llDistributor = findViewById(R.id.ll_distributor);
        tvDistributor = findViewById(R.id.tv_distributor);
        llDistributionShop = findViewById(R.id.ll_distribution_shop);
        tvDistributionShop = findViewById(R.id.tv_distribution_shop);
        llWholesaler = findViewById(R.id.ll_wholesaler);
        tvWholesaler = findViewById(R.id.tv_wholesaler);
        llActualAmount = findViewById(R.id.ll_actual_amount);
        tvActualAmount = findViewById(R.id.tv_actual_amount);
        llSupplierRealPrice = findViewById(R.id.ll_supplier_real_price);
        tvSupplierRealPrice = findViewById(R.id.tv_supplier_real_price);
        llShopRealPrice = findViewById(R.id.ll_shop_real_price);
        tvShopRealPrice = findViewById(R.id.tv_shop_real_price);
        llPlatformRealPrice = findViewById(R.id.ll_platform_real_price);
        tvPlatformRealPrice = findViewById(R.id.tv_platform_real_price);
        llRefundPrice = findViewById(R.id.ll_refund_price);
        tvRefundPrice = findViewById(R.id.tv_refund_price);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        statusLayout = findViewById(R.id.status_layout);
    }

    @Override
    protected void initData() {
        mId = getString("id");
        billDetail();
    }

    private void billDetail(){
        EasyHttp.post(this)
                .api(new AccountBillDetailApi().setId(mId))
                .request(new HttpCallback<HttpData<AccountBillDetailApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<AccountBillDetailApi.Bean> result) {
                        AccountBillDetailApi.Bean data = result.getData();
                        // A successful response with no bean shows the empty state and leaves the
                        // fields unfilled.
                        if (data == null) {
                            showEmpty();
                            return;
                        }
                        // The headline amount is printed as received behind a ¥ sign, while the
                        // breakdown rows below go through ToolUtil.formatDecimal first.
                        tvBillAmount.setText("¥"+data.getSupplyRealAmount());
                        tvOrderSn.setText(data.getOrderNo());
                        // Type 1 is labelled as a purchase order and any other value as a
                        // distribution order, matching the list screen.
                        tvOrderType.setText(data.getOrderType()==1?"采购订单":"分销订单");
                        tvDistributor.setText(data.getSellerName());
                        tvDistributionShop.setText(data.getStoreName());
                        tvWholesaler.setText(data.getBuyerName());
                        tvActualAmount.setText("¥"+ ToolUtil.formatDecimal(data.getOrderActualAmount()));
                        tvSupplierRealPrice.setText("¥"+ ToolUtil.formatDecimal(data.getSupplyRealAmount()));
                        tvPlatformRealPrice.setText("¥"+ ToolUtil.formatDecimal(data.getPlatformServiceFee()));
                        tvRefundPrice.setText("¥"+ ToolUtil.formatDecimal(data.getRefundAmount()));
                        tvCreateTime.setText(data.getSubmitTime());
                        tvOrderStatus.setText(data.getOrderStatusStr());

                        // Type 2 shows the distributor, distribution shop and platform fee rows;
                        // type 1 shows the wholesaler and shop price rows. Any other type hides
                        // all five. The actual amount, supplier price and refund rows are not
                        // toggled here.
                        llDistributor.setVisibility(data.getOrderType() == 2 ? View.VISIBLE : View.GONE);
                        llDistributionShop.setVisibility(data.getOrderType() == 2 ? View.VISIBLE : View.GONE);
                        llWholesaler.setVisibility(data.getOrderType() == 1 ? View.VISIBLE : View.GONE);
                        llShopRealPrice.setVisibility(data.getOrderType() == 1 ? View.VISIBLE : View.GONE);
                        llPlatformRealPrice.setVisibility(data.getOrderType() == 2 ? View.VISIBLE : View.GONE);

                        // Called only after every field is set, so the content appears already
                        // filled.
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Retry reruns the whole request with the same mId, and onStart shows
                        // loading again.
                        showError(v -> billDetail());
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

}
