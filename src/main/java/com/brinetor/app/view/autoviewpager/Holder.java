package com.brinetor.app.view.autoviewpager;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of a ConvenientBanner page and shows its data.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
