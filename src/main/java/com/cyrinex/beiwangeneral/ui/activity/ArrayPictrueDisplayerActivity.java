/*
 * Shows a list of image paths, one per page in a ViewPager, with a row of dots marking the current
 * page. The static starter puts the list and a starting index into the intent. onCreate reads them
 * first through getPathFromData, because the empty check, the pager and the dots all read
 * mImagesPath. The dots are built once to match the starting index and then redrawn on each page
 * change.
 */
package com.cyrinex.beiwangeneral.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.ui.adapter.PhotoDisplayerAdapter;
import com.brinetor.app.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class ArrayPictrueDisplayerActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_IMAGES = "key_images";
    public static final String KEY_SELECTED = "key_selected";

    private ViewPager mViewPager;//图片集
    private PhotoDisplayerAdapter mPhotoDisplayerAdapter;
    private List<String> mImagesPath;
    private int mSelectedPosition;
    private LinearLayout mLoPageTurningPoint;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. images should be a List
     * of path strings; anything else leaves the screen empty.
     */
    public static void startArrayPictrueDisplayerActivity(Context context, Serializable images, int select) {
        Intent intent = new Intent(context, ArrayPictrueDisplayerActivity.class);
        intent.putExtra(KEY_IMAGES, images);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_SELECTED, select);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictruedisplayer_array);
        getPathFromData();
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mLoPageTurningPoint = (LinearLayout) findViewById(R.id.loPageTurningPoint);
        checkEmpty();
        initTitle();
        initViewPager();
        initPoint();
    }

    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.see_photo_array));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkEmpty() {
        if (mImagesPath == null || mImagesPath.isEmpty()) {
            // The back button is the only action here, and it simply closes the screen.
            showEmpty(R.drawable.ic_empty, "亲！您选择的图片不存在哦！", getString(R.string.back), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initPoint() {
        mLoPageTurningPoint.removeAllViews();
        if (mImagesPath == null || mImagesPath.isEmpty()) {
            return;
        }
        for (int i = 0; i < mImagesPath.size(); i++) {
            ImageView img = new ImageView(this);
            img.setPadding(20, 0, 20, 0);
            // The page listener is added after setCurrentItem, so the starting dot has to be
            // marked here rather than by onPageSelected.
            if(mSelectedPosition == i) {
                img.setImageResource(R.drawable.icon_selected_avd_circle);
            } else {
                img.setImageResource(R.drawable.icon_unselected_avd_circle);
            }
            mLoPageTurningPoint.addView(img);
        }
    }

    private void initViewPager() {
        mPhotoDisplayerAdapter = new PhotoDisplayerAdapter(this);
        mViewPager.setAdapter(mPhotoDisplayerAdapter);
        // A limit equal to the image count keeps every page alive once created; ViewPager raises
        // values below 1 to 1.
        mViewPager.setOffscreenPageLimit(mImagesPath != null ? mImagesPath.size() : 0);
        mPhotoDisplayerAdapter.setImagesPath(mImagesPath);
        // The position is set after the adapter has the paths, so the target page already exists.
        mViewPager.setCurrentItem(mSelectedPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                handlerPoint(pos);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    private void handlerPoint(int selectedPos){
        int count = mLoPageTurningPoint.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView img = (ImageView) mLoPageTurningPoint.getChildAt(i);
            // Child i of the dot row matches page i, so exactly one dot shows as selected.
            img.setImageResource(selectedPos == i ? R.drawable.icon_selected_avd_circle : R.drawable.icon_unselected_avd_circle);
        }
    }

    private void getPathFromData(){
        Intent intent = getIntent();
        Serializable sl = intent.getSerializableExtra(KEY_IMAGES);
        // Only the container type is checked; a non-List extra leaves mImagesPath null, which
        // checkEmpty turns into the empty screen.
        if(sl instanceof List){
            mImagesPath = (List<String>)sl;
        }
        // A missing index defaults to 0, the first image.
        mSelectedPosition = intent.getIntExtra(KEY_SELECTED,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:break;
        }
    }
}
