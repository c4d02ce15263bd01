/*
 * Edits the spread adjustment of one purchase-order item: the user picks the bucha row, the tuicha
 * row or neither, fills in an amount and a remark, and submits them to the server. The static
 * start method passes the item in through the intent, and initData restores the screen from that
 * item. onClick then flips the selection, which is held in the shared spreadStatus field. The OK
 * button posts the current state, and only a successful response sets RESULT_OK and closes the
 * screen. The result callback registered in start turns that result into onCallback; any other
 * close becomes onCancel.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.ClearEditText;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GoodsMakeUpAndRefundApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.MakeUpAndRefundGoodsDto;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.PointLengthFilter;
import com.torledor.pocketdonkeysupplier.widget.RoundAngleImageView;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

/**
 * 多退少补订单 编辑商品
 */
public final class MoreBackLessFillEditActivity extends AppActivity {

    /**
     * Opens the editor for one item and maps its result to the listener. A null listener drops the
     * result entirely. Only a successful submit sets RESULT_OK, so the cancel button, the back key
     * or a failed submit all end up in onCancel, which is a no-op unless the caller overrides it.
     */
    public static void start(BaseActivity activity, MakeUpAndRefundGoodsDto dto, OnCallbackListener listener) {
        Intent intent = new Intent(activity, MoreBackLessFillEditActivity.class);
        intent.putExtra(INTENT_KEY_GOODS, dto);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onCallback();
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * The same key is used by start to put the item into the intent and by initData to read it
     * back, so both sides must keep it identical.
     */
    private static final String INTENT_KEY_GOODS = "goodsInfo";

    private RoundAngleImageView imgThumbnail;
    private AppCompatTextView txtGoodsName;
    private AppCompatTextView txtSkuName;
    private AppCompatTextView txtPurchaseNum;
    private AppCompatTextView txtPrice;
    private LinearLayout llBucha;
    private AppCompatImageView ivBucha;
    private LinearLayout llTuicha;
    private AppCompatImageView ivTuicha;
    private ClearEditText etAmount;
    private ShapeEditText etRemark;
    private LinearLayout llBottom;
    private ShapeButton btnCancel;
    private ShapeButton btnOk;
    private AppCompatTextView tvAmount;
    private ShapeTextView tvRemark;

    private MakeUpAndRefundGoodsDto goodsDto;
    /**
     * Holds "0" when neither row is selected, "1" when the bucha row is selected and "2" when the
     * tuicha row is selected. The string is sent unchanged as the spread status in the submit
     * request.
     */
    private String spreadStatus = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_back_less_fill_edit;
    }

    @Override
    protected void initView() {
        imgThumbnail = findViewById(R.id.img_thumbnail);
        txtGoodsName = findViewById(R.id.txt_goodsName);
        txtSkuName = findViewById(R.id.txt_skuName);
        txtPurchaseNum = findViewById(R.id.txt_purchaseNum);
        txtPrice = findViewById(R.id.txt_price);
        llBucha = findViewById(R.id.ll_bucha);
        ivBucha = findViewById(R.id.iv_bucha);
        llTuicha = findViewById(R.id.ll_tuicha);
        ivTuicha = findViewById(R.id.iv_tuicha);
        etAmount = findViewById(R.id.et_amount);
        etRemark = findViewById(R.id.et_remark);
        llBottom = findViewById(R.id.ll_bottom);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
        tvAmount = findViewById(R.id.tv_amount);
        tvRemark = findViewById(R.id.tv_remark);
        // tvAmount and tvRemark stand in for the two edit fields while no type is chosen; tapping
        // them only shows a toast.
        setOnClickListener(llBucha, llTuicha, btnCancel, btnOk, tvAmount, tvRemark);
    }

