package com.alvorix.lanvilin.text;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import org.xml.sax.XMLReader;

/**
 * Draws the ul/li tags that Html.fromHtml leaves alone: each item on its own line, indented, with a
 * bullet, and a small gap after it.
 */
public class HtmlListTagHandler implements Html.TagHandler {

    private final int indentPx;
    private final int leadingPx;
    private final int bulletPx;
    private int itemStart = -1;

    /**
     * @param indentPx margin before the bullet
     * @param leadingPx gap between the bullet and the text
     * @param bulletPx width taken by the bullet
     */
    public HtmlListTagHandler(int indentPx, int leadingPx, int bulletPx) {
        this.indentPx = indentPx;
        this.leadingPx = leadingPx;
        this.bulletPx = bulletPx;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"li".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
            itemStart = output.length();
        } else if (itemStart >= 0) {
            int end = output.length();
            output.setSpan(new LeadingMarginSpan.Standard(indentPx), itemStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            output.setSpan(new BulletSpan(leadingPx + bulletPx), itemStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            output.append('\n');
            itemStart = -1;
        }
    }
}
