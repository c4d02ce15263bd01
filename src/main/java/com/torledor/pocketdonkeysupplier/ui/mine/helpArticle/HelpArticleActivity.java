/*
 * Shows a paged, searchable list of help articles and opens the detail screen for a tapped item.
 * The search button and the keyboard search action both trim the field into searchContent and call
 * refreshData, which shows the loading state and restarts at page 1. Pull-to-refresh and load-more
 * only set loadMode and pageNum before calling articleList. The response callback either replaces
 * or appends the adapter data, based on loadMode, and turns load-more on or off depending on
 * whether a full page came back. requestSeq tags each request so only the newest response changes
 * the screen.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.helpArticle;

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
import com.torledor.pocketdonkeysupplier.http.api.ArticleListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * des   帮助文章
 */
public final class HelpArticleActivity extends AppActivity
    implements StatusAction, OnItemClickListener, TextView.OnEditorActionListener,
        OnRefreshLoadMoreListener {

  private ClearEditText etSearch;
  private AppCompatTextView tvSearch;
  private StatusLayout statusLayout;
  private SmartRefreshLayout smartRefresh;
  private RecyclerView rcyArticle;
  private BaseQuickAdapter articleAdapter;
  /**
   * Sent with every page request, including load-more, so later pages stay within the current
   * query; it stays empty until the user searches.
   */
  private String searchContent = "";
  private int pageSize = 10;
  private int pageNum = 1;
  /**
   * The callback reads this when the response arrives, not when the request was sent, to decide
   * whether to replace or append the list.
   */
  private int loadMode = 0; // 0 刷新，1 加载
  /** Sequence of the latest list request; older responses are ignored. */
  private int requestSeq = 0;

  @Override
  @SingleClick
  public void onClick(View v) {
    if (v == tvSearch) {
      hideKeyboard(getCurrentFocus());
      etSearch.clearFocus();
      // Trimming means input made only of spaces searches with an empty string.
      searchContent = etSearch.getText().toString().trim();
      refreshData();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_help_article;
  }

  @Override
  protected void initView() {
    etSearch = findViewById(R.id.et_search);
    tvSearch = findViewById(R.id.tv_search);
    statusLayout = findViewById(R.id.status_layout);
    smartRefresh = findViewById(R.id.smart_refresh);
    rcyArticle = findViewById(R.id.rcy_article);
    setOnClickListener(tvSearch);
    etSearch.setOnEditorActionListener(this);
    smartRefresh.setOnRefreshLoadMoreListener(this);
  }

  @Override
  protected void initData() {
    refreshData();
    articleAdapter = new BaseQuickAdapter<ArticleListApi.Bean, BaseViewHolder>(R.layout.item_article_list,
            new ArrayList<ArticleListApi.Bean>()) {
      @Override
      protected void convert(BaseViewHolder holder, ArticleListApi.Bean item) {
        holder.setText(R.id.txt_title, item.getTitle());
        holder.setText(R.id.txt_time, item.getUpdateTime());
      }
    };
    articleAdapter.setOnItemClickListener(this);
    rcyArticle.setLayoutManager(new LinearLayoutManager(getContext()));
    rcyArticle.setAdapter(articleAdapter);
  }

  /**
   * Used by search, the first load and the retry actions of the empty and error views; unlike
   * onRefresh it also shows the full-screen loading state.
   */
  private void refreshData() {
    showLoading();
    loadMode = 0;
    pageNum = 1;
    articleList();
  }

  @Override
  public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    if (adapter == articleAdapter){
      ArticleListApi.Bean item = (ArticleListApi.Bean) adapter.getItem(position);
      HelpArticleDetailActivity.start(getContext(), item.getId());
    }
  }

  @Override
  public StatusLayout getStatusLayout() {
    return statusLayout;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      hideKeyboard(getCurrentFocus());
      etSearch.clearFocus();
      searchContent = etSearch.getText().toString().trim();
      refreshData();
      return true;
    }
    return false;
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    loadMode = 1;
    // The page advances before the request is sent; onFail steps it back, so a retry asks for the
    // same page again.
    pageNum ++;
    articleList();
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    loadMode = 0;
    pageNum = 1;
    articleList();
  }

  private void articleList() {
    // Each call bumps the shared counter and the callback keeps its own copy, e.g. a search sent
    // as seq 3 while a load-more with seq 2 is pending makes the reply for 2 be dropped.
    final int seq = ++requestSeq;
    EasyHttp.post(this)
            .api(
                    new ArticleListApi()
                            .setSearchName(searchContent)
                            .setPageNum(pageNum)
                            .setPageSize(pageSize))
            .request(
                    new HttpCallback<HttpData<List<ArticleListApi.Bean>>>(this) {
                      @Override
                      public void onStart(Call call) {}

                      @Override
                      public void onEnd(Call call) {
                        // This is not checked against seq, so a superseded reply still stops the
                        // refresh and load-more animations.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                      }

                      @Override
                      public void onSucceed(HttpData<List<ArticleListApi.Bean>> result) {
                        if (seq != requestSeq) {
                          return;
                        }
                        if (loadMode == 0) {
                          if (result.getData().size() > 0) {
                            showComplete();
                          }else {
                            showEmpty(v -> {
                              refreshData();
                            });
                          }
                          // setList replaces the contents, so a new search or a refresh discards
                          // earlier pages.
                          articleAdapter.setList(result.getData());
                        }else {
                          articleAdapter.addData(result.getData());
                        }
                        // A short page counts as the last page: with pageSize 10, a reply of 7
                        // items disables load-more, and a full 10 re-enables it.
                        if (result.getData().size() < pageSize) {
                          smartRefresh.finishLoadMoreWithNoMoreData();
                        }else {
                          smartRefresh.resetNoMoreData();
                        }
                      }

                      @Override
                      public void onFail(Exception e) {
                        if (seq != requestSeq) {
                          return;
                        }
                        showError(v -> {
                          refreshData();
                        });
                        // Only a failed load-more rolls pageNum back, e.g. page 3 fails and it
                        // returns to 2; a refresh has already set it to 1.
                        if (loadMode == 1) {
                          pageNum--;
                        }
                      }
                    }
            );
  }
}
