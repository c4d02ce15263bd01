/*
 * Exercises the wallet reached from the Mine tab's account-assets entry: its amounts, withdrawing,
 * the monthly bill list with its income and expense tabs, the bill filter, and one record's
 * detail. Every path starts in openWallet, which stubs PURSE, so the withdraw limit 88.8 and the
 * bank card come from it. openBills adds the bill list and totals replies, which the filter and
 * detail tests reuse. Tests check both the shown text and the parameters sent.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.myWallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.MineTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends MineTestCase {

    /**
     * The first record is a withdrawal still pending (priceType 2, tradingType 3, withdrawType 1);
     * the second is purchase income (priceType 1).
     */
    private static final String BILLS = "[{\"purseRecordId\":\"r1\",\"price\":100,\"priceType\":2,\"createTime\":\"2026-12-03 09:00:00\","
            + "\"orderTypeInfo\":\"提现\",\"tradingType\":3,\"withdrawType\":1,\"sn\":\"TX001\"},"
            + "{\"purseRecordId\":\"r2\",\"price\":66.6,\"priceType\":1,\"createTime\":\"2026-12-02 09:00:00\","
            + "\"orderTypeInfo\":\"采购-同城配送\",\"tradingType\":1,\"sn\":\"PO002\"}]";

    private MyWalletActivity openWallet() throws Exception {
        reply("api/supplyaccount/shopPurse", ok(PURSE));
        HomeActivity home = openMine();
        // The wallet is opened from this entry of the Mine tab rather than from the grid.
        click(home.findViewById(R.id.ll_account_assets));
        return next(home, MyWalletActivity.class);
    }

    private WithdrawActivity openWithdraw() throws Exception {
        MyWalletActivity wallet = openWallet();
        click(wallet.findViewById(R.id.btn_withdraw));
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class);
        TextView limit = withdraw.findViewById(R.id.tv_can_withdraw_amount);
        // Waiting for the limit makes sure PURSE has loaded before a test types an amount.
        waitUntil(() -> "88.80".contentEquals(limit.getText()));
        return withdraw;
    }

    private WalletBillActivity openBills() throws Exception {
        reply("api/supplyaccount/shopBill", ok(BILLS));
        reply("api/supplyaccount/shopIncomeAndDisburse", ok("{\"income\":66.6,\"disburse\":100}"));
        MyWalletActivity wallet = openWallet();
        clickRight(wallet);
        return next(wallet, WalletBillActivity.class);
    }

    private WalletBillFilterActivity openFilter() throws Exception {
        WalletBillActivity bills = openBills();
        clickRight(bills);
        return next(bills, WalletBillFilterActivity.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsItsAmounts() throws Exception {
        MyWalletActivity wallet = openWallet();
        // PURSE amounts show with two decimals: 88.8 as 88.80, and accumulativePrice 300 as
        // 300.00.
        waitUntil(() -> "88.80".equals(text(wallet, R.id.tv_can_withdraw_amount)));
        assertEquals("300.00", text(wallet, R.id.tv_accruing_amount));
        assertEquals("1234.50", text(wallet, R.id.tv_wallet_total_amount));
        assertEquals("20.00", text(wallet, R.id.tv_to_be_settled_amount));
        assertEquals("50.00", text(wallet, R.id.tv_withdrawn_amount));
    }

    @Test
    public void withdrawTheWholeAmount() throws Exception {
        reply("api/supplyaccount/shopWithdraw", ok("null"));
        WithdrawActivity withdraw = openWithdraw();
        // The card number keeps its first and last four digits, with the eight digits between
        // masked.
        assertEquals("6222********1234", text(withdraw, R.id.tv_bank_card));
        assertEquals("提现账户：建设银行", text(withdraw, R.id.tv_bank_name));

        click(withdraw.findViewById(R.id.tv_all));
        // The all button fills in the whole withdrawable amount from PURSE.
        assertEquals("88.80", text(withdraw, R.id.et_money));
        click(withdraw.findViewById(R.id.btn_apply));
        assertEquals("88.80", request("api/supplyaccount/shopWithdraw").param("price"));
        // After the withdraw request the screen closes and opens the success screen.
        waitUntil(withdraw::isFinishing);
        next(withdraw, WithdrawApplySuccessActivity.class);
    }

    @Test
    public void withdrawMoreThanAllowedIsRefused() throws Exception {
        WithdrawActivity withdraw = openWithdraw();
        // One cent over the 88.80 limit is enough to be refused.
        type(withdraw, R.id.et_money, "88.81");
        click(withdraw.findViewById(R.id.btn_apply));
        assertTrue(ShadowToast.showedToast("提现金额不能大于可提现金额"));
        // Runs pending work, so a withdraw request would be recorded if one had been sent.
        settle();
        assertNull(backend.last("api/supplyaccount/shopWithdraw"));
    }

    @Test
    public void billsByMonthAllIncomeAndExpense() throws Exception {
        WalletBillActivity bills = openBills();
        Backend.Received sent = request("api/supplyaccount/shopBill");
        // The first load asks for all records (priceType 0) of the current month, formatted
        // yyyy-MM.
        assertEquals("0", sent.param("priceType"));
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), sent.param("time"));
        RecyclerView list = rows(bills, R.id.rv_bill, 2);
        // The pending withdrawal row shows 提现中 with its amount, and the income row shows a plus
        // sign.
        assertTrue(shows(list.getChildAt(0), "提现中") && shows(list.getChildAt(0), "¥100.00"));
        assertTrue(shows(list.getChildAt(1), "+") && shows(list.getChildAt(1), "采购-同城配送"));
        // With both types shown, the header lists income and expense from the
        // shopIncomeAndDisburse reply, separated by four spaces.
        waitUntil(() -> "收入¥66.60    支出¥100.00".equals(text(bills, R.id.tv_amount)));

        click(bills.findViewById(R.id.rl_income));
        // The income tab reloads with priceType 1 and the header keeps only income; the expense
        // tab below uses 2.
        waitUntil(() -> "1".equals(backend.last("api/supplyaccount/shopBill").param("priceType")));
        waitUntil(() -> "收入¥66.60".equals(text(bills, R.id.tv_amount)));
        click(bills.findViewById(R.id.rl_disburse));
        waitUntil(() -> "2".equals(backend.last("api/supplyaccount/shopIncomeAndDisburse").param("priceType")));
        waitUntil(() -> "支出¥100.00".equals(text(bills, R.id.tv_amount)));

        click(bills.findViewById(R.id.tv_date));
        // Only year and month are kept: the picked date shows in yyyy-MM form, and the reload
        // keeps the expense choice, priceType 2.
        pickDate(2026, 3, 1);
        assertEquals("2026-03", text(bills, R.id.tv_date));
        waitUntil(() -> "2026-03".equals(backend.last("api/supplyaccount/shopBill").param("time")));
        assertEquals("2", backend.last("api/supplyaccount/shopBill").param("priceType"));
    }

    @Test
    public void billsAreFilteredByTypeAndDates() throws Exception {
        WalletBillFilterActivity filter = openFilter();
        // The third entry in each three-row list becomes priceType 2 and tradingType 3 in the
        // request, and the order type list is hidden.
        click(rows(filter, R.id.rv_shouzhi_type, 3).getChildAt(2));
        click(rows(filter, R.id.rv_transaction_type, 3).getChildAt(2));
        assertEquals(View.GONE, filter.findViewById(R.id.rv_order_type).getVisibility());
        click(filter.findViewById(R.id.tv_order_start_date));
        pickDate(2026, 11, 1);
        click(filter.findViewById(R.id.tv_order_end_date));
        pickDate(2026, 11, 30);
        backend.clear();
        click(filter.findViewById(R.id.btn_confirm));
        WalletBillFilterResultActivity result = next(filter, WalletBillFilterResultActivity.class);

        Backend.Received sent = request("api/supplyaccount/shopBill");
        assertEquals("2", sent.param("priceType"));
        assertEquals("3", sent.param("tradingType"));
        // With a date range set, orderType and time go out empty, and the range is sent as
        // tradingStartTime and tradingEndTime.
        assertEquals("", sent.param("orderType"));
        assertEquals("", sent.param("time"));
        assertEquals("2026-11-01", sent.param("tradingStartTime"));
        assertEquals("2026-11-30", sent.param("tradingEndTime"));
        // No new reply was set, so the result screen lists the same two records from openBills.
        rows(result, R.id.rv_bill, 2);
    }

    @Test
    public void filterWithStartAfterEndIsRefused() throws Exception {
        WalletBillFilterActivity filter = openFilter();
        click(filter.findViewById(R.id.tv_order_start_date));
        pickDate(2026, 12, 2);
        click(filter.findViewById(R.id.tv_order_end_date));
        // An end date one day before the start date.
        pickDate(2026, 12, 1);
        click(filter.findViewById(R.id.btn_confirm));
        assertTrue(ShadowToast.showedToast("开始时间不能大于结束时间"));
        // A refused filter shows a toast and starts no result screen.
        assertNull(shadowOf(filter).getNextStartedActivity());
    }

    @Test
    public void oneRecordShowsItsDetail() throws Exception {
        reply("api/supplyaccount/shopBillDetail", ok("{\"purseRecordId\":\"r1\",\"price\":100,\"priceType\":2,\"createTime\":\"2026-12-03 09:00:00\","
                + "\"tradingType\":3,\"withdrawType\":2,\"sn\":\"TX001\"}"));
        WalletBillActivity bills = openBills();
        click(rows(bills, R.id.rv_bill, 2).getChildAt(0));
        WalletBillDetailActivity detail = next(bills, WalletBillDetailActivity.class);

        assertEquals("r1", request("api/supplyaccount/shopBillDetail").param("purseRecordId"));
        // priceType 2 shows the price with a minus sign and 支出. withdrawType 2 reads 提现成功, where
        // withdrawType 1 in the list read 提现中.
        waitUntil(() -> "-100.00".equals(text(detail, R.id.tv_price)));
        assertEquals("支出", text(detail, R.id.tv_priceType));
        assertEquals("提现", text(detail, R.id.tv_tradingType));
        assertEquals("TX001", text(detail, R.id.tv_withdraw_sn));
        assertEquals("提现成功", text(detail, R.id.tv_withdrawType));
        // A withdrawal record shows the withdraw block and hides the order block.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_withdraw).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_order).getVisibility());
    }
}
