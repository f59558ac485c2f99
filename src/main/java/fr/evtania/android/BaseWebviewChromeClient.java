package fr.evtania.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Marks the fragment's page loaded the first time it reaches 100 %, then lets the fragment fill it.
 */
class BaseWebviewChromeClient extends WebChromeClient {
    final BaseWebviewFragment fragment;

    BaseWebviewChromeClient(BaseWebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100 && !fragment.isLoaded()) {
            fragment.setLoaded(true);
            fragment.onPageFinished();
        }
    }
}
