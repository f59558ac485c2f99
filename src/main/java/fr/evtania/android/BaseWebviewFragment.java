/*
 * A base fragment that shows a local HTML page from the app's assets in a WebView and exposes
 * itself to that page's scripts under the name "Android". Subclasses pick the page through
 * getPageName, and toJsArgs turns Java values into the text of a JavaScript argument list.
 */
package fr.evtania.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.evtania.android.ui.HomeActivityFragment;

public abstract class BaseWebviewFragment extends HomeActivityFragment {

    @Bind(R.id.webview)
    public WebView webView;

    /**
     * Cleared in onCreate; setLoaded is the only other writer.
     */
    private boolean loaded;

    /**
     * Builds a comma-separated list of JavaScript literals: for example {1, "it's", null, new
     * Object[]{true}} becomes 1, 'it\'s', null, [true].
     */
    public static String toJsArgs(Object[] args) {
        String output = "";
        int number = 0;

        for (Object argn : args) {
            // The separator goes between arguments and never leads.
            boolean needsSeparator = number++ > 0;
            if (needsSeparator) output += ", ";
            if (argn == null) {
                output += "null";
                continue;
            }
            // UrlHolder values are appended as their url text, with no quotes and no escaping.
            if (argn instanceof UrlHolder)
                output += ((UrlHolder) argn).url;
            if (argn instanceof Boolean)
                output += (Boolean) argn ? "true" : "false";
            if (argn instanceof Integer)
                output += Integer.toString((Integer) argn);
            if (argn instanceof Float)
                output += Float.toString((Float) argn);
            if (argn instanceof Double)
                output += Double.toString((Double) argn);
            if (argn instanceof String) {
                String value = (String) argn;
                // escape backslashes first so they cannot cancel the quote escaping
                value = value.replace("\\", "\\\\");
                value = value.replace("'", "\\'");
                // A newline closes the string, inserts a double-quoted "\n" and reopens it, so
                // "a\nb" becomes 'a'+"\n"+'b' in the output.
                value = value.replace("\n", "'+\"\\n\"+'");
                output += "'" + value + "'";
            }
            // Nested arrays recurse and are wrapped in brackets, giving a JavaScript array
            // literal.
            if (argn instanceof Object[]) {
                output += "[" + toJsArgs((Object[]) argn) + "]";
            }
        }

        return output;
    }

    /**
     * File name relative to the assets webview folder that onCreateView loads.
     */
    protected abstract String getPageName();

    /**
     * No-op by default; subclasses override it to act once a page has finished.
     */
    protected void onPageFinished() {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoaded(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, view);

        // Registered before loadUrl, so the interface is in place for the page that loadUrl
        // starts; script reaches this fragment as window.Android.
        webView.addJavascriptInterface(this, "Android");
        webView.loadUrl("file:///android_asset/webview/" + getPageName());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.FAR);

        webView.setWebChromeClient(new BaseWebviewChromeClient(this));
        return view;
    }
}
