/*
 * Extends SpannableStringBuilder so that each append places a span over exactly the characters it
 * adds: bold, bold light yellow, white, or a normal StyleSpan for a plain append.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class StyleableSpannableStringBuilder extends SpannableStringBuilder {
    @SuppressLint("NewApi")
    public StyleableSpannableStringBuilder() {
        // Every new builder begins with one space, so the first appended text starts at index 1.
        super(" ");
    }

    public StyleableSpannableStringBuilder appendWithStyle(CharacterStyle style, CharSequence text) {
        // super.append is needed here, because append is overridden to call this method and would
        // otherwise recurse without end.
        super.append(text);
        // The span covers only the new text: appending "Hi" to " " gives length 3 and a span from
        // 1 to 3.
        this.setSpan(style, this.length()-text.length(), this.length(), 0);
        return this;
    }

    public StyleableSpannableStringBuilder appendBold(CharSequence text) {
        return appendWithStyle(new StyleSpan(Typeface.BOLD), text);
    }
    public StyleableSpannableStringBuilder appendBoldY(CharSequence text) {
        super.append(text);
        this.setSpan(new StyleSpan(Typeface.BOLD), this.length()-text.length(), this.length(), 0);
        this.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 100)), this.length()-text.length(), this.length(), 0);
        return this;
    }

    public StyleableSpannableStringBuilder appendWhite(CharSequence text) {
        return appendWithStyle(new ForegroundColorSpan(Color.rgb(0xff, 0xff, 0xff)), text);
    }

    @Override
    public StyleableSpannableStringBuilder append(CharSequence text) {
        return appendWithStyle(new StyleSpan(Typeface.NORMAL), text);
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        super.setSpan(what, start, end , flags);
    }
}
