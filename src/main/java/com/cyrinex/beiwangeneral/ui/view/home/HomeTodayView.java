/*
 * Shows today's recommendations as one rotating title line with a go arrow, and opens the screen
 * for the recommendation on show when either is tapped. setData copies the list, collects the
 * titles and starts a TextSwitcherAnimation over them, registering this view as its callback. The
 * animation reports each index it switches to through onBackData, which keeps mSelBean in step
 * with the visible title. setClick then chooses a screen from that bean's ad type, and taps before
 * any data arrives find no bean and do nothing.
 */
package com.cyrinex.beiwangeneral.ui.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.ThridHomeBean;
import com.cyrinex.beiwangeneral.ui.activity.HomeADetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.HomeVDetailActvity;
import com.cyrinex.beiwangeneral.ui.activity.TentVideoPlayActivity;
import com.cyrinex.beiwangeneral.ui.activity.study.CataVideoActivity;
import com.cyrinex.beiwangeneral.ui.activity.webview.WebActivity;
import com.cyrinex.beiwangeneral.utils.TextSwitcherAnimation;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.interfaces.CallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日推荐（轮播文字）
 */

public class HomeTodayView extends BaseView implements View.OnClickListener, CallBack {
    private ImageView mIgGo;
    private TextSwitcher mTvTitle;
    /**
     * Holds the recommendations in the same order as mTitles, so an index the animation reports
     * for a title also picks that title's bean here.
     */
    private List<ThridHomeBean.DataBean.BannerTodayRecommendBean> mDatas = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private ThridHomeBean.DataBean.BannerTodayRecommendBean mSelBean;
    private TextSwitcherAnimation anima;

    public HomeTodayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_today, this);
        initView();
    }

    public HomeTodayView(Context context) {
        this(context, null);
    }

    public HomeTodayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mTvTitle = (TextSwitcher) findViewById(R.id.tv_title);
        mIgGo = (ImageView) findViewById(R.id.img_go);

        // The factory builds each text view the switcher flips between. Each one is limited to a
        // single line, truncated with an ellipsis at the end and centred vertically, so long
        // titles keep the row to one line.
        mTvTitle.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(getContext());
                t.setEllipsize(TextUtils.TruncateAt.END);
                t.setGravity(Gravity.CENTER_VERTICAL);
                t.setMaxLines(1);
                Log.d("yhf", "t=" + t);
                return t;
            }
        });
        setListener();
    }

    private void setListener() {
        mTvTitle.setOnClickListener(this);
        mIgGo.setOnClickListener(this);
    }

    public void setData(List<ThridHomeBean.DataBean.BannerTodayRecommendBean> list) {
        // Null or empty lists are ignored, keeping the previous titles, animation and selection.
        if (list != null && !list.isEmpty()) {
            if (mDatas != null || !mDatas.isEmpty()) {
                mDatas.clear();
            }
            mDatas.addAll(list);
            // Titles are rebuilt from scratch, one per bean, including null titles, so title
            // positions always match positions in mDatas.
            mTitles.clear();
            for (int i = 0; i < list.size(); i++) {
                String title = list.get(i).getTitle();
                mTitles.add(title);
            }
            // A new animation object is built on every call from the fresh title list, and this
            // view is registered as its callback.
            anima = new TextSwitcherAnimation(mTvTitle, mTitles);
            anima.create();
            anima.setCallBack(this);
            // The first item of the new list is chosen on every call and stays until the switcher
            // reports a new index.
            mSelBean = mDatas.get(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
            case R.id.img_go:
                setClick();
                break;
        }
    }

    private void setClick() {
        if (mSelBean != null) {
            // Type 0 needs both a URL and a title to open the web page. Type 1 opens the course
            // catalogue, type 2 the lesson player, and type 3 a video or article detail depending
            // on the sub-type. Any other type does nothing.
            switch (mSelBean.getAdType()) {
                case 0:
                    if (!TextUtils.isEmpty(mSelBean.getAdUrl()) && !TextUtils.isEmpty(mSelBean.getTitle())) {
                        WebActivity.startWebActivity(getContext(), mSelBean.getAdUrl(), mSelBean.getTitle());
                    }
                    break;
                case 1:
                    //开课目录
                    CataVideoActivity.startCataVideoActivity(getContext(), String.valueOf(mSelBean.getCourseId()));
                    break;
                case 2:
                    TentVideoPlayActivity.startTentVideoPlayActivity(getContext(), 0, String.valueOf(mSelBean.getLessonId()));
                    break;
                case 3:
                    //文章或者图文
                    if (mSelBean.getCourseNewsType() == 2) { //视频
                        HomeVDetailActvity.startHomeVDetailActvity(getContext(), String.valueOf(mSelBean.getCourseNewsId()), String.valueOf(mSelBean.getCourseNewsType()), "0");
                    } else if (mSelBean.getCourseNewsType() == 3 || mSelBean.getCourseNewsType() == 1) { //图文
                        HomeADetailActvity.startHomeADetailActvity(getContext(), String.valueOf(mSelBean.getCourseNewsId()), String.valueOf(mSelBean.getCourseNewsType()), "0");
                    }
                    break;
            }

        }
    }

    @Override
    public void onBackData(int code, Object data) {
        // 235: index of the title currently shown by the switcher
        if (code == 235) {
            // The reported index is looked up in mDatas, which holds the list the current
            // animation was built from, so index 2 selects the third recommendation.
            int index = (int) data;
            mSelBean = mDatas.get(index);
        }
    }
}
