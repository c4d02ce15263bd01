/*
 * Fetches one account-assets record with a single POST request and shows it as seven amounts:
 * total, pending and settled sums, plus pending and settled figures for distribution and purchase.
 * initView binds every label and wires taps, and initData starts the request. The request callback
 * moves the screen through loading, empty, content or error states on the StatusLayout that
 * getStatusLayout hands to StatusAction. Tapping the bill label opens ViewBillActivity. Two hint
 * labels open a dialog with fixed explanatory text.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.accountManagement;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.DrawableTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AccountAssetsApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.AccountAssetHintDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import okhttp3.Call;

public final class AccountAssetsActivity extends AppActivity implements StatusAction {
    private DrawableTextView tvQueryBill;
    private AppCompatTextView tvAllAmount;
    private AppCompatTextView tvWaitSettlementAmount;
    private DrawableTextView tvHintOne;
    private AppCompatTextView tvSettlementAmount;
    private DrawableTextView tvHintTwo;
    private AppCompatTextView tvHintThree;
    private AppCompatTextView tvFxWaitSettlementAmount;
    private AppCompatTextView tvFxSettlementAmount;
    private AppCompatTextView tvHintFour;
    private AppCompatTextView tvCgWaitSettlementAmount;
    private AppCompatTextView tvCgSettlementAmount;
    /**
     * Returned by getStatusLayout, so the showLoading, showEmpty, showComplete and showError calls
     * below act on this view.
     */
    private StatusLayout statusLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_assets;
    }

    @Override
    protected void initView() {
        tvQueryBill = (DrawableTextView) findViewById(R.id.tv_query_bill);
        tvAllAmount = (AppCompatTextView) findViewById(R.id.tv_all_amount);
        tvWaitSettlementAmount = (AppCompatTextView) findViewById(R.id.tv_wait_settlement_amount);
        tvHintOne = (DrawableTextView) findViewById(R.id.tv_hint_one);
        tvSettlementAmount = (AppCompatTextView) findViewById(R.id.tv_settlement_amount);
        tvHintTwo = (DrawableTextView) findViewById(R.id.tv_hint_two);
        tvHintThree = (AppCompatTextView) findViewById(R.id.tv_hint_three);
        tvFxWaitSettlementAmount = (AppCompatTextView) findViewById(R.id.tv_fx_wait_settlement_amount);
        tvFxSettlementAmount = (AppCompatTextView) findViewById(R.id.tv_fx_settlement_amount);
        tvHintFour = (AppCompatTextView) findViewById(R.id.tv_hint_four);
        tvCgWaitSettlementAmount = (AppCompatTextView) findViewById(R.id.tv_cg_wait_settlement_amount);
        tvCgSettlementAmount = (AppCompatTextView) findViewById(R.id.tv_cg_settlement_amount);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        // Only these three views get the click listener, so tvHintThree and tvHintFour stay
        // passive labels even though they are bound above.
        setOnClickListener(tvQueryBill,tvHintOne,tvHintTwo);
    }

    @Override
    protected void initData() {
        // The success callback writes into the fields assigned in initView, so those views must be
        // bound before a response can arrive.
        accountAssets();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Any other view id falls through the switch without doing anything.
        switch (view.getId()){
            case R.id.tv_query_bill:
                startActivity(ViewBillActivity.class);
                break;
            case R.id.tv_hint_one:
                // Each tap builds and shows a new dialog; nothing here keeps a reference to it.
                new AccountAssetHintDialog.Builder(this)
                        .setTitle("待结算金额说明")
                        .setContent("订单支付后，平台收取平台服务费后剩余的金额进入待结算阶段")
                        .show();
                break;
            case R.id.tv_hint_two:
                new AccountAssetHintDialog.Builder(this)
                        .setTitle("已结算金额说明")
                        .setContent("订单已过不可售后时间，金额结算到银行账户")
                        .show();
                break;
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
    private void accountAssets(){
        // accountAssets is also the retry entry point, so every call repeats the full cycle from
        // onStart onward.
        EasyHttp.post(this)
                .api(new AccountAssetsApi())
                .request(new HttpCallback<HttpData<AccountAssetsApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // Loading is cleared by a later state change, not by a matching hide call.
                        showLoading();
                    }

                    // Left empty, so the loading view is replaced only by showEmpty, showComplete
                    // or showError in the success and failure paths.
                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<AccountAssetsApi.Bean> result) {
                        AccountAssetsApi.Bean data = result.getData();
                        // A successful response without data shows the empty view and returns
                        // early, so the labels keep whatever text the layout gives them.
                        if (data==null){
                            showEmpty();
                            return;
                        }
                        // The three totals go through ToolUtil.formatDecimal with no prefix,
                        // unlike the breakdown rows below.
                        tvAllAmount.setText(ToolUtil.formatDecimal(data.getTotalAmount()));
                        tvWaitSettlementAmount.setText(ToolUtil.formatDecimal(data.getTotalWaitSettleAmount()));
                        tvSettlementAmount.setText(ToolUtil.formatDecimal(data.getTotalSettledAmount()));
                        // Only the distribution and purchase amounts get the "¥" prefix. The three
                        // totals above are shown as bare formatted numbers.
                        tvFxWaitSettlementAmount.setText("¥"+ToolUtil.formatDecimal(data.getDistributionWaitSettleAmount()));
                        tvFxSettlementAmount.setText("¥"+ToolUtil.formatDecimal(data.getDistributionSettledAmount()));
                        tvCgWaitSettlementAmount.setText("¥"+ToolUtil.formatDecimal(data.getPurchaseWaitSettleAmount()));
                        tvCgSettlementAmount.setText("¥"+ToolUtil.formatDecimal(data.getPurchaseSettledAmount()));
                        // The content view is revealed only after all seven labels are filled, so
                        // the user never sees a partly updated screen.
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Retry loading when the error view is tapped
                        showError(listener -> {
                            // Calling accountAssets again runs onStart first, so the loading view
                            // replaces the error view before the new response arrives.
                            accountAssets();
                        });
                    }
                });
    }
}
