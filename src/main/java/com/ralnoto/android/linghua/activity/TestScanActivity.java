/*
 * Scans QR codes with the camera and routes each result through the presenter. onScanQRCodeSuccess
 * vibrates, passes the text to readQrCode and resumes spotting. The presenter answers through
 * showScanResult, which either opens a web address, searches several tour numbers in
 * SearchResultActivity, or asks for a single tour's design tour id, after which showBaseResult
 * opens the details screen. The camera runs between onStart and onStop and is released in
 * onDestroy. A photo returned with request code 666 is decoded off the main thread, and its text
 * is only shown in a toast.
 */
package com.ralnoto.android.linghua.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.ScanBean;
import com.ralnoto.android.linghua.contract.ScanView;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.presenter.ScanRepository;
import com.ralnoto.android.linghua.utils.StatusBarUtils;

public class TestScanActivity extends BaseActivity implements ScanView, View.OnClickListener,
        QRCodeView.Delegate {

    private RelativeLayout backLayout;
    private QRCodeView qrCodeView;
    private ScanRepository scanPresenter;
    private View statusBarView;
    private MessageDialog tipDialog;

    private void initData() {
    }

    private void initViews() {
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        qrCodeView = (ZXingView) findViewById(R.id.scan_view);
        // Through the Delegate methods, the view reports camera errors and decoded text back to
        // this activity.
        qrCodeView.setDelegate(this);
        // Starts looking for codes as soon as the view is set up; onStart schedules spotting again
        // after opening the camera.
        qrCodeView.startSpot();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms buzz confirms a scan.
        vibrator.vibrate(200);
    }

    @Override
    public void showBaseResult(BaseBean baseBean) {
        // A null result is ignored and the scanner stays open. Otherwise the details screen opens
        // and this one finishes, so back does not return here.
        if (baseBean != null) {
            Intent intent = new Intent(this, HolidayDetailsActivity.class);
            intent.putExtra("design_tour_id", baseBean.getDesigntour_id());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showScanResult(ScanBean scanBean) {
        if (scanBean != null) {
            if ("inside_website".equals(scanBean.getType())) {
                String tourNo = scanBean.getTour_no();
                // A single tour number such as "A1" is first resolved to a design tour id. Two or
                // more, such as "A1,B2", open the search screen with the whole string as tour_no
                // plus the qrcode marker, and SearchResultActivity sends that string unsplit.
                String[] tourNos = tourNo.split(",");
                if (tourNos.length == 1) {
                    scanPresenter.loadDesigntourId(tourNos[0]);
                } else {
                    Intent intent = new Intent(this, SearchResultActivity.class);
                    intent.putExtra("tour_no", scanBean.getTour_no());
                    intent.putExtra("qrcode", "qrcode");
                    startActivity(intent);
                    finish();
                }
            } else if ("outside_website".equals(scanBean.getType())) {
                Intent intent = new Intent();
                // The string equals Intent.ACTION_VIEW, so the system picks an app for the scanned
                // address.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(scanBean.getUrl());
                intent.setData(content_url);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void showError(String error) {
        // Confirming the dialog closes the scanner.
        tipDialog = new MessageDialog(TestScanActivity.this,
                R.style.ActionSheetDialogStyle, error,
                new MessageDialog.MessageConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
        tipDialog.show();
    }

    // Camera could not be opened.
    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "打開相機錯誤，請打開相機權限", Toast.LENGTH_SHORT).show();
    }

    // A code was scanned.
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("YYYY", "result" + result);
        vibrate();
        scanPresenter.readQrCode(result);
        // Resumes spotting so further codes can be read while the presenter works on this one.
        qrCodeView.startSpot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the scan frame whatever the result was.
        qrCodeView.showScanRect();
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            // Takes the first selected photo. Decoding runs in doInBackground off the main thread,
            // and onPostExecute shows the outcome on the main thread.
            final String picturePath = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0);
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    return cn.bingoogolapple.qrcode.zxing.QRCodeDecoder.syncDecodeQRCode(picturePath);
                }

                @Override
                protected void onPostExecute(String result) {
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(TestScanActivity.this, "未發現二維碼",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TestScanActivity.this, result, Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scan);
        statusBarView = findViewById(R.id.status_bar_view);
        // This cast needs the parent of status_bar_view in activity_test_scan to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
        // The presenter is created before initViews starts spotting, so a scan callback always
        // finds it set.
        scanPresenter = new ScanRepository(this, this);
        initViews();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens on each start, paired with stopCamera in onStop, and spotting begins
        // 500 ms later.
        qrCodeView.startCamera();
        qrCodeView.showScanRect();
        qrCodeView.startSpotDelay(500);
    }

    @Override
    protected void onStop() {
        qrCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        qrCodeView.onDestroy();
        super.onDestroy();
    }
}
