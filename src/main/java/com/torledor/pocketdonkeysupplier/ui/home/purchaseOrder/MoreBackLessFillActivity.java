/*
 * Lets the user review and change the price differences to be made up or refunded on one order's
 * goods, then reports back whether anything changed. start() opens the screen for a result and
 * registers a callback. A POST request loads the goods rows and the totals, and each row shows its
 * difference status and an edit button. Tapping edit opens MoreBackLessFillEditActivity for that
 * item. When the edit screen calls back, the detail is reloaded and isHaveOperation is set.
 * onBackPressed returns that flag with RESULT_OK, which start()'s callback passes to the listener.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EditMakeUpAndRefundDetailApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.MakeUpAndRefundGoodsDto;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 多退少补
 */
public final class MoreBackLessFillActivity extends AppActivity implements StatusAction, OnItemChildClickListener {

    private static final String INTENT_KEY_ID = "orderId";
    /**
     * Result extra key, written in onBackPressed and read in start()'s result callback; both sides
     * must use the same string.
     */
    private static final String INTENT_KEY_OPERATION = "isHaveOperation";
    private AppCompatTextView tvTip;
    private RecyclerView rvGoods;
    private AppCompatTextView tvBucha;
    private AppCompatTextView tvTuicha;
    private AppCompatTextView tvSumTip;
    private AppCompatTextView tvSumAmount;
    private BaseQuickAdapter mAdapter;
    private String orderId = "";
    private StatusLayout statusLayout;
    /**
     * Set to true once any edit screen reports back, and never reset while this screen lives; it
     * is the value the caller receives.
     */
    private boolean isHaveOperation;


