/*
 * Searches platform rules by name and shows the matches as a paged list, where tapping a row opens
 * that rule's detail screen. The search button and the keyboard's search action both store the
 * query and call refreshData. Pull-to-refresh and load-more instead change loadMode and pageNum
 * themselves and then call platformRulesList. Every request is numbered, and only a response to
 * the newest request may change the list or the status view. A first page replaces the list and
 * scrolls to the top, a later page is appended, and a page shorter than pageSize stops further
 * load-more.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.platformRules;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PlatformRulesListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description: 搜索结果
 */
public final class PlatformRulesSearchActivity extends AppActivity implements StatusAction,
        OnItemClickListener, TextView.OnEditorActionListener, OnRefreshLoadMoreListener {

    private AppCompatTextView tvSearch;
    private ClearEditText etSearch;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rcyList;
    private BaseQuickAdapter listAdapter;
    /**
     * Query sent with every page request; it stays the same across load-more calls until a new
     * search replaces it.
     */
    private String searchContent = "";
    /**
     * Items asked for per page; a response with fewer items than this is treated as the last page.
     */
    private int pageSize = 10;
    /**
     * One-based page index: reset to 1 on refresh, raised on load-more, and lowered again if that
     * load fails.
     */
    private int pageNum = 1;
    /** 加载方式 0 刷新 1加载 */
    private int loadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int requestSeq = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_rules_search;
    }

    @Override
    protected void initView() {
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        tvSearch = (AppCompatTextView) findViewById(R.id.tv_search);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        rcyList = (RecyclerView) findViewById(R.id.rcy_list);

        setOnClickListener(tvSearch);
        etSearch.setOnEditorActionListener(this);
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        // Puts the cursor in the search box when the screen opens.
        etSearch.requestFocus();

    }

    @Override
    protected void initData() {

        listAdapter = new BaseQuickAdapter<PlatformRulesListApi.Bean, BaseViewHolder>(R.layout.item_platform_rules_list, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, PlatformRulesListApi.Bean item) {
                holder.setText(R.id.txt_name, item.getName());
            }
        };
        listAdapter.setOnItemClickListener(this);
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(listAdapter);
        smartRefresh.setOnRefreshLoadMoreListener(this);

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == tvSearch) {
            // Hides the keyboard and drops focus before searching; unlike the keyboard path, this
            // query is used untrimmed.
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            searchContent = etSearch.getText().toString();
            refreshData();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        showLoading();
        loadMode = 0;
        pageNum = 1;
        platformRulesList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

        if (adapter == listAdapter) {
            // The cast holds because the adapter built in initData only holds
            // PlatformRulesListApi.Bean items.
            PlatformRulesListApi.Bean bean = (PlatformRulesListApi.Bean) adapter.getItem(position);
            PlatformRulesDetailActivity.start(getContext(), bean.getId());
        }

    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search key is consumed; returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            searchContent = etSearch.getText().toString().trim();
            refreshData();
            return true;
        }
        return false;
    }

    /**
     * 获取平台规则列表
     */
    private void platformRulesList() {
        // Pre-increment gives this request a number higher than any earlier one. For example, if
        // search 3 is still pending when search 4 is sent, the later reply to 3 finds requestSeq
        // at 4 and is dropped.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new PlatformRulesListApi()
                        .setSearchName(searchContent)
                        .setPageNum(pageNum).setPageSize(pageSize))
                .request(new HttpCallback<HttpData<List<PlatformRulesListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // Stops both spinners for every finished request, whichever mode started
                        // it.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<PlatformRulesListApi.Bean>> result) {
                        // A stale response, one that is no longer the latest, must not overwrite
                        // results from a newer search.
                        if (seq != requestSeq) {
                            return;
                        }

                        if (loadMode == 0) {
                            // An empty first page shows the empty state, whose retry runs
                            // refreshData with the current query.
                            if (result.getData().size() > 0) {
                                showComplete();
                            } else {
                                showEmpty("未找到相关内容~", v -> {
                                    refreshData();
                                });
                            }
                            listAdapter.setList(result.getData());
                            rcyList.scrollToPosition(0);
                        } else {
                            listAdapter.addData(result.getData());
                        }
                        // With pageSize 10, a page of 7 disables further load-more, while a full
                        // page of 10 re-enables it.
                        if (result.getData().size() < pageSize) {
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
                        // The error view's retry always restarts from page one, even when a
                        // load-more failed.
                        showError(v -> {
                            refreshData();
                        });
                        if (loadMode == 1) {
                            // Undoes the increment from onLoadMore, so the next load-more asks for
                            // the same page again.
                            pageNum--;
                        }
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Append mode: the next page's results are added after the current ones.
        loadMode = 1;
        pageNum++;
        platformRulesList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads page one with the stored query, not with the text currently in
        // the box.
        loadMode = 0;
        pageNum = 1;
        platformRulesList();
    }
}
