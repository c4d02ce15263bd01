/*
 * Lets the user pick a two-level system category for a goods item and hands the choice back to the
 * caller, either directly or, in modify mode, only after the server accepts it. start launches the
 * screen with a mode flag and a goods id, and it forwards the five result extras to a listener.
 * initData loads the first level, selects its first entry and chains a second-level request for
 * it. Item clicks and network responses both write the shared m* selection fields, and the confirm
 * button reads them. A second-level response that arrives after the user has moved to another
 * first-level entry is ignored.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.OneCategoryApi;
import com.torledor.pocketdonkeysupplier.http.api.SecondCategoryApi;
import com.torledor.pocketdonkeysupplier.http.api.UpdateGoodsCategoryApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class SelectSystemCategoryActivity extends AppActivity implements StatusAction {

    public static void start(BaseActivity activity, int type, String goodsId,
                             SelectSystemCategoryActivity.OnSelectedListener listener) {
        Intent intent = new Intent(activity, SelectSystemCategoryActivity.class);
        intent.putExtra("type", type);// 0代表选择分类，1代表修改分类
        intent.putExtra("goods_id", goodsId);
        // The listener is called only for RESULT_OK. Any other result code, or a null listener,
        // produces no callback at all.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onResult(data.getStringExtra("first_category_id"),
                                  data.getStringExtra("first_category_name"),
                                  data.getStringExtra("second_category_id"),
                                  data.getStringExtra("second_category_name"),
                                  data.getStringExtra("goods_type_id"));
            }
        });
    }

    /**
     * 选择结果监听
     */
    public interface OnSelectedListener {

        /**
         * 结果回调
         *
         * @param firstCategoryId    一级系统分类ID
         * @param firstCategoryName  一级系统分类名称
         * @param secondCategoryId   二级系统分类ID
         * @param secondCategoryName 二级系统分类名称
         * @param goodsTypeId 商品类型ID
         */
        void onResult(String firstCategoryId, String firstCategoryName, String secondCategoryId,
                      String secondCategoryName, String goodsTypeId);
    }

    private TitleBar title;
    private RecyclerView rvFirstCategory;
    private RecyclerView rvSecondCategory;
    private ShapeButton btnCancel;
    private ShapeButton btnConfirm;
    private StatusLayout statusLayout;

    /**
     * Selection state shared by the click handlers, the network callbacks and onClick. These
     * fields start as null and are set to an empty string when cleared; the confirm check treats
     * both the same way.
     */
    private String mFirstCategoryId;
    private String mFirstCategoryName;
    private String mSecondCategoryId;
    private String mSecondCategoryName;
    private String mGoodsTypeId;
    private String mGoodsId;    // 需要改分类的商品ID
    /**
     * Any value other than 0 takes the modify path in onClick and keeps the cancel button visible.
     */
    private int mType;  // 页面跳转的方式，0为选择，1为修改

    /**
     * These lists back the two adapters. Responses replace the reference, so the adapter must be
     * handed the new list through setList, or it keeps drawing the old one.
     */
    private List<OneCategoryApi.Bean> firstCategoryList;
    private List<SecondCategoryApi.Bean> secondCategoryList;

    private BaseQuickAdapter firstCategoryAdapter;
    private BaseQuickAdapter secondCategoryAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_system_category;
    }

    @Override
    protected void initView() {
        mType = getInt("type");
        mGoodsId = getString("goods_id");

        title = findViewById(R.id.title);
        rvFirstCategory = findViewById(R.id.rv_first_category);
        rvSecondCategory = findViewById(R.id.rv_second_category);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        statusLayout = findViewById(R.id.status_layout);
        // 当type = 0 的时候，隐藏取消按钮
        btnCancel.setVisibility(mType == 0 ? View.GONE : View.VISIBLE);

        setOnClickListener(btnCancel, btnConfirm);
    }

    @Override
    protected void initData() {
        // The request is started before the lists and adapters below exist. Its callback uses
        // firstCategoryAdapter, so this order relies on the response being delivered after
        // initData returns.
        oneCategory();
        firstCategoryList = new ArrayList<>();
        secondCategoryList = new ArrayList<>();
        firstCategoryAdapter = new BaseQuickAdapter<OneCategoryApi.Bean, BaseViewHolder>(
                R.layout.item_goods_first_category, firstCategoryList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, OneCategoryApi.Bean item) {
                // The selected entry gets a distinct text color and background, so the isSelect
                // flag on each bean is the only source of the highlight.
                holder.setText(R.id.tv_first_category, item.getName());
                holder.setTextColorRes(R.id.tv_first_category,
                        item.isSelect() ?
                                R.color.color_2878ff :
                                R.color.color_15191f);
                holder.setBackgroundColor(R.id.tv_first_category,
                        item.isSelect() ?
                                getResources().getColor(R.color.white) :
                                getResources().getColor(R.color.color_f8));
            }
        };
        rvFirstCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFirstCategory.setAdapter(firstCategoryAdapter);

        secondCategoryAdapter =
                new BaseQuickAdapter<SecondCategoryApi.Bean, BaseViewHolder>(
                        R.layout.item_system_second_category, secondCategoryList) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder,
                                           SecondCategoryApi.Bean item) {
                        holder.setText(R.id.tv_second_category, item.getName());
                        holder.setTextColorRes(R.id.tv_second_category,
                                item.isSelect() ?
                                        R.color.color_2878ff :
                                        R.color.color_15191f);
                        // The check icon is hidden on every row whatever the selection is. A
                        // selected second-level entry shows only through its text color.
                        holder.setGone(R.id.iv_select, true);
                    }
                };

        rvSecondCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSecondCategory.setAdapter(secondCategoryAdapter);

        firstCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Single selection works by clearing every flag and then setting the tapped one.
                // For example, a tap on position 2 while 0 is selected unmarks 0 and marks 2, and
                // notifyDataSetChanged then redraws all rows.
                for (OneCategoryApi.Bean bean : firstCategoryList) {
                    bean.setSelect(false);
                }
                firstCategoryList.get(position).setSelect(true);
                firstCategoryAdapter.notifyDataSetChanged();
                mFirstCategoryId = firstCategoryList.get(position).getCategoryId();
                mFirstCategoryName = firstCategoryList.get(position).getName();
                // Each first-level choice clears and reloads the second level. The second-level
                // fields are set again only when that response arrives.
                mSecondCategoryId = "";
                mSecondCategoryName = "";
                mGoodsTypeId = "";
                secondCategoryList = new ArrayList<>();
                secondCategoryAdapter.setList(secondCategoryList);
                // The handler for this request compares its own id with mFirstCategoryId. After
                // taps on A and then B, a late response for A is dropped instead of overwriting
                // B's list.
                secondCategory(mFirstCategoryId);
            }
        });

        secondCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // This uses the same clear-then-set selection as the first level. The goods type
                // id comes only from the chosen second-level bean.
                for (SecondCategoryApi.Bean bean : secondCategoryList) {
                    bean.setSelect(false);
                }
                secondCategoryList.get(position).setSelect(true);
                secondCategoryAdapter.notifyDataSetChanged();
                mSecondCategoryId = secondCategoryList.get(position).getCategoryId();
                mSecondCategoryName = secondCategoryList.get(position).getName();
                mGoodsTypeId = secondCategoryList.get(position).getGoodsTypeId();
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_cancel) {
            finish();
        } else if (viewId == R.id.btn_confirm) {
            // isEmpty covers both null, before any second-level response, and the empty string set
            // after a first-level tap or an empty second-level list. Either way, the screen cannot
            // return without a second-level choice.
            if (TextUtils.isEmpty(mSecondCategoryId)) {
                toast("请选择二级系统分类！");
                return;
            }
            // Select mode returns the choice at once. Modify mode asks for confirmation first, and
            // the result is set only inside updateCategory's success callback.
            if (mType == 0) {
                Intent intent = new Intent();
                intent.putExtra("first_category_id", mFirstCategoryId);
                intent.putExtra("first_category_name", mFirstCategoryName);
                intent.putExtra("second_category_id", mSecondCategoryId);
                intent.putExtra("second_category_name", mSecondCategoryName);
                intent.putExtra("goods_type_id", mGoodsTypeId);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Only onConfirm is overridden, so cancelling the dialog leaves the screen open
                // with the selection unchanged.
                new MessageDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要修改该商品分类吗？").setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        updateCategory();
                    }
                }).show();
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // The StatusAction calls below (showLoading, showComplete, showEmpty, showError) act on
        // the layout returned here.
        return statusLayout;
    }

    /**
     * 一级商品分类
     */
    private void oneCategory() {
        OneCategoryApi oneCategoryApi = new OneCategoryApi();
        // onStart shows loading. Success then ends in showComplete for a non-empty list or
        // showEmpty for an empty one. On failure, the error view's retry calls oneCategory again,
        // which starts the whole load over.
        EasyHttp.post(this).api(oneCategoryApi).request(new HttpCallback<HttpData<List<OneCategoryApi.Bean>>>(this) {
            @Override
            public void onStart(Call call) {
                showLoading();
            }

            @Override
            public void onSucceed(HttpData<List<OneCategoryApi.Bean>> result) {
                // The adapter still holds the list created in initData. setList is called only in
                // the non-empty branch, so an empty response leaves the adapter on that original
                // empty list.
                firstCategoryList = result.getData();
                if (firstCategoryList.size() > 0) {
                    //默认选中第一个
                    firstCategoryList.get(0).setSelect(true);
                    //默认刷新一级列表
                    firstCategoryAdapter.setList(firstCategoryList);
                    //默认保存第一个id
                    mFirstCategoryId = firstCategoryList.get(0).getCategoryId();
                    mFirstCategoryName = firstCategoryList.get(0).getName();
                    //联动查询二级列表
                    secondCategory(mFirstCategoryId);
                    showComplete();
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onFail(Exception e) {
                showError(listener -> oneCategory());
            }
        });
    }

    /**
     * 二级商品分类
     */
    private void secondCategory(String firstCategoryId) {
        SecondCategoryApi secondCategoryApi = new SecondCategoryApi().setOneCategoryId(firstCategoryId);
        EasyHttp.post(this).api(secondCategoryApi).request(new HttpCallback<HttpData<List<SecondCategoryApi.Bean>>>(this) {
            @Override
            public void onStart(Call call) {
                super.onStart(call);
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
            }

            @Override
            public void onSucceed(HttpData<List<SecondCategoryApi.Bean>> result) {
                // This guard drops stale responses. The id captured by this call is compared with
                // the current first-level selection, and TextUtils.equals handles null on either
                // side.
                if (!TextUtils.equals(firstCategoryId, mFirstCategoryId)) {
                    return;
                }
                secondCategoryList = result.getData();
                //默认选择第一个
                if (secondCategoryList.size() > 0) {
                    secondCategoryList.get(0).setSelect(true);
                    mSecondCategoryId = secondCategoryList.get(0).getCategoryId();
                    mSecondCategoryName = secondCategoryList.get(0).getName();
                    mGoodsTypeId = secondCategoryList.get(0).getGoodsTypeId();
                } else {
                    toast("暂无二级分类");
                    mSecondCategoryId = "";
                    mSecondCategoryName = "";
                    mGoodsTypeId = "";
                }
                // setList runs in both branches, so an empty response still replaces whatever
                // second-level rows were showing.
                secondCategoryAdapter.setList(secondCategoryList);

            }

            @Override
            public void onFail(Exception e) {
                // Failure is left to the base callback. The second-level fields keep their cleared
                // or previous values, and the list stays as it was before the request.
                super.onFail(e);
            }
        });
    }

    /**
     * Sends the goods id and both category ids. On success, it returns the same five extras as
     * select mode, so the listener passed to start gets the same data in both modes. On failure,
     * the screen stays open.
     */
    final void updateCategory() {
        EasyHttp.post(this)
                .api(new UpdateGoodsCategoryApi().setIds(mGoodsId)
                .setOneCategoryId(mFirstCategoryId)
                .setSecondCategoryId(mSecondCategoryId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // The result is built from the current fields when the response arrives,
                        // not from values captured when the request was sent.
                        super.onSucceed(result);
                        Intent intent = new Intent();
                        intent.putExtra("first_category_id", mFirstCategoryId);
                        intent.putExtra("first_category_name", mFirstCategoryName);
                        intent.putExtra("second_category_id", mSecondCategoryId);
                        intent.putExtra("second_category_name", mSecondCategoryName);
                        intent.putExtra("goods_type_id", mGoodsTypeId);
                        setResult(RESULT_OK, intent);
                        finish();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
