/*
 * Binds exercise questions (PaperBean) into list rows through CustomRecycViewAdapter. Each row
 * shows the subject, the correct option numbers, the analysis, the options as either radio buttons
 * or checkboxes, and the user's chosen letters. Each Holder finds four radio buttons and four
 * checkboxes once. bindData matches the question's stored answer ids against its option list,
 * writes the matched indexes back into the bean with setAnswers or setSingleanswer, checks the
 * matching views, and turns those indexes into letters A to D. Question type "1" uses the checkbox
 * block and every other type uses the radio group, and onBindCustomViewHolder marks each holder as
 * not recyclable.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.WorkDetailBean;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 功能:习题适配器
 */
public class WorkdetailAdapter extends CustomRecycViewAdapter<WorkDetailBean.DataBean.PaperBean> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<WorkDetailBean.DataBean.PaperBean> mData; //数据源
    private OnItemClickListener mOnItemClickListener;
    private String mFrom;
    private String mIsSee;
    private CallBack mCallBack;

    @Override
    public int getItemCounts() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public WorkdetailAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack callBack){
        mCallBack = callBack;
    }

    @Override
    public void setDatas(List<WorkDetailBean.DataBean.PaperBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public List<WorkDetailBean.DataBean.PaperBean> getDatas() {
        return mData;
    }

    @Override
    public CustomRecycViewAdapter<WorkDetailBean.DataBean.PaperBean>.CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        // Every holder inflates its own item_detailwork_new row. The Holder constructor looks up
        // all of the option views once.
        View view = mInflater.inflate(R.layout.item_detailwork_new,parent,false);
        Holder viewHolder = new Holder(view);

        return viewHolder;
    }

    @Override
    public void onBindCustomViewHolder(CustomRecycViewAdapter<WorkDetailBean.DataBean.PaperBean>.CustomViewHolder holder, int position) {
        holder.bindData(position);
        // Marking the holder non-recyclable keeps it from being handed to another position. The
        // checked states and visibilities that bindData leaves on its buttons are therefore never
        // shown under a different question.
        holder.setIsRecyclable(false);
    }

    public class Holder extends CustomRecycViewAdapter<WorkDetailBean.DataBean.PaperBean>.CustomViewHolder{

        private View mItemView;
        private TextView mTvTitle;
        /**
         * Radios are shown together with mRgMain and checkboxes together with mLlytEven. In each
         * list, index 0 to 3 is option A to D.
         */
        private RadioButton mCbA,mCbB,mCbC,mCbD;
        private CheckBox mCbAeven,mCbBeven,mCbCeven,mCbDeven;
        private TextView mTvAnalysis;
        private TextView mTvAnalysisTag;

        private RadioGroup mRgMain;
        private LinearLayout mLlytEven; //多选

        private TextView mTvIsRight; //正确答案
        private TextView mTvYour;  //User的答案
        /**
         * Both lists hold exactly four views in A, B, C, D order, so option index i maps straight
         * to view i. An option index above 3 has no view, and List.get throws
         * IndexOutOfBoundsException.
         */
        private List<RadioButton> answerRadioList = new ArrayList<>();
        private List<CheckBox> answerCheckBoxList = new ArrayList<>();
        /**
         * Copy of the current question's options, emptied and refilled on every bind.
         */
        private List<WorkDetailBean.DataBean.PaperBean. OptionItemBean.OptionsBean> mQuesAnswerList = new ArrayList<>();
        private StringBuffer mUAnswer;
        private WorkDetailBean.DataBean.PaperBean mItem;

        public Holder(View itemView) {
            super(itemView);

            mItemView = itemView;
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvAnalysis = (TextView) itemView.findViewById(R.id.tv_analysis);
            mTvAnalysisTag = (TextView) itemView.findViewById(R.id.tv_analysis_tag);

            mTvIsRight = (TextView) itemView.findViewById(R.id.tv_isright);
            mTvYour = (TextView) itemView.findViewById(R.id.tv_yours);

            mCbA = (RadioButton) itemView.findViewById(R.id.cb_a);
            mCbB = (RadioButton) itemView.findViewById(R.id.cb_b);
            mCbC = (RadioButton) itemView.findViewById(R.id.cb_c);
            mCbD = (RadioButton) itemView.findViewById(R.id.cb_d);
            mCbAeven = (CheckBox) itemView.findViewById(R.id.cb_a_even);
            mCbBeven = (CheckBox) itemView.findViewById(R.id.cb_b_even);
            mCbCeven = (CheckBox) itemView.findViewById(R.id.cb_c_even);
            mCbDeven = (CheckBox) itemView.findViewById(R.id.cb_d_even);

            mRgMain = (RadioGroup) itemView.findViewById(R.id.rg_main);
            mLlytEven = (LinearLayout) itemView.findViewById(R.id.llyt_even);

            answerRadioList.add(mCbA);
            answerRadioList.add(mCbB);
            answerRadioList.add(mCbC);
            answerRadioList.add(mCbD);

            answerCheckBoxList.add(mCbAeven);
            answerCheckBoxList.add(mCbBeven);
            answerCheckBoxList.add(mCbCeven);
            answerCheckBoxList.add(mCbDeven);

        }

        /**
         * Checks the radio at getSingleanswer() and every checkbox whose index is in getAnswers().
         * It only ever sets views checked and never unchecks any.
         */
        private void setAnswerChecked(WorkDetailBean.DataBean.PaperBean paperBean,int position){
            if (paperBean.getSingleanswer()!= null){
                RadioButton radioButton = answerRadioList.get(paperBean.getSingleanswer());
                if (radioButton != null){
                    radioButton.setChecked(true);
                }
            }

            if (paperBean.getAnswers() != null){
                Set<Integer> answers = paperBean.getAnswers();
                Iterator<Integer> it = answers.iterator();
                while (it.hasNext()){
                    Integer answerPostion = it.next();
                    CheckBox checkBox = answerCheckBoxList.get(answerPostion);
                    if(checkBox != null){
                        checkBox.setChecked(true);
                    }
                }
            }
        }

        /**
         * Hides all four radios, then shows only the one at optionIndex.
         */
        private void checkedRadioButton(int optionIndex){
            for (RadioButton answerRb : answerRadioList){
                answerRb.setVisibility(View.GONE);
            }
            answerRadioList.get(optionIndex).setVisibility(View.VISIBLE);
        }

        private void checkedCheckbox(int optionIndex){
            for (CheckBox answerCb: answerCheckBoxList){
                answerCb.setVisibility(View.GONE);
            }

            answerCheckBoxList.get(optionIndex).setVisibility(View.VISIBLE);

        }

        /**
         * Requires a non-null option item with at most four options. Each option index shows the
         * group for the question type and makes that row visible with the option's title. Rows
         * from the option count up to four are then hidden in both lists. Example: three options
         * on a type other than "1" label and show radios A to C, and hide radio D and checkbox D.
         * With zero options neither group's visibility is touched, and all eight rows are hidden.
         */
        private void showRadioButtons(WorkDetailBean.DataBean.PaperBean paperBean){
            int optionSize = paperBean.getOptionItem().getOptions().size();

            for (int i=0;i<optionSize;i++){
                if (TextUtils.equals(paperBean.getQuestionType(),"1")){
                    mRgMain.setVisibility(View.GONE);
                    mLlytEven.setVisibility(View.VISIBLE);
                    answerCheckBoxList.get(i).setVisibility(View.VISIBLE);
                    answerCheckBoxList.get(i).setText(paperBean.getOptionItem().getOptions().get(i).getOptionTitle());
                }else{
                    mLlytEven.setVisibility(View.GONE);
                    mRgMain.setVisibility(View.VISIBLE);
                    answerRadioList.get(i).setVisibility(View.VISIBLE);
                    answerRadioList.get(i).setText(paperBean.getOptionItem().getOptions().get(i).getOptionTitle());
                }
            }
            if (answerRadioList.size() > optionSize){
                for (int i=optionSize;i<answerRadioList.size();i++){
                    answerRadioList.get(i).setVisibility(View.GONE);
                }
            }

            if (answerCheckBoxList.size() > optionSize){
                for (int i=optionSize;i < answerCheckBoxList.size();i++){
                    answerCheckBoxList.get(i).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void bindData(final int position) {
           WorkDetailBean.DataBean.PaperBean mItem = mData.get(position);

            // A null item leaves every view in the row as it was.
            if (mItem != null) {
                if (!TextUtils.isEmpty(mItem.getSubject())){
                    mTvTitle.setText(mItem.getSubject());
                }else{
                    mTvTitle.setText("");
                }

                // The correct option numbers are joined with commas, so a list "x","y" becomes
                // "x,y". If any link in this chain is null, mTvIsRight keeps its text from the
                // layout.
                if (mItem.getOptionItem() != null && mItem.getOptionItem().getCorrectOption() != null && mItem.getOptionItem().getCorrectOption().getOptionNumber() != null){
                    List<String> optionIndex = mItem.getOptionItem().getCorrectOption().getOptionNumber();
                    String correctAnswer = "";
                    for (int i=0;i<optionIndex.size();i++){
                        if (i == 0){
                            correctAnswer += optionIndex.get(i);
                        }else{
                            correctAnswer += ","+optionIndex.get(i);
                        }
                    }
                    mTvIsRight.setText(correctAnswer);
                }

                // The analysis and its tag are made visible only when the analysis is non-empty;
                // otherwise they keep their state from the layout.
                if (TextUtils.equals(mIsSee,"see")){
                    if (!TextUtils.isEmpty(mItem.getAnalysis())){
                        mTvAnalysis.setText(mItem.getAnalysis());
                        mTvAnalysis.setVisibility(View.VISIBLE);
                        mTvAnalysisTag.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (!TextUtils.isEmpty(mItem.getAnalysis())){
                        mTvAnalysis.setText(mItem.getAnalysis());
                        mTvAnalysis.setVisibility(View.VISIBLE);
                        mTvAnalysisTag.setVisibility(View.VISIBLE);
                    }
                }

                if (mQuesAnswerList == null && mQuesAnswerList.isEmpty()){

                }else{
                    mQuesAnswerList.clear();
                }
                // getOptionItem() and its options must be non-null from here on.
                mQuesAnswerList.addAll(mItem.getOptionItem().getOptions());

                //筛选并勾选已做答的选项
                for (int i=0;i<mQuesAnswerList.size();i++){
                    // Each stored answer id is compared with every option id. A match records that
                    // option's index in the bean and checks its view. Example: option ids p, q, r
                    // with answer id q give i = 1, so a question of any type other than "1" stores
                    // single answer 1 and checks radio B, which later prints "B".
                    for (int j=0;mItem.getAnswerOption() != null && j<mItem.getAnswerOption().size();j++) {
                        if (TextUtils.equals(mQuesAnswerList.get(i).getId(), mItem.getAnswerOption().get(j))) {
                            // Type "1" is multi-choice, so the index is recorded through
                            // setAnswers, and checkboxes are used.
                            if (TextUtils.equals(mItem.getQuestionType(), "1")) {
                                mItem.setAnswers(i);
                                checkedCheckbox(i);
                            }else{
                                mItem.setSingleanswer(i);
                                checkedRadioButton(i);
                            }
                            // checkedCheckbox or checkedRadioButton has just hidden every other
                            // row. showRadioButtons makes all option rows visible again, so the
                            // lasting effect of a match is the checked state.
                            setAnswerChecked(mItem, position);
                            showRadioButtons(mItem);
                        }
                    }
                }


                // With no stored answers the matching loop did nothing. Here the group for the
                // question type is shown, and rows past the option count are hidden.
                if (mItem.getAnswerOption() == null || mItem.getAnswerOption().isEmpty()){
                    if (TextUtils.equals(mItem.getQuestionType(), "1")) {
                        mRgMain.setVisibility(View.GONE);
                        mLlytEven.setVisibility(View.VISIBLE);
                        if (answerCheckBoxList.size() > mItem.getOptionItem().getOptions().size()){
                            for (int i = mItem.getOptionItem().getOptions().size(); i<answerCheckBoxList.size();i++){
                                answerCheckBoxList.get(i).setVisibility(View.GONE);
                            }
                        }else{
                            // When there are at least four options, this loop makes visible the
                            // rows before the last list entry, indexes 0 to 2.
                            for (int i=0;i<answerCheckBoxList.size()-1;i++){
                                answerCheckBoxList.get(i).setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        mLlytEven.setVisibility(View.GONE);
                        mRgMain.setVisibility(View.VISIBLE);
                        if (answerRadioList.size() > mItem.getOptionItem().getOptions().size()){
                            for (int i = mItem.getOptionItem().getOptions().size(); i<answerRadioList.size();i++){
                                answerRadioList.get(i).setVisibility(View.GONE);
                            }
                        }else{
                            for (int i=0;i<answerRadioList.size()-1;i++){
                                answerRadioList.get(i).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }


                // Runs on every bind, so the row always ends up showing exactly this question's
                // options with their current titles, whether or not any answer matched.
                showRadioButtons(mItem);

                //添加用户答案
                mUAnswer = new StringBuffer();
                // For type "1", letters are appended in the Set's iteration order with no
                // separator, so indexes 0 and 2 give "AC" when iterated in that order.
                // getAnswers() must be non-null here, and an index above 3 adds no letter.
                if (TextUtils.equals(mItem.getQuestionType(), "1")){
                    Set<Integer> answers = mItem.getAnswers();
                    Iterator<Integer> it = answers.iterator();
                    while (it.hasNext()){
                        Integer answerPostion = it.next();
                        if (answerPostion == 0) mUAnswer.append("A");
                        if (answerPostion == 1) mUAnswer.append("B");
                        if (answerPostion == 2) mUAnswer.append("C");
                        if (answerPostion == 3) mUAnswer.append("D");
                    }

                }else{
                    // A null single answer means the question is unanswered; it leaves the buffer
                    // empty, and mTvYour is cleared below.
                    if (mItem.getSingleanswer() != null) {
                        if (mItem.getSingleanswer() == 0) mUAnswer.append("A");
                        if (mItem.getSingleanswer() == 1) mUAnswer.append("B");
                        if (mItem.getSingleanswer() == 2) mUAnswer.append("C");
                        if (mItem.getSingleanswer() == 3) mUAnswer.append("D");
                   }
                }

                // With no letters, mTvYour is cleared.
                if (!TextUtils.isEmpty(mUAnswer)){
                    mTvYour.setText(mUAnswer);
                }else{
                    mTvYour.setText("");
                }

            }

        }
    }

    /**
     * Stores mFrom.
     */
    public void setFrom(String from){
        mFrom = from;
    }

    /**
     * mIsSee is read in bindData, so a new value takes effect the next time rows are bound.
     */
    public void setIsSee(String isSee){
        mIsSee = isSee;
    }


}
