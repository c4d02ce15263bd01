/*
 * Shows the installed version name and, when the user taps the button, asks the server for the
 * latest app version. It compares that version with the installed one through CheckAppUpdateUtils.
 * If an update is needed, it opens UpdateAppDialog with the new version number, its description
 * and the forced flag, and confirming opens the download address in another app. Otherwise it
 * shows a short notice that there is no update.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AppVersionApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.other.AppConfig;
import com.torledor.pocketdonkeysupplier.ui.dialog.UpdateAppDialog;
import com.torledor.pocketdonkeysupplier.utils.CheckAppUpdateUtils;

/**
 * 检查更新
 */
public final class CheckUpdateActivity extends AppActivity {


    private AppCompatTextView tvVersion;
    private ShapeButton btnCheckUpdate;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_update;
    }

    @Override
    protected void initView() {

        tvVersion = (AppCompatTextView) findViewById(R.id.tv_version);
        btnCheckUpdate = (ShapeButton) findViewById(R.id.btn_check_update);


        setOnClickListener(btnCheckUpdate);

        // The label is the prefix "版本号v" followed by the installed version name from AppConfig.
        tvVersion.setText("版本号v"+AppConfig.getVersionName());
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The check-update button is the only view given this listener, so its id is the only
            // case.
            case R.id.btn_check_update:
                appVersion();
                break;
        }
    }

    private void appVersion(){
        // The request body carries setSystem(2), and the reply data holds the version number,
        // description, force flag and download address used below.
        EasyHttp.post(this)
                .api(new AppVersionApi()
                        .setSystem(2))
                .request(new HttpCallback<HttpData<AppVersionApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppVersionApi.Bean> result) {
                        // The installed version name comes first and the server's version number
                        // second; the result chooses between the dialog and the toast.
                        if (CheckAppUpdateUtils.isNeedUpdate(AppConfig.getVersionName(),result.getData().getVersionNum())){

                            // Only a forceUpdate value of exactly 1 marks the update as forced;
                            // any other value leaves it optional.
                            new UpdateAppDialog.Builder(getContext())
                                    .setTitleTxt("发现新版本：v"+ result.getData().getVersionNum())
                                    .setContentTxt(result.getData().getVersionDescription())
                                    .setForceUpdate(1 == result.getData().getForceUpdate())
                                    .setListener(new UpdateAppDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            // The download address is handed to whichever
                                            // installed app handles viewing that URI, rather than
                                            // downloaded here.
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(result.getData().getDownloadAddress()));
                                            startActivity(intent);
                                        }
                                    }).show();
                        } else {
                            // Shown when CheckAppUpdateUtils reports that no update is needed.
                            toast("暂无更新");
                        }
                    }
                });
    }

}
