/*
 * Shows the business scope as two lists: goods types on one side and, for the selected type, its
 * categories with expandable child lists. getGoodsType posts the request and, on success, marks
 * the first type selected and fills both adapters. Tapping a type moves the selection and swaps
 * the category list, and tapping a category toggles its expanded state. The select flags on the
 * data beans drive both the highlight colours and the expansion, so a view changes only after its
 * flag is set and its adapter is notified. The status layout switches between loading, empty,
 * error with retry, and content.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GetBusinessListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * <p>经营范围页面</p>
 */
public final class BusinessScopeActivity extends AppActivity
        implements StatusAction {

    private TitleBar title;
    private RecyclerView rvGoodsType;
    private StatusLayout statusLayout;
    private RecyclerView rvGoodsCategory;

    /**
     * Goods type list; each bean's select flag gives the chosen type blue text on white, and gives
     * the others dark text on grey.
     */
    private BaseQuickAdapter mGoodsTypeAdapter;
    /**
     * Category list for the selected type, replaced whenever the type selection changes.
     */
    private BaseQuickAdapter mGoodsCategoryAdapter;

    private List<GetBusinessListApi.Bean> mGoodsTypeList;
    private List<GetBusinessListApi.Bean.CategoryListBean> mCategoryList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_scope;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        rvGoodsType = findViewById(R.id.rv_goods_type);
        rvGoodsCategory = findViewById(R.id.rv_goods_category);
        statusLayout = findViewById(R.id.status_layout);

    }

    @Override
    protected void initData() {
        getGoodsType();
        mGoodsTypeList = new ArrayList<>();
        mGoodsTypeAdapter = new BaseQuickAdapter<GetBusinessListApi.Bean, BaseViewHolder>(R.layout.item_goods_first_category, mGoodsTypeList) {
            @Override
            protected void convert(BaseViewHolder holder, GetBusinessListApi.Bean data) {
                holder.setText(R.id.tv_first_category, data.getGoodsTypeName());
                holder.setTextColorRes(R.id.tv_first_category, data.isSelect() ? R.color.color_2878ff : R.color.color_15191f);
                holder.setBackgroundColor(R.id.tv_first_category, data.isSelect() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_f8));
            }
        };
        rvGoodsType.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoodsType.setAdapter(mGoodsTypeAdapter);
        mGoodsTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GetBusinessListApi.Bean data = (GetBusinessListApi.Bean) adapter.getItem(position);
                // Clears every flag before setting the tapped one, so exactly one type stays
                // highlighted; a full refresh is used because the previously selected row can be
                // anywhere in the list.
                for (GetBusinessListApi.Bean bean : mGoodsTypeList) {
                    bean.setSelect(false);
                }
                mGoodsTypeList.get(position).setSelect(true);
                mGoodsTypeAdapter.notifyDataSetChanged();
                // Shows the tapped type's categories; their expand states are kept from earlier
                // visits, since the flags live on the category beans owned by that type.
                mGoodsCategoryAdapter.setList(data.getCategoryList());
            }
        });

        mCategoryList = new ArrayList<>();
        mGoodsCategoryAdapter = new BaseQuickAdapter<GetBusinessListApi.Bean.CategoryListBean, BaseViewHolder>(R.layout.item_business_scope_first_category, mCategoryList) {
            @Override
            protected void convert(BaseViewHolder holder, GetBusinessListApi.Bean.CategoryListBean data) {
                holder.setText(R.id.tv_first_category_name, data.getName());
                holder.setImageResource(R.id.iv_is_open, data.isSelect() ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                // A category's child list is visible only while its select flag is set; the arrow
                // icon follows the same flag, up when open and down when closed.
                holder.setGone(R.id.rv_second_category, !data.isSelect());
                RecyclerView rvSecondCategory = holder.getView(R.id.rv_second_category);
                // A fresh child adapter is built on every bind, so a recycled row view always
                // shows the children of the category now bound to it.
                BaseQuickAdapter secondAdapter = new BaseQuickAdapter<GetBusinessListApi.Bean.CategoryListBean.ChildrenBean, BaseViewHolder>(R.layout.item_business_scope_second_category, data.getChildren()) {
                    @Override
                    protected void convert(BaseViewHolder holder, GetBusinessListApi.Bean.CategoryListBean.ChildrenBean data) {
                        holder.setText(R.id.tv_second_category_name, data.getName());
                    }
                };
                rvSecondCategory.setLayoutManager(new LinearLayoutManager(getContext()));
                rvSecondCategory.setAdapter(secondAdapter);
            }
        };
        rvGoodsCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGoodsCategory.setAdapter(mGoodsCategoryAdapter);
        mGoodsCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GetBusinessListApi.Bean.CategoryListBean data = (GetBusinessListApi.Bean.CategoryListBean) adapter.getItem(position);
                // Toggling the flag and rebinding only this row expands or collapses it without
                // touching other categories, so several categories can be open at once.
                data.setSelect(!data.isSelect());
                mGoodsCategoryAdapter.notifyItemChanged(position);
            }
        });
    }


    /**
     * 经营类型列表
     */
    private void getGoodsType() {
        EasyHttp.post(this).api(new GetBusinessListApi())
                .request(new HttpCallback<HttpData<List<GetBusinessListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // The loading state stays until onSucceed replaces it with content or the
                        // empty view, or until onFail replaces it with the error view.
                        showLoading();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<GetBusinessListApi.Bean>> result) {
                        // An empty result shows the empty state; otherwise the first type starts
                        // selected and its categories are loaded, so the category list is filled
                        // on the first load.
                        if (result.getData().size() > 0) {
                            result.getData().get(0).setSelect(true);
                            mGoodsTypeAdapter.setList(result.getData());
                            mGoodsCategoryAdapter.setList(result.getData().get(0).getCategoryList());
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error view's retry runs the same request again, which shows the
                        // loading state once more.
                        showError(v -> getGoodsType());
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
