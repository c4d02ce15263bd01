/*
 * Read-only view of one order's price-difference records. The order id arrives in the launch
 * intent, and a POST request loads the goods rows together with the make-up and refund totals. The
 * rows use the same item layout as the editable screen but hide the edit button and show who made
 * each change. initData() builds the adapter on the views that initView() found and then sends the
 * request. The StatusLayout returned for StatusAction switches between loading, content and an
 * error view that retries.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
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
import com.torledor.pocketdonkeysupplier.http.api.MakeUpAndRefundDetailApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.MakeUpAndRefundGoodsDto;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 多退少补详情
 */
public final class MoreBackLessFillDetailActivity extends AppActivity implements StatusAction {

    /**
     * Must match the key that start() writes so initData() can read the order id back.
     */
    private static final String INTENT_KEY_ID = "orderId";
    private RecyclerView rvGoods;
    private AppCompatTextView tvBucha;
    private AppCompatTextView tvTuicha;
    /**
     * Starts empty and is filled from the intent in initData(); every request, including retries,
     * sends this value.
     */
    private String orderId = "";
    private BaseQuickAdapter mAdapter;
    private StatusLayout statusLayout;

    /**
     * Plain launch with no result expected, unlike the editable screen's start().
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MoreBackLessFillDetailActivity.class);
        intent.putExtra(INTENT_KEY_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_back_less_fill_detail;
    }

    @Override
    protected void initView() {
        rvGoods = findViewById(R.id.rv_goods);
        tvBucha = findViewById(R.id.tv_bucha);
        tvTuicha = findViewById(R.id.tv_tuicha);
        statusLayout = findViewById(R.id.status_layout);
    }

    @Override
    protected void initData() {
        orderId = getString(INTENT_KEY_ID);
        // Starts empty; the whole list is replaced when the response arrives.
        mAdapter = new BaseQuickAdapter<MakeUpAndRefundGoodsDto, BaseViewHolder>(R.layout.item_more_back_less_fill_goods, new ArrayList<MakeUpAndRefundGoodsDto>()) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(BaseViewHolder baseViewHolder, MakeUpAndRefundGoodsDto itemEntity) {
                ImageView imgThumbnail = baseViewHolder.getView(R.id.img_thumbnail);
                Glide.with(getContext()).load(itemEntity.getGoodsThumbnail())
                        .apply(GlideUtils.commonImgPic()).into(imgThumbnail);
                baseViewHolder.setText(R.id.txt_goodsName, itemEntity.getName());
                baseViewHolder.setText(R.id.txt_skuName, itemEntity.getSkuName());
                baseViewHolder.setText(R.id.txt_purchaseNum, "x" + itemEntity.getGoodsNum());
                baseViewHolder.setText(R.id.txt_price, String.format("¥%s   合计¥%s", ToolUtil.formatDecimal(itemEntity.getPurchasePrice().doubleValue()), ToolUtil.formatDecimal(itemEntity.getAllAmount().doubleValue())));
                // Status 1 shows a make-up amount in color_f26040 and status 2 a refund amount in
                // color_27ae60; both show the remark. Status 0 hides the amount block and the
                // remark. Other values touch none of these views.
                switch (itemEntity.getSpreadStatus()) {
                    case 1:
                        baseViewHolder.setGone(R.id.ll_spread_info, false);
                        baseViewHolder.setGone(R.id.tv_remark, false);
                        baseViewHolder.setText(R.id.tv_amount_tip, "补差金额");
                        baseViewHolder.setText(R.id.tv_amount, "¥" + ToolUtil.formatDecimal(itemEntity.getSpreadAmount().doubleValue()));
                        baseViewHolder.setTextColorRes(R.id.tv_amount, R.color.color_f26040);
                        // A null or empty remark shows the none placeholder.
                        baseViewHolder.setText(R.id.tv_remark, String.format("备注：%s", TextUtils.isEmpty(itemEntity.getSpreadRemark()) ? "无" : itemEntity.getSpreadRemark()));
                        break;
                    case 2:
                        baseViewHolder.setGone(R.id.ll_spread_info, false);
                        baseViewHolder.setGone(R.id.tv_remark, false);
                        baseViewHolder.setText(R.id.tv_amount_tip, "退差金额");
                        baseViewHolder.setText(R.id.tv_amount, "¥" + ToolUtil.formatDecimal(itemEntity.getSpreadAmount().doubleValue()));
                        baseViewHolder.setTextColorRes(R.id.tv_amount, R.color.color_27ae60);
                        baseViewHolder.setText(R.id.tv_remark, String.format("备注：%s", TextUtils.isEmpty(itemEntity.getSpreadRemark()) ? "无" : itemEntity.getSpreadRemark()));
                        break;
                    case 0:
                        baseViewHolder.setGone(R.id.ll_spread_info, true);
                        baseViewHolder.setGone(R.id.tv_remark, true);
                        break;
                    default:
                        break;
                }
                // The edit button is hidden and the operator line shown on every row, so there is
                // no click path here; a missing operator name shows the none placeholder.
                baseViewHolder.setGone(R.id.btn_edit, true);
                baseViewHolder.setGone(R.id.tv_operatorName, false);
                baseViewHolder.setText(R.id.tv_operatorName, String.format("操作人：%s", TextUtils.isEmpty(itemEntity.getOperateName()) ? "无" : itemEntity.getOperateName()));

            }
        };
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off on the goods list, so scroll gestures are left to its
        // parent.
        rvGoods.setNestedScrollingEnabled(false);
        rvGoods.setAdapter(mAdapter);
        // Called after the adapter is attached, so the success callback always has an adapter to
        // fill.
        makeUpAndRefundDetailApi();
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    /**
     * 多退少补详情
     */
    private void makeUpAndRefundDetailApi() {
        // onStart shows loading, onSucceed shows content and fills the rows and both totals, and
        // onFail shows an error view whose click calls this method again.
        EasyHttp.post(this)
                .api(new MakeUpAndRefundDetailApi().setId(orderId))
                .request(new HttpCallback<HttpData<MakeUpAndRefundDetailApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<MakeUpAndRefundDetailApi.Bean> data) {
                        showComplete();
                        // setList replaces the rows, so a retry after a failure never duplicates
                        // them.
                        mAdapter.setList(data.getData().getList());
                        tvBucha.setText(String.format("¥%s", ToolUtil.formatDecimal(data.getData().getMakeUpPrice().doubleValue())));
                        // Only the make-up and refund totals are shown here; there is no combined
                        // total or direction label.
                        tvTuicha.setText(String.format("¥%s", ToolUtil.formatDecimal(data.getData().getReturnPrice().doubleValue())));
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(view -> makeUpAndRefundDetailApi());
                    }
                });
    }
}
