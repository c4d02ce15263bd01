/*
 * Gives the HTTP library its base address, read from AppConfig's host setting on each call.
 */
package com.torledor.pocketdonkeysupplier.http.server;

import com.hjq.http.config.IRequestServer;
import com.torledor.pocketdonkeysupplier.other.AppConfig;

/**
 * 服务器配置
 */
public final class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return AppConfig.getHostUrl();
    }
}
