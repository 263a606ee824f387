package com.brinetor.app.view.autoviewpager;

/**
 * Told the position of the ConvenientBanner page that was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
