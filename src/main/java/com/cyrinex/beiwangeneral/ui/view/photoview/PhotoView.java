/*
 * Zooming keeps two matrices. mBaseMatrix fits the drawable centred in the view and is rebuilt
 * from the current size on each applyMatrix. Gestures change only mZoomMatrix, which applies after
 * the fit in view coordinates. applyMatrix clamps the zoom's translation and sets base followed by
 * zoom as the image matrix. Until enable() runs, touches and layout behave as in a plain
 * ImageView.
 */
package com.cyrinex.beiwangeneral.ui.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that, once enabled, zooms: pinch to scale (1× to 4×), drag to move the zoomed
 * picture, double tap to go back to the whole picture; a single tap is its click.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mEnabled;

    public PhotoView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mZoomMatrix.getValues(mValues);
                // The factor is limited so the resulting scale stays between 1 and 4. At scale 3,
                // a factor of 2 becomes 4/3, giving 4. At scale 1, a factor of 0.5 becomes 1.
                float scale = Math.max(1f / mValues[Matrix.MSCALE_X],
                        Math.min(detector.getScaleFactor(), MAX_SCALE / mValues[Matrix.MSCALE_X]));
                mZoomMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances are the old position minus the new one, so they are negated
                // to make the picture follow the finger.
                mZoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // An identity zoom matrix leaves just the fitted picture.
                mZoomMatrix.reset();
                applyMatrix();
                return true;
            }
        });
    }

    /** Turns zooming on; the picture starts fitted to the view. */
    public void enable() {
        mEnabled = true;
        mZoomMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mEnabled) {
            applyMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mEnabled) {
            mZoomMatrix.reset();
            applyMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // The parent may take the gesture only while the picture is not zoomed. Unzoomed drags can
        // then move an enclosing scroller, while zoomed drags pan the picture.
        getParent().requestDisallowInterceptTouchEvent(isZoomed());
        // All events are consumed so both detectors see each gesture from its down event.
        return true;
    }

    private boolean isZoomed() {
        mZoomMatrix.getValues(mValues);
        // Checking the x scale is enough, since postScale is only ever given the same factor for
        // both axes.
        return mValues[Matrix.MSCALE_X] > 1f;
    }

    /** Fits the picture centred in the view, then applies the zoom, keeping the picture on screen. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // Nothing is computed until the view has a width and the drawable has an intrinsic size,
        // which also avoids dividing by zero.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio keeps the whole picture visible. For example, 1000×500 in a 500×500
        // view gives 0.5, a 500×250 picture with 125 px above and below.
        float fit = Math.min(getWidth() / dw, getHeight() / dh);
        mBaseMatrix.setScale(fit, fit);
        mBaseMatrix.postTranslate((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2);

        mZoomMatrix.getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        // The translation is kept between size×(1−scale) and 0, so the zoomed area always covers
        // the view. At scale 2 and width 500 that is −500 to 0; at scale 1 it is pinned at 0.
        float minX = Math.min(0, getWidth() * (1 - scale));
        float minY = Math.min(0, getHeight() * (1 - scale));
        mValues[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, mValues[Matrix.MTRANS_X]));
        mValues[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, mValues[Matrix.MTRANS_Y]));
        mZoomMatrix.setValues(mValues);

        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        // ImageView only uses the image matrix under the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(mDrawMatrix);
    }
}
