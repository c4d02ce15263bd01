/*
 * Shows the delivery person's name and phone for a purchase order. It uses the same delivery-info
 * request as the logistics screen but reads only two of its fields. initData reads the order id
 * from the intent and sends the request once. The callback moves the StatusLayout from loading
 * either to content or to an error view whose retry repeats the request.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderDeliveryInfoApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import okhttp3.Call;

public final class PurchaseOrderViewShippingActivity extends AppActivity implements StatusAction {

    /**
     * Same key name as the logistics screen; start() and initData must agree on it.
     */
    private static final String INTENT_KEY_ID = "orderId";

    private AppCompatTextView tvDeliveryManName;
    private AppCompatTextView tvDeliveryManPhone;
    private StatusLayout statusLayout;
    private String orderId = "";

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, PurchaseOrderViewShippingActivity.class);
        starter.putExtra(INTENT_KEY_ID, id);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_order_view_shipping;
    }

    @Override
    protected void initView() {
        tvDeliveryManName = findViewById(R.id.tv_deliveryManName);
        tvDeliveryManPhone = findViewById(R.id.tv_deliveryManPhone);
        statusLayout = findViewById(R.id.status_layout);
    }

    @Override
    protected void initData() {
        orderId = getString(INTENT_KEY_ID);
        // orderId is assigned first because the request is built from it.
        purchaseOrderDeliveryInfoApi();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void purchaseOrderDeliveryInfoApi() {
        EasyHttp.post(this)
                .api(new PurchaseOrderDeliveryInfoApi().setId(orderId))
                .request(new HttpCallback<HttpData<PurchaseOrderDeliveryInfoApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // Uses the StatusLayout loading state in place of the base callback's
                        // start handling.
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<PurchaseOrderDeliveryInfoApi.Bean> result) {
                        showComplete();
                        // Both values come straight from the response data, with no fallback for
                        // missing fields.
                        tvDeliveryManName.setText(result.getData().getDeliveryManName());
                        tvDeliveryManPhone.setText(result.getData().getDeliveryManPhone());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A tap on the error view re-enters this method, so the user can retry any
                        // number of times.
                        showError(v -> purchaseOrderDeliveryInfoApi());
                    }
                });
    }
}
