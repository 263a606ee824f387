/*
 * A category tab made of a text label and an underline view inflated into this layout. setSelected
 * switches between a bold, larger label with the underline shown and a normal, smaller label with
 * it hidden. init sets 18 and 16 sp with colour resource ids, and setTextSize only takes effect at
 * the next setSelected call.
 */
package com.cyrinex.beiwangeneral.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;

/**
 * @describe:   分类标签
 */
public class SelectTagView extends LinearLayout {
    private Context mContext;
    private TextView textView;
    private View irror;
    private int mSelectdTextSize;
    private int mUnSelectdTextSize;
    private int mSelectedColor;
    private int mUnSelectedColor;
    private int mIrrorColor;

    public SelectTagView(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public SelectTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    private void init(){
        LayoutInflater layoutInflater=  LayoutInflater.from(mContext);
        // With attachToRoot true the layout's views join this LinearLayout and the returned view
        // is this view itself.
        View view=layoutInflater.inflate(R.layout.select_tag_view_layout,this,true );
        textView= (TextView) view.findViewById(R.id.tag_text);
        irror=view.findViewById(R.id.tag_irror);
        mSelectdTextSize=18;
        mUnSelectdTextSize=16;
        // These hold colour resource ids, resolved through getColor in setSelected.
        mSelectedColor=R.color.color_2f2f2f;
        mUnSelectedColor=R.color.color_2f2f2f;
        mIrrorColor=R.color.color_1e4b4b;
    }

    public void setText(String text){
        // Empty or null text keeps the label as it was.
        if (!TextUtils.isEmpty(text)){
            textView.setText(text);
        }
    }

    public void setTextSize(int selectedTextSize,int unSelectedTextSize){
        this.mUnSelectdTextSize=unSelectedTextSize;
        this.mSelectdTextSize=selectedTextSize;

    }

    public void setmIrrorColor(int mIrrorColor) {
        // This field takes a colour value that goes straight to setBackgroundColor, not a resource
        // id.
        this.mIrrorColor = mIrrorColor;
        if (irror!=null){
            irror.setBackgroundColor(this.mIrrorColor);
        }

    }

    @Override
    public void setSelected(boolean select) {
        if (select){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mSelectdTextSize);
            textView.setTextColor(mContext.getResources().getColor(mSelectedColor));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            irror.setVisibility(VISIBLE);
        }else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mUnSelectdTextSize);
            textView.setTextColor(mContext.getResources().getColor(mUnSelectedColor));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // INVISIBLE keeps the underline's space, so the tab height stays the same when
            // deselected.
            irror.setVisibility(INVISIBLE);
        }
    }
}
