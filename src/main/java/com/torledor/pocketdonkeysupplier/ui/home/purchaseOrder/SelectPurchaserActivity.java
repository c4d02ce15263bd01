/*
 * Shows a list of purchasing enterprises fetched from the server in a window anchored to the
 * bottom, lets the user search and pick one, and returns the chosen item to the caller. start()
 * opens the screen and passes a RESULT_OK result to OnResultListener.onSucceed with the bean read
 * from the result intent. initData binds the adapter to mList and runs the first request. The
 * search button and the keyboard search action both store the text in searchContent and reload.
 * Tapping a row marks only that bean as selected; the OK button returns it, or shows a toast if
 * nothing is selected. Loading, empty and error states go through StatusLayout via StatusAction.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.ClearEditText;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseEnterpriseListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择采购商
 */
public final class SelectPurchaserActivity extends AppActivity implements OnItemClickListener, TextView.OnEditorActionListener, StatusAction {

    /**
     * Extra key under which the selected bean travels back in the result intent; start() reads it
     * with getSerializableExtra and casts it back to Bean.
     */
    private final static String INTENT_KEY_PURCHASER = "select_purchaser";

    private StatusLayout statusLayout;
    private RelativeLayout rlClose;
    private ClearEditText etSearch;
    private AppCompatTextView tvSearch;
    private RecyclerView rvMerchant;
    private ShapeButton btnOk;
    private BaseQuickAdapter mAdapter;
    /**
     * Beans currently listed; reassigned on every successful response, so selection flags are read
     * from whatever beans the latest response returned.
     */
    private List<PurchaseEnterpriseListApi.Bean> mList = new ArrayList<>();
    /**
     * Search key sent with every request. It is empty on the first load and changes only through
     * the search button or keyboard search, so a retry from the empty or error view reuses the
     * last search.
     */
    private String searchContent = "";

    /**
     * A null listener ignores the result. Any result code other than RESULT_OK, such as closing
     * through rl_close without setting a result, calls onCancel.
     */
    public final static void start(BaseActivity activity, OnResultListener listener) {
        Intent intent = new Intent(activity, SelectPurchaserActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onSucceed(((PurchaseEnterpriseListApi.Bean) data.getSerializableExtra(INTENT_KEY_PURCHASER)));
            } else {
                listener.onCancel();
            }
        });
    }

    public interface OnResultListener {
        void onSucceed(PurchaseEnterpriseListApi.Bean purchaser);
        default void onCancel() {}
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_purchaser;
    }

    @Override
    protected void initView() {
        //窗口在底部弹出，并填充屏幕宽度
        overridePendingTransition(R.anim.window_bottom_in, R.anim.right_out_activity);
        // The window is 80% of the screen height, full width and anchored to the bottom; for
        // example, a 2000-pixel-tall screen gives a 1600-pixel window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ToolUtil.getScreenHeight(getContext()) * 0.8));
        getWindow().setGravity(Gravity.BOTTOM);

        rlClose = findViewById(R.id.rl_close);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        rvMerchant = findViewById(R.id.rv_merchant);
        btnOk = findViewById(R.id.btn_ok);
        statusLayout = findViewById(R.id.status_layout);

        setOnClickListener(rlClose, tvSearch, btnOk);
        etSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void initData() {
        (mAdapter = new BaseQuickAdapter<PurchaseEnterpriseListApi.Bean, BaseViewHolder>(R.layout.item_select_purchaser,mList) {
            // Each row shows the bean name and shows the tick icon only while that bean's select
            // flag is true, so a redraw reflects the selection stored in the beans themselves.
            @Override
            protected void convert(BaseViewHolder holder, PurchaseEnterpriseListApi.Bean item) {
                holder.setText(R.id.txt_name, item.getName());
                holder.setVisible(R.id.iv_select, item.isSelect());
            }
        }).setOnItemClickListener(this);
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMerchant.setAdapter(mAdapter);

        refreshData();

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == rlClose) {
            finish();
        } else if (view == tvSearch) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            searchContent = etSearch.getText().toString();
            refreshData();
        } else if (view == btnOk) {
            // If several beans were selected, this loop would keep the last one; onItemClick
            // leaves at most one selected, so it finds the tapped row.
            PurchaseEnterpriseListApi.Bean dto = null;
            for (PurchaseEnterpriseListApi.Bean bean : mList) {
                if (bean.isSelect()) {
                    dto = bean;
                }
            }
            if (dto == null) {
                toast("请选择服务商");
                return;
            }
            setResult(RESULT_OK,new Intent().putExtra(INTENT_KEY_PURCHASER,dto));
            finish();
        }

    }

    private void refreshData() {
        // Loading is shown here, and the callback's onStart does nothing. The request's success or
        // failure then replaces the loading view with content, empty or error.
        showLoading();
        purchaseEnterpriseListApi();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is consumed; returning false leaves other actions to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            searchContent = etSearch.getText().toString();
            refreshData();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter == mAdapter) {
            // Selects the tapped row and clears every other, so at most one bean is ever selected;
            // tapping the selected row again keeps it selected.
            for (int i = 0; i < mList.size(); i++) {
                if (i == position) {
                    mList.get(i).setSelect(true);
                } else {
                    mList.get(i).setSelect(false);
                }
            }
            // Refreshes the whole list, since the tick on any row may have changed.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
    /**
     * 采购商列表
     */
    private void purchaseEnterpriseListApi() {
        EasyHttp.post(this)
                .api(new PurchaseEnterpriseListApi()
                        .setSearchKey(searchContent))
                .request(new HttpCallback<HttpData<List<PurchaseEnterpriseListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {}

                    @Override
                    public void onSucceed(HttpData<List<PurchaseEnterpriseListApi.Bean>> result) {
                        // An empty response shows the empty view with a retry that reloads with
                        // the same searchContent. The list is still applied below, so the adapter
                        // shows no stale rows.
                        if (result.getData().size() <= 0) {
                            showEmpty(v -> refreshData());
                        } else {
                            showComplete();
                        }

                        // mList is reassigned to the response list that the OK button and
                        // onItemClick read, and the same list is handed to the adapter.
                        mList = result.getData();
                        mAdapter.setList(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any failure shows the error view, whose click repeats the request with
                        // the current searchContent.
                        showError(v -> refreshData());
                    }
                });
    }
}
