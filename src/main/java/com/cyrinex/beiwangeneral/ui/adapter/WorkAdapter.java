/*
 * Shows the questions of a paper as a list. Each row is either a single-choice question with radio
 * buttons or, when the question type is "1", a multi-choice question with check boxes and a
 * confirm button. Choices are written back into the PaperBean, as the single answer index or the
 * answers list, and setAnswerChecked reads them again on the next bind so selections come back.
 * bindData first applies the stored choices, then sets the title and option views, then attaches
 * click listeners. Confirming a multi-choice row builds a Data object from the stored answers and
 * passes it to the CallBack with ACTION_BTN_OK.
 */
package com.cyrinex.beiwangeneral.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.bean.Data;
import com.cyrinex.beiwangeneral.bean.EcxesBean;
import com.brinetor.app.interfaces.CallBack;
import com.brinetor.app.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WorkAdapter extends CustomRecycViewAdapter<EcxesBean.DataBean.PaperBean>{
    /**
     * Action code passed to CallBack.onBackData when the confirm button of a multi-choice row is
     * pressed.
     */
    public static final int ACTION_BTN_OK =99;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<EcxesBean.DataBean.PaperBean>mData;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;

    public WorkAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setDatas(List<EcxesBean.DataBean.PaperBean>list){
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public List<EcxesBean.DataBean.PaperBean>getDatas(){
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData == null ? 0:mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_do_work with the parent's context rather than the stored inflater.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_do_work,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        Log.d("Set data",""+position);
        holder.bindData(position);
        // Flags the holder as non-recyclable right after binding it.
        holder.setIsRecyclable(false);
    }


    public class Holder extends CustomViewHolder {
        /**
         * Filled in and handed to the callback on confirm. A fresh instance is made on each
         * confirm.
         */
        public Data mCheckedBean=new Data();
        /**
         * Both lists are filled in A to D order in the constructor. A list index is therefore the
         * option index and also the value stored as an answer.
         */
        private List<RadioButton> answerRadioList = new ArrayList<>();
        private List<CheckBox> answerCheckBoxList = new ArrayList<>();

        private static final int CHECKBOX_A = 1;
        private static final int CHECKBOX_B = 2;
        private static final int CHECKBOX_C = 3;
        private static final int CHECKBOX_D = 4;

        private LinearLayout mLlytEven;
        private View mItemView;
        private TextView mTvTitle;
        private TextView mBtnEven;
        private RadioButton mCbA;
        private RadioButton mCbB;
        private RadioButton mCbC;
        private RadioButton mCbD;
        //多选预留四个CheckBox
        private CheckBox mCbAeven;
        private CheckBox mCbBeven;
        private CheckBox mCbCeven;
        private CheckBox mCbDeven;

        private RadioGroup mRgMain;

        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvTitle=itemView.findViewById(R.id.tv_title);
            mLlytEven = itemView.findViewById(R.id.llyt_even);
            mCbA = itemView.findViewById(R.id.cb_a);
            mCbB = itemView.findViewById(R.id.cb_b);
            mCbC = itemView.findViewById(R.id.cb_c);
            mCbD = itemView.findViewById(R.id.cb_d);
            mCbAeven = itemView.findViewById(R.id.cb_a_even);
            mCbBeven = itemView.findViewById(R.id.cb_b_even);
            mCbCeven = itemView.findViewById(R.id.cb_c_even);
            mCbDeven = itemView.findViewById(R.id.cb_d_even);
            mRgMain = itemView.findViewById(R.id.rg_main);
            mBtnEven = itemView.findViewById(R.id.tv_ok);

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
         * The single answer and each multi-choice answer are used directly as list indexes, so a
         * value outside 0 to 3 makes List.get throw.
         */
        private void setAnswerChecked(EcxesBean.DataBean.PaperBean paperBean, int position) {

            if(paperBean.getSingleanswer() != null) {
                RadioButton rb = answerRadioList.get(paperBean.getSingleanswer());
                // The null check covers a button that the layout does not contain.
                if(rb != null) {
                    rb.setChecked(true);
                }
            }

            if(paperBean.getAnswers() != null) {
                for (int i : paperBean.getAnswers()) {
                    CheckBox cb = answerCheckBoxList.get(i);
                    if(cb != null) {
                        cb.setChecked(true);
                    }
                }
            }
        }

        private void showRadioButtons(EcxesBean.DataBean.PaperBean bean) {

            // Worked case: with three options and type "1", check boxes 0 to 2 show the option
            // titles, and the confirm button and check-box container appear while the radio group
            // is hidden. The loops below then hide check box 3 and radio button 3. More than four
            // options makes get(4) throw. With no options the loop does nothing, so the containers
            // keep their earlier visibility.
            int optionCounts = bean.getOptionItem().getOptions().size();
            for (int i = 0; i < optionCounts; i++) {
                if (TextUtils.equals(bean.getQuestionType(), "1")) {
                    answerCheckBoxList.get(i).setVisibility(View.VISIBLE);
                    answerCheckBoxList.get(i).setText(bean.getOptionItem().getOptions().get(i).getOptionTitle());
                    mBtnEven.setVisibility(View.VISIBLE);
                    mRgMain.setVisibility(View.GONE);
                    mLlytEven.setVisibility(View.VISIBLE);
                } else {
                    //显示所有的选项
                    answerRadioList.get(i).setVisibility(View.VISIBLE);
                    answerRadioList.get(i).setText(bean.getOptionItem().getOptions().get(i).getOptionTitle());
                    mBtnEven.setVisibility(View.GONE);
                    mLlytEven.setVisibility(View.GONE);
                    mRgMain.setVisibility(View.VISIBLE);
                }
            }

            // Hides the slots past the option count in both lists, whichever question type is
            // shown.
            if (answerRadioList.size() > optionCounts) {
                //隐藏多余的选项
                for (int i = optionCounts; i < answerRadioList.size(); i++) {
                    answerRadioList.get(i).setVisibility(View.GONE);
                }
            }

            if (answerCheckBoxList.size() > optionCounts) {
                //隐藏多余的选项
                for (int i = optionCounts; i < answerCheckBoxList.size(); i++) {
                    answerCheckBoxList.get(i).setVisibility(View.GONE);
                }
            }
        }

        /**
         * Hides every radio button and then shows only the chosen one, so after a pick only that
         * option stays on screen.
         */
        private void checkedRadioButton(int action) {
            for (RadioButton rb : answerRadioList) {
                rb.setVisibility(View.GONE);
            }
            answerRadioList.get(action).setVisibility(View.VISIBLE);

        }
        private void checkedCheckbox(int action) {
            for (CheckBox rb : answerCheckBoxList) {
                rb.setVisibility(View.GONE);
            }
            answerCheckBoxList.get(action).setVisibility(View.VISIBLE);

        }

        @Override
        public void bindData(int position) {

            // When the item is null, the restore, title and option setup are skipped.
            EcxesBean.DataBean.PaperBean paperBean=mData.get(position);
            if (paperBean!=null){
                setAnswerChecked(paperBean, position);
                // An empty subject leaves the title text as it was.
                if (!TextUtils.isEmpty(paperBean.getSubject())){
                    mTvTitle.setText(paperBean.getSubject());
                }
                showRadioButtons(paperBean);
            }

            // Nothing is sent when no CallBack is set. The letter fields and option ids come from
            // the stored answer indexes, not from the check boxes' current state. For answers [0,
            // 2] the Data gets achecked "A" and cchecked "C", with answerid and cnswerid set to
            // the ids of options 0 and 2. Indexes outside 0 to 3 are ignored.
            mBtnEven.setOnClickListener(view -> {
              if (mCallBack!=null){
                  mCheckedBean=new Data();
                  mCheckedBean.id=paperBean.getId();
                  mCheckedBean.position=position;
                  for (int checked:paperBean.getAnswers()){
                      if (checked==0){
                          mCheckedBean.achecked="A";
                          mCheckedBean.answerid=paperBean.getOptionItem().getOptions().get(0).getId();
                      }else if (checked==1){
                          mCheckedBean.bchecked="B";
                          mCheckedBean.banswerid=paperBean.getOptionItem().getOptions().get(1).getId();
                      }else if (checked==2){
                          mCheckedBean.cchecked="C";
                          mCheckedBean.cnswerid=paperBean.getOptionItem().getOptions().get(2).getId();
                      }else if (checked==3){
                          mCheckedBean.dchecked="D";
                          mCheckedBean.dnswerid=paperBean.getOptionItem().getOptions().get(3).getId();
                      }
                  }

                  mCallBack.onBackData(ACTION_BTN_OK,mCheckedBean);
              }
            });

            // Each radio button stores its own index as the single answer, so the choice survives
            // rebinding. It then reports the button, the row view and the position to the item
            // listener.
            for (int i=0;i<answerRadioList.size();i++){
                RadioButton rb = answerRadioList.get(i);
                final int action = i;
                rb.setOnClickListener(view -> {
                   checkedRadioButton(action);
                    if (paperBean != null) {
                        paperBean.setSingleanswer(action);
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(rb, mItemView, position);
                    }
                });
            }

            for (int i=0;i<answerCheckBoxList.size();i++){
                final int action=i;
                CheckBox cb = answerCheckBoxList.get(i);
                // Toggles this index in the answers list: an absent index is handed to setAnswers,
                // and a present one is removed.
                cb.setOnClickListener(view -> {

                    if(!paperBean.getAnswers().contains(action)) {
                        if (paperBean != null) {
                            paperBean.setAnswers(action);
                        }
                    } else {
                        // remove the option value, not the element at that index
                        paperBean.getAnswers().remove(Integer.valueOf(action));
                    }
                    Log.d("----dev", paperBean.getAnswers().toString());

                });
            }
        }
    }
}
