/*
 * Shows the progress history of one purchase order as a vertical list. start() puts the order id
 * into the launching intent under "order_id", and initData reads it back. initData then sends the
 * progress request and attaches an empty adapter to the RecyclerView. When the response arrives,
 * onSucceed hands the returned list to that adapter.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.OrderProgressListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.adapter.OrderProcessAdapter;
import com.torledor.pocketdonkeysupplier.ui.dto.OrderProgressListDto;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class PurchaseOrderProgressActivity extends AppActivity {

    /**
     * start() writes the extra under this key and initData reads it back, so both must use the
     * same string. The logistics and shipping screens use "orderId" instead.
     */
    private static final String INTENT_KEY_ID = "order_id";
    private OrderProcessAdapter orderProcessAdapter;
    private RecyclerView rcyProgress;
    private String mOrderId;

    public static void start(Context context,String orderId) {
        Intent starter = new Intent(context, PurchaseOrderProgressActivity.class);
        starter.putExtra(INTENT_KEY_ID,orderId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_order_progress;
    }

    @Override
    protected void initView() {
        rcyProgress = findViewById(R.id.rcy_progress);
    }

    @Override
    protected void initData() {
        List<OrderProgressListDto> list = new ArrayList<>();
        // Read before progressList() because the request is built from mOrderId.
        mOrderId = getString(INTENT_KEY_ID);
        // The request is issued before the adapter is created. onSucceed dereferences
        // orderProcessAdapter, so the adapter must be set before any response is delivered.
        progressList();
        orderProcessAdapter = new OrderProcessAdapter(getContext(), list);
        rcyProgress.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turns off nested scrolling so the list does not take part in a parent's nested scroll.
        rcyProgress.setNestedScrollingEnabled(false);
        rcyProgress.setAdapter(orderProcessAdapter);
    }

    private void progressList(){
        EasyHttp.post(this)
                .api(new OrderProgressListApi().setId(mOrderId))
                .request(new HttpCallback<HttpData<List<OrderProgressListDto>>>(this) {

                    // onStart, onEnd and onFail only defer to super. Loading and failure handling
                    // are therefore whatever the base HttpCallback does.
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<OrderProgressListDto>> result) {
                        // Passes the server's list to the adapter, so the rows no longer come from
                        // the empty list built in initData.
                        orderProcessAdapter.updateList(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

}
