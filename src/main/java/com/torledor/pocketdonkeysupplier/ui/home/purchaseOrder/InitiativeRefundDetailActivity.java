/*
 * Shows the refund records for one order. The order id comes in through the launch intent, and one
 * POST request fetches a list of refund entries. Each entry is drawn as a card that holds its own
 * nested list of refunded goods. initData() uses the views that initView() found, so it must run
 * after it. The StatusLayout handed to StatusAction shows the loading, content and error states,
 * and tapping the error view repeats the request.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.InitiativeRefundDetailApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class InitiativeRefundDetailActivity extends AppActivity implements StatusAction {

    /**
     * Extra key shared by start() and initData(); both must use the same string or initData() will
     * not find the order id.
     */
    private static final String INTENT_KEY_ID = "orderId";
    private RecyclerView rvRefund;
    /**
     * Sent as the request id; starts empty and is replaced in initData() before the request is
     * made.
     */
    private String orderId = "";
    /**
     * Outer adapter with one Bean per refund record; only the success callback fills it, through
     * setList.
     */
    private BaseQuickAdapter mAdapter;
    private StatusLayout statusLayout;

    /**
     * Builds an explicit intent that carries the order id under INTENT_KEY_ID and starts the
     * screen without waiting for a result.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, InitiativeRefundDetailActivity.class);
        intent.putExtra(INTENT_KEY_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_initiative_refund_detail;
    }

    @Override
    protected void initView() {
        rvRefund = findViewById(R.id.rv_refund);
        statusLayout = findViewById(R.id.status_layout);
    }

    @Override
    protected void initData() {
        orderId = getString(INTENT_KEY_ID);
        // Starts with an empty list so the RecyclerView can be bound before any data arrives; the
        // success callback later swaps in the whole list.
        mAdapter = new BaseQuickAdapter<InitiativeRefundDetailApi.Bean, BaseViewHolder>(R.layout.item_refund_detail_list,
                new ArrayList<InitiativeRefundDetailApi.Bean>()) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(BaseViewHolder baseViewHolder, InitiativeRefundDetailApi.Bean itemEntity) {
                // The amount is turned into a double before formatting, and a null or empty reason
                // shows the none placeholder, so an empty reason gives 原因：无.
                baseViewHolder.setText(R.id.tv_refundAmount, "¥" + ToolUtil.formatDecimal(itemEntity.getRefundAmount().doubleValue()))
                        .setText(R.id.tv_refundTime, itemEntity.getRefundTime())
                        .setText(R.id.tv_reason, "原因：" + (TextUtils.isEmpty(itemEntity.getReason()) ? "无" : itemEntity.getReason()));
                // A new inner adapter is built on every bind and backed by this record's own goods
                // list, so a recycled card never keeps the goods of an earlier record.
                BaseQuickAdapter<InitiativeRefundDetailApi.Bean.ListDto, BaseViewHolder> adapter = new BaseQuickAdapter<InitiativeRefundDetailApi.Bean.ListDto, BaseViewHolder>(R.layout.item_refund_detail_list_goods, itemEntity.getList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, InitiativeRefundDetailApi.Bean.ListDto data) {
                        ImageView imgThumbnail = helper.getView(R.id.img_thumbnail);
                        Glide.with(getContext()).load(data.getGoodsThumbnail())
                                .apply(GlideUtils.commonImgPic()).into(imgThumbnail);
                        helper.setText(R.id.txt_goodsName, data.getName());
                        helper.setText(R.id.txt_skuName, data.getSkuName());
                        // The quantity is prefixed with x, so a refund number of 3 shows as x3.
                        helper.setText(R.id.txt_purchaseNum, "x" + data.getRefundNum());
                        helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(data.getSupplyPurchasePrice().doubleValue()));
                        helper.setText(R.id.tv_refund_amount, "¥" + ToolUtil.formatDecimal(data.getSupplyRefundAmount().doubleValue()));
                    }
                };
                // The inner list gets a vertical layout manager and has nested scrolling turned
                // off, so scroll gestures are left to the outer list.
                baseViewHolder.<RecyclerView>getView(R.id.rv_goods).setLayoutManager(new LinearLayoutManager(getContext()));
                baseViewHolder.<RecyclerView>getView(R.id.rv_goods).setNestedScrollingEnabled(false);
                baseViewHolder.<RecyclerView>getView(R.id.rv_goods).setAdapter(adapter);
            }
        };
        rvRefund.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRefund.setAdapter(mAdapter);
        // The request is sent last, once the adapter is attached, so the success callback's
        // setList has a target.
        initiativeRefundDetailApi();
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 退款记录
     */
    private void initiativeRefundDetailApi() {
        // onStart shows the loading state and onSucceed shows the content and replaces the list.
        // onFail shows the error view, whose click calls this method again, so every retry runs
        // the full cycle.
        EasyHttp.post(this)
                .api(new InitiativeRefundDetailApi().setId(orderId))
                .request(new HttpCallback<HttpData<List<InitiativeRefundDetailApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<List<InitiativeRefundDetailApi.Bean>> data) {
                        showComplete();
                        // setList replaces the list rather than appending to it, so a retry never
                        // duplicates records.
                        mAdapter.setList(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(view -> initiativeRefundDetailApi());
                    }
                });
    }
}
