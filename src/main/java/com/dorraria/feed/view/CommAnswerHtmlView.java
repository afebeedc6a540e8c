/*
 * WebView that shows answer HTML by splicing a body fragment into a template read once from the
 * htmlbase.html asset. The bare template is loaded at construction, and setHtmlBody later reloads
 * the page with the fragment inserted. Each finished page load is reported to an optional
 * listener, and a script-callable method only logs.
 */
package com.dorraria.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorraria.comm.util.FileUtil;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.view.CommHtmlView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommAnswerHtmlView extends CommHtmlView {
    private static final String TAG = CommAnswerHtmlView.class.getSimpleName();
    /**
     * Template text read in the constructor; a blank value makes every later setHtmlBody call a
     * no-op.
     */
    private String htmlBase;
    private HtmlViewListener htmlViewListener;

    public CommAnswerHtmlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommAnswerHtmlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        htmlBase = FileUtil.readAsset(getContext().getApplicationContext(), "htmlbase.html");

        loadDataWithBaseURL(null, htmlBase, "text/html", "UTF-8", null);
    }

    private void loadContent2(String htmlBody) {
        if (StringUtils.isBlank(htmlBase) || StringUtils.isBlank(htmlBody)) {
            return;
        }

        String htmlContent = htmlBase;
        // Look-around matches only the single space between <body> and </body>, so the tags
        // themselves are not consumed.
        Pattern p = Pattern.compile("(?<=<body>) (?=</body>)");
        Matcher matcher = p.matcher(htmlContent);
        if (matcher.find()) {
            StringBuilder stringBuilder = new StringBuilder(htmlContent);
            Logger.log(TAG, "loadContent() called with: matcher.start() = " + matcher.start());
            // Inserting at the match start puts the fragment before that space: <body> </body>
            // becomes <body>FRAGMENT </body>. Without a match the template is loaded unchanged.
            stringBuilder.insert(matcher.start(), htmlBody);
            htmlContent=stringBuilder.toString();
        }

        Logger.logFull(TAG, "loadContent() finally called with: htmlBody *****" + htmlContent);

        loadDataWithBaseURL(null,htmlContent,"text/html", "UTF-8",null);
    }


    @Override
    protected void onPageLoaded(WebView view, String url) {
        // Runs the parent handling before telling the listener the page is done.
        super.onPageLoaded(view, url);
        if (htmlViewListener != null) {
            htmlViewListener.onPageFinished();
        }
    }

    /**
     * 英语主图是否展示成功
     */
    @JavascriptInterface
    public void engMajorShowed(boolean isSuccess) {
        Logger.d(TAG, "JavascriptInterface.engMajorShowed() called with: showed = [" + isSuccess + "]");
    }

    /**
     * 外界调用此函数加载本地网页
     */
    public void setHtmlBody(String htmlBody) {
        if (StringUtils.isBlank(htmlBody)) {
            return;
        }
        StringBuffer newQuesionMsg = new StringBuffer(htmlBody);
        loadContent2(newQuesionMsg.toString());
    }

    public void setHtmlViewListener(HtmlViewListener listener) {
        htmlViewListener = listener;
    }

    public interface HtmlViewListener {
        void onPageFinished();
    }
}
