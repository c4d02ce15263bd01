package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseAfterOrderRedPointApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.event.AfterOrderCountChangeEvent;
import com.torledor.pocketdonkeysupplier.ui.event.AfterOrderListCountChangeEvent;
import com.torledor.pocketdonkeysupplier.uitools.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PurchaseAfterSalesActivity extends AppActivity{

    private SlidingTabLayout stlAfterSales;
    private ImageView ivSearch;
    private ImageView ivFilter;
    private ViewPager vpAfterOrder;

    private ArrayList<Fragment> mFragments;
    private List<String> titleArrayList;
    private PurchaseAfterOrderRedPointApi.Bean pointDto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_after_sales;
    }

    @Override
    protected void initView() {
        stlAfterSales = findViewById(R.id.stl_after_sales);
        ivSearch = findViewById(R.id.iv_search);
        ivFilter = findViewById(R.id.iv_filter);
        vpAfterOrder = findViewById(R.id.vp_after_order);
        setOnClickListener(ivSearch, ivFilter);

        vpAfterOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page switch re-fetches the counts and lets any changes reach the list
                // pages.
                purchaseAfterOrderRedPointApi(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        mFragments = new ArrayList<>();
        // List order sets the tab index: index 0 is type "1" and index 1 is type "2". The badge
        // code and the titles below rely on this order.
        mFragments.add(PurchaseAfterSalesListFragment.newInstance("1"));
        mFragments.add(PurchaseAfterSalesListFragment.newInstance("2"));

        titleArrayList = new ArrayList<>();
        titleArrayList.add("退款");
        titleArrayList.add("退货退款");

        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        myFragmentPagerAdapter.setFragments(mFragments);
        myFragmentPagerAdapter.setTitles(titleArrayList);
        vpAfterOrder.setAdapter(myFragmentPagerAdapter);
        // With two pages this gives a limit of 1, so both fragments stay alive while swiping.
        vpAfterOrder.setOffscreenPageLimit(mFragments.size() - 1);
        stlAfterSales.setViewPager(vpAfterOrder);

        // The initial fetch only fills the badges and the baseline; no list events are posted.
        purchaseAfterOrderRedPointApi(false);

        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == ivSearch) {
            startActivity(PurchaseAfterSalesSearchActivity.class);
        } else if (view == ivFilter) {
            startActivity(PurchaseAfterSalesFilterActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AfterOrderCountChangeEvent msgEvent) {
        switch (msgEvent.getIntentType()) {
            case 1: {
                // Type 1 refreshes the badges without posting list events; other types are
                // ignored.
                purchaseAfterOrderRedPointApi(false);

                break;
            }
            default:
        }
    }

    /**
     * 采购订单售后状态统计
     */
    private void purchaseAfterOrderRedPointApi(boolean isEventBus) {
        EasyHttp.post(this)
                .api(new PurchaseAfterOrderRedPointApi())
                .request(new HttpCallback<HttpData<PurchaseAfterOrderRedPointApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<PurchaseAfterOrderRedPointApi.Bean> result) {
                        if (result.getData().getRefundPoint() > 0) {
                            // A dot, not a number, flags pending items; index 0 is the first tab.
                            stlAfterSales.showDot(0);
                            stlAfterSales.setMsgMargin(0, 0, 0);

                            // The badge view may be absent, in which case resizing is skipped.
                            if (stlAfterSales.getMsgView(0) != null) {
                                UnreadMsgUtils.setSize(stlAfterSales.getMsgView(0), 20);
                            }
                        } else {
                            stlAfterSales.hideMsg(0);
                        }

                        if (result.getData().getRefundReturnGoodsPoint() > 0) {
                            stlAfterSales.showDot(1);
                            stlAfterSales.setMsgMargin(1, 0, 0);

                            if (stlAfterSales.getMsgView(1) != null) {
                                UnreadMsgUtils.setSize(stlAfterSales.getMsgView(1), 20);
                            }
                        } else {
                            stlAfterSales.hideMsg(1);
                        }

                        // The first response only records a baseline. On later fetches triggered
                        // by a page switch, each tab whose count differs from the previous
                        // response gets an AfterOrderListCountChangeEvent carrying its type, 1 or
                        // 2, the same values passed to newInstance.
                        if (pointDto != null && isEventBus) {
                            if (pointDto.getRefundPoint() != result.getData().getRefundPoint())
                                EventBus.getDefault().post(new AfterOrderListCountChangeEvent(1));

                            if (pointDto.getRefundReturnGoodsPoint() != result.getData().getRefundReturnGoodsPoint())
                                EventBus.getDefault().post(new AfterOrderListCountChangeEvent(2));
                        }

                        // Stored after the comparison so the next fetch is compared against this
                        // one, including fetches made with isEventBus false.
                        pointDto = result.getData();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
