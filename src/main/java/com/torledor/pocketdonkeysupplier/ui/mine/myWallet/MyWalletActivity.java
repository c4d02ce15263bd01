/*
 * Shows the shop wallet balances and links to the withdrawal and bill screens. initData posts
 * ShopPurseApi, and on success each of the five amounts is formatted with ToolUtil.formatDecimal
 * and written into its text view. The withdraw button opens WithdrawActivity, and the title bar's
 * right action opens WalletBillActivity.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.myWallet;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.ShopPurseApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

/**
 * des   我的钱包
 */
public final class MyWalletActivity extends AppActivity {

  private AppCompatTextView tvCanWithdrawAmount;
  private AppCompatTextView tvAccruingAmount;
  private AppCompatTextView tvWalletTotalAmount;
  private AppCompatTextView tvToBeSettledAmount;
  private AppCompatTextView tvWithdrawnAmount;
  private ShapeButton btnWithdraw;

  @Override
  @SingleClick
  public void onClick(View v) {
    if (v == btnWithdraw) {
      // Only the class is started, with no extras, so the withdrawal screen gets no amount from
      // this screen.
      startActivity(WithdrawActivity.class);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_wallet;
  }

  @Override
  protected void initView() {
    tvCanWithdrawAmount = findViewById(R.id.tv_can_withdraw_amount);
    tvAccruingAmount = findViewById(R.id.tv_accruing_amount);
    tvWalletTotalAmount = findViewById(R.id.tv_wallet_total_amount);
    tvToBeSettledAmount = findViewById(R.id.tv_to_be_settled_amount);
    tvWithdrawnAmount = findViewById(R.id.tv_withdrawn_amount);
    btnWithdraw = findViewById(R.id.btn_withdraw);
    setOnClickListener(btnWithdraw);
  }

  @Override
  protected void initData() {
    // This is the only call in this class that requests the balances; no other method here fetches
    // them again.
    shopPurseApi();
  }

  @Override
  @SingleClick
  public void onRightClick(View view) {
    // Opens the bill list from the right-hand action of the title bar; @SingleClick guards it in
    // the same way as the withdraw button.
    startActivity(WalletBillActivity.class);
  }

  private void shopPurseApi() {
    EasyHttp.post(this)
            .api(new ShopPurseApi())
            .request(new HttpCallback<HttpData<ShopPurseApi.Bean>>(this) {
              @Override
              public void onSucceed(HttpData<ShopPurseApi.Bean> result) {
                // Each amount is unwrapped with doubleValue() before formatting. In order, the
                // fields feed the withdrawable, accumulated, total, awaiting-settlement and
                // already-withdrawn views.
                tvCanWithdrawAmount.setText(ToolUtil.formatDecimal(result.getData().getMayWithdrawPrice().doubleValue()));
                tvAccruingAmount.setText(ToolUtil.formatDecimal(result.getData().getAccumulativePrice().doubleValue()));
                tvWalletTotalAmount.setText(ToolUtil.formatDecimal(result.getData().getTotalPrice().doubleValue()));
                tvToBeSettledAmount.setText(ToolUtil.formatDecimal(result.getData().getAwaitPrice().doubleValue()));
                tvWithdrawnAmount.setText(ToolUtil.formatDecimal(result.getData().getHasWithdrawPrice().doubleValue()));
              }
            });
  }
}
