/*
 * Shows how the goods of one purchase after-sales order are being returned. start puts the order
 * id into the launching intent. initData reads it back, sets up the logistics timeline list and
 * posts a single request whose result decides which views are shown. A return type of 1 hides
 * every courier view. Any other type shows the courier company and tracking number, and shows the
 * timeline only when the response has entries. A failed request shows an error layout whose retry
 * reruns the same request.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseAfterOrderReturnInfoApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.adapter.LogisticsProcessAdapter;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * @Title: PurchaseReturnInfoActivity
 * @Description: 售后退货信息
 */
public final class PurchaseReturnInfoActivity extends AppActivity implements StatusAction {
    /**
     * Intent extra key written by start and read back in initData.
     */
    private static final String INTENT_KEY_ID = "afterOrderId";
    private StatusLayout statusLayout;
    private TextView txtType;
    private ShapeRelativeLayout llLogisticsCompany,llLogisticsCode;
    private TextView txtLogisticsCompany,txtLogisticsCode;
    private LogisticsProcessAdapter logisticsProcessAdapter;
    private ShapeRecyclerView rcyLogistics;
    /**
     * Order id sent with the return-info request. It stays empty until initData reads it from the
     * intent.
     */
    private String afterOrderId = "";

    /**
     * Launches this screen for the given after-sales order id. The search list calls it from each
     * row's return-info button.
     */
    public static void start(Context context, String afterOrderId) {
        Intent starter = new Intent(context, PurchaseReturnInfoActivity.class);
        starter.putExtra(INTENT_KEY_ID, afterOrderId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_return_info;
    }

    @Override
    protected void initView() {
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        txtType = (TextView) findViewById(R.id.txt_type);
        llLogisticsCompany = (ShapeRelativeLayout) findViewById(R.id.ll_logisticsCompany);
        txtLogisticsCompany = (TextView) findViewById(R.id.txt_logisticsCompany);
        llLogisticsCode = (ShapeRelativeLayout) findViewById(R.id.ll_logisticsCode);
        txtLogisticsCode = (TextView) findViewById(R.id.txt_logisticsCode);
        rcyLogistics = (ShapeRecyclerView) findViewById(R.id.rcy_logistics);
    }

    @Override
    protected void initData() {
        // Reads the id that start stored under the same key.
        afterOrderId = getString(INTENT_KEY_ID);
        logisticsProcessAdapter = new LogisticsProcessAdapter(getContext(), new ArrayList<>());
        rcyLogistics.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is disabled on the timeline list.
        rcyLogistics.setNestedScrollingEnabled(false);
        rcyLogistics.setAdapter(logisticsProcessAdapter);
        // The request is made only after the views and adapter are set up, because the success
        // callback writes into them.
        purchaseAfterOrderReturnInfoApi();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 采购售后单退货信息
     */
    private void purchaseAfterOrderReturnInfoApi() {
        EasyHttp.post(this)
                .api(new PurchaseAfterOrderReturnInfoApi().setId(afterOrderId))
                .request(new HttpCallback<HttpData<PurchaseAfterOrderReturnInfoApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        // Loading is shown at the start of every request, including retries from
                        // the error layout.
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<PurchaseAfterOrderReturnInfoApi.Bean> result) {
                        showComplete();
                        // Return type 1 hides the company row, the tracking-number row and the
                        // timeline. Every other value is treated as a courier return.
                        if (1 == result.getData().getReturnType()) {
                            //到店退回
                            llLogisticsCompany.setVisibility(View.GONE);
                            llLogisticsCode.setVisibility(View.GONE);
                            rcyLogistics.setVisibility(View.GONE);
                            txtType.setText("到店退回");
                        } else {
                            //物流退回
                            llLogisticsCompany.setVisibility(View.VISIBLE);
                            llLogisticsCode.setVisibility(View.VISIBLE);
                            txtType.setText("物流退回");
                            txtLogisticsCompany.setText(result.getData().getExpressCompany());
                            txtLogisticsCode.setText(result.getData().getTrackingNumber());

                            // The timeline is shown only when entries exist. An empty list hides
                            // it and leaves the company and tracking number visible.
                            if (result.getData().getLogistics().size() > 0) {
                                //有物流信息
                                rcyLogistics.setVisibility(View.VISIBLE);
                                logisticsProcessAdapter.updateList(result.getData().getLogistics());
                            } else {
                                //没有物流信息
                                rcyLogistics.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry calls this method again, and its onStart shows loading once
                        // more.
                        showError(layout -> purchaseAfterOrderReturnInfoApi());
                    }

                });
    }
}
