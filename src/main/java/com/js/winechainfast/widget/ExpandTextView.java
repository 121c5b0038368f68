/*
 * TextView that shortens long text to its max line count, ending it with "..." and a clickable
 * expand label, and can switch to the full text with a collapse label. Line breaks are predicted
 * with StaticLayout using the width passed to setLayoutWidth minus padding, not the measured
 * width, so setLayoutWidth must be called before setCloseText. Expand lifts the line limit and
 * shows fullText; collapse restores collapsedMaxLines and truncates again. LinkMovementMethod is
 * set so the spans receive taps.
 */
package com.js.winechainfast.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.js.winechainfast.R;

@SuppressLint("AppCompatCustomView")
public class ExpandTextView extends TextView {
    private int layoutWidth = 0; // TextView的布局宽度
    private int collapsedMaxLines = 3; // 设置的最大展示行数
    private SpannableString expandSpan = null; // 关闭时的提示
    private SpannableString collapseSpan = null; // 展开时的提示
    private String expandLabel = "  展开>>"; // 展开的标识文本
    private String collapseLabel = "  收起<<"; // 收起的标识文本
    private String fullText; // 原内容

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExpandSpan();
    }

    public ExpandTextView(Context context) {
        super(context);
        initExpandSpan();
    }

    private Layout buildLayout(String s) {
        // The spacing getters exist only from API 16, so older systems measure with plain 1.0 and
        // 0 spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new StaticLayout(
                s,
                getPaint(),
                layoutWidth - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(),
                getLineSpacingExtra(),
                false);
        } else {
            return new StaticLayout(
                s,
                getPaint(),
                layoutWidth - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                false);
        }
    }

    private void initExpandSpan() {
        String s = expandLabel;
        expandSpan = new SpannableString(s);
        ClickableColorSpan span = new ClickableColorSpan(this.getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass directly so that collapsedMaxLines keeps the collapsed
                // count for a later collapse.
                ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);// 展开不限制行数
                setExpandText(fullText); // 展开文字
            }
        }, R.color.common_color_fc5656);

        expandSpan.setSpan(span, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initCollapseSpan() {
        String s = collapseLabel;

        collapseSpan = new SpannableString(s);
        ClickableColorSpan span = new ClickableColorSpan(this.getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMaxLines(collapsedMaxLines);
                setCloseText(fullText);
            }
        }, R.color.common_color_fc5656);

        collapseSpan.setSpan(span, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public void setCloseText(CharSequence text) {
        if (expandSpan == null) {
            initExpandSpan();
        }

        fullText = text.toString();

        String result;
        boolean showExpand = false;
        int mlines;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // getMaxLines() returns -1 when the height limit was set in pixels, which skips
            // truncation below.
            mlines = getMaxLines();
        } else {
            mlines = collapsedMaxLines;
        }
        StringBuilder sb = new StringBuilder(fullText);
        result = sb.toString();

        if (mlines != -1) {
            Layout layout = buildLayout(result);
            if (layout.getLineCount() > mlines) {

                // Cuts the text at the end of line mlines, then drops one trailing character at a
                // time until the text, "..." and the expand label fit in mlines lines. For
                // example, with three lines and five-line text, the first three lines are kept and
                // then shortened.
                String tempText = fullText;

                // 获取缩略内容
                tempText = tempText.substring(0, layout.getLineEnd(mlines - 1)).trim();

                // 判断多出来的文字加上扩展文字是否能够在一行显示完，否则的话要删除内容来保证展开文字能够显示
                layout = buildLayout(tempText + "..." + expandSpan);

                while (layout.getLineCount() > mlines) {
                    int lastSpace = tempText.length() - 1;
                    // Stops on empty text, leaving only "..." and the label even if they still
                    // overflow.
                    if (lastSpace == -1) {
                        break;
                    }
                    tempText = tempText.substring(0, lastSpace);

                    layout = buildLayout(tempText + "..." + expandSpan);
                }

                // 刷新界面需要的内容
                result = tempText + "...";

                showExpand = true;
            }
        }
        setText(result);
        if (showExpand) {
            // Appending the SpannableString keeps its click span; the concatenations above used
            // only its characters for measuring.
            append(expandSpan);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setExpandText(String s) {
        if (collapseSpan == null) {
            initCollapseSpan();
        }
        Layout layout = buildLayout(s + "");
        Layout layout2 = buildLayout(s + collapseLabel);
        // If adding the collapse label would add a line, a newline puts the label on its own line;
        // otherwise it follows the text. Measuring uses s, but the shown text is fullText, which
        // is the same string when called from the expand span.
        if (layout2.getLineCount() > layout.getLineCount()) {
            s = fullText + "\n";
        } else {
            s = fullText;
        }
        setText(s);
        append(collapseSpan);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setMaxLines(int maxlines) {
        // Records the count so a collapse after expanding can restore it.
        collapsedMaxLines = maxlines;
        super.setMaxLines(maxlines);
    }
}
