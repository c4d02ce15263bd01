/*
 * Shows product reviews filtered by star rating: a grid of rating chips with counts sits above a
 * paged review list. initData shows loading and requests the per-rating counts. When counts come
 * back, the first chip is marked selected and the first page of reviews is requested; otherwise
 * the chip grid is hidden. Tapping a chip, pull-to-refresh and load-more each set pageNum and
 * loadMode before calling commentsInfoOrSearch, whose callback replaces or appends the list
 * according to loadMode. requestSeq ties each response to the most recent call, so results for an
 * earlier filter or page are discarded when they arrive late.
 */
package com.torledor.pocketdonkeysupplier.ui.home.evaluationManagement;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.CommentsInfoOrSearchApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseCommentCountApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import per.wsj.library.AndRatingBar;

/**
 * desc 评价管理
 */
public final class EvaluationManagementActivity extends AppActivity implements
        StatusAction,
        OnItemClickListener,
        OnItemChildClickListener,
        OnRefreshLoadMoreListener {

    private StatusLayout statusLayout;//状态布局
    private RecyclerView rcyStar;//星级列表
    private SmartRefreshLayout smartRefresh;//刷新加载
    private RecyclerView rcyEvaluation;//评价列表

    private BaseQuickAdapter starAdapter;//星级列表适配器
    /**
     * onItemChildClick reads chips from this list by position, so it must hold the same items that
     * starAdapter, created on this list, displays.
     */
    private List<PurchaseCommentCountApi.Bean> mStarList;//星级列表集合
    private BaseQuickAdapter evaluationAdapter;//评价列表适配器
    /**
     * Sent as the search name of each review request; a chip tap replaces it with that chip's star
     * value.
     */
    private String mStar = "0";//星级查找条件

    /**
     * Every caller sets this before commentsInfoOrSearch; the success callback checks it to choose
     * between replacing the list (with a status view update) and appending.
     */
    private int loadMode = 0; //加载模式，0刷新1加载
    /** Sequence of the latest list request; older responses are ignored. */
    private int requestSeq = 0;
    /**
     * Page to request, starting at 1. Load-more advances it before the request, and a failed
     * load-more steps it back.
     */
    private int pageNum = 1;//分页页码
    /**
     * Also marks the end of the data: a page with fewer items than this switches load-more to no
     * more data.
     */
    private int pageSize = 10;//分页大小

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_management;
    }

    @Override
    protected void initView() {
        rcyStar = (RecyclerView) findViewById(R.id.rcy_star);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        rcyEvaluation = (RecyclerView) findViewById(R.id.rcy_evaluation);

        //刷新
        smartRefresh.setOnRefreshLoadMoreListener(this);
    }


    @Override
    protected void initData() {
        // The loading view stays up until a review response calls showComplete, showEmpty or
        // showError.
        showLoading();
        //获取星级列表
        purchaseCommentCount();


        //设置星级列表
        mStarList = new ArrayList<>();
        starAdapter = new BaseQuickAdapter<PurchaseCommentCountApi.Bean, BaseViewHolder>(R.layout.item_evaluation_star, mStarList) {
            // The chip label is the name plus the count; when ToolUtil.compareSize(count, "99")
            // returns 1, the label shows "99+" instead of the count.
            @Override
            protected void convert(BaseViewHolder holder, PurchaseCommentCountApi.Bean bean) {
                //星级
                holder.setText(R.id.btn_star,
                        bean.getName()
                                + " "
                                + ((ToolUtil.compareSize(bean.getNumber(), "99") == 1) ? "99+" : bean.getNumber() + ""));
                // The selected chip gets color_2878ff for text and stroke, others get
                // color_68728b. Both are set on every bind so a recycled chip never keeps another
                // chip's highlight.
                holder.setTextColorRes(R.id.btn_star, bean.isSelect() ? R.color.color_2878ff : R.color.color_68728b);
                //星级背景框
                ShapeTextView shapeTextView = (ShapeTextView) holder.getView(R.id.btn_star);
                shapeTextView.getShapeDrawableBuilder()
                        .setStrokeColor(bean.isSelect()
                                ? ContextCompat.getColor(getContext(), R.color.color_2878ff)
                                : ContextCompat.getColor(getContext(), R.color.color_68728b))
                        .intoBackground();
            }
        };
        starAdapter.addChildClickViewIds(R.id.btn_star);
        starAdapter.setOnItemChildClickListener(this);
        // Chips are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rcyStar.setLayoutManager(gridLayoutManager);
        rcyStar.setAdapter(starAdapter);


        //设置评价列表
        evaluationAdapter = new BaseQuickAdapter<CommentsInfoOrSearchApi.Bean, BaseViewHolder>(R.layout.item_evaluation_list, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, CommentsInfoOrSearchApi.Bean item) {
                //头像
                Glide.with(getContext())
                        .load(item.getHeadPicture())
                        .apply(GlideUtils.avatarImgPic())
                        .into((ImageView) holder.getView(R.id.img_avatar));
                //用户名
                holder.setText(R.id.txt_userName, ToolUtil.hideUserName(item.getObjName()));
                //评论时间
                holder.setText(R.id.txt_createTime, ToolUtil.dateStrToDate(item.getCreateTime()));
                //评价星级
                AndRatingBar rb_star = (AndRatingBar) holder.getView(R.id.rb_star);
                // The star value is cast to float for the rating bar.
                rb_star.setRating((float) item.getStar());
                //评价内容
                holder.setText(R.id.txt_content, item.getContent());

                //评价照片
                BaseQuickAdapter<String, BaseViewHolder> imgAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_evaluation_img, item.getImages()) {
                    @Override
                    protected void convert(BaseViewHolder holder, String itemImg) {
                        Glide.with(getContext())
                                .load(itemImg)
                                .apply(GlideUtils.commonImgPic())
                                .into((ImageView) holder.getView(R.id.img_iv));
                    }
                };
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                ((RecyclerView) holder.getView(R.id.rcy_img)).setLayoutManager(gridLayoutManager);
                ((RecyclerView) holder.getView(R.id.rcy_img)).setAdapter(imgAdapter);
                imgAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        ImagePreview
                                .getInstance()
                                .setContext(getContext())
                                .setIndex(position)
                                .setImageList(item.getImages())
                                .setShowDownButton(false)
                                .start();
                    }
                });
            }
        };
        // Row taps go to onItemClick, which opens the detail screen for that review's id.
        evaluationAdapter.setOnItemClickListener(this);
        rcyEvaluation.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyEvaluation.setAdapter(evaluationAdapter);
    }


    /**
     * 星级列表点击事件
     *
     * @param adapter  适配器
     * @param view     点击视图
     * @param position 点击位置
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        if (adapter == starAdapter) {
            if (view.getId() == R.id.btn_star) {
                // The tapped chip's star value becomes the filter and exactly one chip stays
                // selected. The list then reloads from page 1 in replace mode, so pages loaded
                // under the previous filter are dropped.
                mStar = mStarList.get(position).getStar();
                for (int i = 0; i < mStarList.size(); i++) {
                    if (i == position) {
                        mStarList.get(i).setSelect(true);
                    } else {
                        mStarList.get(i).setSelect(false);
                    }
                }
                starAdapter.notifyDataSetChanged();
                showLoading();
                pageNum = 1;
                loadMode = 0;
                commentsInfoOrSearch();

            }
        }
    }

    /**
     * 评价列表点击事件
     *
     * @param adapter  适配器
     * @param view     点击视图
     * @param position 点击位置
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter == evaluationAdapter) {
            CommentsInfoOrSearchApi.Bean item = (CommentsInfoOrSearchApi.Bean) adapter.getItem(position);
            EvaluationManagementDetailActivity.start(getContext(), item.getId());
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    //刷新加载
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before requesting. If the request fails, commentsInfoOrSearch steps it
        // back so the next load-more asks for the same page again.
        loadMode = 1;
        pageNum += 1;
        commentsInfoOrSearch();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh restarts at page 1 in replace mode, keeping the current star filter.
        loadMode = 0;
        pageNum = 1;
        commentsInfoOrSearch();
    }


    /**
     * 获取星级列表
     */
    private void purchaseCommentCount() {
        EasyHttp.post(this)
                .api(new PurchaseCommentCountApi())
                .request(new HttpCallback<HttpData<List<PurchaseCommentCountApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<PurchaseCommentCountApi.Bean>> result) {
                        // A non-empty result preselects the first chip and only then requests
                        // reviews. setList fills the chip adapter, whose items the chip click
                        // reads by position through mStarList.
                        if (result.getData().size() > 0) {
                            result.getData().get(0).setSelect(true);
                            starAdapter.setList(result.getData());
                            commentsInfoOrSearch();
                        } else {
                            // With no rating counts the chip grid is hidden.
                            rcyStar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * 商品评论
     */
    private void commentsInfoOrSearch() {
        // Each call takes a new number, which its callback keeps. If another chip tap, refresh or
        // load-more starts a request while this one is in flight, this one's response is skipped.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new CommentsInfoOrSearchApi()
                        .setSearchName(mStar)
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<List<CommentsInfoOrSearchApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // Both finish calls run for every response, stale or not, so whichever
                        // spinner is showing stops.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<CommentsInfoOrSearchApi.Bean>> result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // In replace mode an empty page shows the empty view, whose retry
                        // re-requests with the current filter, page and mode. Either way the list
                        // is replaced and scrolled back to the top.
                        if (loadMode == 0) {
                            if (result.getData().size() > 0) {
                                showComplete();
                            } else {
                                showEmpty(layout -> {
                                    commentsInfoOrSearch();
                                });
                            }
                            evaluationAdapter.setList(result.getData());
                            rcyEvaluation.scrollToPosition(0);
                        } else {
                            evaluationAdapter.addData(result.getData());
                        }
                        // With pageSize 10, a page of 7 items switches to no more data; a full
                        // page of 10 re-enables load-more.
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
                        // The retry reloads from the first page, as the decrement below has already
                        // stepped a failed load-more back to the page that is shown.
                        showError(listener -> {
                            loadMode = 0;
                            pageNum = 1;
                            commentsInfoOrSearch();
                        });
                        // Undoes the onLoadMore increment so pageNum again matches the last page
                        // shown. It runs before any retry tap, because the showError lambda is
                        // called only later.
                        if (loadMode == 1) {
                            pageNum -= 1;
                        }

                    }
                });
    }


}
