/*
 * Shows the details of one wallet ledger record. The start method launches the screen with a
 * record id, and initData reads that id back and posts a bill-detail request. The success callback
 * fills a header with the amount, income or expense, and trading type, then shows either a
 * withdrawal panel or an order panel. The callback writes to views bound in initView, so those
 * fields must already be set.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.myWallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.ShopBillApi;
import com.torledor.pocketdonkeysupplier.http.api.ShopBillDetailApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

public final class WalletBillDetailActivity extends AppActivity {

    /**
     * Extra key used both by start to write the id and by initData to read it, so the id reaches
     * the request unchanged.
     */
    private static final String INTENT_KEY_ID = "purseRecordId";

    private AppCompatTextView tvPrice;// 钱数
    private AppCompatTextView tvPriceType; //收支(1收入 其他支出)
    private AppCompatTextView tvTradingType;//交易类型 1-订单 2-退款 3-提现
    private LinearLayout llWithdraw; //提现单
    private AppCompatTextView tvWithdrawSn; //单号
    private AppCompatTextView tvWithdrawPrice;// 钱数
    private AppCompatTextView tvWithdrawCreateTime; //申请时间
    private AppCompatTextView tvWithdrawType;//1-提现中 2-成功 3-失败 类型
    private LinearLayout llOrder; //订单
    private AppCompatTextView tvSn; //单号
    private AppCompatTextView tvOrderType;//订单类型
    private AppCompatTextView tvCreateTime; //创建时间
    /**
     * Record id sent as the request parameter; it is replaced in initData with the id from the
     * launch intent.
     */
    private String purseRecordId = "";

    /**
     * Callers pass the ledger record id, which this screen later uses as the detail request's
     * purseRecordId.
     */
    public static void start(Context context, String purseRecordId) {
        Intent intent = new Intent(context, WalletBillDetailActivity.class);
        intent.putExtra(INTENT_KEY_ID, purseRecordId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_bill_detail;
    }

    @Override
    protected void initView() {
        tvPrice = findViewById(R.id.tv_price);
        tvPriceType = findViewById(R.id.tv_priceType);
        tvTradingType = findViewById(R.id.tv_tradingType);
        llWithdraw = findViewById(R.id.ll_withdraw);
        tvWithdrawSn = findViewById(R.id.tv_withdraw_sn);
        tvWithdrawPrice = findViewById(R.id.tv_withdraw_price);
        tvWithdrawCreateTime = findViewById(R.id.tv_withdraw_createTime);
        tvWithdrawType = findViewById(R.id.tv_withdrawType);
        llOrder = findViewById(R.id.ll_order);
        tvSn = findViewById(R.id.tv_sn);
        tvOrderType = findViewById(R.id.tv_orderType);
        tvCreateTime = findViewById(R.id.tv_createTime);
    }

    @Override
    protected void initData() {
        // Reads the id under the same key that start wrote, then requests the details right away.
        purseRecordId = getString(INTENT_KEY_ID);
        shopBillDetailApi();    }

    /** 账单详情 */
    private void shopBillDetailApi() {
        ((PostRequest) EasyHttp.post(this)
                .api(new ShopBillDetailApi()
                        .setPurseRecordId(purseRecordId)))
                .request(new HttpCallback<HttpData<ShopBillApi.Bean>>(this) {

                    // Fills the header first, then exactly one of the two panels, reading every
                    // value from result.getData().
                    @Override
                    public void onSucceed(HttpData<ShopBillApi.Bean> result) {
                        // A priceType of 1 marks income, so a price of 12.5 with type 1 gives "+"
                        // followed by the formatted 12.5. Any other type, for example 2, gives "-"
                        // instead.
                        tvPrice.setText(String.format("%s%s", 1 == result.getData().getPriceType() ? "+" : "-", ToolUtil.formatDecimal(result.getData().getPrice().doubleValue())));
                        tvPriceType.setText(1 == result.getData().getPriceType() ? "收入" : "支出");
                        // A trading type other than 1–3 leaves this label with whatever text it
                        // already had.
                        switch (result.getData().getTradingType()) {
                            case 1:
                                tvTradingType.setText("订单收入");
                                break;
                            case 2:
                                tvTradingType.setText("订单退款");
                                break;
                            case 3:
                                tvTradingType.setText("提现");
                                break;
                            default:
                                break;
                        }
                        // Only trading type 3 (withdrawal) shows the withdrawal panel. Types 1, 2
                        // and any unknown value fall to the order panel. Both visibilities are set
                        // on each branch, so only one panel is visible.
                        if (3 == result.getData().getTradingType()){
                            llWithdraw.setVisibility(View.VISIBLE);
                            llOrder.setVisibility(View.GONE);
                            tvWithdrawSn.setText(result.getData().getSn());
                            // The same price as the header, but shown with ¥ and no +/- sign.
                            tvWithdrawPrice.setText(String.format("¥%s", ToolUtil.formatDecimal(result.getData().getPrice().doubleValue())));
                            tvWithdrawCreateTime.setText(result.getData().getCreateTime());
                            // Status 0 blanks the label. Values outside 0–3 leave its previous
                            // text.
                            switch (result.getData().getWithdrawType()) {
                                case 0:
                                    tvWithdrawType.setText("");
                                    break;
                                case 1:
                                    tvWithdrawType.setText("提现中");
                                    break;
                                case 2:
                                    tvWithdrawType.setText("提现成功");
                                    break;
                                case 3:
                                    tvWithdrawType.setText("提现失败");
                                    break;

                                default:
                                    break;
                            }
                        }else {
                            llWithdraw.setVisibility(View.GONE);
                            llOrder.setVisibility(View.VISIBLE);
                            // The order panel shows the record number, the order-type text given
                            // by the response, and the creation time.
                            tvSn.setText(result.getData().getSn());
                            tvOrderType.setText(result.getData().getOrderTypeInfo());
                            tvCreateTime.setText(result.getData().getCreateTime());
                        }
                    }
                });
    }
}
