// Stand-in for the EasyHttp library (com.hjq.http), which no registry here serves; written from
// the app's own calls. The transport is the served OkHttp 4.12.
package com.hjq.http.config;

/**
 * One request. getApi() is the path after the server's host and path; the object's
 * non-static, non-transient fields are the request parameters.
 */
public interface IRequestApi {

    String getApi();
}
