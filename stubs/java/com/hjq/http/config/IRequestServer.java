// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves; written from
// the app's own calls. The transport is the served OkHttp 4.12.
package com.hjq.http.config;

/** Where requests go: URL = host + path + api. */
public interface IRequestServer {

    String getHost();

    default String getPath() {
        return "";
    }
}
