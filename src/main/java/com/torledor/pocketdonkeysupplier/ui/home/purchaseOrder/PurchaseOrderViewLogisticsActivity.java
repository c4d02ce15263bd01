/*
 * Shows delivery details for a purchase order: sender, express company, tracking number and the
 * tracking events. initData reads the order id, attaches an empty adapter and sends one request.
 * While that request runs, showLoading, showComplete and showError switch the StatusLayout
 * returned by getStatusLayout. On success the three text fields are filled, and the event list is
 * shown or hidden depending on whether it has entries. On failure the error state offers a retry
 * that repeats the same request.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderDeliveryInfoApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.adapter.LogisticsProcessAdapter;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 采购订单详情-物流信息-查看物流信息
 */
public final class PurchaseOrderViewLogisticsActivity extends AppActivity implements StatusAction {

    /**
     * Must match the key that start() writes. The shipping screen uses the same key name.
     */
    private static final String INTENT_KEY_ID = "orderId";

    private AppCompatTextView tvShipper;
    private AppCompatTextView tvLogisticsCompany;
    private AppCompatTextView tvLogisticsCode;
    private ShapeRecyclerView rvLogistics;
    private StatusLayout statusLayout;
    private LogisticsProcessAdapter logisticsProcessAdapter;
    /**
     * Stays empty until initData copies the intent extra into it.
     */
    private String orderId ="";

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, PurchaseOrderViewLogisticsActivity.class);
        starter.putExtra(INTENT_KEY_ID, id);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_order_view_logistics;
    }

    @Override
    protected void initView() {
        tvShipper = findViewById(R.id.tv_shipper);
        tvLogisticsCompany = findViewById(R.id.tv_logisticsCompany);
        tvLogisticsCode = findViewById(R.id.tv_logisticsCode);
        rvLogistics = findViewById(R.id.rv_logistics);
        statusLayout = findViewById(R.id.status_layout);
    }

    @Override
    protected void initData() {
        orderId = getString(INTENT_KEY_ID);
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives.
        logisticsProcessAdapter = new LogisticsProcessAdapter(getContext(), new ArrayList<>());
        rvLogistics.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLogistics.setNestedScrollingEnabled(false);
        rvLogistics.setAdapter(logisticsProcessAdapter);
        // Called last, after the adapter is attached, because onSucceed may push rows into
        // logisticsProcessAdapter.
        purchaseOrderDeliveryInfoApi();
    }

    /**
     * Gives the StatusAction methods used in the request callbacks the view they switch between
     * loading, content and error.
     */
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
                        // Shows the StatusLayout loading state instead of deferring to the base
                        // callback's start handling.
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<PurchaseOrderDeliveryInfoApi.Bean> result) {
                        showComplete();
                        tvShipper.setText(result.getData().getSender());
                        tvLogisticsCompany.setText(result.getData().getExpressCompany());
                        tvLogisticsCode.setText(result.getData().getTrackingNumber());
                        // An empty logistics list hides the RecyclerView without calling
                        // updateList, so the adapter keeps what it held before. For example, a
                        // first response with 0 events leaves the list gone and the adapter still
                        // holding the empty list from initData.
                        if (result.getData().getLogistics().size() > 0) {
                            rvLogistics.setVisibility(View.VISIBLE);
                            logisticsProcessAdapter.updateList(result.getData().getLogistics());
                        } else {
                            rvLogistics.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry listener calls this same method, so each tap sends a fresh
                        // request with the current orderId and passes through onStart again.
                        showError(v -> purchaseOrderDeliveryInfoApi());
                    }
                });
    }

}
