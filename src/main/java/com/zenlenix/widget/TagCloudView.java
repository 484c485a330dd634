/*
 * Shows tags as chips, either wrapped over several rows or in one row that ends in an optional end
 * text and a right arrow icon. Tags come in through `setTags` or `appendTag`; each one is inflated
 * into a `TagVH`, given the view tag `TAG_SELECTED`, and stored in `tagHolders` under its
 * position, which the click listener reports. All placement happens in `onMeasure`: children are
 * measured, the extra views are rebuilt, and `layoutMultiLine` or `layoutSingleLine` calls
 * `layout()` on each child and returns the height. Text size, colour and background from the
 * attributes are applied only when a tag layout other than the default one is used.
 */
package com.zenlenix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.zenlenix.R;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ResourcesHelper;
import com.zenlenix.utils.lang.CheckUtils;

import java.util.List;

public class TagCloudView extends ViewGroup {

    public static final String         TAG                         = TagCloudView.class.getSimpleName();

    /**
     * Used as a "no colour given" marker: `createTagHolder` overrides the text colour only when
     * the value differs from this one.
     */
    public static final int            DEFAULT_TEXT_COLOR          = -1;
    /**
     * Read with `getInteger`, so it is a plain number, and it is applied in sp units.
     */
    public static final int            DEFAULT_TEXT_SIZE           = 14;
    /**
     * These defaults go through `getDimensionPixelSize`, which returns them unchanged, so they act
     * as raw pixels when the attribute is absent.
     */
    public static final int            DEFAULT_BORDER              = 6;
    public static final int            DEFAULT_ITEM_BORDER_HORIZONTAL = 8;
    public static final int            DEFAULT_ITEM_BORDER_VERTICAL = 5;
    public static final boolean        DEFAULT_SINGLE_LINE         = false;
    public static final boolean        DEFAULT_CAN_TAG_CLICK       = true;
    public static final boolean        DEFAULT_SHOW_RIGHT_IMG      = true;
    public static final String         DEFAULT_END_TEXT            = " … ";
    public static final boolean        DEFAULT_SHOW_END_TEXT        = true;

    public static final int            DEFAULT_BACKGROUND_RES      = R.drawable.tag_background;
    public static final int            DEFAULT_TAG_LAYOUT_RES      = R.layout.item_tag;
    public static final int            DEFAULT_TAG_ICON_RES        = R.drawable.ic_selected;
    public static final int            DEFAULT_RIGHT_RES           = R.drawable.ic_arrow_right;

    /**
     * In multi-line mode this is the gap added after each tag and part of the bottom margin; in
     * single-line mode it is also the outer margin on the left and right.
     */
    public int                         border;
    public int                         itemBorderHorizontal;
    public int                         itemBorderVertical;
    public float                       textSize;
    public int                         textColor;
    public int                         tagResId;
    public int                         backgroundRes;
    public int                         tagIconSrc;
    public int                         rightResId;
    public boolean                     singleLine;
    public boolean                     canTagClick;
    public boolean                     showRightImg;
    public boolean                     showEndText;
    public String                      endText;
    /**
     * Taken from the width spec on every measure pass, whatever the spec mode, and used as the
     * line width.
     */
    public int                         maxWidth;
    public ImageView                   rightIcon                   = null;
    public int                         rightIconWidth;
    public int                         rightIconHeight;
    /**
     * Set when the end text is measured in `addExtraViews`; `layoutSingleLine` resets it to 0 when
     * all tags fit.
     */
    public int                         endTextWidth                 = 0;
    public int                         endTextHeight               = 0;
    public TagVH                       endTag                      = null;
    /**
     * In multi-line mode this is the extra indent after the first tag and at the start of each
     * wrapped row, and it is added to the bottom margin; it defaults to 5 dp.
     */
    public final int                   recruitValue;               //招募中标签的宽度
    public int                         spare;
    /**
     * Keyed by tag position; `checkItemTag` looks holders up here, and `setTags` clears it.
     */
    public SparseArray<TagVH>          tagHolders                  = new SparseArray<>();

    /**
     * 点击tag监听器
     */
    public OnTagClickListener          tagClickListener;

