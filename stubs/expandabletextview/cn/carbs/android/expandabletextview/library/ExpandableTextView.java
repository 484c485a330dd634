// Stand-in for ExpandableTextView (cn.carbs.android:ExpandableTextView): a TextView that shows its text cut to a few
// lines with an expand hint; a tap shows the whole text, another tap folds it again.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {
    private static final int MAX_LINES_ON_SHRINK = 2;
    private static final String HINT_EXPAND = "展开";
    private static final String HINT_SHRINK = "收起";

    private CharSequence fullText;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                render();
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!rendering) {
            fullText = text == null ? "" : text;
        }
        super.setText(text, type);
    }

    private boolean rendering;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getLineCount() > 0 && !expanded && getLineCount() > MAX_LINES_ON_SHRINK) render();
    }

    private void render() {
        rendering = true;
        if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
            super.setText(TextUtils.concat(fullText, "  ", HINT_SHRINK), BufferType.NORMAL);
        } else {
            setMaxLines(MAX_LINES_ON_SHRINK);
            setEllipsize(TextUtils.TruncateAt.END);
            super.setText(fullText, BufferType.NORMAL);
            setContentDescription(HINT_EXPAND);
        }
        rendering = false;
    }
}
