/*
 * Handles the custom tags "de", "fs" and "fr" while Html.fromHtml builds styled text. On an
 * opening tag it records the current output length. On the closing tag it styles the text from
 * there to the current end: "de" gets strikethrough and gray, "fs" gets size scaling, and "fr"
 * gets size scaling and red. All three share one spanStart field, so these tags must not nest; an
 * inner opening tag overwrites the outer start.
 */
package com.selnovia.wanyemarket.utils.span;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

public class SpanTagHandler implements Html.TagHandler {

    int spanStart;

    /**
     * A scale of 1 leaves the size unchanged; 1.5 makes the tagged text 50% larger.
     */
    float sizeScale = 1;

    public SpanTagHandler() {

    }

    public SpanTagHandler(float size) {
        this.sizeScale = size;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equals("de")) {
            if (opening) {
                spanStart = output.length(); }
            if (!opening) {
                // Exclusive on both ends, so text inserted later at either edge does not pick up
                // the style.
                output.setSpan(new StrikethroughSpan(), spanStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(new ForegroundColorSpan(Color.GRAY), spanStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }else{
           // Any other tag name is ignored here.
           if(tag.equals("fs")){
                if (opening) {
                    spanStart = output.length();
                }
                if (!opening) {
                    output.setSpan(new RelativeSizeSpan(sizeScale), spanStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }else if(tag.equals("fr")){
                if (opening) { spanStart = output.length();}
                if (!opening) {
                    output.setSpan(new RelativeSizeSpan(sizeScale), spanStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    output.setSpan(new ForegroundColorSpan(Color.RED), spanStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }



    }
}
