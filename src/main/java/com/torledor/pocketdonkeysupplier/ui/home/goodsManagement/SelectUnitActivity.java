/*
 * Lets the user pick one calculation unit from a server-loaded list and return its id and name to
 * the caller, or add a new unit and reload the list. A caller goes through start, which opens this
 * screen for a result and passes the chosen pair to a ResultListener only on RESULT_OK. initData
 * starts the list request and builds a single-choice adapter over mList. Row taps update the
 * selection flags and the mCalculateUnitId and mCalculateUnitName fields, and the confirm button
 * packs those fields into the result Intent. The title bar's right action opens a dialog whose
 * name goes to addCalculateUnit, and a successful add reloads the list.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AddCalculateUnitApi;
import com.torledor.pocketdonkeysupplier.http.api.CalculateUnitListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.AddUnitDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class SelectUnitActivity extends AppActivity implements StatusAction {

    /**
     * Opens the picker for a result. The callback does nothing without a listener and drops any
     * code other than RESULT_OK, such as cancel or back, so the listener sees only confirmed
     * picks. The extra keys must match the ones written in onClick.
     */
    public static void start(BaseActivity activity, ResultListener listener) {
        Intent intent = new Intent(activity, SelectUnitActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onResult(data.getStringExtra("calculate_unit_id"), data.getStringExtra("calculate_unit_name"));
            }
        });
    }

    /**
     * Receives the id and name of the unit confirmed on this screen.
     */
    public interface ResultListener {
        void onResult(String calculateUnitId, String calculateUnitName);
    }

    private StatusLayout status_layout;
    private SmartRefreshLayout smart_refresh;
    private RecyclerView rv_unit;
    private ShapeButton btn_cancel;
    private ShapeButton btn_confirm;

    private BaseQuickAdapter mAdapter;
    private List<CalculateUnitListApi.Bean> mList;

    /**
     * Id and name of the last tapped row. An empty or null id is what blocks confirm, and a list
     * reload clears neither field.
     */
    private String mCalculateUnitId;
    private String mCalculateUnitName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_unit;
    }

    @Override
    protected void initView() {
        status_layout = findViewById(R.id.status_layout);
        smart_refresh = findViewById(R.id.smart_refresh);
        rv_unit = findViewById(R.id.rv_unit);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        setOnClickListener(btn_cancel, btn_confirm);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return status_layout;
    }

    @Override
    protected void initData() {
        // Started before mList and mAdapter exist; onSucceed needs mAdapter to be set by the time
        // the response arrives.
        calculateUnitList();
        mList = new ArrayList<>();
        // Each row shows the unit name and a radio icon drawn from the bean's select flag, so the
        // flags are the only selection state the list displays.
        mAdapter = new BaseQuickAdapter<CalculateUnitListApi.Bean, BaseViewHolder>(R.layout.item_select_unit, (List<CalculateUnitListApi.Bean>) mList) {
            @Override
            protected void convert(BaseViewHolder helper, CalculateUnitListApi.Bean item) {
                helper.setText(R.id.tv_name, item.getName());
                helper.setImageResource(R.id.iv_select, item.isSelect() ? R.drawable.icon_radio_true : R.drawable.icon_radio_false);
            }
        };
        rv_unit.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_unit.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Clearing every flag before setting the tapped one keeps a single choice, and the
                // full notify redraws both the old and new radio icons. For example, tapping row 2
                // after row 0 leaves only row 2 selected and stores row 2's id and name.
                for (CalculateUnitListApi.Bean bean : mList) {
                    bean.setSelect(false);
                }
                mList.get(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
                mCalculateUnitId = mList.get(position).getId();
                mCalculateUnitName = mList.get(position).getName();
            }
        });
    }

    /**
     * Title bar right action: the name entered in the dialog is sent to the server as a new unit.
     */
    @Override
    public void onRightClick(View view) {
        new AddUnitDialog.Builder(getActivity())
                .setTitle("新增计量单位")
                .setListener(new AddUnitDialog.OnListener() {
                    @Override
                    public void onResult(String name) {
                        addCalculateUnit(name);
                    }
                }).show();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            // Finishing without setResult leaves the result cancelled, so start's listener is not
            // called.
            finish();
        } else if (id == R.id.btn_confirm) {
            // TextUtils.isEmpty catches both null, when nothing has been tapped yet, and an empty
            // id.
            if (TextUtils.isEmpty(mCalculateUnitId)) {
                toast("请选择计量单位！");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("calculate_unit_id", mCalculateUnitId);
            intent.putExtra("calculate_unit_name", mCalculateUnitName);
            // RESULT_OK is what makes start forward these extras to its listener.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 计量单位列表
     */
    private void calculateUnitList() {
        EasyHttp.post(this)
                .api(new CalculateUnitListApi())
                .request(new HttpCallback<HttpData<List<CalculateUnitListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onEnd(Call call) {
                        showComplete();
                    }

                    @Override
                    public void onSucceed(HttpData<List<CalculateUnitListApi.Bean>> data) {
                        // mList is pointed at the fetched list so item click positions index the
                        // same beans the adapter was given.
                        mList = data.getData();
                        mAdapter.setList(mList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error view's retry repeats the whole request, including the loading
                        // and complete states.
                        showError(listener -> {
                            calculateUnitList();
                        });
                    }
                });
    }

    /**
     * 新增计量单位
     *
     * @param name 计量名称
     */
    private void addCalculateUnit(String name) {
        EasyHttp.post(this)
                .api(new AddCalculateUnitApi()
                        .setName(name))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    // The start, end and fail hooks keep the base callback's handling, unlike the
                    // list request, which drives the status layout.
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
                        // A successful add reloads the full list so the new unit appears; the
                        // current selection fields are kept.
                        toast("添加成功！");
                        calculateUnitList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
