/*
 * Callback receiving a rotation amount, deg, about pivot point px, py.
 */
package com.cyrinex.beiwangeneral.ui.view.photoview;

public interface OnRotateListener {

    void onRotate(float deg, float px, float py);
}
