/*
 * A withdrawal request form. initData installs a PointLengthFilter(2) on the amount field and
 * loads the wallet through shopPurseApi, which fills the bank account labels and caches the
 * withdrawable amount. onClick either copies that cached amount into the field or checks the
 * entered amount against it before calling shopWithdrawApi. A successful withdrawal opens the
 * confirmation screen and closes this one.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.myWallet;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.ClearEditText;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.ShopPurseApi;
import com.torledor.pocketdonkeysupplier.http.api.ShopWithdrawApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.utils.PointLengthFilter;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

/**
 *    desc   : 我的钱包-提现申请
 */
public final class WithdrawActivity extends AppActivity {

    private ShapeButton btnApply;
    private AppCompatTextView tvBankName,tvAll;
    private AppCompatTextView tvBankCard,tvCanWithdrawAmount;
    private ClearEditText etMoney;
    /**
     * Withdrawable amount as a formatted string. It stays "0.00" until the wallet response
     * arrives, so any positive amount entered before then is rejected as too large.
     */
    private String mayWithdrawPrice = "0.00";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        tvBankName = findViewById(R.id.tv_bank_name);
        tvBankCard = findViewById(R.id.tv_bank_card);
        etMoney = findViewById(R.id.et_money);
        tvCanWithdrawAmount = findViewById(R.id.tv_can_withdraw_amount);
        tvAll = findViewById(R.id.tv_all);
        btnApply = findViewById(R.id.btn_apply);
        setOnClickListener(tvAll,btnApply);
    }

    @Override
    protected void initData() {
        etMoney.setFilters(new InputFilter[]{new PointLengthFilter(2)});
        //获取我的钱包
        shopPurseApi();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == tvAll){
            // The "all" button fills the field with the full withdrawable amount.
            etMoney.setText(String.valueOf(mayWithdrawPrice));
        }else if (v == btnApply){
            //先判断是否为空
            if(TextUtils.isEmpty(etMoney.getText().toString().trim())){
                toast("请输入提现金额");
                return;
            }
            //金额格式校验
            try {
                // Parsed only to validate the text, so input such as "1.2.3" throws, is caught
                // here and shows a format error.
                Double.valueOf(Double.parseDouble(etMoney.getText().toString().trim()));
            } catch (Exception e) {
                e.printStackTrace();
                toast("请输入正确的金额");
                return;
            }
            if (Double.parseDouble(etMoney.getText().toString().trim()) <= 0 ){
                toast("提现金额必须大于0");
                return;
            }
            // With a withdrawable amount of "150.00", entering "200" is rejected here, while "0"
            // has already been rejected by the positive-amount check above.
            if (Double.parseDouble(etMoney.getText().toString().trim()) > Double.parseDouble(mayWithdrawPrice) ){
                toast("提现金额不能大于可提现金额");
                return;
            }
            //提现申请
            shopWithdrawApi(etMoney.getText().toString().trim());
        }
    }


    /**
     * 获取我的钱包
     */
    private void shopPurseApi() {
        EasyHttp.post(this)
                .api(new ShopPurseApi())
                .request(new HttpCallback<HttpData<ShopPurseApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ShopPurseApi.Bean> result) {
                        // Cached for the "all" button and for the limit check in onClick.
                        mayWithdrawPrice = ToolUtil.formatDecimal(result.getData().getMayWithdrawPrice().doubleValue());
                        tvBankName.setText(String.format("提现账户：%s", result.getData().getBankName()));
                        tvBankCard.setText(ToolUtil.hideCardNo(result.getData().getBankCard()));
                        tvCanWithdrawAmount.setText(ToolUtil.formatDecimal(result.getData().getMayWithdrawPrice().doubleValue()));
                    }
                });
    }

    /**
     * 提现申请
     * @param price 提现金额
     */
    private void shopWithdrawApi(String price) {
        EasyHttp.post(this)
                .api(new ShopWithdrawApi().setPrice(price))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // Finishing after the confirmation screen opens keeps Back from returning
                        // to the submitted form.
                        startActivity(WithdrawApplySuccessActivity.class);
                        finish();
                    }
                });
    }
}
