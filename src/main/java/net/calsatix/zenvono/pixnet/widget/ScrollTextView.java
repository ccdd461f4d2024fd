package net.calsatix.zenvono.pixnet.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

/** One line of coloured notices that scrolls across (a marquee). */
public class ScrollTextView extends TextView {
    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(List<StringColor> content) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (StringColor item : content) {
            if (text.length() > 0) text.append("    ");
            int start = text.length();
            text.append(item.content);
            if (item.color != null) {
                text.setSpan(new ForegroundColorSpan(item.color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }

    public void init(WindowManager windowManager) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        setSelected(true);
    }

    public static class StringColor {
        Integer color;
        String content;

        public void setColor(int color) {
            this.color = color;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
