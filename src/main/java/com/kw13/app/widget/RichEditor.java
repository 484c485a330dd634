package com.kw13.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The article editor's rich text view. It runs the editor page that the served richeditor-android package ships as
 * assets (editor.html, whose rich_editor.js holds the RE commands) and drives it from here: formatting commands,
 * the body's HTML, and the decoration state of the caret, including its font size (FONTSIZE1..7).
 */
public class RichEditor extends WebView {

    public enum Type {
        BOLD, ITALIC, SUBSCRIPT, SUPERSCRIPT, STRIKETHROUGH, UNDERLINE,
        H1, H2, H3, H4, H5, H6, ORDEREDLIST, UNORDEREDLIST,
        JUSTIFYCENTER, JUSTIFYFULL, JUSTIFYLEFT, JUSTIFYRIGHT,
        FONTSIZE1, FONTSIZE2, FONTSIZE3, FONTSIZE4, FONTSIZE5, FONTSIZE6, FONTSIZE7
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    private static final String PAGE = "file:///android_asset/editor.html";
    private static final String CALLBACK = "re-callback://";
    private static final String STATE = "re-state://";

    private boolean ready;
    private final List<String> pending = new ArrayList<>();
    private String html;
    private OnDecorationStateListener decorationStateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new EditorClient());
        loadUrl(PAGE);
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationStateListener = listener;
    }

    public void setHtml(String contents) {
        String value = contents == null ? "" : contents;
        try {
            exec("javascript:RE.setHtml('" + URLEncoder.encode(value, "UTF-8") + "');");
        } catch (UnsupportedEncodingException ignored) {
            // UTF-8 is always there.
        }
        html = value;
    }

    public String getHtml() {
        return html;
    }

    public void setEditorFontSize(int px) {
        exec("javascript:RE.setBaseFontSize('" + px + "px');");
    }

    public void setEditorFontColor(int color) {
        exec("javascript:RE.setBaseTextColor('" + cssColor(color) + "');");
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Pads the text inside the page (in CSS pixels), not the view. */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (pending == null) {
            // called by the view's own construction, before this editor's fields exist
            super.setPadding(left, top, right, bottom);
            return;
        }
        exec("javascript:RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '" + bottom + "px');");
    }

    public void setPlaceholder(String placeholder) {
        exec("javascript:RE.setPlaceholder('" + jsText(placeholder) + "');");
    }

    public void setBold() {
        exec("javascript:RE.setBold();");
    }

    /** Font size 1..7 of the selection, as the page's fontSize command takes it. */
    public void setFontSize(int fontSize) {
        exec("javascript:RE.setFontSize('" + fontSize + "');");
    }

    public void setAlignLeft() {
        exec("javascript:RE.setJustifyLeft();");
    }

    public void setAlignCenter() {
        exec("javascript:RE.setJustifyCenter();");
    }

    public void setAlignRight() {
        exec("javascript:RE.setJustifyRight();");
    }

    public void setBullets() {
        exec("javascript:RE.setBullets();");
    }

    public void setNumbers() {
        exec("javascript:RE.setNumbers();");
    }

    public void insertImage(String url, String alt) {
        exec("javascript:RE.prepareInsert();");
        exec("javascript:RE.insertImage('" + jsText(url) + "', '" + jsText(alt) + "');");
    }

    /** Inserts a horizontal rule at the caret. */
    public void insertCrossLine() {
        exec("javascript:RE.prepareInsert();");
        exec("javascript:RE.insertHTML('<hr>');");
    }

    public void focusEditor() {
        requestFocus();
        exec("javascript:RE.focus();");
    }

    /** Commands given before the page has loaded run once it has. */
    private void exec(String script) {
        if (ready) {
            loadUrl(script);
        } else {
            pending.add(script);
        }
    }

    private static String jsText(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("'", "\\'");
    }

    private static String cssColor(int color) {
        return String.format(Locale.US, "#%06X", 0xFFFFFF & color);
    }

    private void onStateChanged(final String text) {
        final List<Type> types = new ArrayList<>();
        String upper = text.toUpperCase(Locale.ENGLISH);
        for (Type type : Type.values()) {
            if (!type.name().startsWith("FONTSIZE") && upper.matches("(?s).*\\b" + type.name() + "\\b.*")) {
                types.add(type);
            }
        }
        // The page reports no font size in its state: ask it for the caret's size.
        evaluateJavascript("document.queryCommandValue('fontSize')", value -> {
            String size = value == null ? "" : value.replace("\"", "");
            if (size.matches("[1-7]")) {
                types.add(Type.valueOf("FONTSIZE" + size));
            }
            if (decorationStateListener != null) {
                decorationStateListener.onStateChangeListener(text, types);
            }
        });
    }

    private class EditorClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ready = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ready = PAGE.equalsIgnoreCase(url);
            if (ready) {
                List<String> scripts = new ArrayList<>(pending);
                pending.clear();
                for (String script : scripts) {
                    loadUrl(script);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String decoded;
            try {
                decoded = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return false;
            }
            if (TextUtils.indexOf(url, CALLBACK) == 0) {
                html = decoded.substring(CALLBACK.length());
                // The body changed: have the page report the caret's state.
                exec("javascript:RE.enabledEditingItems();");
                return true;
            } else if (TextUtils.indexOf(url, STATE) == 0) {
                onStateChanged(decoded.substring(STATE.length()));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
