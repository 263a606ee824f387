/*
 * Callback that receives an Intent; WXPayManager declares its own nested interface of the same
 * name.
 */
package com.cyrinex.beiwangeneral.manager;

import android.content.Intent;

public interface WXPayListener {
    void onReceive(Intent intent);
}
