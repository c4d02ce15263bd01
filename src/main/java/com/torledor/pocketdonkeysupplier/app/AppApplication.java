/*
 * Runs once when the process starts. It initialises Hawk storage and registers the application
 * with ActivityManager. It plants a debug Timber tree only if none is planted yet. It sets the
 * default header and footer creators for SmartRefreshLayout. It then configures EasyHttp with a
 * client whose interceptor adds a stored token header, together with the server and the handler.
 */
package com.torledor.pocketdonkeysupplier.app;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torledor.pocketdonkeysupplier.http.model.RequestHandler;
import com.torledor.pocketdonkeysupplier.http.server.RequestServer;
import com.torledor.pocketdonkeysupplier.manager.ActivityManager;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

import okhttp3.OkHttpClient;
import timber.log.Timber;

/**
 * 应用入口：初始化本地存储、Activity 管理、日志、列表的刷新头尾和网络请求
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        ActivityManager.getInstance().init(this);
        // The check prevents a second tree, which would log every line twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        // 列表的下拉刷新头和上拉加载尾
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        // 每个请求都带上登录后保存的令牌
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("authentication", HawkUtils.getToken())
                        .build()))
                .build();
        // The interceptor calls HawkUtils.getToken() on each request, so a token saved after
        // startup is picked up without rebuilding the client.
        EasyConfig.with(client)
                .setServer(new RequestServer())
                .setHandler(new RequestHandler())
                .into();
    }
}
