/*
 * Embeds a barcode scanner in this screen and offers a button for typing a shelf code by hand.
 * CaptureManager is built in initData from the launching intent. It then receives the activity's
 * resume, pause, destroy, state-save and permission callbacks, and capture is null until initData
 * has run. The manual path opens ScanInputCodePickingActivity with the ids received here. When a
 * code is entered there, this screen returns it to the caller as JSON and closes.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.shape.view.ShapeButton;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.ui.dto.ShelfCodeDto;

/**
 * 采购订单 取货-扫码
 */
public final class ScanCodePickingActivity extends AppActivity {
    /**
     * Defaults to 1 when the extra is absent and is passed unchanged to the manual input screen.
     */
    private int intentType = 1;
    private DecoratedBarcodeView dbvCustom;
    private CaptureManager capture;
    private ShapeButton btnInput;
    private String mId = "";
    /**
     * mId and orderGoodsId are read only in onClick, where they are passed through to the manual
     * input screen. The scanning path never uses them.
     */
    private String orderGoodsId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code_picking;
    }

    @Override
    protected void initView() {
        dbvCustom = findViewById(R.id.dbv_custom);
        btnInput = findViewById(R.id.btn_input);
        setOnClickListener(btnInput);
    }

    @Override
    protected void initData() {
        intentType = getInt("intentType", 1);
        mId = getString("mId");
        orderGoodsId = getString("orderGoodsId");
        capture = new CaptureManager(getActivity(), dbvCustom);
        // Reads scanner options from the same intent extras that carried the ids.
        capture.initializeFromIntent(getIntent(), getIntent().getExtras());
        // Starts decoding. A scanned result is delivered by CaptureManager itself, not by code in
        // this class.
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the camera permission result so the scanner can start or react to a denial.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance at the key, and only keys it does not consume
        // fall through to the default handling.
        return dbvCustom.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == btnInput) {
            ScanInputCodePickingActivity.start(this,intentType, mId, orderGoodsId,etCode -> {
                ShelfCodeDto shelfCodeDto = new ShelfCodeDto();
                // Manual entries carry the fixed id "-100" and an empty code, with the typed text
                // only in shelfCode.
                shelfCodeDto.setId("-100");
                shelfCodeDto.setCode("");
                shelfCodeDto.setShelfCode(etCode);
                // Serializes the DTO to JSON under the "SCAN_RESULT" extra with RESULT_OK, then
                // finishes so the caller receives it. The caller reads manual entries from that
                // extra.
                setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", GsonFactory.getSingletonGson().toJson(shelfCodeDto)));
                finish();
            });
        }
    }
}
