/*
 * Displays lumibayedu.pdf from a lumibayedu folder at the root of external storage and offers a
 * button that reports where that file is. onCreate loads the PDF first, then sets up the top bar
 * and the button listener. The page-change callback is registered with the viewer but has an empty
 * body.
 */
package com.cyrinex.beiwangeneral.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.brinetor.app.base.BaseActivity;

import java.io.File;

public class CertificateActivity extends BaseActivity implements View.OnClickListener, OnPageChangeListener {

    private static final int ACTION_GET_DATA = 1;
    private static final String KEY_ID = "key_id";
    private String pdfName;
    private PDFView mPdfCertificate;
    private TextView mTvDown;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        // Holds the folder path, not the file path; display appends the file name.
        pdfName= Environment.getExternalStorageDirectory()+"/lumibayedu";
        // Passing false leaves the window title unchanged, so only the folder path is used.
        display(pdfName,false);
        initView();
    }


    private void initTitle() {
        setTopBarTitle(getResources().getString(R.string.seecertificate));
        setTopBarLeftButton(R.drawable.ic_black_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();//标题
        mTvDown = ￥(R.id.tv_down);
        setlistener();
    }

    /**
     * 显示pdf
     */
    private void display(String assetFileName, boolean justSetTitle) {
        // When true, the given path also becomes pdfName and the window title.
        if (justSetTitle) {
            this.pdfName = assetFileName;
            setTitle(pdfName);
        }
        File file = new File(assetFileName,"lumibayedu.pdf");
        mPdfCertificate = ￥(R.id.pdfView);
        mPdfCertificate.fromFile(file)
               .defaultPage(1)
                .onPageChange(this)
                .load();
    }


    private void setlistener() {
        mTvDown.setOnClickListener(this);
    }

    /**
     * 启动activity
     */
    public static void startCertificateActivity(Context context, String id){
        Intent intent = new Intent(context,CertificateActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_down:
                // Shows a fixed message naming the same relative path that display reads from.
                showShortToast("下载完成，文件目录为：lumibayedu/lumibayedu.pdf");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    //PDF翻页事件
    @Override
    public void onPageChanged(int page, int pageCount) {
    }

}
