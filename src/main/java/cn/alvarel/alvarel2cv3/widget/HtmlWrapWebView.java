package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Shows an html fragment: loadHtml wraps it in a page whose images fit the width.
 */
public class HtmlWrapWebView extends WebView {
    public HtmlWrapWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtml(String text) {
        String page = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>body{margin:8px;color:#4a4a4a}img{max-width:100%}</style></head><body>"
                + (text == null ? "" : text) + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