    /**
     * Turns the activity result into listener calls. RESULT_OK passes the operation flag, which
     * defaults to false when the extra is absent. Any other code calls onCancel, and a null
     * listener ignores the result altogether.
     */
    public static void start(BaseActivity activity, String id, OnCallbackListener listener) {
        Intent intent = new Intent(activity, MoreBackLessFillActivity.class);
        intent.putExtra(INTENT_KEY_ID, id);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // In this class only onBackPressed sets RESULT_OK; an exit without a result arrives as
            // a different code and ends in onCancel.
            if (resultCode == Activity.RESULT_OK) {
                listener.onCallback(data.getBooleanExtra(INTENT_KEY_OPERATION, false));
            } else {
                listener.onCancel();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_back_less_fill;
    }

    @Override
    protected void initView() {
        tvTip = findViewById(R.id.tv_tip);
        rvGoods = findViewById(R.id.rv_goods);
        tvBucha = findViewById(R.id.tv_bucha);
        tvTuicha = findViewById(R.id.tv_tuicha);
        tvSumTip = findViewById(R.id.tv_sum_tip);
        tvSumAmount = findViewById(R.id.tv_sum_amount);
        statusLayout = findViewById(R.id.status_layout);
    }

    @Override
    protected void initData() {
        orderId = getString(INTENT_KEY_ID);
        // An HTML font tag colours only the label, and Html.fromHtml turns the markup into styled
        // text.
        tvTip.setText(Html.fromHtml("<font color='#F26040'>提示：</font>" + "完成取货前可多次修改多退少补方案，" +
                "完成取货后需补差价的订单将生成待支付订单推送给采购商支付。"));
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
                // One line shows the unit price and the row total, each passed through
                // ToolUtil.formatDecimal after conversion to double.
                baseViewHolder.setText(R.id.txt_price, String.format("¥%s   合计¥%s", ToolUtil.formatDecimal(itemEntity.getPurchasePrice().doubleValue()), ToolUtil.formatDecimal(itemEntity.getAllAmount().doubleValue())));
                // Status 1 shows a make-up amount in color_f26040 and status 2 a refund amount in
                // color_27ae60; both show the remark. Status 0 hides the amount block and the
                // remark. Any other value changes none of these views, so they keep whatever an
                // earlier bind left on the recycled holder.
                switch (itemEntity.getSpreadStatus()) {
                    case 1:
                        baseViewHolder.setGone(R.id.ll_spread_info, false);
                        baseViewHolder.setGone(R.id.tv_remark, false);
                        baseViewHolder.setText(R.id.tv_amount_tip, "补差金额");
                        baseViewHolder.setText(R.id.tv_amount, "¥" + ToolUtil.formatDecimal(itemEntity.getSpreadAmount().doubleValue()));
                        baseViewHolder.setTextColorRes(R.id.tv_amount, R.color.color_f26040);
                        // A null or empty remark shows the none placeholder after the remark
                        // label.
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
                // Every row here shows the edit button and hides the operator name; the detail
                // screen does the opposite with the same row layout.
                baseViewHolder.setGone(R.id.btn_edit, false);
                baseViewHolder.setGone(R.id.tv_operatorName, true);
            }
        };
        // Registering btn_edit is what routes its clicks to onItemChildClick; without it the
        // listener is never called.
        mAdapter.addChildClickViewIds(R.id.btn_edit);
        mAdapter.setOnItemChildClickListener(this);
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoods.setNestedScrollingEnabled(false);
        rvGoods.setAdapter(mAdapter);
        editMakeUpAndRefundDetailApi();
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Always finishes with RESULT_OK and the current flag, so a visit with no edits still reaches
     * the caller as onCallback(false) rather than onCancel.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent().putExtra(INTENT_KEY_OPERATION, isHaveOperation));
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final int viewId = view.getId();
        // Only clicks from this screen's own adapter are handled.
        if (adapter == mAdapter) {
            MakeUpAndRefundGoodsDto item = (MakeUpAndRefundGoodsDto) adapter.getItem(position);
            if (viewId == R.id.btn_edit) {
                // The edit screen gets the tapped item. Its callback reloads the whole detail, so
                // the rows and totals reflect the change, and then records that an edit took
                // place.
                MoreBackLessFillEditActivity.start((BaseActivity) getActivity(), item, () -> {
                    editMakeUpAndRefundDetailApi();
                    isHaveOperation = true;
                });
            }
        }
    }

    /**
     * 多退少补详情
     */
    private void editMakeUpAndRefundDetailApi() {
        // Same cycle as the other screens: loading on start, content on success, and a retrying
        // error view on failure. A reload after an edit goes through the same states.
        EasyHttp.post(this)
                .api(new EditMakeUpAndRefundDetailApi().setId(orderId))
                .request(new HttpCallback<HttpData<EditMakeUpAndRefundDetailApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<EditMakeUpAndRefundDetailApi.Bean> data) {
                        showComplete();
                        // The rows and all three totals come from the same response, so they stay
                        // consistent after each reload.
                        mAdapter.setList(data.getData().getList());
                        tvBucha.setText(String.format("¥%s", ToolUtil.formatDecimal(data.getData().getMakeUpPrice().doubleValue())));
                        tvTuicha.setText(String.format("¥%s", ToolUtil.formatDecimal(data.getData().getReturnPrice().doubleValue())));
                        // isMoreAndLess equal to 1 labels the total as an amount to make up,
                        // coloured color_f26040. Any other value, for example 0, labels it as an
                        // amount to refund, coloured color_27ae60.
                        tvSumTip.setText(1 == data.getData().getIsMoreAndLess() ? "合计：应补差" : "合计：应退差");
                        tvSumAmount.setTextColor(ContextCompat.getColor(getContext(), 1 == data.getData().getIsMoreAndLess() ? R.color.color_f26040 : R.color.color_27ae60));
                        tvSumAmount.setText(String.format("¥%s", ToolUtil.formatDecimal(data.getData().getTotalMoreTotal().doubleValue())));
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError(view -> editMakeUpAndRefundDetailApi());
                    }
                });
    }

    /**
     * onCancel has an empty default, so a caller only has to implement onCallback.
     */
    public interface OnCallbackListener {

        /**
         * 取消回调
         */
        default void onCancel() {
        }

        /**
         * @param isHaveOperation 回调
         */
        void onCallback(boolean isHaveOperation);
    }
}
