/*
 * Shows a searchable, paged list of administrators and lets the user act on each one. A search tap
 * or the keyboard search action stores the box text in searchContent and calls refreshData, which
 * goes back to page 1. Pull-to-refresh and load-more set mLoadMode and mPageNum before
 * administratorsList posts the list request. Each response either replaces or appends the
 * adapter's rows and sets the no-more-data state, and a sequence counter drops late responses.
 * Each row's more button opens a bottom menu whose choices confirm and then call changeStatus,
 * resetPassword or deleteAdministrators, or open the edit screen; status change, delete and edit
 * completion all reload page 1.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.adminManagement;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.ClearEditText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AdminChangeStatusApi;
import com.torledor.pocketdonkeysupplier.http.api.AdministratorListApi;
import com.torledor.pocketdonkeysupplier.http.api.DeleteAdministratorApi;
import com.torledor.pocketdonkeysupplier.http.api.ResetAdminPasswordApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as its own click, editor-action, adapter item, adapter child-click and refresh/load-more
 * listener, so each callback below checks which view or adapter fired.
 */
public final class AdminManagementActivity extends AppActivity
    implements StatusAction , OnItemChildClickListener,
        OnItemClickListener, TextView.OnEditorActionListener,
        OnRefreshLoadMoreListener {

    private ClearEditText etSearch;
    private AppCompatTextView tvSearch;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rcyAdmin;

    /**
     * The order of these four entries must match the switch cases 0 to 3 in onItemChildClick,
     * because the menu reports the chosen index and not the text.
     */
    private String[] moreTitles;

    /**
     * Raw-typed adapter holding AdministratorListApi.Bean rows, so items read back from it must be
     * cast.
     */
    private BaseQuickAdapter adminAdapter;




    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_management;
    }

    /**
     * Search taps reach onClick through setOnClickListener, and the keyboard action reaches
     * onEditorAction.
     */
    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        rcyAdmin = findViewById(R.id.rcy_admin);

        setOnClickListener(tvSearch);
        etSearch.setOnEditorActionListener(this);

    }

    @Override
    protected void initData() {
        // Starts the first page load and shows the loading state before the adapter and listeners
        // are built below.
        refreshData();

        // Menu labels in index order: enable/disable, reset password, edit, delete.
        moreTitles = new String[]{"启用/禁用", "重置密码", "编辑", "删除"};

        (adminAdapter = new BaseQuickAdapter<AdministratorListApi.Bean, BaseViewHolder>(R.layout.item_admin_list, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, AdministratorListApi.Bean item) {
                // Rows whose roleType is "1" are shown as super administrators and get no more
                // button, so they cannot be toggled, reset, edited or deleted from this list.
                helper.setGone(R.id.rl_more, "1".equals(item.getRoleType()));

                helper.setText(R.id.txt_userName, item.getUserName());
                helper.setText(R.id.txt_role, "1".equals(item.getRoleType()) ? "超级管理员" : "管理员");
                // Only status "0" counts as enabled; any other value, null included, gets the
                // disabled label, colour and background.
                helper.setText(R.id.txt_status, "0".equals(item.getStatus()) ? "已启用" : "已禁用");
                helper.setTextColorRes(R.id.txt_status, "0".equals(item.getStatus()) ? R.color.color_3380f4 : R.color.color_a5b1c5);
                helper.setBackgroundResource(R.id.txt_status, "0".equals(item.getStatus()) ? R.drawable.bg_2667a3fc_3 : R.drawable.bg_f0f0f0_3);
                helper.setText(R.id.txt_phonenumber, item.getPhonenumber());
            }
        }).addChildClickViewIds(R.id.rl_more);

        // Child clicks fire only for rl_more, the view registered through addChildClickViewIds.
        adminAdapter.setOnItemChildClickListener(this);
        adminAdapter.setOnItemClickListener(this);

        rcyAdmin.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyAdmin.setAdapter(adminAdapter);

        smartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == tvSearch) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();

            // The keyword is saved once here, so later load-more pages keep using it even if the
            // box text changes afterwards.
            searchContent = etSearch.getText().toString();

            refreshData();
        }
    }

    /**
     * Passes an empty user id to the edit screen, and its callback reloads page 1 when that screen
     * finishes.
     */
    @Override
    public void onRightClick (View view) {
        AdminEditActivity.start(this, "", () -> {
            refreshData();
        });
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();

        if (adapter == adminAdapter) {
            // The bean is read before the popup opens, so the menu's own position parameter, which
            // shadows this one, does not change which administrator the actions target.
            AdministratorListApi.Bean bean = (AdministratorListApi.Bean) adapter.getItem(position);
            if (id == R.id.rl_more) {
               new XPopup.Builder(getContext())
                       .asBottomList("", moreTitles, new OnSelectListener() {
                           @Override
                           public void onSelect(int position, String text) {
                               // Index of the chosen menu entry, matching the order of moreTitles.
                               switch (position) {
                                   case 0:
                                       new MessageDialog.Builder(getActivity())
                                               .setTitle("提示")
                                               .setMessage("0".equals(bean.getStatus()) ? "确定禁用该管理员吗？" : "确定启用该管理员吗？")
                                               .setConfirm(getString(R.string.common_confirm))
                                               .setCancel(getString(R.string.common_cancel))
                                               .setListener(new MessageDialog.OnListener() {

                                                   @Override
                                                   public void onConfirm(BaseDialog dialog) {
                                                       // Sends the opposite status: a bean with status "0"
                                                       // sends "1", and any other status sends "0".
                                                       changeStatus(bean.getUserId(), "0".equals(bean.getStatus()) ? "1" : "0");
                                                   }
                                               })
                                               .show();
                                       break;
                                   case 1:
                                       new MessageDialog.Builder(getActivity())
                                               .setTitle("提示")
                                               .setMessage("确定重置密码吗？")
                                               .setConfirm(getString(R.string.common_confirm))
                                               .setCancel(getString(R.string.common_cancel))
                                               .setListener(new MessageDialog.OnListener() {

                                                   @Override
                                                   public void onConfirm(BaseDialog dialog) {
                                                       resetPassword(bean.getUserId());
                                                   }
                                               })
                                               .show();
                                       break;
                                   case 2:
                                       // Opens the edit screen for this user and reloads page 1
                                       // when its callback fires.
                                       AdminEditActivity.start(AdminManagementActivity.this, bean.getUserId(), () -> {
                                           refreshData();
                                       });
                                       break;
                                   case 3:
                                       new MessageDialog.Builder(getActivity())
                                               .setTitle("提示")
                                               .setMessage("确定删除该管理员吗？")
                                               .setConfirm(getString(R.string.common_confirm))
                                               .setCancel(getString(R.string.common_cancel))
                                               .setListener(new MessageDialog.OnListener() {

                                                   @Override
                                                   public void onConfirm(BaseDialog dialog) {
                                                       deleteAdministrators(bean.getUserId());
                                                   }
                                               })
                                               .show();
                                       break;
                               }
                           }
                       })
                .show();
            }
        }
    }

    /**
     * A tap anywhere else on a row opens the detail screen for that administrator.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter == adminAdapter) {
            AdministratorListApi.Bean bean = (AdministratorListApi.Bean) adapter.getItem(position);
            AdminDetailActivity.start(getContext(), bean.getUserId());
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 3 is EditorInfo's IME search action; returning true consumes it, and any other action
        // returns false so the default handling still runs.
        if (actionId == 3) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();

            searchContent = etSearch.getText().toString();

            refreshData();

            return true;
        }
        return false;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is advanced before the request, and load mode 1 makes the response
        // append rows instead of replacing them.
        mLoadMode = 1;
        mPageNum++;
        administratorsList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Same reset as refreshData except that it does not call showLoading.
        mLoadMode = 0;
        mPageNum = 1;
        administratorsList();
    }

    /**
     * Resets to page 1 in replace mode and shows the loading state; used after search, retry,
     * edits and status changes.
     */
    private void refreshData() {
        showLoading();

        mLoadMode = 0;
        mPageNum = 1;

        administratorsList();

    }

    /**
     * Paging and search state read by administratorsList at the moment each request is built.
     */
    private String searchContent = "";
    private int mPageNum = 1;
    /**
     * Also the threshold for detecting the last page: any response shorter than this ends
     * load-more.
     */
    private final int mPageSize = 20;
    private int mLoadMode = 0; //当前的加载类型  0 刷新列表  1 加载更多
    /**
     * Incremented for every list request so callbacks can tell whether they belong to the newest
     * one.
     */
    private int mRequestSeq = 0;



    private void administratorsList () {
         // Captures this request's number; if a newer request starts before this one answers, the
         // numbers no longer match.
         final int requestSeq = ++mRequestSeq;
         EasyHttp.post(this)
                 .api(new AdministratorListApi()
                 .setKeyWord(searchContent)
                 .setPageNum(mPageNum).setPageSize(mPageSize)).request(new HttpCallback<HttpData<List<AdministratorListApi.Bean>>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {
                // Runs for discarded responses too, so the refresh header and load-more footer are
                // stopped after every request.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }

            @Override
            public void onSucceed(HttpData<List<AdministratorListApi.Bean>> result) {
                // Drops a stale response, for example a page 3 result that arrives after a new
                // search has restarted at page 1.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // Reading mLoadMode here is consistent because a matching sequence number means no
                // newer request has changed it since this one was sent.
                if (mLoadMode == 0) {
                    if (result.getData().size() > 0) {
                        showComplete();
                    } else {
                        // An empty first page shows the empty state with a retry that calls
                        // refreshData.
                        showEmpty(v -> {
                            refreshData();
                        });
                    }

                    // Replace mode swaps in the new list, so rows from an earlier search or page
                    // do not remain.
                    adminAdapter.setList(result.getData());
                } else {
                    adminAdapter.addData(result.getData());
                }

                // With a page size of 20, a page of 20 rows keeps load-more enabled, while a page
                // of 7 rows marks the list as finished.
                if (result.getData().size() < mPageSize) {
                    smartRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefresh.resetNoMoreData();
                }
            }

            @Override
            public void onFail(Exception e) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // Only the newest request's failure switches to the error state, whose retry
                // restarts from page 1.
                showError(v -> {
                    refreshData();
                });
            }
        });
    }


    /**
     * Posts the new status for one user; the confirm dialog has already chosen the target value.
     */
    private void changeStatus (String id, String status) {
        EasyHttp.post(this)
                .api(new AdminChangeStatusApi()
                .setUserId(id)
                .setStatus(status)
        ).request(new HttpCallback<HttpData<Void>>(this) {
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
                super.onSucceed(result);

                // Reloads page 1 so the row's status label and colour come from the server.
                refreshData();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }


    /**
     * Asks the server to reset one user's password; nothing shown in the list changes, so there is
     * no reload.
     */
    private void resetPassword (String id) {
        EasyHttp.post(this)
                .api(new ResetAdminPasswordApi().setUserId(id))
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
                        // Shows a confirmation toast in place of the default success handling,
                        // since super.onSucceed is not called here.
                        toast("密码已重置为123456");
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * Deletes one user after the confirm dialog, then reloads page 1 on success so the removed row
     * disappears.
     */
    private void deleteAdministrators(String id) {
        EasyHttp.post(this)
                .api(new DeleteAdministratorApi().setUserId(id))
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
                        super.onSucceed(result);

                        refreshData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

}
