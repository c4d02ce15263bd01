/*
 * Shows a horizontal strip of rule categories above a paged, pull-to-refresh list of the rules in
 * the selected category. initData starts the category request and builds both adapters. When the
 * categories arrive, the first one is selected, its id is kept in rulesCategoryId, and refreshData
 * loads page 1. Tapping a category moves the selection and reloads; tapping a rule opens
 * PlatformRulesDetailActivity with its id. pageNum, loadMode and requestSeq are shared by the
 * refresh, load-more and retry paths and by platformRulesList, which stamps each request so that
 * only the newest response touches the list.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.platformRules;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PlatformRulesListApi;
import com.torledor.pocketdonkeysupplier.http.api.RulesCategoryListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class PlatformRulesActivity extends AppActivity
        implements StatusAction, OnItemClickListener, OnRefreshLoadMoreListener {

    private ShapeLinearLayout llSearch;
    private RecyclerView rcyClassify;
    private BaseQuickAdapter typeAdapter;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rcyList;
    private BaseQuickAdapter listAdapter;

    private List<RulesCategoryListApi.Bean> typeList;
    /**
     * Also the last-page test: a response with fewer rows than this ends load-more.
     */
    private int pageSize = 10;
    /**
     * One-based page index: reset to 1 on refresh, raised by load-more, and lowered again when a
     * load-more request fails.
     */
    private int pageNum = 1;

    /**
     * Sent with every list request; set from the first category on load, then from each tapped
     * category.
     */
    private String rulesCategoryId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_rules;
    }

    @Override
    protected void initView() {
        llSearch = findViewById(R.id.ll_search);
        rcyClassify = findViewById(R.id.rcy_classify);
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rcyList = findViewById(R.id.rcy_list);

        setOnClickListener(llSearch);
    }

    @Override
    protected void initData() {
        rulesCategoryList();
        typeList = new ArrayList<>();
        (typeAdapter = new BaseQuickAdapter<RulesCategoryListApi.Bean, BaseViewHolder>(R.layout.item_platform_rules_classify, typeList) {
            @Override
            protected void convert(BaseViewHolder helper, RulesCategoryListApi.Bean item) {
                helper.setText(R.id.txt_name, item.getName());
                // The selected category gets its own colour, a bold typeface and a visible
                // underline view; the other rows get the default style with the line hidden.
                helper.setTextColorRes(R.id.txt_name, item.isSelect() ? R.color.color_3380f4 : R.color.color_15191f);
                ((TextView) helper.getView(R.id.txt_name)).setTypeface(item.isSelect() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                helper.setVisible(R.id.view_line, item.isSelect());
            }
        }).setOnItemClickListener(this::onItemClick);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyClassify.setLayoutManager(linearLayoutManager);
        rcyClassify.setAdapter(typeAdapter);

        (listAdapter = new BaseQuickAdapter<PlatformRulesListApi.Bean, BaseViewHolder>(R.layout.item_platform_rules_list, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, PlatformRulesListApi.Bean item) {
                helper.setText(R.id.txt_name, item.getName());
            }
        }).setOnItemClickListener(this::onItemClick);
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(listAdapter);

        // Pull-down and pull-up gestures call onRefresh and onLoadMore on this activity.
        smartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == llSearch) {
            startActivity(PlatformRulesSearchActivity.class);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A category tap changes the filter and reloads; a rule tap only opens its detail page.
        if (adapter == typeAdapter) {
            RulesCategoryListApi.Bean item = (RulesCategoryListApi.Bean) adapter.getItem(position);
            rulesCategoryId = item.getId();

            // Clears every other flag so exactly one category is marked selected.
            for(int i = 0; i<typeList.size(); i++){
                if(i == position){
                    typeList.get(i).setSelect(true);
                }else {
                    typeList.get(i).setSelect(false);
                }
            }
            // The old and new selected rows both change, so every row is rebound.
            typeAdapter.notifyDataSetChanged();
            rcyClassify.scrollToPosition(position);

            // Goes back to page 1 of the new category and shows the loading state.
            refreshData();
        } else if (adapter == listAdapter) {
            PlatformRulesListApi.Bean item = (PlatformRulesListApi.Bean) adapter.getItem(position);
            PlatformRulesDetailActivity.start(getContext(), item.getId());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Mode 1 makes onSucceed append rows instead of replacing them.
        loadMode = 1;
        // Example: after page 1, load-more asks for page 2; if that fails, onFail sets pageNum
        // back to 1, so the next pull asks for page 2 again.
        pageNum++;
        platformRulesList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadMode = 0;
        pageNum = 1;
        platformRulesList();
    }

    /**
     * 0 replaces the list, 1 appends. It is read when the response arrives, so it holds whatever
     * mode the latest request set.
     */
    private int loadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int requestSeq = 0;

    /**
     * Unlike onRefresh it also shows the loading overlay. It serves the first load, category
     * switches and the retry buttons of the empty and error states.
     */
    private void refreshData() {
        showLoading();
        loadMode = 0;
        pageNum = 1;
        platformRulesList();
    }

    private void rulesCategoryList() {
        EasyHttp.post(this)
                .api(new RulesCategoryListApi())
                .request(new HttpCallback<HttpData<List<RulesCategoryListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<RulesCategoryListApi.Bean>> data) {
                        // With no categories there is nothing to filter by, so the screen shows a
                        // toast and closes.
                        if (data.getData().size() <= 0) {
                            toast("暂无规则分类！");
                            finish();
                        } else {
                            // The id must be stored before refreshData, because the list request
                            // reads rulesCategoryId.
                            data.getData().get(0).setSelect(true);
                            rulesCategoryId = data.getData().get(0).getId();
                            typeAdapter.setList(data.getData());
                            rcyClassify.scrollToPosition(0);
                            refreshData();

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed category load also closes the screen, since the list cannot be
                        // filtered without a category.
                        finish();
                    }
                });
    }

    private void platformRulesList() {
        // Example: tapping category A sends seq 3, then tapping B sends seq 4; when A's response
        // arrives, 3 != 4, so it is dropped and cannot overwrite B's list.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new PlatformRulesListApi()
                        .setRulesCategoryId(rulesCategoryId)
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                )
                .request(new HttpCallback<HttpData<List<PlatformRulesListApi.Bean>>>(this) {
                    // Left empty without calling super, unlike the category request.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs for superseded requests too, so the refresh and load-more
                        // indicators always stop.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<PlatformRulesListApi.Bean>> data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // A fresh load replaces the rows and scrolls back to the top.
                        if (loadMode == 0) {
                            if (data.getData().size() > 0) {
                                showComplete();
                            } else {
                                // The empty state's retry reloads page 1 of the same category.
                                showEmpty(v -> refreshData());
                            }
                            listAdapter.setList(data.getData());
                            rcyList.scrollToPosition(0);
                        } else {
                            listAdapter.addData(data.getData());
                        }
                        // Example with pageSize 10: 7 rows turn off load-more. Exactly 10 rows
                        // keep it on, so the next, empty page ends it.
                        if (data.getData().size() < pageSize) {
                            smartRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefresh.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // The error state replaces the list even after a failed load-more, and its
                        // retry reloads page 1.
                        showError(v -> refreshData());
                        if (loadMode == 1) {
                            // Undoes the increment from onLoadMore so the failed page is asked for
                            // again.
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Gives the StatusAction interface the layout it switches between the loading, empty, error
     * and content states.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
