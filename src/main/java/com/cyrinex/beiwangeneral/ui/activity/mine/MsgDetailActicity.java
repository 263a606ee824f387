/*
 * Displays one message. The intent supplies a type code and a message id, and the id is posted to
 * message/messageDetail. The reply fills a title, a time and an HTML body rendered in a WebView.
 * The type code only changes the layout: "3" hides the title, time and header block, while "2"
 * shows them. getFrom must run before requestDetail and initTitle, because both read the fields it
 * fills from the intent.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.MsgDetailBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;

import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 *
 * 消息详情、系统消息详情（类型3） 课时消息详情（类型2）
 */
public class MsgDetailActicity extends BaseActivity{
    private static final int ACTION_MSG_DETAIL = 1;

    /**
     * Intent extra keys; startMsgDetailActicity writes them and getFrom reads them back.
     */
    private static final String KEY_FROM = "key_from";
    private static final String KEY_ID = "key_id";
    private WebView mWebView;
    private LinearLayout mLlyt;
    private TextView mTvTtitle,mTvTime;
    private String mFrom;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgdetail);
        getFrom();
        requestDetail();
        initiew();
    }

    private void getFrom() {
        mFrom =getIntent().getStringExtra(KEY_FROM);
        mId =getIntent().getStringExtra(KEY_ID);
    }

    private void initiew() {
        mLlyt =(LinearLayout) findViewById(R.id.llyt);
        mTvTtitle =(TextView) findViewById(R.id.tv_title);
        mTvTime =(TextView) findViewById(R.id.tv_time);
        mWebView =$(R.id.webview);
        initTitle();

    }

    private void initTitle() {
        // A code other than "3" or "2" leaves the views as laid out and the title unset; the back
        // button below is set up in every case.
        switch (mFrom){
            case "3":
                mTvTtitle.setVisibility(View.GONE);
                mTvTime.setVisibility(View.GONE);
                mLlyt.setVisibility(View.GONE);
                setTopBarTitle(getResources().getString(R.string.msg_sys_detal));
                break;
            case "2":
                mTvTtitle.setVisibility(View.VISIBLE);
                mTvTime.setVisibility(View.VISIBLE);
                mLlyt.setVisibility(View.VISIBLE);
                setTopBarTitle(getResources().getString(R.string.detail));
                break;
        }
    setTopBarLeftButton(R.drawable.ic_black_titlebar_back,new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });

    }
    public static void startMsgDetailActicity(Context context,String from,String id) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, MsgDetailActicity.class);
        intent.putExtra(KEY_FROM,from);
        intent.putExtra(KEY_ID,id);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void requestDetail() {
        Map<String, String> params = NetApi.getParams();
        // mId comes from the intent extra read in getFrom, which onCreate calls first.
        params.put("messageId", mId);
        connectionWithProgress(ACTION_MSG_DETAIL, NetApi.getPostNetTask("message/messageDetail", params, MsgDetailBean.class, true));

    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        if (CheckInvalidTokenUtils.checkInValidToken(MsgDetailActicity.this, response)){
            finish();
            return;
        }
        dismissLodingProgress();
        switch (action) {
            case ACTION_MSG_DETAIL:
                    // Failures only show a toast; unlike the list screens, no retry view is
                    // offered.
                    if (response.isSuccess()) {
                        MsgDetailBean bean = (MsgDetailBean) response;
                        if (bean != null && bean.getData() != null) {
                            onGetDataSuccess(bean.getData());
                        }
                    } else {
                        showShortToast(response.getErrorMessage());
                    }
        }

    }

    private void onGetDataSuccess(MsgDetailBean.DataBean bean) {
        if (bean==null){
            return;
        }
        // Each field is applied only when it is not empty, so missing values leave the layout's
        // own text in place.
        if (!TextUtils.isEmpty(bean.getTitle())){
            mTvTtitle.setText(bean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getContent())){
            initWebView(bean.getContent());
        }

        if (!TextUtils.isEmpty(bean.getAddTime())){
            mTvTime.setText(bean.getAddTime());
        }
    }
    private void initWebView(String url) {
        // The parameter holds the HTML body passed from onGetDataSuccess; an empty body shows the
        // no-data view instead.
        if (TextUtils.isEmpty(url)){
            showEmpty(R.drawable.ic_empty, getResources().getString(R.string.no_data), "", null,false);
            return;
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);
        // Renders the raw HTML first; the loadDataWithBaseURL call below replaces it with the
        // adjusted markup.
        mWebView.loadData(url, "text/html", "UTF-8");

        // Jsoup parses the same HTML so images can be forced to full width with proportional
        // height, fitting the WebView.
        Document doc = Jsoup.parse(url);
        Elements imgs = doc.getElementsByTag("img");
        for (int i = 0; i < imgs.size(); i++) {
            Element img = imgs.get(i);
            img.attr("style", "width: 100%; height: auto;");
        }
        Elements videos = doc.getElementsByTag("embed");
        for (Element e : videos) {
            e.attr("width", "100%").attr("height", "auto");
        }


        // Embeds were stretched above and are then renamed to video tags, which keep their
        // attributes, so the WebView treats them as HTML5 video.
        Elements iframeList = doc.select("embed");
        iframeList.tagName("video");
        // A null base URL makes the WebView use about:blank as the page's base.
        mWebView.loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);

    }
}