    @Override
    protected void initData() {
        // The extra is not checked for null, so the screen must always be opened with an item, as
        // start does.
        goodsDto = getSerializable(INTENT_KEY_GOODS);
        etAmount.setFilters(new InputFilter[]{new PointLengthFilter(2)});
        Glide.with(getContext()).load(goodsDto.getGoodsThumbnail()).apply(GlideUtils.commonImgPic()).into(imgThumbnail);
        txtGoodsName.setText(goodsDto.getName());
        txtSkuName.setText(goodsDto.getSkuName());
        txtPurchaseNum.setText("x" + goodsDto.getGoodsNum());
        // Renders the unit price followed by the line total, each passed through
        // ToolUtil.formatDecimal.
        txtPrice.setText(String.format("¥%s   合计¥%s", ToolUtil.formatDecimal(goodsDto.getPurchasePrice().doubleValue()), ToolUtil.formatDecimal(goodsDto.getAllAmount().doubleValue())));
        // Restores the saved choice. Any value other than 0, 1 or 2 matches no case, so
        // spreadStatus stays "0" and the views keep their layout defaults.
        switch (goodsDto.getSpreadStatus()) {
            case 0:
                ivBucha.setImageResource(R.drawable.icon_radio_false);
                ivTuicha.setImageResource(R.drawable.icon_radio_false);
                spreadStatus = "0";
                // The keyboard is hidden before the amount field is cleared and set to GONE.
                hideKeyboard(getCurrentFocus());
                etAmount.setText("");
                etAmount.setVisibility(View.GONE);
                tvAmount.setVisibility(View.VISIBLE);
                etRemark.setText("");
                etRemark.setVisibility(View.GONE);
                tvRemark.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivBucha.setImageResource(R.drawable.icon_radio_true);
                ivTuicha.setImageResource(R.drawable.icon_radio_false);
                spreadStatus = "1";
                etAmount.setVisibility(View.VISIBLE);
                tvAmount.setVisibility(View.GONE);
                etRemark.setVisibility(View.VISIBLE);
                tvRemark.setVisibility(View.GONE);
                // The stored amount is shown only when it is above zero; zero or a negative value
                // leaves the field empty. getSpreadAmount must return non-null here, or the
                // doubleValue call fails.
                etAmount.setText(goodsDto.getSpreadAmount().doubleValue() > 0 ? ToolUtil.formatDecimal(goodsDto.getSpreadAmount().doubleValue()) : "");
                etRemark.setText(goodsDto.getSpreadRemark());
                break;
            case 2:
                ivBucha.setImageResource(R.drawable.icon_radio_false);
                ivTuicha.setImageResource(R.drawable.icon_radio_true);
                spreadStatus = "2";
                etAmount.setVisibility(View.VISIBLE);
                tvAmount.setVisibility(View.GONE);
                etRemark.setVisibility(View.VISIBLE);
                tvRemark.setVisibility(View.GONE);
                etAmount.setText(goodsDto.getSpreadAmount().doubleValue() > 0 ? ToolUtil.formatDecimal(goodsDto.getSpreadAmount().doubleValue()) : "");
                etRemark.setText(goodsDto.getSpreadRemark());
                break;
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Tapping the row that is already selected clears the choice back to "0" and empties both
        // fields, so the submit then sends amount "0.00" and an empty remark. Tapping the other
        // row switches the type but keeps any typed text. For example, switching from "1" to "2"
        // carries the same amount over.
        if (view == llBucha) {
            if (!"1".equals(spreadStatus)) {
                ivBucha.setImageResource(R.drawable.icon_radio_true);
                ivTuicha.setImageResource(R.drawable.icon_radio_false);
                spreadStatus = "1";
                etAmount.setVisibility(View.VISIBLE);
                tvAmount.setVisibility(View.GONE);
                etRemark.setVisibility(View.VISIBLE);
                tvRemark.setVisibility(View.GONE);
            } else {
                ivBucha.setImageResource(R.drawable.icon_radio_false);
                ivTuicha.setImageResource(R.drawable.icon_radio_false);
                spreadStatus = "0";
                // The keyboard is hidden before the focused field goes GONE, so the input method
                // is not left attached to a hidden view.
                hideKeyboard(getCurrentFocus());
                etAmount.setText("");
                etAmount.setVisibility(View.GONE);
                tvAmount.setVisibility(View.VISIBLE);
                etRemark.setText("");
                etRemark.setVisibility(View.GONE);
                tvRemark.setVisibility(View.VISIBLE);
            }

        } else if (view == llTuicha) {
            // This branch mirrors the bucha branch with status "2", and a second tap likewise
            // resets everything to "0".
            if (!"2".equals(spreadStatus)) {
                ivBucha.setImageResource(R.drawable.icon_radio_false);
                ivTuicha.setImageResource(R.drawable.icon_radio_true);
                spreadStatus = "2";
                etAmount.setVisibility(View.VISIBLE);
                tvAmount.setVisibility(View.GONE);
                etRemark.setVisibility(View.VISIBLE);
                tvRemark.setVisibility(View.GONE);
            } else {
                ivBucha.setImageResource(R.drawable.icon_radio_false);
                ivTuicha.setImageResource(R.drawable.icon_radio_false);
                spreadStatus = "0";
                hideKeyboard(getCurrentFocus());
                etAmount.setText("");
                etAmount.setVisibility(View.GONE);
                tvAmount.setVisibility(View.VISIBLE);
                etRemark.setText("");
                etRemark.setVisibility(View.GONE);
                tvRemark.setVisibility(View.VISIBLE);
            }
        } else if (view == btnCancel) {
            finish();
        } else if (view == btnOk) {
            // Nothing is checked on the client before sending; the request is built from
            // spreadStatus and whatever the fields hold at that moment.
            goodsMakeUpAndRefundApi();
        } else if (view == tvAmount) {
            toast("请先选择类型");
        } else if (view == tvRemark) {
            toast("请先选择类型");
        }
    }

    private void goodsMakeUpAndRefundApi() {
        EasyHttp.post(this)
                .api(new GoodsMakeUpAndRefundApi()
                        .setId(goodsDto.getId())
                        .setSpreadStatus(spreadStatus)
                        .setSpreadAmount(TextUtils.isEmpty(etAmount.getText().toString().trim()) ? "0.00" : etAmount.getText().toString().trim())
                        .setSpreadRemark(etRemark.getText().toString().trim()))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // This is the only place RESULT_OK is set. Error handling comes from the
                        // HttpCallback base, and the screen stays open on failure.
                        toast(data.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * 编辑结果回调接口
     */
    public interface OnCallbackListener {
        /**
         * 提交成功时回调
         */
        void onCallback();

        /**
         * 取消时回调
         */
        default void onCancel() {
        }
    }
}
