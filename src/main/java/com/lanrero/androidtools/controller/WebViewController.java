/*
 * Hosts a single WebView in the activity's placeholder layout and loads a start page, falling back
 * to a bundled error page when the page can't be reached. The constructor sets the layout and
 * calls init. init builds and configures the WebView once, then starts a background thread that
 * asks getRespStatus for the page status and posts either the page or the error page to the UI
 * thread through runUiThread. onConfigurationChanged reattaches the same WebView to a freshly
 * inflated layout and repeats the check. callJSFunction reuses the same loading path with
 * javascript: URLs, and readFileReverse turns the lines of a file into a JSON object.
 */
package com.lanrero.androidtools.controller;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanrero.androidtools.system.ReverseLineReader;
import com.lanrero.tiltViewUtility.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewController {
    public static final String EEWS_TERMS_URL = "http://eew.vendor.example/eq2/terms.html";
    protected FrameLayout webViewPlaceholder;
    /**
     * The one WebView this controller loads into; it is created only on the first init call and
     * kept across configuration changes.
     */
    protected WebView index;
    /**
     * Updated by the layout listener registered in init on every global layout pass.
     */
    protected boolean isKeyboardVisible;
    private String url = "file:///android_asset/index.html";
    private String errorUrl = "file:///android_asset/error.html";
    private Activity act;
    /**
     * Kept so that init can register it again on the WebView.
     */
    private Object jsInterface;

    /**
     * Registers the object under the JavaScript name "JSInterface" and then reloads the current
     * URL, because an interface added with addJavascriptInterface only becomes visible to pages
     * loaded afterwards. It needs index to exist, which the constructor ensures.
     */
    public void setJsInterface(Object jsInterface) {
        this.jsInterface = jsInterface;
        if (jsInterface != null) {
            index.addJavascriptInterface(jsInterface, "JSInterface");
        }
        runUiThread(url);
    }

    public WebViewController(String url, Activity act) {
        this.act = act;
        // requestWindowFeature must run before setContentView, or Android throws.
        this.act.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.act.setContentView(R.layout.base_web_view);
        // A null or empty url keeps the bundled index page as the start page.
        if (url != null && !url.isEmpty()) {
            this.url = url;
        }
        webViewPlaceholder = (FrameLayout) act.findViewById(R.id.webViewPlaceholder);
        // init must run before addView, since it creates index on first use.
        init();
        webViewPlaceholder.addView(index);
    }

    public void init() {
        if (index == null) {
            index = new WebView(act);
            index.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            index.getSettings().setDatabaseEnabled(true);
            index.getSettings().setDatabasePath("/data/data/" + act.getPackageName() + "/databases/");
            index.getSettings().setDomStorageEnabled(true);
            index.getSettings().setAppCacheEnabled(true);
            index.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
            index.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            index.getSettings().setJavaScriptEnabled(true);
            index.getSettings().setSaveFormData(false);
            index.getSettings().setUseWideViewPort(true);
            index.getSettings().setLoadWithOverviewMode(true);
            index.getSettings().setAllowFileAccess(true);
            index.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            index.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Log.i("userAgent", index.getSettings().getUserAgentString());
            index.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A large gap between root view and WebView height means the soft keyboard is shown
                    int heightDiff = index.getRootView().getHeight() - index.getHeight();
                    // Example: a root view 1920 px high and a WebView 1200 px high give 720, so
                    // the keyboard counts as visible; a difference of 100 or less counts as
                    // hidden.
                    isKeyboardVisible = heightDiff > 100;
                }
            });
            index.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    return super.onJsAlert(view, "Message", message, result);
                }

                @Override
                public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                    Log.d("MyApplication", message + " -- From line " + lineNumber + " of " + sourceID);
                }
            });
            index.setWebViewClient(new WebViewClient() {
                // Set on the first load error and never cleared, so only that first error
                // redirects to the error page; a failure of the error page itself can't start a
                // loop of reloads.
                private boolean isLinkErrorPage = false;

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e("WebViewController", errorCode + ":" + description + ":" + failingUrl);
                    if (!isLinkErrorPage) {
                        isLinkErrorPage = true;
                        index.loadUrl(getErrorURL());
                    }
                }
            });
        }
        // Runs on every init call, including after a configuration change where the WebView
        // already exists.
        if (jsInterface != null) {
            index.addJavascriptInterface(jsInterface, "JSInterface");
        }
        // The status check may make a network request, which Android doesn't allow on the UI
        // thread, so it runs on its own thread and posts the resulting load back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getRespStatus(url) != 200) {
                    // stopLoading is posted before the error page load, and posts run in order, so
                    // whatever the WebView is loading stops before the error page is loaded.
                    act.runOnUiThread(index::stopLoading);
                    Log.e("WebViewController", "Page not found.");
                    runUiThread(getErrorURL());
                } else {
                    runUiThread(url);
                }
            }
        }).start();
    }

    private String getErrorURL() {
        return this.errorUrl;
    }

    /**
     * Posts the load to the UI thread, since WebView calls must happen there, so callers on any
     * thread can use it.
     */
    public void runUiThread(final String url) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                index.loadUrl(url);
            }
        });
    }

    /**
     * Reuses the existing WebView (init skips creation when index is set), puts it into the new
     * layout's placeholder and starts a fresh status check and load.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // A view that has a parent can't be added to another one, so the WebView leaves the old
        // placeholder before the new layout takes it.
        if (index != null) {
            webViewPlaceholder.removeView(index);
        }
        if (act.getParent() != null) {
            act.getParent().onConfigurationChanged(newConfig);
        }
        act.setContentView(R.layout.base_web_view);
        webViewPlaceholder = (FrameLayout) act.findViewById(R.id.webViewPlaceholder);
        init();
        webViewPlaceholder.addView(index);
    }

    /**
     * Returns an HTTP-style status without loading the page. http and https URLs get the status of
     * a HEAD request, or 404 on an IOException. Asset files get 200 or 404 depending on whether
     * the asset opens. Other schemes get 404, and a null or empty URL gets 200.
     */
    public int getRespStatus(String url) {
        int status = 200;
        HttpResponse response;
        if (url != null && !url.isEmpty()) {
            // The text before "://". For a URL without it, this is the whole string, which then
            // gets 404 unless it contains "http".
            String protocolName = url.split("://")[0];
            if (protocolName.contains("http")) {
                try {
                    HttpHead head = new HttpHead(url);
                    HttpClient client = new DefaultHttpClient();
                    response = client.execute(head);
                    status = response.getStatusLine().getStatusCode();
                    client.getConnectionManager().shutdown();
                } catch (IOException e) {
                    Log.e(this.getClass().getName(), e.getMessage());
                    status = 404;
                }
            } else if (protocolName.equals("file")) {
                AssetManager mg = act.getAssets();
                try {
                    mg.open(url).close();
                } catch (IOException e) {
                    try {
                        String noProtocolStr = url.replace("file:///android_asset/", "");
                        mg.open(noProtocolStr).close();
                    } catch (IOException e1) {
                        status = 404;
                    }
                }
            } else {
                status = 404;
            }
        }
        return status;
    }

    public void onSaveInstanceState(Bundle outState) {
        // WebView.saveState writes the WebView's state, including its back/forward list, into the
        // bundle; onRestoreInstanceState reads it back.
        index.saveState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        index.restoreState(savedInstanceState);
    }

    /**
     * jsStatement is a complete JavaScript statement such as "openLeftPanel();", run as a javascript:
     * URL.
     */
    public void callJSFunction(String jsStatement) {
        runUiThread("javascript:" + jsStatement);
        Log.e("JSString", jsStatement);
    }

    public void onBackPressed() {
    }

    public void openLeftPanel() {
        callJSFunction("openLeftPanel();");
    }

    public class FileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Matches any name ending in "csv", with or without a dot, so "data.csv" and "datacsv"
            // both pass.
            return (name.endsWith("csv"));
        }
    }

    /**
     * Collects up to lineCount non-blank lines in the order ReverseLineReader.readLine yields
     * them, wraps each in an object under key "74", and returns them as an array under key "72".
     * Blank lines are skipped and not counted: with lineCount 2 and lines "a", "", "b", "c", the
     * array holds "a" and "b". A lineCount of 0 or less gives an empty array.
     */
    public JSONObject readFileReverse(File file, int lineCount) {
        ReverseLineReader rlr;
        try {
            rlr = new ReverseLineReader(file, "UTF-8");
            JSONArray list = new JSONArray();
            JSONObject rtnObj = new JSONObject();
            String line;
            try {
                for (int i = 0; (line = rlr.readLine()) != null && i < lineCount; ) {
                    if (!StringUtils.isBlank(line)) {
                        JSONObject object = new JSONObject();
                        object.put("74", line);
                        list.put(object);
                        i++;
                    }
                }
                rtnObj.put("72", list);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Closes the reader both after a normal finish and after a JSON error, in which
                // case the returned object lacks "72"; if the reader can't be opened at all, null
                // is returned.
                rlr.close();
            }
            return rtnObj;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
