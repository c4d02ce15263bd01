/*
 * Shows the detail of one buyer comment, found by an id passed in the launching Intent. initView
 * binds the views and the copy button, then initData reads the id, posts the detail request and
 * sets up a three-column image grid. When the request succeeds, the callback fills the text
 * fields, the star rating and the grid from one response bean, which is kept in mCommentDetail.
 * That stored bean is then reused by the copy button and by the full-screen image preview.
 */
package com.torledor.pocketdonkeysupplier.ui.home.evaluationManagement;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.CommentDetailApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;

import okhttp3.Call;

import per.wsj.library.AndRatingBar;

/**
 * 评价详情
 */
public final class EvaluationManagementDetailActivity extends AppActivity implements StatusAction, OnItemClickListener {

    //评价id
    private String mCommentId = "";

    private AppCompatTextView tvPurchaser;
    private AppCompatTextView txtPurchaseShop;
    //订单编号
    private AppCompatTextView txtOrderCode;
    private AppCompatTextView tvCopy;
    private AppCompatTextView txtCommentsTime;
    private AppCompatTextView txtGoodsName;
    private AndRatingBar rbStar;
    private AppCompatTextView txtCommentsContent;
    private RecyclerView rcyImg;

    private StatusLayout statusLayout;
    //整个的评论详情
    private CommentDetailApi.Bean mCommentDetail = new CommentDetailApi.Bean();

    //图片适配器
    private BaseQuickAdapter imgAdapter;

    /**
     * The id goes under the "comment_id" extra, which is the same key initData reads back, so the
     * two strings must change together.
     */
    public static void start(Context context, String commentId) {
        Intent intent = new Intent(context, EvaluationManagementDetailActivity.class);
        intent.putExtra("comment_id", commentId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_management_detail;
    }

    @Override
    protected void initView() {
        tvPurchaser = findViewById(R.id.tv_purchaser);
        txtPurchaseShop = findViewById(R.id.txt_purchase_shop);
        txtOrderCode = findViewById(R.id.txt_orderCode);
        tvCopy = findViewById(R.id.tv_copy);
        txtCommentsTime = findViewById(R.id.txt_commentsTime);
        txtGoodsName = findViewById(R.id.txt_goodsName);
        rbStar = findViewById(R.id.rb_star);
        txtCommentsContent = findViewById(R.id.txt_commentsContent);
        rcyImg = findViewById(R.id.rcy_img);
        statusLayout = findViewById(R.id.status_layout);

        setOnClickListener(tvCopy);
    }

    @Override
    protected void initData() {
        // Reads the id before commentDetail is called, because the request body is built from
        // mCommentId.
        mCommentId = getString("comment_id");

        commentDetail();

        // Each item is an image URL string, loaded into img_iv with the shared Glide options from
        // GlideUtils.
        imgAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_evaluation_img, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                Glide.with(getContext())
                        .load(item)
                        .apply(GlideUtils.commonImgPic())
                        .into((ImageView) holder.getView(R.id.img_iv));
            }
        };
        imgAdapter.setOnItemClickListener(this::onItemClick);

        // Three images fit in each row: for example, five images fill one row of three and a
        // second row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rcyImg.setLayoutManager(gridLayoutManager);
        rcyImg.setAdapter(imgAdapter);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == tvCopy) {
            // Copies the order number of the loaded comment, and the toast reports whether
            // ToolUtil.copy returned true.
            if (ToolUtil.copy(getContext(), mCommentDetail.getSn())) {
                toast("复制成功");
            } else {
                toast("复制失败");
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only taps on the image grid open the preview, and the tapped position becomes the
        // starting index.
        if (adapter == imgAdapter) {
            ImagePreview.getInstance()
                    .setContext(getContext())
                    .setIndex(position)
                    .setImageList(mCommentDetail.getImages())
                    .setShowDownButton(false)
                    .start();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /***
     * 评论详情
     */
    private void commentDetail() {
        EasyHttp.post(this)
                .api(new CommentDetailApi().setId(mCommentId))
                .request(new HttpCallback<HttpData<CommentDetailApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // Puts the status layout into its loading state, which onSucceed clears
                        // with showComplete and onFail replaces with the error view.
                        showLoading();
                    }

                    // Left empty because both onSucceed and onFail already move the status layout
                    // out of the loading state.
                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<CommentDetailApi.Bean> result) {
                        // Stored in the field so that later copy and preview actions use this
                        // response rather than the empty starting bean.
                        mCommentDetail = result.getData();

                        // The buyer name is passed through ToolUtil.hideUserName before it is
                        // shown.
                        tvPurchaser.setText(ToolUtil.hideUserName(mCommentDetail.getObjName()));
                        txtPurchaseShop.setText(mCommentDetail.getShopName());
                        txtOrderCode.setText(mCommentDetail.getSn());
                        txtCommentsTime.setText(mCommentDetail.getCreateTime());
                        txtGoodsName.setText(mCommentDetail.getGoodsName());
                        // The star value is cast to float, because the rating bar takes a float.
                        rbStar.setRating((float) mCommentDetail.getStar());
                        txtCommentsContent.setText(mCommentDetail.getContent());

                        // Replaces the grid's data with the comment's image list.
                        imgAdapter.setList(mCommentDetail.getImages());

                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry action on the error view calls commentDetail again, which
                        // re-enters onStart and shows loading again.
                        showError(listener -> commentDetail());
                    }
                });
    }
}
