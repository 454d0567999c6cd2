/*
 * Collects a payment record (amount, a date typed as yyyy-MM-dd, a transaction code and one image)
 * and hands it to PaymentRecordUploader. onCreate sizes the status bar spacer, wires the views and
 * then reads jointour_id from the launching intent. The photo button opens a chooser that starts
 * either the camera (request 1) or the gallery (request 0). onActivityResult turns the returned
 * image into a file path in imagePath through the MediaStore DATA column and shows it with Glide.
 * Submitting runs validateInput, which fills the shared paymentBean; the presenter then calls back
 * showError to show a message or showUploadedImages to close the screen.
 */
package com.ralnoto.android.linghua.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.PaymentDownloadBean;
import com.ralnoto.android.linghua.contract.UploadView;
import com.ralnoto.android.linghua.presenter.PaymentRecordUploader;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.DateUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.ralnoto.android.linghua.view.LostInputEditText;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the click listener for the back, photo and submit views, and as the UploadView that
 * receives the presenter's results.
 */
public class PayTypeActivity extends BaseActivity implements View.OnClickListener,UploadView{
    private RelativeLayout backLayout;
    // 金额、交易编码与交易日期输入框
    private EditText amountEdit, numberEdit;
    private LostInputEditText dateEdit;
    // 调用系统相机与相册的按钮
    private ImageView photoButton;
    private ImageView imagePreview;
    private TextView submitView;
    private View statusBarView;
    /**
     * Read from the jointour_id intent extra, so it is null when the extra is absent. It is copied
     * into the bean only after every check passes.
     */
    private String jointourId;
    private PaymentRecordUploader presenter;
    private MessageDialog messageDialog;
    /**
     * Created lazily by validateInput and reused on later submits, so values written during an
     * earlier failed attempt stay until they are overwritten.
     */
    private PaymentDownloadBean paymentBean;
    // 用户从相机或者相册中挑选出来的图片地址
    private String imagePath;
    private Cursor cursor;
    /**
     * Points to the MediaStore row that takePhoto creates for the camera to write into. The camera
     * branch of onActivityResult reads it back.
     */
    private Uri photoUri;
    // 临时图片文件
    private File tempPhotoFile;
    /**
     * Built on first use and reused for every later tap.
     */
    private AlertDialog pickDialog;
    // 检查用户输入
    private boolean validateInput() {
        // Checks the amount, date, code and image in that order and stops at the first empty one.
        // Each value that passes is written to the bean before the next check, so an empty code
        // leaves fee and date already set.
        if (paymentBean == null) {
            paymentBean = new PaymentDownloadBean();
        }
        String fee = amountEdit.getText().toString(),date,number;
        String message = null;
        if (TextUtils.isEmpty(fee)) {
            message = "金額不能爲空";
        } else {
            paymentBean.setFee(fee);
            date = dateEdit.getText().toString();
            if (TextUtils.isEmpty(date)) {
                message = "交易日期不能爲空";
            } else {
                paymentBean.setDate(date);
                number = numberEdit.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    message = "交易編碼不能爲空";
                } else {
                    paymentBean.setNumber(number);
                    if (!TextUtils.isEmpty(imagePath)) {
                        // The local image path is stored as the bean's id, and the jointour id is
                        // added only when all four checks have passed.
                        paymentBean.setId(imagePath);
                        paymentBean.setJointour_id(jointourId);
                        return true;
                    } else {
                        message = "請上傳圖片";
                    }
                }
            }
        }
        // Only failed checks reach this line, and each of them set message, so the toast always
        // has text.
        AppUtils.showToast(this,message);
        return false;
    }
    /**
     * Request code 0 sends the result to the gallery branch of onActivityResult.
     */
    private void pickFromGallery() {
        // 从相册中选取图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 系统简单的图片选取Activity组件
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 0);
    }
    /**
     * Creates an empty MediaStore image entry titled with a yyyyMMddHHmmss timestamp and tells the
     * camera to write into it. The result is later read through that URI rather than from the
     * returned intent.
     */
    private void takePhoto() {
        System.currentTimeMillis();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = timeStampFormat.format(new Date());

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, filename);
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        //调用系统相机照相
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1 sends the result to the camera branch of onActivityResult, which reads
        // photoUri and ignores the returned data.
        startActivityForResult(intent, 1);
    }
    private void readIntentExtras() {
        Intent intent = getIntent();
        jointourId = intent.getStringExtra("jointour_id");
    }
    /**
     * Binds the views, registers this activity as the listener for back, photo and submit,
     * prepares a timestamped temp file path and attaches the date formatter.
     */
    private void initViews() {
        backLayout = findViewById(R.id.header_back);
        backLayout.setOnClickListener(this);
        amountEdit = findViewById(R.id.et_amount);
        dateEdit = findViewById(R.id.et_datetime);
        numberEdit = findViewById(R.id.et_number);
        photoButton = findViewById(R.id.iv_hook_photo);
        submitView = findViewById(R.id.tv_submit);
        imagePreview = findViewById(R.id.iv_photo);
        photoButton.setOnClickListener(this);
        submitView.setOnClickListener(this);

        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The parent directory is created if it is missing. The file itself is only passed to
        // BitmapFactory in the gallery branch of onActivityResult.
        tempPhotoFile = new File(Environment.getExternalStorageDirectory()+"tmps_pic_" + sdf.format(time)+".jpg");
        if(!tempPhotoFile.getParentFile().exists()){
            tempPhotoFile.getParentFile().mkdirs();
        }
        // 按 yyyy-MM-dd 格式校验并自动补全日期输入
        dateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit. Each setText inside triggers this method again on the new text,
            // so a reformatted value is checked again before the outer call goes on. The first
            // block guards the four year digits, and the if-else chain after it inserts dashes and
            // checks the month and day by length.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Year rules: the first digit must be 2 and the second 0, and the third and fourth
                // may not fall below the matching digits of the current year.
                if(dateEdit.getText().toString().length()<=4){
                    switch (dateEdit.getText().toString().length()){
                        case 1:
                            // Only 2 survives: 0 or 1 gives <=1, and 3 to 9 gives >=3, so both
                            // clear the field.
                            if(Integer.valueOf(dateEdit.getText().toString()) <=1 ||
                                    Integer.valueOf(dateEdit.getText().toString()) >= 3){
                                AppUtils.showToastWithRepeat(PayTypeActivity.this, "年份輸入有誤", 1000);
                                dateEdit.setText("");
                            }
                            break;
                        case 2:
                            // A wrong first digit here only shows a warning. A second digit other
                            // than 0 is removed, so 21 becomes 2.
                            if(!"2".equals(dateEdit.getText().toString().substring(0,1))){
                                AppUtils.showToastWithRepeat(PayTypeActivity.this, "年份輸入有誤", 1000);
                            }else if(!"0".equals(dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1))){
                                AppUtils.showToastWithRepeat(PayTypeActivity.this, "年份輸入有誤", 1000);
                                dateEdit.setText(dateEdit.getText().toString().substring(0,1)+"");
                            }
                            break;
                        case 3:
                            // Compares the typed third digit with the third digit of today's
                            // yyyy-MM-dd string. A smaller digit is cut, so when the current third
                            // digit is 2, typing 201 leaves 20.
                            if("2".equals(dateEdit.getText().toString().substring(0,1)) &&
                                    Integer.valueOf(DateUtils.getCurrentDate("yyyy-MM-dd").substring(2,3)) >
                                            Integer.valueOf(dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1))){
                                AppUtils.showToastWithRepeat(PayTypeActivity.this, "年份輸入有誤", 1000);
                                dateEdit.setText(dateEdit.getText().toString().substring(0,2)+"");
                            }
                            break;
                        case 4:
                            // Together the >= and == tests mean the third digits are equal; only
                            // then is a fourth digit below the current one cut. With current third
                            // and fourth digits 2 and 4, a typed 3 after third digit 2 is removed,
                            // a 4 or higher stays, and any fourth digit after third digit 3 stays.
                            if("2".equals(dateEdit.getText().toString().substring(0,1)) &&
                                    Integer.valueOf(DateUtils.getCurrentDate("yyyy-MM-dd").substring(2,3)) >=
                                            Integer.valueOf(dateEdit.getText().toString().substring(2,3)) &&
                                    Integer.valueOf(DateUtils.getCurrentDate("yyyy-MM-dd").substring(2,3)) ==
                                            Integer.valueOf(dateEdit.getText().toString().substring(2,3)) &&
                                    Integer.valueOf(DateUtils.getCurrentDate("yyyy-MM-dd").substring(3,4)) >
                                            Integer.valueOf(dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1))){
                                AppUtils.showToastWithRepeat(PayTypeActivity.this, "年份輸入有誤", 1000);
                                dateEdit.setText(dateEdit.getText().toString().substring(0,3)+"");
                            }
                            break;
                    }

                }
                // Handles the fifth character typed after the year. A month digit of 0 or 1 gets a
                // dash before it, and any other digit gets -0, so yyyy5 becomes yyyy-05 while
                // yyyy1 becomes yyyy-1 and waits for a second digit.
                if(dateEdit.getText().toString().length()>4 && !"-".equals(dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1)) && dateEdit.getText().toString().length() < 6){

                    if(Integer.valueOf(dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1)) <=1){
                        dateEdit.setText(dateEdit.getText().toString().substring(0,4)+"-"+dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1));
                    }else{
                        dateEdit.setText(dateEdit.getText().toString().substring(0,4)+"-0"+dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1));
                    }
                }else if(dateEdit.getText().toString().length() == 5 && "-".equals(dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1))){
                    dateEdit.setText(dateEdit.getText().toString().substring(0,4));
                }else if(dateEdit.getText().toString().length() == 7){
                    if("1".equals(dateEdit.getText().toString().substring(5,6)) &&
                            Integer.valueOf(dateEdit.getText().toString().substring(6,7)) > 2){
                        AppUtils.showToastWithRepeat(PayTypeActivity.this, "月份輸入不正確", 1000);
                        dateEdit.setText(dateEdit.getText().toString().substring(0,6));
                    }
                    if("0".equals(dateEdit.getText().toString().substring(5,6)) &&
                            "0".equals(dateEdit.getText().toString().substring(6,7))){
                        AppUtils.showToastWithRepeat(PayTypeActivity.this, "月份輸入不正確", 1000);
                        dateEdit.setText(dateEdit.getText().toString().substring(0,6));
                    }
                }else if(dateEdit.getText().toString().length() > 7 && !"-".equals(dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1)) && dateEdit.getText().toString().length() < 9){
                    if(Integer.valueOf(dateEdit.getText().toString().substring(5,7)) == 2){
                        if(Integer.valueOf(dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1)) <=2){
                            dateEdit.setText(dateEdit.getText().toString().substring(0,7)+"-"+dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1));
                        }else{
                            dateEdit.setText(dateEdit.getText().toString().substring(0,7)+"-0"+dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1));
                        }
                    }else{
                        if(Integer.valueOf(dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1)) <=3){
                            dateEdit.setText(dateEdit.getText().toString().substring(0,7)+"-"+dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1));
                        }else{
                            dateEdit.setText(dateEdit.getText().toString().substring(0,7)+"-0"+dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1));
                        }
                    }

                }else if(dateEdit.getText().toString().length() == 8 && "-".equals(dateEdit.getText().toString().substring(dateEdit.getText().toString().length()-1))){
                    dateEdit.setText(dateEdit.getText().toString().substring(0,7));
                }else if(dateEdit.getText().toString().length() == 10){
                    if(DateUtils.getLastDayOfMonth(Integer.valueOf(dateEdit.getText().toString().substring(0,4)), Integer.valueOf(dateEdit.getText().toString().substring(5,7)))
                            < Integer.valueOf(dateEdit.getText().toString().substring(8,10)) || ("0".equals(dateEdit.getText().toString().substring(8,9)) &&
                            "0".equals(dateEdit.getText().toString().substring(9,10)))){
                        AppUtils.showToastWithRepeat(PayTypeActivity.this, "日期輸入有誤", 1000);
                        dateEdit.setText(dateEdit.getText().toString().substring(0,9));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        // Submit reaches the presenter only when validateInput passes; on failure its toast has
        // already been shown.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.iv_hook_photo:
                showPickDialog();
                break;
            case R.id.tv_submit:
                if (validateInput()) {
                    presenter.uploadPaymentRecord(paymentBean);
                }
                break;
        }
    }
    private void showPickDialog() {
        // Item 0 starts the camera and any other item opens the gallery. The isShowing check stops
        // a second tap from showing the dialog again.
        if (pickDialog == null) {
            pickDialog = new AlertDialog.Builder(this).setItems(
                    new String[]{"相機", "從相冊中選擇"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                takePhoto();
                            } else {
                                pickFromGallery();
                            }
                        }
                    }
            ).create();
        }
        if (!pickDialog.isShowing()) {
            pickDialog.show();
        }
    }
    /**
     * Shows the given message in a dialog.
     * @param message The message to display.
     */
    @Override
    public void showError(String message) {
        // A new dialog is built on each call and replaces the stored reference; its confirm
        // callback does nothing further.
        messageDialog = new MessageDialog(this,R.style.message_dialog, message,
                new MessageDialog.MessageConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
        messageDialog.show();
    }
    /**
     * Called by the presenter after the upload. The returned URLs are not used, and the screen
     * simply closes.
     */
    @Override
    public void showUploadedImages(String[] urls) {
        finish();
    }
    /**
     * Maps a file: result to its MediaStore content URI so the caller can query the DATA column.
     * Content URIs and file results with a non-image type are returned unchanged.
     */
    public Uri getImageUriFromIntent(Intent data) {

        Uri uri = data.getData();

        String scheme = uri.getScheme();
        String type = data.getType();
        // A file result without a MIME type is taken as the picked image as well.
        if (scheme.equals("file") && (type == null || type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?").append(")");
                // Looks up images whose DATA column equals the decoded path. The loop keeps the
                // _ID of the last matching row.
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                }
                // An id of 0 means no row matched, so the file URI is kept.
                if (index != 0) {
                    Uri uri_temp = Uri
                            .parse("content://media/external/images/media/"
                                    + index);
                    if (uri_temp != null) {
                        uri = uri_temp;
                    }
                }
            }
        }

        return uri;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both branches return on a result that is not OK, so imagePath and the preview change
        // only after a completed pick or capture. Unknown request codes also skip refreshPreview.
        switch (requestCode) {
            case 0:
                if (resultCode != RESULT_OK) {
                    return;
                }
                BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
                data.getData();
                // Gallery result: the returned URI is normalised and its DATA column gives the
                // file path. The column index comes from a second query with the same projection.
                Uri originalUri=getImageUriFromIntent(data);
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = managedQuery(originalUri, proj, null, null, null);
                int column_index = getContentResolver().query(originalUri, proj, null, null, null)
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                imagePath = cursor.getString(column_index);
                break;
            case 1:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Camera result: the path is read from the MediaStore row that takePhoto created,
                // not from the intent.
                if (photoUri != null) {
                    String[] pro = {MediaStore.Images.Media.DATA};
                    cursor = managedQuery(photoUri, pro, null, null, null);
                    column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    imagePath = cursor.getString(column_index);
                    // Cursors from managedQuery are managed by the activity; this one is closed
                    // here only below Ice Cream Sandwich.
                    if (cursor != null && !cursor.isClosed()) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            cursor.close();
                        }
                    }
                }
                break;
            default:
                return;
        }
        // Reached only after one of the two branches that handle an OK result.
        refreshPreview();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pay_type);
        presenter = new PaymentRecordUploader(this, this);
        statusBarView = findViewById(R.id.status_bar_view);
        // Stretches the spacer view to full width and to the status bar height reported by
        // StatusBarUtils.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);
        initViews();
        // jointourId is needed only at submit time, so reading it after the views are set up is
        // enough.
        readIntentExtras();
    }
    /**
     * Loads the chosen path into the photo button itself, so the picked image takes the place of
     * the button's picture, and hides the separate preview view.
     */
    public void refreshPreview() {
        Glide.with(this).load(imagePath)
                .into(photoButton);
        imagePreview.setVisibility(View.GONE);
    }
}
