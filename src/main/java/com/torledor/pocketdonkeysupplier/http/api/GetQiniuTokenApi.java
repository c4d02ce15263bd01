package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 七牛上传凭证. Upload token, and the domain the uploaded key is served from.
 */
public final class GetQiniuTokenApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/common/getQiniuToken";
    }

    public static final class Bean {

        private String token;
        private String domain;

        public String getToken() {
            return token;
        }

        public String getDomain() {
            return domain;
        }
    }
}
