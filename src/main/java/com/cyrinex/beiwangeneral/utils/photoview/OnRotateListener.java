/*
 * Callback that receives a rotation angle together with two coordinates, px and py.
 */
package com.cyrinex.beiwangeneral.utils.photoview;

public interface OnRotateListener {

    void onRotate(float rotateAngle, float px, float py);
}
