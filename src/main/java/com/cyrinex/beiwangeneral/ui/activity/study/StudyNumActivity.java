/*
 * Shows the user's study statistics: totals from "reportCollect/studyCollect" in text views, and a
 * line chart of recent per-day values from "reportCollect/sectionStudyTimeCollect". onCreate sends
 * both requests and then binds the views. Each reply reaches onProcessData, which routes it by
 * action id. The chart reply goes through onGetChartSuccess, which styles the chart (initChart),
 * builds its entries (setData) and shows the last day's value as today's figure. The totals reply
 * fills in only the fields the server returned non-empty.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.StudyAlltimeBean;
import com.cyrinex.beiwangeneral.bean.StudyNumBean;
import com.cyrinex.beiwangeneral.manager.UserInfoManager;
import com.cyrinex.beiwangeneral.net.NetApi;
import com.cyrinex.beiwangeneral.ui.dialog.MenuPopup;
import com.cyrinex.beiwangeneral.utils.CheckInvalidTokenUtils;
import com.cyrinex.beiwangeneral.utils.CustomMarkerView;
import com.cyrinex.beiwangeneral.utils.LinkUtils;
import com.cyrinex.beiwangeneral.utils.MyXFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyNumActivity extends BaseActivity implements View.OnClickListener, OnChartValueSelectedListener {
    /**
     * Action ids that route each reply in onProcessData: the totals reply and the recent-days
     * chart reply.
     */
    private static final int ACTION_ALLTIME_DATA = 1;
    private static final int ACTION_RECENTLY_DATA = 2;
    private LineChart mChart;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    protected Typeface tfRegular;
    protected Typeface tfLight;
    private List<String> mDataArray = new ArrayList<>();
    /**
     * X-axis labels, one per list entry, kept in the same order as the entries' x values so
     * MyXFormatter can look them up by index.
     */
    private ArrayList<String> singleNameList;
    private TextView mTvToday;
    private TextView mTvDay;
    private TextView mTvExam;
    private TextView mTvExamTrue;
    private TextView mTvLessCount;
    private LinearLayout mLlytStudy;
    private TextView mTvAllTime;
    private FrameLayout mFlyt;
    /**
     * The chart container, made visible only after setData has given the chart its data.
     */
    private LinearLayout LlytChart;
    private MenuPopup mMenuPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_num);
        // The chart request is sent without a progress indicator; requestData shows one.
        requestRecentlyStudy();
            requestData();
        initView();
    }
    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.studynum));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initView() {
        initTitle();
        // The text views written later by onGetChartSuccess and onGetDataSuccess are looked up
        // here.
        mTvToday = ((TextView) findViewById(R.id.tv_today));
        LlytChart = ((LinearLayout) findViewById(R.id.llyt_chart));
        mTvExam = ￥(R.id.tv_exam);
        mTvExamTrue = ￥(R.id.tv_examtrue);
        mTvLessCount = ￥(R.id.tv_lessoncount);
        mTvDay = ￥(R.id.tv_day);
        mTvAllTime = ￥(R.id.tv_alltime);
        mLlytStudy = ￥(R.id.llyt_chiose);
        mFlyt = ￥(R.id.flyt);
        setListener();
    }

    /**
     * Sets only the chart's look and behaviour; the entries are supplied afterwards by setData.
     */
    private void initChart(List<StudyNumBean.DataBean.ListBean> list) {
        mChart = (LineChart) findViewById(R.id.chart_study);
        mChart.setDrawBorders(false);
        mChart.getLegend().setEnabled(false);
        // Touch, drag, scaling and pinch zoom are all turned off, so the chart cannot be panned or
        // zoomed.
        mChart.setTouchEnabled(false);
        mChart.animateY(2500);
        mChart.animateX(1500);
        mChart.getDescription().setEnabled(false);
        mChart.setOnChartValueSelectedListener(this);//数据点点击事件监听
        CustomMarkerView markerView = new CustomMarkerView(this, R.layout.chart_marker_view, "");
        mChart.setMarkerView(markerView);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        xAxis = mChart.getXAxis();
        leftYAxis = mChart.getAxisLeft();
        rightYaxis = mChart.getAxisRight();
        xAxis.setGranularity(1f);
        xAxis.setTextColor(getResources().getColor(R.color.color_32));
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridLineWidth(1f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        // Both y axes start at zero, so the values are measured from zero. The right axis is
        // turned off further down, leaving the left axis to carry the labels.
        leftYAxis.setAxisMinimum(0f);
        rightYaxis.setAxisMinimum(0f);
        // This later call overrides the earlier true, so no vertical grid lines are drawn.
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(false);
        rightYaxis.setEnabled(false);
        leftYAxis.setEnabled(true);
        leftYAxis.setTextColor(getResources().getColor(R.color.color_3));
        leftYAxis.setTextSize(13f);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        // Forces exactly seven evenly spaced x labels.
        xAxis.setLabelCount(7, true);
    }

    /**
     * Turns each list entry into one chart point: x is the entry's index and y is its value parsed
     * as an integer.
     */
    private void setData(List<StudyNumBean.DataBean.ListBean> list) {
        singleNameList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            // Only the last entry gets the "today" label; the others use their day string.
            // Example: with 7 entries, indices 0 to 5 show days and index 6 shows today.
            if(i==list.size()-1){
                singleNameList.add(getResources().getString(R.string.today_txt));
            }else {
                singleNameList.add(list.get(i).getDay());
            }
        }
        MyXFormatter myFormatter = new MyXFormatter(singleNameList);
        xAxis.setValueFormatter(myFormatter);
        ArrayList<Entry> values1 = new ArrayList<Entry>();
        for (int i = 0; i < list.size(); i++) {
            // The value string is parsed as an integer and becomes the y value, with the loop
            // index as x to match singleNameList.
            int data = Integer.parseInt(list.get(i).getValue());
            values1.add(new Entry(i, data));
        }
        LineDataSet set1 = new LineDataSet(values1, "");
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point labels are drawn as whole numbers, so 12.0 shows as "12".
                return (int) value + "";
            }
        });
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueTextColor(getResources().getColor(R.color.color_1e4b4b));
        // Points are drawn without circles, but each point's value is printed above the line.
        set1.setDrawCircles(false);
        set1.setDrawValues(true);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setHighlightEnabled(true);
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setCircleColor(getResources().getColor(R.color.translucent));
        set1.setColor(getResources().getColor(R.color.color_1e4b4b));
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFillColor(getResources().getColor(R.color.col_transparent));
        set1.setFormLineWidth(1f);
        set1.setFormSize(15.f);
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        mChart.setData(data);
        // The container appears only once data is set, so an empty or failed reply leaves it
        // hidden.
        LlytChart.setVisibility(View.VISIBLE);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Only the layout container gets a click listener; its handler in onClick has no cases.
     */
    private void setListener() {

        mLlytStudy.setOnClickListener(this);
    }

    /**
     * Static entry point that sends a logged-out user to login instead. FLAG_ACTIVITY_NEW_TASK
     * lets it start from a context that is not an activity.
     */
    public static void startStudyNumActivity(Context context) {
        if(!UserInfoManager.getInstance(context).isLogin()){
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, StudyNumActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void requestRecentlyStudy() {
        Map<String, String> param = NetApi.getParams();
        param.put("type","1");
        connection(ACTION_RECENTLY_DATA,NetApi.getPostNetTask("reportCollect/sectionStudyTimeCollect", param, StudyNumBean.class, true));
    }
    /**
     * Totals request, sent with progress and only while logged in.
     */
    private void requestData() {
        if(!UserInfoManager.getInstance(this).isLogin()){
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> param = NetApi.getParams();
        connectionWithProgress(ACTION_ALLTIME_DATA, NetApi.getPostNetTask("reportCollect/studyCollect", param, StudyAlltimeBean.class, true));
    }

    @Override
    public void onProcessData(int actionId, Response result) {
        super.onProcessData(actionId, result);
        // An invalid token ends the screen before the progress indicator is dismissed.
        if (CheckInvalidTokenUtils.checkInValidToken(this, result)) {
            finish();
            return;
        }
        // Dismissed for both replies, even though only the totals request showed progress.
        dismissLodingProgress();
        switch (actionId) {
            case ACTION_ALLTIME_DATA: {
                if (result.isSuccess()) {
                    StudyAlltimeBean bean = (StudyAlltimeBean) result;
                    if (bean != null && bean.getData() != null) {
                        onGetDataSuccess(bean.getData());
                    }
                } else {
                    // A failed totals request shows a long toast, and the fields keep their layout
                    // defaults.
                    showLongToast(result.getErrorMessage());
                }
            }
            break;
            case ACTION_RECENTLY_DATA:{
                if (result.isSuccess()) {
                    StudyNumBean bean = (StudyNumBean) result;
                    // The reply is charted only when the data and its list are both present.
                    if (bean != null && bean.getData() != null&&bean.getData().getList()!=null) {
                        onGetChartSuccess(bean.getData().getList());
                    }
                } else {
                    // A failed chart request shows a short toast, and the chart stays hidden.
                    showShortToast(result.getErrorMessage());
                }
            }
            break;
            default:
                break;
        }
    }

    private void onGetChartSuccess(List<StudyNumBean.DataBean.ListBean> list) {
        // An empty list leaves the chart hidden and today's text unchanged.
        if(list!=null&&!list.isEmpty()){
            initChart(list);
            setData(list);
            // Today's figure is the raw value string of the last entry, the same point the chart
            // labels as today.
            mTvToday.setText(list.get(list.size()-1).getValue());
        }
    }

    private void onGetDataSuccess(StudyAlltimeBean.DataBean dataBean) {
        if (dataBean != null) {
            // Each field is written only when non-empty, so a missing value keeps whatever the
            // layout shows; the course total is also trimmed.
            if (!TextUtils.isEmpty(dataBean.getPeriodTotal())) {
                mTvAllTime.setText(dataBean.getPeriodTotal());
            }
            if (!TextUtils.isEmpty(dataBean.getSustainDays())) {
                mTvDay.setText(dataBean.getSustainDays());
            }
            if (!TextUtils.isEmpty(dataBean.getCourseTotal())) {
                mTvLessCount.setText(dataBean.getCourseTotal().trim());
            }
            if (!TextUtils.isEmpty(dataBean.getFinishQuestionAccuracy())) {
                mTvExamTrue.setText(dataBean.getFinishQuestionAccuracy());
            }
            if (!TextUtils.isEmpty(dataBean.getFinishQuestionTotal())) {
                mTvExam.setText(dataBean.getFinishQuestionTotal());
            }
        }
    }



}
