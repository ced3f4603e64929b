// Stand-in for the ctetin ExpandableTextView (library not served here): a TextView that shows N lines with "展开"/"收起".
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

public class ExpandableTextView extends TextView {
    private static final String EXPAND = "展开";
    private static final String RETRACT = "收起";
    private CharSequence content = "";
    private boolean expanded;
    private int maxLine = 4;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable renderLater = this::render;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only ep_max_line is read, matched by name in any namespace; the library's other
                // ep_ attributes, such as those for its labels, have no effect here.
                if ("ep_max_line".equals(attrs.getAttributeName(i))) maxLine = attrs.getAttributeIntValue(i, maxLine);
            }
        }
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Shows the text collapsed to the first lines (with "展开" when it is longer). */
    public void setContent(String text) {
        // The text is shown as plain characters, while the library can turn links and @-mentions
        // in it into clickable spans.
        content = text == null ? "" : text;
        expanded = false;
        render();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            handler.removeCallbacks(renderLater);
            handler.post(renderLater);
        }
    }

    private void render() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(content);
            return;
        }
        // Where each of the first maxLine lines ends, wrapping at the view's width.
        int[] ends = new int[maxLine];
        int start = 0;
        for (int i = 0; i < maxLine; i++) {
            start = ends[i] = lineEnd(start, width);
        }
        if (start >= content.length()) {
            setText(content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (expanded) {
            text.append(content).append(" ");
            appendToggle(text, RETRACT);
        } else {
            // Room on the last line for "… 展开".
            int lastStart = maxLine > 1 ? ends[maxLine - 2] : 0;
            int end = Math.max(lastStart, ends[maxLine - 1] - (EXPAND.length() + 3));
            CharSequence head = content.subSequence(0, end);
            while (head.length() > 0 && (head.charAt(head.length() - 1) == '\n' || head.charAt(head.length() - 1) == ' ')) {
                head = head.subSequence(0, head.length() - 1);
            }
            text.append(head).append("… ");
            appendToggle(text, EXPAND);
        }
        setText(text);
    }

    /** The end of the line that starts at start: at a line break, or where the text reaches width. */
    private int lineEnd(int start, int width) {
        float used = 0;
        int i = start;
        while (i < content.length()) {
            char c = content.charAt(i);
            if (c == '\n') return i + 1;
            used += getPaint().measureText(content, i, i + 1);
            if (used > width && i > start) return i;
            i++;
        }
        return i;
    }

    private void appendToggle(SpannableStringBuilder text, String label) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                expanded = !expanded;
                render();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The colour is fixed here, where the library lets an attribute set it.
                ds.setColor(Color.parseColor("#0E6EB8"));
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
