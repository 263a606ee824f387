/*
 * Draws a record player disc: a black ring around a round-cropped picture, turned a little on each
 * frame. The constructor reads radius, speed and picture from XML attributes and derives the ring
 * width and arm lengths that onMeasure turns into a size. onDraw asks for another frame while
 * currentNeddleDegree is above the pause angle, and drawDisk moves that angle 3 degrees per frame
 * toward the playing or pause angle chosen through pauseOrstart, so a pause lets the disc coast
 * for a few frames before the loop stops. setPicUrl swaps the picture from a background download.
 */
package com.cyrinex.beiwangeneral.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cyrinex.beiwangeneral.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @describe: 唱片机控件
 */
public class GramophoneView extends View {

    /**
     * Degrees added to the disc angle on each frame, so the visible speed also depends on how
     * often frames are drawn.
     */
    private final float DEFUALT_DISK_ROTATE_SPEED = 1f;//唱片转速，值越大，转速越快
    /**
     * Used as a pixel value when the attribute is absent, since getDimension returns the default
     * unchanged.
     */
    private final float DEFUALT_PICTURE_RAUID = 45f;//默认图片半径
    /**
     * These two angles bound the 3-degree needle steps in drawDisk; the frame loop in onDraw stops
     * once the angle reaches the pause value.
     */
    private final float DEFUALT_PAUSE_NEEDLE_DEGREE = -45;
    private final float DEFUALT_PLAYING_NEEDLE_DEGREE = -15;

    private int pictrueRadio;//图片半径
    private float diskRotateSpeed;//转盘转速
    private Bitmap pictureBitmap;
    private float halfMeasureWidth;//控件宽度的一半
    private float currentDiskDegree;//当前转盘转过的角度
    /**
     * Starts at the playing angle, so a new view that is not playing still draws about ten frames
     * while the angle steps from -15 down to -45.
     */
    private float currentNeddleDegree;//当前唱针摆动的角度

    private Paint diskPaint;//唱片画笔
    private int diskRingWidth;//唱片宽度

    private int shortHeadLength;//短钢针长度
    private int longHeadLength;//长钢针长度
    private int shortArmLength;//短唱臂长度
    private int longArmleLength;//长唱臂长度

    /**
     * Set only through pauseOrstart and read on each frame to pick the direction of the needle
     * step.
     */
    private boolean isPlaying;//播放状态

    private Paint needlePaint;//唱针画笔

    private int smallCircleRadiu = 0;
    private int bigCircleRadiu = 0;

    public GramophoneView(Context context) {
        // Goes through the attribute constructor, which sets the paints, the picture and the
        // lengths that onDraw uses.
        this(context, null);
        currentNeddleDegree = DEFUALT_PLAYING_NEEDLE_DEGREE;
    }

