/*
 * Builds the main screen: four tab fragments in a ViewPager and a bottom bar of text tabs built in
 * code, kept in step both ways. A tap on a bar entry moves the pager, and a page change recolours
 * the bar through selectTab. initData also starts the order-polling service again when the stored
 * reminder setting is on.
 */
package com.torledor.pocketdonkeysupplier.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.pollingService.PollingService;
import com.torledor.pocketdonkeysupplier.pollingService.PollingUtils;
import com.torledor.pocketdonkeysupplier.ui.collectionList.CollectionListFragment;
import com.torledor.pocketdonkeysupplier.ui.home.HomeFragment;
import com.torledor.pocketdonkeysupplier.ui.mine.MineFragment;
import com.torledor.pocketdonkeysupplier.ui.sorting.SortingListFragment;
import com.torledor.pocketdonkeysupplier.uitools.adapter.MyFragmentPagerAdapter;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部导航切换各个标签页；the pager resumes only the visible tab, which is how a tab
 * learns that it became visible (onFragmentResume)
 */
public final class HomeActivity extends AppActivity {

    private ViewPager mViewPager;
    private LinearLayout mNavigationView;
    /**
     * addTab fills mFragments and mTitles in step, so index i in one matches index i in the other
     * and the bar's i-th child view.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.ll_home_navigation);
    }

    @Override
    protected void initData() {
        addTab("首页", HomeFragment.newInstance());
        addTab("集货单", CollectionListFragment.newInstance());
        addTab("分拣", SortingListFragment.newInstance());
        addTab("我的", MineFragment.newInstance());
        // One bar entry per title, each getting an equal share of the width (width 0, weight 1).
        for (int i = 0; i < mTitles.size(); i++) {
            AppCompatTextView tabView = new AppCompatTextView(this);
            tabView.setText(mTitles.get(i));
            tabView.setGravity(Gravity.CENTER);
            // Copied into an effectively final local so that the lambda captures this tab's index.
            int position = i;
            tabView.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mNavigationView.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(mFragments);
        adapter.setTitles(mTitles);
        mViewPager.setAdapter(adapter);
        // Keeps every other page alive, e.g. 4 tabs give a limit of 3, so switching tabs does not
        // tear fragments down; the max keeps the limit at least 1 when there are fewer tabs.
        mViewPager.setOffscreenPageLimit(Math.max(1, mFragments.size() - 1));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The pager starts on page 0 without calling onPageSelected, so the first tab is
        // highlighted here by hand.
        selectTab(0);
        // 循环提醒开着时（设置页的开关），重新打开应用也要继续轮询新订单
        if (HawkUtils.isRecurringReminder() == 1) {
            PollingUtils.startPollingService(this, PollingService.class);
        }
    }

    private void addTab(String title, Fragment fragment) {
        mTitles.add(title);
        mFragments.add(fragment);
    }

    private void selectTab(int position) {
        // Updates every bar entry, so the previously selected entry loses both its selected state
        // and its highlight colour.
        for (int i = 0; i < mNavigationView.getChildCount(); i++) {
            View tabView = mNavigationView.getChildAt(i);
            tabView.setSelected(i == position);
            ((AppCompatTextView) tabView).setTextColor(getResources().getColor(i == position ? R.color.color_3380f4 : R.color.color_4e5969));
        }
    }
}
