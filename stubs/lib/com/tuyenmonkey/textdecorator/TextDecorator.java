/*
 * Stand-in for the TextDecorator library, which no registry these machines reach serves.
 * Written from the app's calls only: puts the text on the TextView with the named parts
 * clickable (optionally underlined) and coloured.
 */
package com.tuyenmonkey.textdecorator;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class TextDecorator {
    private final TextView textView;
    private final String content;
    private final SpannableString decoratedContent;

    public interface OnTextClickListener {
        void onClick(View view, String text);
    }

    private TextDecorator(TextView textView, String content) {
        this.textView = textView;
        this.content = content;
        this.decoratedContent = new SpannableString(content);
    }

    public static TextDecorator decorate(TextView textView, String content) {
        return new TextDecorator(textView, content);
    }

    public TextDecorator makeTextClickable(OnTextClickListener listener, boolean underlineText, String... texts) {
        for (String text : texts) {
            int start = content.indexOf(text);
            if (start >= 0) {
                decoratedContent.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onClick(widget, text);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(underlineText);
                    }
                }, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public TextDecorator setTextColor(int colorRes, String... texts) {
        int color = textView.getContext().getResources().getColor(colorRes);
        for (String text : texts) {
            int start = content.indexOf(text);
            if (start >= 0) {
                decoratedContent.setSpan(new ForegroundColorSpan(color), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public void build() {
        textView.setText(decoratedContent);
    }
}