    public GramophoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        currentNeddleDegree = DEFUALT_PLAYING_NEEDLE_DEGREE;
        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        diskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.GramophoneView);

        //属性下标：0 转速，1 图片半径，2 图片
        pictrueRadio = (int) array.getDimension(1, DEFUALT_PICTURE_RAUID);
        diskRotateSpeed = array.getFloat(0, DEFUALT_DISK_ROTATE_SPEED);
        Drawable drawable = array.getDrawable(2);
        if (drawable == null) {
            // Without a picture attribute the round launcher icon is shown.
            pictureBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
        } else {
            // Only bitmap drawables work here; any other drawable type fails this cast.
            pictureBitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        //白色内外圈宽度
        diskRingWidth = pictrueRadio >> 1;

        //钢针长度
        shortHeadLength = (pictrueRadio + diskRingWidth) / 15;
        longHeadLength = shortHeadLength << 1;

        //唱臂长度
        shortArmLength = longHeadLength << 1;
        // Each length doubles the one before; with the default radius of 45 the ring is 22, the
        // short head (45 + 22) / 15 = 4, the long head 8, the short arm 16 and the long arm 32,
        // with fractions dropped.
        longArmleLength = shortArmLength << 1;
    }

    public GramophoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The style attribute is not passed on; setup goes through the two-argument constructor.
        this(context, attrs);
        currentNeddleDegree = DEFUALT_PLAYING_NEEDLE_DEGREE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽度为唱片直径，高度再加上长唱臂长度
        int width = (pictrueRadio + diskRingWidth) * 2;
        // With the defaults the width is (45 + 22) * 2 = 134 and the height 134 + 32 = 166,
        // leaving the long arm length as space above the disc.
        int height = width + longArmleLength;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taken from the measured width on every frame, so the disc centres on the size actually
        // granted.
        halfMeasureWidth = getMeasuredWidth() >> 1;
        //绘制唱片
        drawDisk(canvas);
        //唱针未回到暂停位置时继续重绘
        if (currentNeddleDegree > DEFUALT_PAUSE_NEEDLE_DEGREE) {
            // drawDisk has already stepped the needle before this check, so one invalidate from
            // pauseOrstart(true) at -45 moves it to -42 and restarts the loop; while playing the
            // angle rests at -15 and frames keep coming.
            invalidate();
        }
    }

    private void drawNeedle(Canvas canvas) {
        canvas.save();

        canvas.translate(0, halfMeasureWidth * 2);
        canvas.rotate(currentNeddleDegree);

        //绘制唱臂
        needlePaint.setColor(Color.parseColor("#C0C0C0"));

        needlePaint.setStrokeWidth(10);
        canvas.drawLine(0, 0, 0, longArmleLength, needlePaint);

        canvas.translate(0, longArmleLength);
        canvas.rotate(-30);
        needlePaint.setStrokeWidth(10);
        canvas.drawLine(0, 0, 0, shortArmLength, needlePaint);

        canvas.translate(0, shortArmLength);
        needlePaint.setStrokeWidth(15);
        canvas.drawLine(0, 0, 0, longHeadLength, needlePaint);

        canvas.translate(0, longHeadLength);
        needlePaint.setStrokeWidth(25);
        canvas.drawLine(0, 0, 0, shortHeadLength, needlePaint);

        canvas.restore();

        //绘制唱臂支点处，两个同心圆
        canvas.save();
        canvas.translate(halfMeasureWidth, 0);
        needlePaint.setColor(Color.parseColor("#8A8A8A"));
        needlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, bigCircleRadiu, needlePaint);
        needlePaint.setColor(Color.parseColor("#C0C0C0"));
        canvas.drawCircle(0, 0, smallCircleRadiu, needlePaint);
        canvas.restore();


        if (isPlaying) {
            if (currentNeddleDegree < DEFUALT_PLAYING_NEEDLE_DEGREE) {
                currentNeddleDegree += 3;
            }
        } else {
            if (currentNeddleDegree > DEFUALT_PAUSE_NEEDLE_DEGREE) {
                currentNeddleDegree -= 3;
            }
        }
    }

    private void drawDisk(Canvas canvas) {
        // The modulo runs before the step, so the angle stays below 360 plus one step: with speed
        // 1, 359.5 becomes 360.5 and then 1.5.
        currentDiskDegree = currentDiskDegree % 360 + diskRotateSpeed;
        canvas.save();
        //移动画布，让转盘画的圆心位于控件的中心
        canvas.translate(halfMeasureWidth, longArmleLength + diskRingWidth + pictrueRadio);
        //旋转画布
        canvas.rotate(currentDiskDegree);
        //先画宽度为diskRingWidth的圆环,中心圆的半径为pictrueRadio+diskRingWidth/2
        diskPaint.setColor(Color.BLACK);
        // The 22-wide stroke straddles a circle of radius 45 + 11, so with the defaults the ring
        // spans radii 45 to 67, from the picture edge out to the view's sides and bottom.
        diskPaint.setStyle(Paint.Style.STROKE);
        diskPaint.setStrokeWidth(pictrueRadio / 2);
        canvas.drawCircle(0, 0, pictrueRadio + diskRingWidth / 2, diskPaint);

        //裁剪画布，为绘制内部预留空间
        Path path = new Path();
        //pictrueRadio是旋转盘图像的半径
        path.addCircle(0, 0, pictrueRadio, Path.Direction.CW);
        // Clipping to the picture radius turns the square bitmap into a disc; the restore below
        // drops clip and rotation before the next frame.
        canvas.clipPath(path);

        //旋转画布后再画原图会有误差，因为bitmap在上面并没有提供真实大小的矩形框，所以需要新建矩形大小为真实图片并重画才能避免drawbitmap不正确的问题
        Rect src = new Rect();
        src.set(0, 0, pictureBitmap.getWidth(), pictureBitmap.getHeight());
        // The whole bitmap is scaled into a square of side 2 * pictrueRadio around the disc
        // centre.
        Rect dst = new Rect();
        //pictrueRadio是旋转盘图像的半径
        dst.set(-pictrueRadio, -pictrueRadio, pictrueRadio, pictrueRadio);
        //画图片
        canvas.drawBitmap(pictureBitmap, src, dst, null);
        canvas.restore();

        // Starting from -15, steps of 3 land exactly on -45 and back on -15, so the angle settles
        // on either bound.
        if (isPlaying) {
            if (currentNeddleDegree < DEFUALT_PLAYING_NEEDLE_DEGREE) {
                currentNeddleDegree += 3;
            }
        } else {
            if (currentNeddleDegree > DEFUALT_PAUSE_NEEDLE_DEGREE) {
                currentNeddleDegree -= 3;
            }
        }
    }

    /**
     * 暂停或开始
     */
    public void pauseOrstart(boolean playerStatus) {
        // The redraw restarts the frame loop if it had stopped at the pause angle.
        isPlaying = playerStatus;
        Log.d("yhf", "isPlaying=" + isPlaying);
        invalidate();
    }

    /**
     * 设置唱机半径
     *
     * @param pictrueRadio
     */
    public void setPictureRadius(int pictrueRadio) {
        // The ring width and lengths derived in the constructor keep their values, and no new
        // layout or redraw is requested here.
        this.pictrueRadio = pictrueRadio;
    }

    /**
     * 设置唱机转速
     *
     * @param diskRotateSpeed
     */
    public void setDiskRotateSpeed(float diskRotateSpeed) {
        this.diskRotateSpeed = diskRotateSpeed;
    }

    /**
     * 重绘控件，resId 未被使用
     *
     * @param resId
     */
    public void setPictureRes(int resId) {
        invalidate();
    }

    /**
     * 通过网络地址设置中间图片
     *
     * @param url
     */
    public void setPicUrl(String url) {
        // The download runs on its own thread, so this redraw still shows the old picture; the new
        // one arrives through postInvalidate.
        returnBitMap(url);
        invalidate();
    }

    /*
    * 加载海报图片
    * */
    public Bitmap returnBitMap(final String url) {
        // Returns at once with the picture held before the download; the decoded bitmap replaces
        // pictureBitmap later from the worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // A malformed address ends the thread and keeps the current picture.
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // An answer that is no image decodes to null and keeps the picture shown.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap != null) {
                        pictureBitmap = bitmap;
                        // Redraws once the picture is in, also while the frame loop is idle.
                        postInvalidate();
                    }
                    is.close();
                } catch (IOException e) {
                    // Connection or read failures are only printed, leaving the picture as it was.
                    e.printStackTrace();
                }
            }
        }).start();
        return pictureBitmap;
    }
}
