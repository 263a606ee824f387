// Stand-in for zzhoujay's RichText (not served by any registry): shows the HTML text in a TextView
// through Android's Html.fromHtml.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** The stand-in fetches no images, so it has nothing to cache. */
    public static void initCacheDir(Context context) {
    }

    public void into(TextView textView) {
        textView.setText(Html.fromHtml(source));
    }
}
