/*
 * Collects a shelf code typed by the user, submits it as a picking request for a purchase order,
 * and returns the code to the caller on success. start() opens the screen with a mode, an order id
 * and an order-goods id, and passes the result on to an OnPickingListener. initData reads those
 * extras. The OK button sends the trimmed code to one of two endpoints chosen by the mode. Mode 1
 * posts a single picking and finishes at once; mode 2 loads the goods for the shelf, opens
 * BulkPickingActivity, and finishes only when that screen calls back.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.ClearEditText;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderPickingGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.PurchaseOrderSinglePickingApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.PurchaseOrderGoodsDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;

import java.util.List;

public final class ScanInputCodePickingActivity extends AppActivity {

    /**
     * Extra keys shared by start(), initData and the result intent; INTENT_KEY_CODE carries the
     * submitted shelf code back to the listener.
     */
    private final static String INTENT_KEY_TYPE = "intentType";
    private final static String INTENT_KEY_ID = "mId";
    private final static String INTENT_KEY_ORDERGOODSID = "orderGoodsId";
    private final static String INTENT_KEY_CODE = "shelfCode";

    /**
     * 1是单条拣货
     * 2是批量拣货
     */
    private int intentType = 1;
    private String mId = "";
    private String orderGoodsId = "";

    private ClearEditText etCode;
    private ShapeButton btnOk;

    /**
     * Registers a result callback instead of returning a value: RESULT_OK hands the shelf code
     * extra to onSucceed, any other result code calls onCancel, and a null listener means the
     * result is ignored. orderGoodsId is only used by mode 1.
     */
    public final static void start(BaseActivity activity,int intentType,String id,String orderGoodsId, OnPickingListener listener) {
        Intent intent = new Intent(activity, ScanInputCodePickingActivity.class);
        intent.putExtra(INTENT_KEY_TYPE,intentType);
        intent.putExtra(INTENT_KEY_ID,id);
        intent.putExtra(INTENT_KEY_ORDERGOODSID,orderGoodsId);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onSucceed(data.getStringExtra(INTENT_KEY_CODE));
            } else {
                listener.onCancel();
            }
        });
    }

    public interface OnPickingListener {
        void onSucceed(String code);
        /**
         * Default no-op, so callers that only care about success need implement just onSucceed.
         */
        default void onCancel() {}
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_input_code_picking;
    }

    @Override
    protected void initView() {
        etCode = findViewById(R.id.et_code);
        btnOk = findViewById(R.id.btn_ok);
        setOnClickListener(btnOk);

    }
    @Override
    protected void initData() {
        // Falls back to mode 1 when the caller supplied no type extra.
        intentType = getInt(INTENT_KEY_TYPE,1);
        mId = getString(INTENT_KEY_ID);
        orderGoodsId = getString(INTENT_KEY_ORDERGOODSID);
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == btnOk) {
            // Blank or whitespace-only input stops here with a toast, so neither endpoint is ever
            // called with an empty shelf code.
            if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                toast("请输入货架码");
                return;
            }
            // An intentType other than 1 or 2 matches no case, so after the empty check the click
            // does nothing.
            switch (intentType){
                case 1:
                    purchaseOrderSinglePickingApi(mId,etCode.getText().toString().trim(),orderGoodsId);
                    break;
                case 2:
                    purchaseOrderPickingGoodsListApi(mId,etCode.getText().toString().trim());
                    break;
            }
        }
    }

    /**
     * Mode 2 request: posts the order id and shelf code. The returned goods list is not read here;
     * success only opens the bulk picking screen for the same id and shelf code.
     */
    private void purchaseOrderPickingGoodsListApi(String id,String shelfCode) {
        EasyHttp.post(this)
                .api(new PurchaseOrderPickingGoodsListApi()
                        .setId(id)
                        .setShelfCode(shelfCode)
                )
                .request(new HttpCallback<HttpData<List<PurchaseOrderGoodsDto>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PurchaseOrderGoodsDto>> result) {
                        // This screen stays open under BulkPickingActivity and sets RESULT_OK with
                        // the shelf code only when that screen invokes the callback.
                        BulkPickingActivity.start((BaseActivity) getActivity(), id, shelfCode, () -> {
                            setResult(RESULT_OK, new Intent()
                                    .putExtra(INTENT_KEY_CODE, shelfCode));
                            finish();
                        });
                    }


                    @Override
                    public void onFail(Exception e) {
                        // Only a ResultException carries the server's HttpData. When its code is
                        // 33333, the server message goes into a dialog and the method returns
                        // early, skipping the default failure handling that every other error goes
                        // through.
                        if (e instanceof ResultException){
                            HttpData<?> model = (HttpData<?>) ((ResultException) e).getData();
                            if (33333 == model.getCode()) {
                                new MessageDialog.Builder(getContext())
                                        .setTitle(null)
                                        .setMessage(model.getMessage())
                                        .setConfirm("我知道了")
                                        .setCancel("")
                                        .show();
                                return;
                            }
                            super.onFail(e);
                        }else {
                            super.onFail(e);
                        }
                    }
                });
    }
    /**
     * Mode 1 request: posts the order id, shelf code and order-goods id. On success it toasts the
     * server message, returns the shelf code with RESULT_OK and finishes.
     */
    private void purchaseOrderSinglePickingApi(String id,String shelfCode,String orderGoodsId) {
        EasyHttp.post(this)
                .api(new PurchaseOrderSinglePickingApi()
                        .setId(id)
                        .setShelfCode(shelfCode)
                        .setOrderGoodsId(orderGoodsId)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                        setResult(RESULT_OK, new Intent()
                                .putExtra(INTENT_KEY_CODE, shelfCode));
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Same handling as the bulk request: a 33333 result code shows the server
                        // message in a dialog instead of taking the default failure path.
                        if (e instanceof ResultException){
                            HttpData<?> model = (HttpData<?>) ((ResultException) e).getData();
                            if (33333 == model.getCode()) {
                                new MessageDialog.Builder(getContext())
                                        .setTitle(null)
                                        .setMessage(model.getMessage())
                                        .setConfirm("我知道了")
                                        .setCancel("")
                                        .show();
                                return;
                            }
                            super.onFail(e);
                        }else {
                            super.onFail(e);
                        }
                    }
                });
    }
}
