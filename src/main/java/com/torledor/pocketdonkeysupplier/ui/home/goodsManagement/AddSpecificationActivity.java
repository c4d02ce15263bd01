/*
 * Adds or edits a product specification: a name, a sort value, one or more goods types picked on
 * another screen, and a list of parameter values typed into RecyclerView rows. The "type" extra
 * picks the mode: 0 adds, and 1 edits and first loads the stored record by its id to fill the
 * fields. Each row's text watcher writes edits back into mList. The save button checks the inputs,
 * copies the non-empty rows into mValueList and, after a confirm dialog, posts the same JSON body
 * to the add or edit endpoint. On success the screen finishes with RESULT_OK, which makes start()
 * call the caller's refresh listener.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.DrawableTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GetSpecificationApi;
import com.torledor.pocketdonkeysupplier.http.api.GoodsTypeListApi;
import com.torledor.pocketdonkeysupplier.http.api.SpecificationAddApi;
import com.torledor.pocketdonkeysupplier.http.api.SpecificationEditApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.FilterCharTextWatcher;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class AddSpecificationActivity extends AppActivity {
    /**
     * Ids of the chosen goods types, set by the type picker or taken from the flagged types of the
     * loaded record; save refuses to go on while it is empty.
     */
    private List<String> mTypeList = new ArrayList<>();
    /**
     * Non-empty row values, rebuilt from mList on each save attempt.
     */
    private List<String> mValueList = new ArrayList<>();
    /**
     * One request bean reused for every save; getSpecificationBody overwrites all five fields
     * before serializing it.
     */
    private SpecificationAddApi.Bean mSpecification = new SpecificationAddApi.Bean();
    private BaseQuickAdapter mAdapter;
    /**
     * Row data shared with mAdapter; it starts with one empty row so the user has a field to type
     * into.
     */
    private List<String> mList;

    private TitleBar title;
    private DrawableTextView tvGoodsType;
    private AppCompatEditText etSpecificationsName;
    /**
     * 0 means add and 1 means edit; any other value is treated as edit for the title, dialog and
     * endpoint, but the stored record is not loaded.
     */
    int mType;
    private RecyclerView rvParameter;
    private ShapeButton btnAddParameter;
    private AppCompatEditText etSort;
    private ShapeButton btnCancel, btnSave;
    /**
     * Trimmed inputs captured on save; in edit mode the name and sort are first filled from the
     * loaded record.
     */
    private String mSpecificationId, mSpecificationsName, mSort;

    /**
     * Starts the screen for a result; the listener runs only when the screen ends with RESULT_OK,
     * that is after a successful add or edit, and a null listener is ignored.
     */
    public static void start(BaseActivity activity,int type, String specificationId, AddSpecificationActivity.OnRefreshListener listener) {
        Intent intent = new Intent(activity, AddSpecificationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("specification_id", specificationId);

        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }

            if (resultCode == Activity.RESULT_OK) {
                listener.onRefresh();
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_specification;
    }

    @Override
    protected void initView() {
        mType = getInt("type");
        mSpecificationId = getString("specification_id");
        title = findViewById(R.id.title);
        tvGoodsType = findViewById(R.id.tv_goods_type);
        etSpecificationsName = findViewById(R.id.et_specifications_name);
        rvParameter = findViewById(R.id.rv_parameter);
        btnAddParameter = findViewById(R.id.btn_add_parameter);
        etSort = findViewById(R.id.et_sort);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);

        title.setTitle(mType == 0 ? "添加规格" : "编辑规格");
        // Only edit mode fetches the stored values; they arrive asynchronously and replace the
        // name, sort, type label and rows.
        if (mType == 1){
            getSpecification();
        }
        setOnClickListener(tvGoodsType, btnAddParameter, btnCancel, btnSave);
        etSpecificationsName.addTextChangedListener(new FilterCharTextWatcher(etSpecificationsName));
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mList.add("");
        // Each row binds one string of mList to an EditText; the row order matches the list order.
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_specifications_parameter_list, mList) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                EditText etParameter = holder.getView(R.id.et_parameter);
                // Rows are recycled, so the watcher from the previous binding is kept in the
                // view's tag and removed before setText; otherwise the old watcher would fire for
                // the new item and write into another entry of mList.
                Object oldWatcher = etParameter.getTag(R.id.et_parameter);
                if (oldWatcher instanceof TextWatcher) {
                    etParameter.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                holder.setText(R.id.et_parameter, item);
                TextWatcher watcher = new TextWatcher() {
                    // tmp holds the text before a change and later the filtered text; digits is
                    // the set of characters that are removed.
                    String tmp = "";
                    String digits = "-;/";
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        tmp = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Keeps the cursor at the end, including after the filtered setText below
                        // replaces the whole content.
                        etParameter.setSelection(s.length());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = s.toString();
                        // setText below re-enters this watcher, and beforeTextChanged then records
                        // the text being replaced, so the re-entry stops here once setText no
                        // longer changes the content: typing "b" after "a" gives "ab" both before
                        // and after the nested call, which returns here; typing "-" takes one more
                        // pass before it settles on "a".
                        if (str.equals(tmp)) {
                            return;
                        }
                        // 过滤掉不允许输入的字符
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < str.length(); i++) {
                            if (digits.indexOf(str.charAt(i)) < 0) {
                                sb.append(str.charAt(i));
                            }
                        }
                        // Strips '-', ';' and '/', so "a-b/ c " becomes "ab c ".
                        tmp = sb.toString();
                        etParameter.setText(tmp);
                        // The position is read when the text changes, not when the row was bound,
                        // so the write lands on the entry the holder shows at that moment.
                        mList.set(holder.getLayoutPosition(),tmp );
                    }
                };
                etParameter.addTextChangedListener(watcher);
                etParameter.setTag(R.id.et_parameter, watcher);
            }
        };
        rvParameter.setLayoutManager(new LinearLayoutManager(getContext()));
        rvParameter.setAdapter(mAdapter);
        // Only taps on iv_remove reach the listener below.
        mAdapter.addChildClickViewIds(R.id.iv_remove);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, @SuppressLint("RecyclerView") int position) {
                new MessageDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("确定删除？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // After confirmation the entry is removed and every row is
                                // rebound, so each holder gets a fresh watcher for its new item.
                                mList.remove(position);
                                mAdapter.notifyDataSetChanged();
                            }
                        }).show();
            }
        });
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goods_type:
                // The previous selection is discarded; each flagged type adds its id to mTypeList
                // and its name to a comma-joined label, so flagged types "A" and "B" show as
                // "A,B".
                SelectGoodsTypeActivity.start(AddSpecificationActivity.this, data -> {
                    mTypeList.clear();
                    StringBuilder sb = new StringBuilder();
                    for (GoodsTypeListApi.Bean dto : data) {
                        if (dto.isFlag()) {
                            mTypeList.add(dto.getGoodsTypeId());
                            sb.append(dto.getGoodsType());
                            sb.append(",");
                        }
                    }
                    // Drops the trailing comma; when nothing is flagged the builder is empty,
                    // nothing is deleted and the label is cleared.
                    if (sb.length() >= 1)
                        sb.deleteCharAt(sb.length() - 1);
                    tvGoodsType.setText(sb.toString());
                });
                break;
            case R.id.btn_add_parameter:
                // Adds a blank row; blank rows are skipped on save.
                mList.add("");
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_save:
                mSpecificationsName = etSpecificationsName.getText().toString().trim();
                mSort = etSort.getText().toString().trim();
                // Cleared first so repeated save attempts do not pile up values; the checks then
                // run in order and the first failure shows a toast and stops.
                mValueList.clear();
                if (mTypeList.size() <= 0) {
                    toast("请选择商品类型！");
                    return;
                }
                if (TextUtils.isEmpty(mSpecificationsName)) {
                    toast("请输入规格名称！");
                    return;
                }
                for (String data : mList) {
                    if (!TextUtils.isEmpty(data)) {
                        mValueList.add(data);
                    }
                }
                // Fails when every row is blank, for example after the single starting row is left
                // empty.
                if (mValueList.size() <= 0) {
                    toast("请添加正确的规格值！");
                    return;
                }
                // The sort value is only checked for being non-empty and is sent as a string.
                if (TextUtils.isEmpty(mSort)) {
                    toast("请输入排序值！");
                    return;
                }

                new MessageDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage(mType == 0 ? "确定添加规格？" : "确定编辑规格？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The confirmed dialog sends the same body to the add endpoint in
                                // mode 0 and to the edit endpoint otherwise.
                                if (mType == 0)
                                    specificationAdd();
                                else
                                    specificationEdit();
                            }
                        }).show();
        }
    }

    /**
     * 添加规格
     */
    void specificationAdd() {
        // Posts the JSON body; on success RESULT_OK lets start() notify the caller and the screen
        // closes, and on failure the screen stays open and the base callback handles the error.
        EasyHttp.post(this)
                .api(new SpecificationAddApi())
                .body(getSpecificationBody())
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
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 编辑规格
     */
    void specificationEdit() {
        // Same flow as specificationAdd against the edit endpoint; the body carries the id passed
        // in through start().
        EasyHttp.post(this)
                .api(new SpecificationEditApi())
                .body(getSpecificationBody())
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
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 构建规格请求体
     */
    private RequestBody getSpecificationBody() {
        // Copies the values that btn_save has just validated into the shared bean, so this must
        // run only after that handler has set the name, sort and value list.
        mSpecification.setId(mSpecificationId);
        mSpecification.setName(mSpecificationsName);
        mSpecification.setSort(mSort);
        mSpecification.setTypeList(mTypeList);
        mSpecification.setValueList(mValueList);
        Gson gson = new Gson();
        MediaType mediaType = MediaType.parse("application/json");
        // Serializes with the bean class given explicitly and sends it as an application/json
        // request body.
        return RequestBody.create(mediaType, gson.toJson(mSpecification, SpecificationAddApi.Bean.class));
    }

    /**
     * 获取规格详情
     */
    private void getSpecification() {
        // Fetches the stored specification by id and fills the screen's state on success.
        EasyHttp.post(this)
                .api(new GetSpecificationApi()
                        .setSpecificationId(mSpecificationId))
                .request(new HttpCallback<HttpData<GetSpecificationApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<GetSpecificationApi.Bean> result) {
                        mSpecificationsName = result.getData().getName();
                        mSort = result.getData().getSort();
                        StringBuilder sb = new StringBuilder();
                        // Uses the same joining as the type picker: only flagged types count as
                        // selected and feed both mTypeList and the comma-joined label.
                        for (GetSpecificationApi.Bean.TypeGoodsListBean dto : result.getData().getTypeGoodsList()) {
                            if (dto.isFlag()) {
                                mTypeList.add(dto.getGoodsTypeId());
                                sb.append(dto.getGoodsType());
                                sb.append(",");
                            }
                        }
                        if (sb.length() >= 1)
                            sb.deleteCharAt(sb.length() - 1);
                        tvGoodsType.setText(sb.toString());
                        etSpecificationsName.setText(mSpecificationsName);
                        etSort.setText(mSort);
                        // An empty stored value list leaves the single blank row from initData in
                        // place; otherwise the rows are replaced by the stored values.
                        if (result.getData().getValueList().size()>0){
                            mList.clear();
                            mList.addAll(result.getData().getValueList());
                            mAdapter.setList(mList);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
