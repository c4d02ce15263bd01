/*
 * Static confirmation screen shown after a withdrawal request succeeds. It only supplies its
 * layout, and its setup methods do nothing.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.myWallet;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;

/**
 *    desc   : 我的钱包-提交申请完成
 */
public final class WithdrawApplySuccessActivity extends AppActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_apply_success;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
