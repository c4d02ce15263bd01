/*
 * Home screen fragment that shows the account's avatar and name, a red dot on the message entry, a
 * rotating notice banner and three grids of shortcut tiles that open other screens. initView binds
 * the views, and initData builds fixed tile lists with their adapters and position-based click
 * routing. Every resume, onFragmentResume sends four independent POST requests that refresh the
 * header, the dot, the banner and the badges on the purchase tiles. The badge request writes into
 * purchaseFuncDtoList by index and then notifies its adapter, so it relies on initData having
 * filled that list in its fixed order.
 */
package com.torledor.pocketdonkeysupplier.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.TitleBarFragment;
import com.torledor.pocketdonkeysupplier.http.api.AccountInfoApi;
import com.torledor.pocketdonkeysupplier.http.api.NoticeListApi;
import com.torledor.pocketdonkeysupplier.http.api.NoticeTipsApi;
import com.torledor.pocketdonkeysupplier.http.api.OrderCountApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.dto.CommonFuncDto;
import com.torledor.pocketdonkeysupplier.ui.home.buyActivity.GroupPurchaseActivity;
import com.torledor.pocketdonkeysupplier.ui.home.buyActivity.LimitTimeBuyActivity;
import com.torledor.pocketdonkeysupplier.ui.home.evaluationManagement.EvaluationManagementActivity;
import com.torledor.pocketdonkeysupplier.ui.home.goodsManagement.GoodsManagementActivity;
import com.torledor.pocketdonkeysupplier.ui.home.msgCenter.MsgCenterActivity;
import com.torledor.pocketdonkeysupplier.ui.home.msgCenter.MsgCenterDetailActivity;
import com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder.PurchaseOrderActivity;
import com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales.PurchaseAfterSalesActivity;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.CircleImageView;
import com.torledor.pocketdonkeysupplier.widget.MultiViewFlipper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class HomeFragment extends TitleBarFragment<HomeActivity> {

    /**
     * The bundle is left empty, and nothing in this class reads arguments back.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    private CircleImageView ivAvatar;

    private AppCompatTextView tvName;

    private RelativeLayout rlMsg;

    private MsgView mvRed;

    private MultiViewFlipper mvfNotice;


    private ShapeRecyclerView rvDistribution, rvPurchase,rvGoodsManagement,rvMarketing;


    private LinearLayout llNotice;

    @Override
    public boolean isStatusBarEnabled(){
        // Returns the opposite of the base class's setting for this fragment.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        rlMsg = findViewById(R.id.rl_msg);
        mvRed = findViewById(R.id.mv_red);
        llNotice = findViewById(R.id.ll_notice);
        mvfNotice = findViewById(R.id.mvf_notice);
        rvDistribution = findViewById(R.id.rv_distribution);
        rvPurchase = findViewById(R.id.rv_purchase);
        rvGoodsManagement = findViewById(R.id.rv_goods_management);
        rvMarketing = findViewById(R.id.rv_marketing);
        // Only rlMsg is registered here, so onClick only has to check that view.
        setOnClickListener(rlMsg);

    }


    /**
     * Each tile's isShow flag and red count are read by its adapter's convert. Only the purchase
     * list is updated after setup, by orderCountApi.
     */
    private List<CommonFuncDto> purchaseFuncDtoList, goodsFuncDtoList, marketingFuncDtoList;
    private BaseQuickAdapter purchaseFuncAdapter, marketingFuncAdapter, goodsFuncAdapter;

    @Override
    protected void initData() {
        //采购管理
        purchaseFuncDtoList = new ArrayList<>();
        purchaseFuncDtoList.add(new CommonFuncDto(R.drawable.icon_home_o2o, "同城配送订单"));
        purchaseFuncDtoList.add(new CommonFuncDto(R.drawable.icon_home_wuliu, "物流配送订单"));
        purchaseFuncDtoList.add(new CommonFuncDto(R.drawable.icon_home_cgsh, "售后订单"));
        purchaseFuncDtoList.add(new CommonFuncDto(R.drawable.icon_home_pjgl, "评价管理"));
        // Binds icon and name, then either shows a numeric badge from getRedCount when isShow is
        // true, or hides the badge view.
        purchaseFuncAdapter = new BaseQuickAdapter<CommonFuncDto, BaseViewHolder>(R.layout.item_common_function, purchaseFuncDtoList) {
            @Override
            protected void convert(BaseViewHolder holder, CommonFuncDto item) {
                holder.setImageResource(R.id.img_icon, item.getResId());
                holder.setText(R.id.txt_name, item.getName());
                //角标
                if (item.isShow()) {
                    MsgView rtvMsgTip = (MsgView) holder.getView(R.id.rtv_msg_tip);
                    UnreadMsgUtils.show(rtvMsgTip, item.getRedCount());
                } else {
                    holder.setGone(R.id.rtv_msg_tip, true);
                }
            }
        };
        // Four columns: the four purchase tiles fill one row, and the goods and marketing grids
        // leave the rest of their row empty.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 4);
        rvPurchase.setLayoutManager(gridLayoutManager1);
        // With nested scrolling off, the grid does not run its own scrolling inside the page and
        // moves with the parent instead.
        rvPurchase.setNestedScrollingEnabled(false);
        rvPurchase.setAdapter(purchaseFuncAdapter);
        purchaseFuncAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Cases follow the order of purchaseFuncDtoList, so reordering or inserting tiles
                // there means updating these cases and the indices in orderCountApi. Tiles 0 and 1
                // open the same order screen and differ only in the type string passed, "1" or
                // "2".
                switch (position) {
                    case 0:
                        PurchaseOrderActivity.start(getContext(), "1");
                        break;
                    case 1:
                        PurchaseOrderActivity.start(getContext(), "2");
                        break;
                    case 2:
                        startActivity(PurchaseAfterSalesActivity.class);
                        break;
                    case 3:
                        startActivity(EvaluationManagementActivity.class);
                        break;
                }
            }
        });

        //商品管理
        goodsFuncDtoList = new ArrayList<>();
        goodsFuncDtoList.add(new CommonFuncDto(R.drawable.icon_home_spgl, "商品管理"));
        goodsFuncAdapter = new BaseQuickAdapter<CommonFuncDto, BaseViewHolder>(R.layout.item_common_function, goodsFuncDtoList) {
            @Override
            protected void convert(BaseViewHolder holder, CommonFuncDto item) {
                holder.setImageResource(R.id.img_icon, item.getResId());
                holder.setText(R.id.txt_name, item.getName());
                //角标
                if (item.isShow()) {
                    MsgView rtvMsgTip = (MsgView) holder.getView(R.id.rtv_msg_tip);
                    UnreadMsgUtils.show(rtvMsgTip, item.getRedCount());
                } else {
                    holder.setGone(R.id.rtv_msg_tip, true);
                }
            }
        };
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 4);
        rvGoodsManagement.setLayoutManager(gridLayoutManager2);
        rvGoodsManagement.setNestedScrollingEnabled(false);
        rvGoodsManagement.setAdapter(goodsFuncAdapter);
        goodsFuncAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only one goods tile exists, so only position 0 is handled.
                switch (position) {
                    case 0:
                        startActivity(GoodsManagementActivity.class);
                        break;
                }
            }
        });

        //营销管理
        marketingFuncDtoList = new ArrayList<>();
        marketingFuncDtoList.add(new CommonFuncDto(R.drawable.icon_home_xsggl, "限时购管理"));
        marketingFuncDtoList.add(new CommonFuncDto(R.drawable.icon_home_ptgl, "拼团管理"));
        marketingFuncAdapter = new BaseQuickAdapter<CommonFuncDto, BaseViewHolder>(R.layout.item_common_function, marketingFuncDtoList) {
            @Override
            protected void convert(BaseViewHolder holder, CommonFuncDto item) {
                holder.setImageResource(R.id.img_icon, item.getResId());
                holder.setText(R.id.txt_name, item.getName());
                //角标
                if (item.isShow()) {
                    MsgView rtvMsgTip = (MsgView) holder.getView(R.id.rtv_msg_tip);
                    UnreadMsgUtils.show(rtvMsgTip, item.getRedCount());
                } else {
                    holder.setGone(R.id.rtv_msg_tip, true);
                }
            }
        };
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getActivity(), 4);
        rvMarketing.setLayoutManager(gridLayoutManager3);
        rvMarketing.setNestedScrollingEnabled(false);
        rvMarketing.setAdapter(marketingFuncAdapter);
        marketingFuncAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Position 0 is the first marketing tile added and position 1 the second, matching
                // the list order above.
                switch (position) {
                    case 0:
                        startActivity(LimitTimeBuyActivity.class);
                        break;
                    case 1:
                        startActivity(GroupPurchaseActivity.class);
                        break;
                }
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Compares by identity against the field bound in initView.
        if (view == rlMsg) {
            startActivity(MsgCenterActivity.class);
        }
    }

    @Override
    protected void onFragmentResume(boolean first) {
        // Runs on every resume, including the first, so the header, dot, banner and badges refresh
        // each time the screen comes back. The four requests are not chained, and their callbacks
        // may finish in any order.
        super.onFragmentResume(first);
        //获取用户信息
        accountInfo();
        //系统消息是否有未读
        noticeTips();
        //公告
        noticeList();
        //上方功能是否显示角标
        orderCountApi();
    }

    /**
     * 获取用户信息
     */
    private void accountInfo() {
        // Loads the account profile and fills the avatar and name. The empty onStart and onEnd
        // overrides replace whatever the base HttpCallback does when a request starts and ends.
        EasyHttp.post(this)
                .api(new AccountInfoApi())
                .request(new HttpCallback<HttpData<AccountInfoApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<AccountInfoApi.Bean> result) {
                        // Assumes getData() is non-null on success. The logo gets the shared
                        // avatar options and a circle crop before it goes into ivAvatar.
                        GlideApp.with(getContext())
                                .load(result.getData().getLogo())
                                .apply(GlideUtils.avatarImgPic())
                                .circleCrop()
                                .into(ivAvatar);
                        tvName.setText(result.getData().getName());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures are handed to the base callback, and the header keeps its
                        // previous content.
                        super.onFail(e);
                    }
                });
    }

    /**
     * 系统消息是否有未读
     */
    private void noticeTips() {
        // Same empty start and end hooks as accountInfo. The response is a single Boolean telling
        // whether unread system messages exist.
        EasyHttp.post(this)
                .api(new NoticeTipsApi())
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // The Boolean is unboxed here, so true shows the dot and false removes it
                        // from layout.
                        mvRed.setVisibility(result.getData() ? View.VISIBLE : View.GONE);
                    }

                    // With an empty failure handler, the dot keeps its state from the last
                    // successful response.
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 首页公告
     */
    private void noticeList() {
        // Asks only for the first page of up to ten notices of type "2", so the banner never
        // rotates through more than ten items per refresh.
        EasyHttp.post(this)
                .api(new NoticeListApi()
                        .setType("2")
                        .setPageNum(1)
                        .setPageSize(10)
                )
                .request(new HttpCallback<HttpData<List<NoticeListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<NoticeListApi.Bean>> result) {
                        // The returned list goes straight to initNotice, which calls size() on it,
                        // so it must not be null.
                        initNotice(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // An empty list sends failures through the same path as "no notices",
                        // which hides the banner rather than leaving stale entries.
                        List<NoticeListApi.Bean> notices = new ArrayList<>();
                        initNotice(notices);
                    }
                });
    }

    /**
     * 初始化公告
     */
    private void initNotice(List<NoticeListApi.Bean> data) {
        // A size is never negative, so this is true exactly when the list is empty, and the whole
        // notice row is then hidden.
        if (data.size() <= 0) {
            llNotice.setVisibility(View.GONE);
        } else {
            llNotice.setVisibility(View.VISIBLE);
        }
        // viewFlipper循环公告
        List<View> viewList = new ArrayList<>();
        // Builds one banner view per notice. Copying i into a final local lets each click listener
        // keep its own index. For example, three notices give views whose listeners read indices
        // 0, 1 and 2.
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            // No parent is passed, so the inflated view has no container until the flipper takes
            // it.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_notice, null);
            TextView tvNotice = view.findViewById(R.id.tv_notice);
            tvNotice.setText(data.get(position).getTitle());
            tvNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is looked up when the user clicks, from the list captured when this
                    // method ran, not from any later response.
                    String noticeId = data.get(position).getId();
                    MsgCenterDetailActivity.start(getContext(), noticeId);
                }
            });
            viewList.add(view);
        }
        // Replaces the flipper's content on every refresh. An empty list is passed through too,
        // while the container above is already hidden.
        mvfNotice.setViews(viewList);
    }

    /**
     * 上方功能是否显示角标
     */
    private void orderCountApi() {
        // Fetches pending counts for the four purchase tiles. Only onStart is left empty here, so
        // the base class's end handling still runs.
        EasyHttp.post(this)
                .api(new OrderCountApi())
                .request(new HttpCallback<HttpData<OrderCountApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    // Each count goes to a fixed index matching initData's order: 0 same-city
                    // orders, 1 logistics orders, 2 after-sales orders, 3 evaluations. For
                    // example, a same-city count of 3 sets tile 0 to shown with badge 3, and a
                    // count of 0 sets it hidden. The count is stored in both cases.
                    @Override
                    public void onSucceed(HttpData<OrderCountApi.Bean> result) {
                        //同城配送订单
                        if (result.getData().getPurchaseSameCityOrderCount() > 0) {
                            purchaseFuncDtoList.get(0).setShow(true);
                        } else {
                            purchaseFuncDtoList.get(0).setShow(false);
                        }
                        purchaseFuncDtoList.get(0).setRedCount(result.getData().getPurchaseSameCityOrderCount());
                        //物流配送订单
                        if (result.getData().getPurchaseLogisticsOrderCount() > 0) {
                            purchaseFuncDtoList.get(1).setShow(true);
                        } else {
                            purchaseFuncDtoList.get(1).setShow(false);
                        }
                        purchaseFuncDtoList.get(1).setRedCount(result.getData().getPurchaseLogisticsOrderCount());
                        //售后订单
                        if (result.getData().getPurchaseRefundOrderCount() > 0) {
                            purchaseFuncDtoList.get(2).setShow(true);
                        } else {
                            purchaseFuncDtoList.get(2).setShow(false);
                        }
                        purchaseFuncDtoList.get(2).setRedCount(result.getData().getPurchaseRefundOrderCount());
                        //待评价
                        if (result.getData().getPurchaseEvaluateCount() > 0) {
                            purchaseFuncDtoList.get(3).setShow(true);
                        } else {
                            purchaseFuncDtoList.get(3).setShow(false);
                        }
                        purchaseFuncDtoList.get(3).setRedCount(result.getData().getPurchaseEvaluateCount());
                        // One full refresh redraws all four purchase tiles with their new badge
                        // state. The goods and marketing tiles are not touched.
                        purchaseFuncAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the badges keep the values from the last successful response,
                        // or none if there was none.
                        super.onFail(e);
                    }
                });
    }
}
