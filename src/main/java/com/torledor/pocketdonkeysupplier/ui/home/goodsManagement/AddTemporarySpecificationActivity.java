/*
 * Lets the user create or edit a temporary specification, which is a name plus a list of text
 * values, and returns it to the caller as a SpecificationDto. start opens the screen with a type,
 * where 1 means edit and the given dto is used to prefill it. It passes the saved dto to the
 * listener only when the screen ends with RESULT_OK. initData fills mList and binds it to editable
 * rows; each row's watcher writes its text back into mList, and rows are added or removed by
 * changing mList. Saving checks the name and the non-empty values, asks for confirmation, then
 * sets the result and finishes.
 */
package com.torledor.pocketdonkeysupplier.ui.home.goodsManagement;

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
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.ui.dto.SpecificationDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.FilterCharTextWatcher;

import java.util.ArrayList;
import java.util.List;

public final class AddTemporarySpecificationActivity extends AppActivity {

    public interface ResultListener {

        /**
         * 选择完成
         */
        void onResult(SpecificationDto dto);
    }

    /**
     * Type 1 opens in edit mode and needs a dto whose value list is not null; other types start
     * empty. A null listener is skipped, and a cancel or back press reaches no one because only
     * RESULT_OK is forwarded.
     */
    public static void start(BaseActivity activity, int type, SpecificationDto dto, ResultListener listener) {

        Intent intent = new Intent(activity, AddTemporarySpecificationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("specifications", dto);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onResult(((SpecificationDto) data.getSerializableExtra("temporary_specifications")));
            }
        });
    }


    private int mType;
    private RecyclerView rvParameter;
    private ShapeButton btnAddParameter;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;
    private AppCompatEditText etSpecificationsName;
    /**
     * Holds one string per row and is the list handed to mAdapter, so each change to it is
     * followed by notifyDataSetChanged or made through the watcher's write-back.
     */
    private List<String> mList;
    private BaseQuickAdapter mAdapter;
    SpecificationDto mDto;
    String mName;
    List<SpecificationDto.ValueListBean> mValueList = new ArrayList<>();
    private TitleBar title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_temporary_specification;
    }

    @Override
    protected void initView() {

        title = (TitleBar) findViewById(R.id.title);
        etSpecificationsName = (AppCompatEditText) findViewById(R.id.et_specifications_name);
        rvParameter = (RecyclerView) findViewById(R.id.rv_parameter);
        btnAddParameter = (ShapeButton) findViewById(R.id.btn_add_parameter);
        btnCancel = (ShapeButton) findViewById(R.id.btn_cancel);
        btnSave = (ShapeButton) findViewById(R.id.btn_save);
        setOnClickListener(btnAddParameter, btnCancel, btnSave);
        etSpecificationsName.addTextChangedListener(new FilterCharTextWatcher(etSpecificationsName));
    }

    @Override
    protected void initData() {

        mList = new ArrayList<>();
        mType = getInt("type");
        // Only type 1 prefills: the name goes to the edit field and each value's text goes into
        // mList, so the rows open showing the existing values.
        if (mType == 1) {
            title.setTitle("编辑临时规格");
            mDto = (SpecificationDto) getSerializable("specifications");
            etSpecificationsName.setText(mDto.getName());
            for (SpecificationDto.ValueListBean data : mDto.getValueList()) {
                mList.add(data.getValue());
            }
        }


        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_specifications_parameter_list, mList) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                EditText etParameter = holder.getView(R.id.et_parameter);
                // Rows are recycled, so the watcher stored in the tag by an earlier binding is
                // removed before setText; otherwise watchers would stack on the same field and all
                // of them would run when this item's text is set.
                Object oldWatcher = etParameter.getTag(R.id.et_parameter);
                if (oldWatcher instanceof TextWatcher) {
                    etParameter.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                holder.setText(R.id.et_parameter, item);
                TextWatcher watcher = new TextWatcher() {
                    String tmp = "";
                    // These three characters are stripped from every value, e.g. " a-b;c/ "
                    // becomes " abc ".
                    String digits = "-;/";

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Saves the text before each change so afterTextChanged can tell whether
                        // anything actually differs.
                        tmp = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Keeps the caret at the end after every change, including the rewrite
                        // done in afterTextChanged.
                        etParameter.setSelection(s.length());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = s.toString();
                        // setText below fires this watcher again, and the chain of nested passes
                        // ends once a pass sees the same text before and after. For example,
                        // typing "a-" strips to "a" and calls setText("a"); the nested passes keep
                        // setting "a" until one finds "a" both times and returns here.
                        if (str.equals(tmp)) {
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < str.length(); i++) {
                            if (digits.indexOf(str.charAt(i)) < 0) {
                                sb.append(str.charAt(i));
                            }
                        }
                        tmp = sb.toString();
                        etParameter.setText(tmp);
                        // Stores the cleaned text in mList at the row's current position, which is
                        // where save reads it.
                        mList.set(holder.getLayoutPosition(), tmp);
                    }
                };
                etParameter.addTextChangedListener(watcher);
                etParameter.setTag(R.id.et_parameter, watcher);
            }
        };
        rvParameter.setLayoutManager(new LinearLayoutManager(getContext()));
        rvParameter.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.iv_remove);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // 删除规格值
                new MessageDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("确定删除？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Removes the item at the position captured when the icon was
                                // clicked; notifyDataSetChanged then rebinds all rows so the
                                // remaining fields show the shifted values.
                                mList.remove(position);
                                mAdapter.notifyDataSetChanged();
                            }
                        }).show();
            }
        });


    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_add_parameter) {
            // The new row starts empty, and save skips it unless the user types something in.
            mList.add("");
            mAdapter.notifyDataSetChanged();
        } else if (viewId == R.id.btn_cancel) {
            finish();
        } else if (viewId == R.id.btn_save) {
            // The name is trimmed before the emptiness check, so a name made only of spaces is
            // rejected; the values are not trimmed.
            mName = etSpecificationsName.getText().toString().trim();
            if (TextUtils.isEmpty(mName)) {
                toast("请输入规格名称！");
                return;
            }
            // The list is cleared before refilling, so pressing save again after cancelling the
            // dialog doesn't repeat values. For example, mList ["red", "", "blue"] gives two
            // beans, while ["", ""] gives none and leads to the toast below.
            mValueList.clear();
            for (String data : mList) {
                if (!TextUtils.isEmpty(data)) {
                    mValueList.add(new SpecificationDto.ValueListBean(data));
                }
            }
            if (mValueList.size() <= 0) {
                toast("请添加正确的规格值！");
                return;
            }

            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage(mType == 0 ? "确定添加临时规格吗？" : "确定编辑临时规格吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The dto is built only on confirm and returned under the key that
                            // start reads; its first and third constructor arguments are left as
                            // empty strings here.
                            mDto = new SpecificationDto("", mName, "", mValueList);
                            Intent intent = new Intent();
                            intent.putExtra("temporary_specifications", mDto);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }).show();
        }
    }


}
