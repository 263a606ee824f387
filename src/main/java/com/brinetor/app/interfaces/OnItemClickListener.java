/*
 * Callback for a click on one item view, given its parent and position.
 */
package com.brinetor.app.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View parent, View itemView, int position);
}
