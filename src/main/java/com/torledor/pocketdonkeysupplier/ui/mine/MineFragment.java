/*
 * Builds the supplier's personal page: a header with logo, shop name, user name and role tag,
 * three money figures, a rotating notice strip and a fixed grid of seven shortcut tiles. initView
 * binds every view and click listener, then initData builds the grid, so both must run before any
 * network callback touches these fields. Each time the fragment resumes it sends three independent
 * POST requests (account info, shop purse, notice list), and each success callback writes straight
 * into the bound views. The callbacks can finish in any order because each one writes to different
 * views. accountAssets and shopPurseApi both write to the same three amount views, so whichever
 * runs last sets what is shown.
 */
package com.torledor.pocketdonkeysupplier.ui.mine;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.TitleBarFragment;
import com.torledor.pocketdonkeysupplier.http.api.AccountAssetsApi;
import com.torledor.pocketdonkeysupplier.http.api.AccountInfoApi;
import com.torledor.pocketdonkeysupplier.http.api.NoticeListApi;
import com.torledor.pocketdonkeysupplier.http.api.ShopPurseApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.dto.CommonFuncDto;
import com.torledor.pocketdonkeysupplier.ui.home.msgCenter.MsgCenterDetailActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.accountManagement.AccountAssetsActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.adminManagement.AdminManagementActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.helpArticle.HelpArticleActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.myWallet.MyWalletActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.platformRules.PlatformRulesActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.setting.SettingActivity;
import com.torledor.pocketdonkeysupplier.ui.mine.shopData.ShopDataHomeActivity;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.MultiViewFlipper;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class MineFragment extends TitleBarFragment<HomeActivity> {

    /**
     * Static factory with no arguments; all state is filled in later by initView, initData and the
     * resume requests.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    private LinearLayout llNotice;
    private MultiViewFlipper mvfNotice;
    private AppCompatImageView ivAvatar;
    private AppCompatTextView tvShopName;
    private AppCompatTextView tvUserName;
    private ShapeTextView tvRule;
    private AppCompatImageView ivSetting;
    private AppCompatTextView tvAllAmount;
    private AppCompatTextView tvRevenueToday;
    private AppCompatTextView tvRevenueMonth;
    private LinearLayout llAccountAssets;


    /**
     * Backing list for mFuncAdapter; its order must match the position switch in the item click
     * listener.
     */
    private List<CommonFuncDto> mFuncList;
    /**
     * Raw-typed adapter built in initData; it renders mFuncList into rvFunction.
     */
    private BaseQuickAdapter mFuncAdapter;
    private RecyclerView rvFunction;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class answer, so this page's status-bar setting is the
        // reverse of the default used by other title-bar fragments.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        // Each cast assumes fragment_mine holds a view of that exact type under the id; a mismatch
        // throws ClassCastException here.
        llNotice = (LinearLayout) findViewById(R.id.ll_notice);
        mvfNotice = (MultiViewFlipper) findViewById(R.id.mvf_notice);
        ivAvatar = (AppCompatImageView) findViewById(R.id.iv_avatar);
        tvShopName = (AppCompatTextView) findViewById(R.id.tv_shop_name);
        tvUserName = (AppCompatTextView) findViewById(R.id.tv_user_name);
        tvRule = (ShapeTextView) findViewById(R.id.tv_rule);
        ivSetting = (AppCompatImageView) findViewById(R.id.iv_setting);
        tvAllAmount = (AppCompatTextView) findViewById(R.id.tv_allAmount);
        tvRevenueToday = (AppCompatTextView) findViewById(R.id.tv_revenueToday);
        tvRevenueMonth = (AppCompatTextView) findViewById(R.id.tv_revenueMonth);
        rvFunction = (RecyclerView) findViewById(R.id.rv_function);
        llAccountAssets = (LinearLayout) findViewById(R.id.ll_account_assets);

        // Only the settings icon and the account-assets row go to onClick; grid tiles and notice
        // items have their own listeners.
        setOnClickListener(ivSetting, llAccountAssets);


    }

    @Override
    protected void initData() {
        // Seven tiles in fixed order: index 0 is account assets and index 6 is supplier settings.
        // Adding, removing or reordering entries shifts the positions handled in the click switch
        // below.
        mFuncList = new ArrayList<>();
        mFuncList.add(new CommonFuncDto(R.drawable.icon_zhzc, "账户资产"));
        mFuncList.add(new CommonFuncDto(R.drawable.icon_sjzx, "数据中心"));
        mFuncList.add(new CommonFuncDto(R.drawable.icon_yggl, "员工管理"));
        mFuncList.add(new CommonFuncDto(R.drawable.icon_bzwz, "帮助文章"));
        mFuncList.add(new CommonFuncDto(R.drawable.icon_ptgz, "平台规则"));
        mFuncList.add(new CommonFuncDto(R.drawable.icon_sjzl, "供应商资料"));
        mFuncList.add(new CommonFuncDto(R.drawable.icon_sjsz, "供应商设置"));

        mFuncAdapter = new BaseQuickAdapter<CommonFuncDto, BaseViewHolder>(R.layout.item_common_function, mFuncList) {

            // Called by the adapter for each visible tile: it sets the icon and label, then shows
            // or hides the red badge from the item's own flags.
            @Override
            protected void convert(BaseViewHolder helper, CommonFuncDto item) {
                helper.setImageResource(R.id.img_icon, item.getResId());
                helper.setText(R.id.txt_name, item.getName());

                // When isShow is false the badge is hidden outright, so a tile does not keep a
                // count from a recycled holder.
                if (item.isShow()) {
                    // The badge view must be a MsgView; UnreadMsgUtils.show draws the given red
                    // count on it.
                    UnreadMsgUtils.show((MsgView) helper.getView(R.id.rtv_msg_tip), item.getRedCount());
                } else {
                    helper.setGone(R.id.rtv_msg_tip, true);
                }
            }
        };

        // Four columns, so the seven tiles lay out as one full row of four and a second row of
        // three.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rvFunction.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the grid does not handle nested scroll events itself.
        rvFunction.setNestedScrollingEnabled(false);
        rvFunction.setAdapter(mFuncAdapter);
        mFuncAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Dispatch is by adapter position, not by label. Position 5, "供应商资料", opens
                // ShopDataHomeActivity and position 6 opens SettingActivity. A position outside
                // 0..6 matches no case and does nothing.
                switch (position) {
                    case 0:
                        startActivity(AccountAssetsActivity.class);
                        break;
                    case 1:
                        startActivity(DataCenterActivity.class);
                        break;
                    case 2:
                        startActivity(AdminManagementActivity.class);
                        break;
                    case 3:
                        startActivity(HelpArticleActivity.class);
                        break;
                    case 4:
                        startActivity(PlatformRulesActivity.class);
                        break;
                    case 5:
                        startActivity(ShopDataHomeActivity.class);
                        break;
                    case 6:
                        startActivity(SettingActivity.class);
                        break;
                }
            }
        });

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The settings icon opens ShopDataHomeActivity, and the account-assets row opens
        // MyWalletActivity instead of AccountAssetsActivity. Ids other than these two are ignored.
        int id = view.getId();
        if (id == R.id.iv_setting) {
            startActivity(ShopDataHomeActivity.class);
        } else if (id == R.id.ll_account_assets) {
            startActivity(MyWalletActivity.class);
        }
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // All three requests are sent on every resume, the first one included, so returning from a
        // wallet or settings screen reloads header, amounts and notices.
        accountInfo();
        shopPurseApi();
        noticeList();
    }

    /**
     * Fetches the logged-in account and fills the header. The logo is loaded with the avatar
     * options and circle-cropped, and the role tag is hidden when there is no role name.
     */
    private void accountInfo() {
        EasyHttp.post(this)
                .api(new AccountInfoApi())
                .request(new HttpCallback<HttpData<AccountInfoApi.Bean>>(this) {
                    // These empty overrides don't call super, so the base callback does nothing
                    // when the call starts or ends; onFail does call super, so the base failure
                    // handling still runs.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<AccountInfoApi.Bean> result) {
                        GlideApp.with(getContext())
                                .load(result.getData().getLogo())
                                .apply(GlideUtils.avatarImgPic())
                                .circleCrop()
                                .into(ivAvatar);
                        tvShopName.setText(result.getData().getName());
                        tvUserName.setText(result.getData().getUserName());
                        tvRule.setText(result.getData().getRoleName());
                        // TextUtils.isEmpty treats both null and "" as empty, so a missing role
                        // name and a blank one both hide the tag.
                        tvRule.setVisibility(TextUtils.isEmpty(result.getData().getRoleName()) ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * Fetches total, pending-settlement and settled amounts and writes them to the same three text
     * views that shopPurseApi fills.
     */
    private void accountAssets() {
        EasyHttp.post(this)
                .api(new AccountAssetsApi())
                .request(new HttpCallback<HttpData<AccountAssetsApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<AccountAssetsApi.Bean> result) {
                        AccountAssetsApi.Bean bean = result.getData();
                        // A response without data leaves the amount views with whatever they
                        // showed before.
                        if (bean == null) {
                            return;
                        }
                        //总金额
                        SpannableStringBuilder totalAmountBuilder = new SpannableStringBuilder("¥" + ToolUtil.formatDecimal(bean.getTotalAmount()));
                        // Shrinks the currency sign at index 0 to 12sp. getDimension returns
                        // pixels, which AbsoluteSizeSpan's int constructor expects.
                        totalAmountBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Shrinks the last three characters. If formatDecimal gives "1234.50", the
                        // text is "¥1234.50" (length 8), so indices 5 to 8, ".50", become small.
                        totalAmountBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), totalAmountBuilder.length() - 3, totalAmountBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan totalAmountSpan = new StyleSpan(Typeface.BOLD);
                        // Bolds the digits between the sign and the last three characters; for
                        // "¥1234.50" that is indices 1 to 5, "1234". The same three-span pattern
                        // repeats for each amount below.
                        totalAmountBuilder.setSpan(totalAmountSpan, 1, totalAmountBuilder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvAllAmount.setText(totalAmountBuilder);
                        //待结算收入
                        SpannableStringBuilder wasSettleBuilder = new SpannableStringBuilder("¥" + ToolUtil.formatDecimal(bean.getTotalWaitSettleAmount()));
                        wasSettleBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        wasSettleBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), wasSettleBuilder.length() - 3, wasSettleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan waitSettleSpan = new StyleSpan(Typeface.BOLD);
                        wasSettleBuilder.setSpan(waitSettleSpan, 1, wasSettleBuilder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // tvRevenueToday gets the pending-settlement amount here, not a per-day
                        // figure.
                        tvRevenueToday.setText(wasSettleBuilder);
                        //已结算收入
                        SpannableStringBuilder afterSettleBuilder = new SpannableStringBuilder("¥" + ToolUtil.formatDecimal(bean.getTotalSettledAmount()));
                        afterSettleBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        afterSettleBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), afterSettleBuilder.length() - 3, afterSettleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        afterSettleBuilder.setSpan(styleSpan, 1, afterSettleBuilder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // tvRevenueMonth gets the total settled amount here.
                        tvRevenueMonth.setText(afterSettleBuilder);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Fetches the purse totals and writes them to the same three amount views, using the same
     * sign, digits and tail span layout as accountAssets.
     */
    private void shopPurseApi() {
        EasyHttp.post(this)
                .api(new ShopPurseApi())
                .request(new HttpCallback<HttpData<ShopPurseApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<ShopPurseApi.Bean> result) {
                        // An empty response returns early and keeps the previous amounts. The
                        // three getters return objects that are converted with doubleValue before
                        // formatting.
                        ShopPurseApi.Bean bean = result.getData();
                        if (bean == null) {
                            return;
                        }
                        //总金额
                        SpannableStringBuilder totalAmountBuilder = new SpannableStringBuilder("¥" + ToolUtil.formatDecimal(bean.getTotalPrice().doubleValue()));
                        totalAmountBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        totalAmountBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), totalAmountBuilder.length() - 3, totalAmountBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan totalAmountSpan = new StyleSpan(Typeface.BOLD);
                        totalAmountBuilder.setSpan(totalAmountSpan, 1, totalAmountBuilder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvAllAmount.setText(totalAmountBuilder);
                        //待结算收入
                        SpannableStringBuilder wasSettleBuilder = new SpannableStringBuilder("¥" + ToolUtil.formatDecimal(bean.getAwaitPrice().doubleValue()));
                        wasSettleBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        wasSettleBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), wasSettleBuilder.length() - 3, wasSettleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan waitSettleSpan = new StyleSpan(Typeface.BOLD);
                        wasSettleBuilder.setSpan(waitSettleSpan, 1, wasSettleBuilder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // In this request the middle view shows the awaiting price.
                        tvRevenueToday.setText(wasSettleBuilder);
                        //可提现金额
                        SpannableStringBuilder afterSettleBuilder = new SpannableStringBuilder("¥" + ToolUtil.formatDecimal(bean.getMayWithdrawPrice().doubleValue()));
                        afterSettleBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        afterSettleBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_12)), afterSettleBuilder.length() - 3, afterSettleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        afterSettleBuilder.setSpan(styleSpan, 1, afterSettleBuilder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The third view shows the withdrawable amount here, whereas accountAssets
                        // puts the settled amount in it.
                        tvRevenueMonth.setText(afterSettleBuilder);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Requests notices of type "2", asking only for the first page of ten, and hands the list to
     * initNotice.
     */
    private void noticeList() {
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
                       initNotice(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure an empty list is passed, so initNotice hides the notice strip
                        // and clears the flipper.
                        initNotice(new ArrayList<>());
                    }
                });
    }


    /**
     * Rebuilds the notice flipper from scratch on every call: it shows or hides the strip,
     * inflates one item per notice and replaces the flipper's views.
     */
    private void initNotice(List<NoticeListApi.Bean> data) {
        // An empty list hides the whole notice row; the loop below then adds nothing and the
        // flipper gets an empty view list.
        if (data.size() <= 0) {
            llNotice.setVisibility(View.GONE);
        } else {
            llNotice.setVisibility(View.VISIBLE);
        }
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Inflating with a null parent means the item root's own layout parameters are not
            // applied by the inflater.
            View noticeView = LayoutInflater.from(getActivity()).inflate(R.layout.item_notice, null);
            TextView textView = noticeView.findViewById(R.id.tv_notice);
            textView.setText(data.get(i).getTitle());
            // The index is copied into a final local so each click listener keeps its own notice
            // position.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the list when the user taps, and
                    // MsgCenterDetailActivity.start opens that message's detail.
                    String messageId = data.get(position).getId();
                    MsgCenterDetailActivity.start(getContext(), messageId);
                }
            });
            viewList.add(noticeView);
        }
        // setViews receives the full replacement list, so views from the previous resume are not
        // added to again.
        mvfNotice.setViews(viewList);
    }
}