    public LayoutInflater              inflater;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * `defStyleAttr` is passed both as the style attribute and as the default style resource.
     */
    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyleAttr, defStyleAttr);
        textSize = typedArray.getInteger(R.styleable.TagCloudView_tcvTextSize, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(R.styleable.TagCloudView_tcvTextColor, DEFAULT_TEXT_COLOR);
        backgroundRes = typedArray.getResourceId(R.styleable.TagCloudView_tcvBackground, DEFAULT_BACKGROUND_RES);
        border = typedArray.getDimensionPixelSize(R.styleable.TagCloudView_tcvBorder, DEFAULT_BORDER);
        itemBorderHorizontal = typedArray.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderHorizontal, DEFAULT_ITEM_BORDER_HORIZONTAL);
        itemBorderVertical = typedArray.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderVertical, DEFAULT_ITEM_BORDER_VERTICAL);
        canTagClick = typedArray.getBoolean(R.styleable.TagCloudView_tcvCanTagClick, DEFAULT_CAN_TAG_CLICK);
        rightResId = typedArray.getResourceId(R.styleable.TagCloudView_tcvRightResId, DEFAULT_RIGHT_RES);
        singleLine = typedArray.getBoolean(R.styleable.TagCloudView_tcvSingleLine, DEFAULT_SINGLE_LINE);
        showRightImg = typedArray.getBoolean(R.styleable.TagCloudView_tcvShowRightImg, DEFAULT_SHOW_RIGHT_IMG);
        showEndText = typedArray.getBoolean(R.styleable.TagCloudView_tcvShowEndText, DEFAULT_SHOW_END_TEXT);
        endText = typedArray.getString(R.styleable.TagCloudView_tcvEndText);
        tagResId = typedArray.getResourceId(R.styleable.TagCloudView_tcvTagResId, DEFAULT_TAG_LAYOUT_RES);
        tagIconSrc = typedArray.getResourceId(R.styleable.TagCloudView_tcvTagIconSrc, DEFAULT_TAG_ICON_RES);
        recruitValue = typedArray.getDimensionPixelSize(R.styleable.TagCloudView_tcvTagRecruitValue, DisplayUtils.dip2px(getContext(), 5));
        typedArray.recycle();
    }

    /**
     * Single-line mode only. The right icon and end text are added after the tags and have no view
     * tag, so the tag pass skips them; those of an earlier measure pass are removed first.
     */
    private void addExtraViews(int widthMeasureSpec, int heightMeasureSpec) {
        // The loop runs backwards so that removing a child does not shift the indices of children
        // still to be checked.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag() == null) {
                removeViewInLayout(getChildAt(i));
            }
        }
        if (!singleLine) {
            return;
        }
        if (showRightImg) {
            // A new ImageView is made on each single-line measure pass, since the one from the
            // last pass was removed above.
            rightIcon = new ImageView(getContext());
            rightIcon.setImageResource(rightResId);
            rightIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT));
            rightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The icon is measured before it is added so that its size is known to
            // `layoutSingleLine`.
            measureChild(rightIcon, widthMeasureSpec, heightMeasureSpec);
            rightIconWidth = rightIcon.getMeasuredWidth();
            rightIconHeight = rightIcon.getMeasuredHeight();
            addView(rightIcon);
        }
        if (showEndText) {
            // A missing or empty `endText` falls back to `DEFAULT_END_TEXT`.
            String tempEndText = endText != null && !endText.equals("") ? endText :
                    DEFAULT_END_TEXT;
            // Position -1 means a click on the end text reports -1 to the listener. The holder is
            // not put in `tagHolders` and gets no view tag, so the next pass removes it.
            endTag = createTagHolder(-1, tempEndText, null);
            measureChild(endTag.rootView, widthMeasureSpec, heightMeasureSpec);
            endTextHeight = endTag.rootView.getMeasuredHeight();
            endTextWidth = endTag.rootView.getMeasuredWidth();
            addView(endTag.rootView);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are placed while measuring, so `maxWidth` must be set before either layout
        // routine runs.
        maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // This measures the tag views along with any extra views left from the last pass; the
        // extras are then removed, and the new ones are measured one by one.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        addExtraViews(widthMeasureSpec, heightMeasureSpec);
        // With no children, multi-line mode returns itemBorderVertical + border + recruitValue (5
        // + 6 + recruitValue px with the defaults), and single-line mode returns
        // itemBorderVertical + border.
        int height = singleLine ? layoutSingleLine(0, itemBorderVertical) : layoutMultiLine(0, itemBorderVertical);
        // With an exact height, children are still measured and placed above (onLayout does
        // nothing); only the view's own height is the given one.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(maxWidth, height);
    }

    /**
     * Positions are set only in `onMeasure`, so children move only when a measure pass runs.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // do nothing
    }

    /**
     * 计算多行布局方式
     *
     * @return int 在Y坐标上测量出的总高度
     */
    private int layoutMultiLine(int l, int t) {
        // 当前尺寸游标
        int curSizePtr = l;
        // `curSizePtr` is the right edge of the latest child and `t` is the bottom of the current
        // row; the incoming `t` is replaced at the first child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            // Worked case with maxWidth 300, border 6, recruitValue 10, itemBorderHorizontal 8 and
            // children 40 px high. A first tag 100 wide gives a cursor of 116, t = 46 and bounds
            // (24, 6, 116, 46). A second tag 150 wide gives a cursor of 272 and bounds (130, 6,
            // 272, 46).
            curSizePtr = curSizePtr + childW + border;
            // Only the first child adds `recruitValue`, and its height plus `border` sets the
            // bottom of the first row.
            if (i == 0) {
                curSizePtr = curSizePtr + recruitValue;
                t = childH + border;
            }
            //TagWidth加上Tag的左右Border数值大于ViewWidth直接换行
            if (childW + 2 * itemBorderHorizontal > maxWidth) {
                // An overwide child is stretched across the full width between the horizontal
                // borders, on a row of its own.
                curSizePtr = maxWidth - itemBorderHorizontal;
                if (i != 0) {
                    // Each new row moves down by this child's height plus the vertical gap, so a
                    // row's step comes from the child that starts it, not from the tallest child
                    // in the row.
                    t += (itemBorderVertical + childH);
                }
                child.layout(itemBorderHorizontal, t - childH, curSizePtr, t);
            } else {
                //加上Tag的左右Border数值大于ViewWidth直接换行
                if (curSizePtr + itemBorderHorizontal + border > maxWidth) {
                    // Continuing the worked case, a third tag 80 wide pushes the cursor to 358
                    // (+14 > 300), so it wraps: cursor 96, t = 91, bounds (24, 51, 96, 91).
                    // Wrapped rows start at the same x (8 + 6 + 10) as the first tag.
                    curSizePtr = border + recruitValue + childW;
                    if (i != 0) {
                        t += (itemBorderVertical + childH);
                    }
                    child.layout(itemBorderHorizontal + border + recruitValue, t - childH,
                            curSizePtr, t);
                } else {
                    // The left edge is the cursor minus the child width plus
                    // `itemBorderHorizontal`, so the drawn width is childW − itemBorderHorizontal.
                    child.layout(curSizePtr - childW + itemBorderHorizontal, t - childH,
                            curSizePtr,
                            t);
                }
            }
        }
        // In the worked case the returned height is 91 + 6 + 10 = 107.
        t = t + border + recruitValue;
        return t;
    }

    /**
     * 计算单行布局方式
     */
    private int layoutSingleLine(int l, int t) {
        // The left margin is `border`.
        int curSizePtr = l;
        curSizePtr = curSizePtr + border;
        // When all tags fit beside the right icon, the end text is dropped: it stays a child, but
        // it gets no `layout()` call here.
        if (getTextTotalWidth() < maxWidth - rightIconWidth) {
            endTag = null;
            endTextWidth = 0;
        }
        // The children include the extra views, and these still advance the cursor before the
        // view-tag check skips them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            // The first child sets the row bottom, childH + border; later children add their width
            // plus `itemBorderHorizontal` to the cursor.
            if (i == 0) {
                curSizePtr = curSizePtr + childW;
                t = childH + border;
            } else {
                curSizePtr = curSizePtr + childW + itemBorderHorizontal;
            }
            if (child.getTag() == null || (int) child.getTag() != TAG_SELECTED) {
                continue;
            }

            // A tag is placed only if room is left for the margins, the end text and the icon. For
            // example, with maxWidth 300, border 6, itemBorderHorizontal 8, end text 30 and icon
            // 24, tags of 100 and 100 fit (cursor 106, then 214), and a third tag 50 wide (cursor
            // 272, total 346) stops the loop.
            if (curSizePtr + border + itemBorderHorizontal + border + endTextWidth +
                    rightIconWidth >= maxWidth) {
                // The cursor is rolled back past the tag that did not fit, so the end text follows
                // the last placed tag: 272 − 50 − 6 = 216 in the example. Any later tags get no
                // `layout()` call.
                curSizePtr = curSizePtr - childW - border;
                break;
            } else {
                // Each placed tag is shifted right by `itemBorderVertical`.
                child.layout(curSizePtr - childW + itemBorderVertical, t - childH, curSizePtr +
                        itemBorderVertical, t);
            }
        }
        // The end text starts `border` + `itemBorderVertical` past the cursor (216 + 6 + 5 = 227
        // in the example), and its bottom lines up with the tags.
        if (endTag != null) {
            endTag.rootView.layout(curSizePtr + border + itemBorderVertical,
                    t - endTextHeight, curSizePtr + border + itemBorderVertical + endTextWidth,
                    t);
        }
        t = t + border;
        //添加右侧的字符图片
        if (rightIcon != null) {
            // The icon sits `border` in from the right edge and is centred on the full height; for
            // example, a height of 52 with a 24 px icon gives top = 14.
            rightIcon.layout(maxWidth - rightIconWidth - border, (t - rightIconHeight) / 2,
                    maxWidth - border, (t - rightIconHeight) / 2 + rightIconHeight);
        }
        return t;
    }

    /**
     * 计算文字总的长度
     */
    private int getTextTotalWidth() {
        // Only children carrying `TAG_SELECTED` count. For example, tags 100 and 80 wide with
        // border 6 and itemBorderHorizontal 8 give 106 + 86 + 16 = 208.
        if (getChildCount() == 0) {
            return 0;
        }
        int curSizePtr = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() == null || (int) child.getTag() != TAG_SELECTED) {
                continue;
            }
            int childW = child.getMeasuredWidth();
            curSizePtr = curSizePtr + childW + border;
        }
        curSizePtr += itemBorderHorizontal * 2;
        return curSizePtr;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In single-line mode with tag clicks off, every touch is taken by this view, so the tags
        // never see it; in multi-line mode `canTagClick` has no effect here.
        return (!canTagClick && singleLine) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    public void setTags(List<TagVO> tags) {
        // Holders and all children, extras included, are dropped first; a null or empty list
        // leaves the view empty. The list indices become the positions.
        tagHolders.clear();
        removeAllViews();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                addTag(i, tags.get(i));
            }
        }

        // Adding and removing views already triggers a new measure pass, which is where placement
        // happens.
        postInvalidate();
    }

    /**
     * This affects only tags created afterwards; existing tags are not re-inflated, and no layout
     * is requested.
     */
    public void setTagResId(int tagResId) {
        this.tagResId = tagResId;
    }

    public void appendTag(TagVO tagVo) {
        // The next position is the holder count, which follows on from the 0..n−1 positions given
        // by `setTags`. The VO's `isWarning` is not passed on here.
        int position = tagHolders.size();
        addTagView(position, tagVo.name, tagVo.content, tagVo.checked, false);
    }

    private TagVH buildTagHolder(int position, TagVO tagVO) {
        return createTagHolder(position, tagVO.name, tagVO.content);
    }

    private TagVH createTagHolder(int position, String tagName, String tagContent) {
        // 构造一个标签视图
        TagVH tagVH;
        // The tag is inflated against this view for its layout params but not attached; the caller
        // adds it.
        tagVH = new TagVH(inflater, tagResId, this);
        // The icon starts hidden; `addTagView` then sets its final visibility.
        if (tagVH.tagIcon != null) {
            tagVH.tagIcon.setImageResource(tagIconSrc);
            tagVH.tagIcon.setVisibility(View.INVISIBLE);
        }
        // 自定义模式
        if (tagResId != DEFAULT_TAG_LAYOUT_RES) {
            if (backgroundRes != DEFAULT_BACKGROUND_RES) {
                tagVH.tagName.setBackgroundResource(backgroundRes);
            }
            if (textSize != DEFAULT_TEXT_SIZE) {
                tagVH.tagName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            if (textColor != DEFAULT_TEXT_COLOR) {
                tagVH.tagName.setTextColor(textColor);
            }
        }

        tagVH.tagName.setText(tagName);
        if (tagVH.tagContent != null) {
            // Content is shown only when `CheckUtils.isAvailable` accepts it; otherwise it is set
            // to GONE so that it takes no space.
            if (CheckUtils.isAvailable(tagContent)) {
                tagVH.tagContent.setVisibility(View.VISIBLE);
                tagVH.tagContent.setText(tagContent);
            } else {
                tagVH.tagContent.setVisibility(View.GONE);
            }
        }

        // The listener keeps the position it was built with and reports it only when a
        // `tagClickListener` is set.
        tagVH.rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(position);
                }
            }
        });
        return tagVH;
    }

    public void checkItemTag(int position, boolean isCheck) {
        // The position must exist in `tagHolders`: `SparseArray.get` returns null for a missing
        // key, and reading `.tagIcon` from null would fail.
        ImageView tagIcon = tagHolders.get(position).tagIcon;
        if (tagIcon != null) {
            tagIcon.setVisibility(isCheck ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void singleLine(boolean singleLine) {
        // The extra views are rebuilt or dropped on the next measure pass, which this request
        // starts.
        this.singleLine = singleLine;
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void appendTag(String name) {
        appendTag(name, false);
    }

    public void appendTag(String name, boolean needShowIcon) {
        // These tags have empty content and never get the warning colour.
        addTagView(tagHolders.size(), name, "", needShowIcon, false);
    }

    private void addTag(int position, TagVO tagVo) {
        addTagView(position, tagVo.name, tagVo.content, tagVo.checked, tagVo.isWarning);
    }

    private void addTagView(int position, String name, String content, boolean needShowIcon,
                            boolean warning) {
        TagVH tagVH = createTagHolder(position, name, content);
        // The `TAG_SELECTED` view tag marks real tags: `addExtraViews` keeps them, and the
        // single-line routines place only views that carry it.
        tagVH.rootView.setTag(TAG_SELECTED);
        if (tagVH.tagIcon != null) {
            tagVH.tagIcon.setVisibility(needShowIcon ? View.VISIBLE : View.INVISIBLE);
        }
        //如果是警告，修改字体颜色
        if (warning && tagVH.tagName != null) {
            // The warning colour is applied after `createTagHolder`, so it overrides any
            // `textColor` from the attributes.
            tagVH.tagName.setTextColor(ResourcesHelper.getColor(R.color.text_orange));
        }
        if (warning && tagVH.tagContent != null) {
            tagVH.tagContent.setTextColor(ResourcesHelper.getColor(R.color.text_orange));
        }

        addView(tagVH.rootView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT));
        // `SparseArray.append` is fastest when keys arrive in increasing order, which the callers'
        // sequential positions give.
        tagHolders.append(position, tagVH);
    }

    /**
     * Only compared against view tags; its value just has to differ from the absence of a tag
     * (null).
     */
    public static final int TAG_SELECTED = 1;

    /**
     * Receives the tag's position, or -1 when the end text is clicked.
     */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }


    /**
     * Holds one inflated tag view and its parts.
     */
    public static final class TagVH {
        public View     rootView;
        public TextView tagName;
        public TextView tagContent;
        public ImageView tagIcon;

        public TagVH(LayoutInflater inflater, @LayoutRes int tagResId, ViewGroup parentView) {
            rootView = inflater.inflate(tagResId, parentView, false);
            // Views missing from a custom layout come back as null; `tagName` is used without a
            // null check, so every tag layout must contain `tv_tag_name`.
            tagName = (TextView) rootView.findViewById(R.id.tv_tag_name);
            tagContent = (TextView) rootView.findViewById(R.id.tv_tag_content);
            tagIcon = (ImageView) rootView.findViewById(R.id.tag_icon);
        }

    }

    /**
     * Its constructors leave `isWarning` false; it can only be set through the field.
     */
    public static class TagVO {

        public String  name;
        public String  content;
        public boolean checked;
        public boolean isWarning;

        public TagVO(String tagName) {
            this(tagName, null, false);
        }

        public TagVO(String tagName, boolean checked) {
            this(tagName, null, checked);
        }


        public TagVO(String tagName, String tagContent) {
            this(tagName, tagContent, false);
        }

        public TagVO(String tagName, String tagContent, boolean checked) {
            this.name = tagName;
            this.content = tagContent;
            this.checked = checked;
        }

    }
}
