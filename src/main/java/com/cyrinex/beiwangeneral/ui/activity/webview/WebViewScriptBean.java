package com.cyrinex.beiwangeneral.ui.activity.webview;

import java.util.Map;

/**
 * What a page hands to executeAndroidJavaScript: the JSON's parameters, as Gson fills them.
 */
public class WebViewScriptBean {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }
}
