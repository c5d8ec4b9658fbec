/*
 * Accumulates text in one SpannableStringBuilder, with each append spanning a size and a colour
 * over just the segment it adds, and appendClickable laying a ClickableSpan over the same range.
 * into shows the text and sets LinkMovementMethod, without which the clickable spans would not
 * react to taps. underline is read each time a link is drawn, and highlightColor when into runs,
 * so both should be set before into.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a text of coloured segments, some of them clickable links.
 */
public class SpannableTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private boolean underline = true;
    /**
     * Stays 0, a fully transparent colour, unless set, so a pressed link shows no highlight by
     * default.
     */
    private int highlightColor;

    public SpannableTextBuilder setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public SpannableTextBuilder setHighlightColor(int color) {
        this.highlightColor = color;
        return this;
    }

    public SpannableTextBuilder append(String segment, int sizeDp, int color) {
        // start is taken before the segment is appended so the spans cover only the new range;
        // EXCLUSIVE_EXCLUSIVE keeps them from spreading over later appends.
        int start = text.length();
        text.append(segment);
        text.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableTextBuilder appendClickable(String segment, int sizeDp, final int color, final View.OnClickListener listener) {
        int start = text.length();
        append(segment, sizeDp, color);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Ends the line; color is the colour of the line break. */
    public SpannableTextBuilder appendLineBreak(int color) {
        return append("\n", 14, color);
    }

    public void into(TextView view) {
        view.setText(text);
        view.setHighlightColor(highlightColor);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
