/*
 * Shows the system's two-level category tree as two lists: first-level categories, and the
 * second-level children of the selected first-level entry. Loading the first level marks entry 0
 * as selected and at once requests that entry's children. Tapping another first-level row moves
 * the selection flag and requests that row's children instead. Both lists come from EasyHttp
 * requests, and each callback replaces its list field outright. The edit button opens
 * SystemCategoryEditActivity and reloads the first level when it reports back.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.OneCategoryApi;
import com.torledor.pocketdonkeysupplier.http.api.SecondCategoryApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @类名：SystemCategoryManageActivity
 * @功能：系统分类管理页
 */

public final class SystemCategoryManageActivity extends AppActivity implements StatusAction {

    private TitleBar title;
    private RecyclerView rvFirstCategory;
    private RecyclerView rvSecondCategory;
    private ShapeButton btnEdit;
    private StatusLayout statusLayout;

    // 一级分类
    private BaseQuickAdapter mFirstCategoryAdapter;
    /**
     * Replaced by the server's list on each successful first-level load, so the click listener
     * indexes the same list the adapter shows.
     */
    private List<OneCategoryApi.Bean> mFirstCategoryList;
    // 二级分类
    private BaseQuickAdapter mSecondCategoryAdapter;
    /**
     * Replaced by each second-level response; holds only the children of the currently selected
     * first-level entry.
     */
    private List<SecondCategoryApi.Bean> mSecondCategoryList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_category_manage;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        rvFirstCategory = findViewById(R.id.rv_first_category);
        rvSecondCategory = findViewById(R.id.rv_second_category);
        btnEdit = findViewById(R.id.btn_edit);
        statusLayout = findViewById(R.id.status_layout);
        setOnClickListener(btnEdit);
    }

    @Override
    protected void initData() {
        // The request is started before the adapters below are created; its success callback uses
        // mFirstCategoryAdapter and mSecondCategoryAdapter, which must be assigned by then.
        oneCategory();
        mFirstCategoryList = new ArrayList<>();
        mFirstCategoryAdapter = new BaseQuickAdapter<OneCategoryApi.Bean, BaseViewHolder>(R.layout.item_goods_first_category, mFirstCategoryList) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, OneCategoryApi.Bean bean) {
                baseViewHolder.setText(R.id.tv_first_category, bean.getName());
                // Selection drives both text and background color, so a change of the select flags
                // only shows once the rows are rebound.
                baseViewHolder.setTextColorRes(R.id.tv_first_category, bean.isSelect() ? R.color.color_2878ff : R.color.color_15191f);
                baseViewHolder.setBackgroundColor(R.id.tv_first_category, bean.isSelect() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_f8));
            }
        };
        rvFirstCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFirstCategory.setAdapter(mFirstCategoryAdapter);

        mSecondCategoryList = new ArrayList<>();
        mSecondCategoryAdapter = new BaseQuickAdapter<SecondCategoryApi.Bean, BaseViewHolder>(R.layout.item_system_second_category, mSecondCategoryList) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, SecondCategoryApi.Bean bean) {
                baseViewHolder.setText(R.id.tv_second_category, bean.getName());
            }
        };
        rvSecondCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSecondCategory.setAdapter(mSecondCategoryAdapter);

        mFirstCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Single selection: every flag is cleared, then only the tapped row is set, and
                // notifyDataSetChanged rebinds all rows so the old one loses its highlight.
                // Tapping position 2 of four rows leaves rows 0, 1 and 3 unselected.
                for (OneCategoryApi.Bean bean : mFirstCategoryList) {
                    bean.setSelect(false);
                }
                mFirstCategoryList.get(position).setSelect(true);
                mFirstCategoryAdapter.notifyDataSetChanged();
                // Children are fetched for the tapped entry's category id with nothing cached, so
                // tapping the same row again issues another request.
                secondCategory(mFirstCategoryList.get(position).getCategoryId());
            }
        });
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.btn_edit) {
            // The callback reloads the first level after editing, which selects entry 0 again and
            // reloads its children.
            SystemCategoryEditActivity.start(this, () -> oneCategory());
        }
    }

    // 获取一级分类
    private void oneCategory() {

        EasyHttp.post(this)
                .api(new OneCategoryApi())
                .request(new HttpCallback<HttpData<List<OneCategoryApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // Only this request drives the status layout; second-level loads leave it
                        // as it is.
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<List<OneCategoryApi.Bean>> data) {
                        mFirstCategoryList = data.getData();
                        // With entries, entry 0 is flagged before setList so it binds highlighted,
                        // and its children load right away. With none, the second-level list is
                        // cleared too, so no children of an earlier selection remain, and the
                        // empty state is shown.
                        if (mFirstCategoryList.size() > 0) {
                            mFirstCategoryList.get(0).setSelect(true);
                            mFirstCategoryAdapter.setList(mFirstCategoryList);
                            secondCategory(mFirstCategoryList.get(0).getCategoryId());
                            showComplete();
                        } else {
                            mFirstCategoryAdapter.setList(mFirstCategoryList);
                            mSecondCategoryList = new ArrayList<>();
                            mSecondCategoryAdapter.setList(mSecondCategoryList);
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error view's retry reruns the whole first-level load.
                        showError(listener -> {
                            oneCategory();
                        });
                    }
                });

    }


    private void secondCategory(String oneCategoryId) {
        EasyHttp.post(this)
                .api(new SecondCategoryApi()
                        .setOneCategoryId(oneCategoryId)
                )
                .request(new HttpCallback<HttpData<List<SecondCategoryApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<SecondCategoryApi.Bean>> data) {
                        mSecondCategoryList = data.getData();
                        // An empty result still goes through setList below, which clears children
                        // left from the previous selection; the toast only tells the user there
                        // are none.
                        if (mSecondCategoryList.size() <= 0) {
                            toast("暂无二级分类");
                        }
                        mSecondCategoryAdapter.setList(mSecondCategoryList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    @Override
    public StatusLayout getStatusLayout() {
        // Gives StatusAction the layout used for the loading, complete, empty and error states set
        // in this class.
        return statusLayout;
    }


}
