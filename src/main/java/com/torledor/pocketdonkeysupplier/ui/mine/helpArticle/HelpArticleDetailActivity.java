/*
 * Shows one help article as a web page. start() puts the article id into the intent, and initData
 * reads it back and loads the server-rendered article page at the configured EasyHttp host and
 * path.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.helpArticle;

import android.content.Context;
import android.content.Intent;

import com.hjq.http.EasyConfig;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.widget.BrowserView;

/**
 * des   帮助文章详情
 */
public final class HelpArticleDetailActivity extends AppActivity {

  private BrowserView wvBrowserView;

  private String articleId = "";

  public static void start(Context context , String id){
    Intent intent = new Intent(context, HelpArticleDetailActivity.class);
    // The key must match the one read by getString in initData.
    intent.putExtra("articleId",id);
    context.startActivity(intent);
  }
  @Override
  protected int getLayoutId() {
    return R.layout.activity_help_article_detail;
  }

  @Override
  protected void initView() {
    wvBrowserView = findViewById(R.id.wv_browser_view);
  }

  @Override
  protected void initData() {
    articleId = getString("articleId");
    // Host and path come from the EasyHttp server config, so the page is served from the same
    // server as the API calls; the id is appended as a query parameter exactly as it was received.
    String articleUrl =
            EasyConfig.getInstance().getServer().getHost()
                    + EasyConfig.getInstance().getServer().getPath()
                    + "api/html/article?id="
                    + articleId;
    wvBrowserView.loadUrl(articleUrl);
  }
}
