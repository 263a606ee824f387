/*
 * Builds the about screen: it shows the app version with a "v" prefix and makes the whole
 * about-read string one clickable span that opens ReadActivity. initView runs from onCreate after
 * setContentView, so every findViewById lookup depends on activity_about being inflated first. The
 * span reports taps through onClickText with the id it was registered under.
 */
package com.cyrinex.beiwangeneral.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.cyrinex.beiwangeneral.ui.activity.login.ReadActivity;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.AndroidDevice;
import com.brinetor.app.utils.LinkedTextBuild;
import com.brinetor.app.utils.LinkedTextView;

/**
 * Description:关于我们
 */

public class AboutUsActivity extends BaseActivity implements LinkedTextView.OnClickTextListener {
    /**
     * Shared by the span registration in initView and the switch in onClickText; both must use the
     * same value or a tap on the text does nothing.
     */
    private static final int ID_CLICKABLE_AGREEMENT = 99;
    private TextView mTvVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }
    private void initView() {
        initTitle();
        mTvVersionCode = (TextView)findViewById(R.id.tv_versioncode);
        // The version label reads the name from AndroidDevice on each creation, so it shows
        // whatever version name that helper reports.
        mTvVersionCode.setText("v"+ AndroidDevice.getVersionName(this));

        String colorStr = getResources().getString(R.string.txt_about_read)  ;
        LinkedTextView ltv_list = (LinkedTextView) findViewById(R.id.tv_readinfo);
        ltv_list.setContent(colorStr);
        ltv_list.setHidTextColor(0);// 隐藏未设置点击事件的字的颜色
        // The span covers 0 to the full string length, so all of the text is clickable, and it
        // stays that way if the string resource is reworded.
        ltv_list.addClickableText(ID_CLICKABLE_AGREEMENT,LinkedTextBuild.create().
                         setShowUnderline(false).
                         setClickableId(ID_CLICKABLE_AGREEMENT).
                         setStartEnd(0,colorStr.length()).
                         setTextColor(getResources().getColor(R.color.color_1e4b4b)).
                         setOnClickTextListener(this).
                         build());

    }
    /**
     * 初始化bar
     */
    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.aboutus));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 启动activity
     */
    public static void startAboutUsActivity(Context context) {
        Intent starter = new Intent(context, AboutUsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as an application
        // context, which startActivity otherwise rejects.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onClickText(int id) {
        // Ids other than ID_CLICKABLE_AGREEMENT fall through with no action.
        switch (id) {
            case ID_CLICKABLE_AGREEMENT://点击用户协议

                ReadActivity.startReadActivity(this);
                break;

        }
    }
}
