/*
 * Row click callback that receives the clicked view, the row's view and the bound position.
 */
package com.tencent.liteav.demo.play.common;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View v, View itemView, int pos);

}
