/*
 * Full-screen camera screen that previews on a SurfaceView, takes a JPEG, crops and rotates it,
 * saves it under a timestamped name and hands its path back to the calling activity. The
 * SurfaceHolder callbacks own the camera: surfaceChanged opens it and starts the preview, and
 * surfaceDestroyed stops and releases it. The capture button and the touch listener share the
 * capturing flag, which switches the button between shooting and restarting the preview and lets
 * touches trigger autofocus only while previewing. pictureCallback runs after takePicture, decodes
 * and crops the data through cropAndRotate, writes the file and ends the activity with result code
 * 3.
 */
package com.ralnoto.android.linghua.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    //声明SurfaceView对象
    private SurfaceView surfaceView;
    //声明SurfaceHolder对象
    private SurfaceHolder surfaceHolder;
    //声明Camera对象
    private Camera camera;

    //拍照按钮和确认按钮
    private TextView takePhotoButton, confirmButton;
    //存放照片的文件夹
    private File saveDir;
    //照片保存的名称
    private String fileName="";
    //为true时点击按钮拍照，否则重新预览
    private boolean capturing = true;

    //聚焦
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        // The focus result is ignored, so a failed focus does not stop a picture from being taken.
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    //照相获取圖片数据
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // This outer catch covers decoding and cropping; if either throws, nothing is written
            // and fileName keeps its old value.
            try {
                //先将data的byte数据转成bitmp位图
                Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
                //然后进行像素裁剪以及旋转的方法
                Bitmap target = cropAndRotate(source);
                //获得sd卡的状态
                final String state = Environment.getExternalStorageState();
                try {
                    //设置存放位置
                    //这里用判断，如果有sd就存放在sd中，没有就在手机上存着
                    saveDir = Environment.MEDIA_MOUNTED.equals(state) ? Environment.getExternalStorageDirectory() : getFilesDir();
                    //然后设置文件的名称用系统当前时间进行存

                    SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
                    Date curDate =  new Date(System.currentTimeMillis());//获取当前时间

                    // The pattern yields a 14-digit name with second resolution, then ".jpg".
                    fileName= formatter.format(curDate) + ".jpg";
                    File file = new File(saveDir + "/" + fileName);

                    //将解析好的数据保存到文件夹中
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    // Quality 100 is the highest JPEG quality; the cropped bitmap is re-encoded
                    // rather than the camera bytes being written as they came.
                    target.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                    //停止预览
                    camera.stopPreview();
                    // The pixels are freed only after they have been compressed to the file;
                    // target must not be used after this line.
                    target.recycle();

                    //然后回到带数据的activity
                    Intent resultData = new Intent();
                    // The path goes under the key "filepath" with result code 3, while the confirm
                    // button uses "fileurl" and code 2, so the caller has to read both.
                    resultData.putExtra("filepath", saveDir.getAbsolutePath() + "/" + fileName);
                    setResult(3,resultData);

                    // A successful save closes the screen at once.
                    finish();

                } catch (Exception e) {
                    // On failure no result is set and the screen stays open, so the user can
                    // retake. The name is cleared, as no picture was saved under it.
                    fileName = "";
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.d("", "saveImage: 保存失敗");
                e.printStackTrace();
            }
        }
    };

    //像素裁剪及旋转的方法
    private Bitmap cropAndRotate(Bitmap source) {
        //获取图片宽高数据
        int w = source.getWidth();
        int h = source.getHeight();
        //找到宽高中小的那一边，除以1.1作为一个数
        double number = (w < h ? w : h) / 1.10;
        //再由这个数算出裁剪的宽和高
        int tw = (int) ((int) number / 1.25);
        int th = (int) number;
        //然后旋转
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        // The crop starts at x 0 and 40 rows down, so 40 + th must not exceed the source height
        // (1436 ≤ 1536 in the example). The 90° rotation swaps the sides, so the 1116x1396 crop
        // comes out as 1396x1116.
        return Bitmap.createBitmap(source, 0, 40, tw, th, matrix, false);
    }

    private void initViews() {
        confirmButton = findViewById(R.id.confirm_tv);
        surfaceView = findViewById(R.id.take_surface);
        takePhotoButton = findViewById(R.id.take_photo_tv);

        //获取控件的holder对象
        surfaceHolder = surfaceView.getHolder();
        //添加SurfaceHolder.Callback监听
        surfaceHolder.addCallback(this);
        //设置Surface不需要管理的缓冲区
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        //给surfaceView添加触摸监听，触摸时进行对焦
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //当手指触摸sf的时候，camera立即进行对焦，对焦完成后，回调
                // Only while the preview runs: after a shot it stops until a retake.
                if (capturing) {
                    camera.autoFocus(autoFocusCallback);
                }
                // Returning false leaves the touch unconsumed, so other handling of the event
                // still runs.
                return false;
            }
        });
        takePhotoButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo_tv:
                if (capturing){
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    // The camera receives a fixed picture size and format with every shot, not
                    // only once at start.
                    parameters.setPictureSize(2048 , 1536);
                    // The "rotation" parameter asks the camera to turn the JPEG by 90°, either in
                    // the pixels or through its EXIF orientation; setDisplayOrientation affects
                    // only the preview.
                    parameters.set("rotation", 90);
                    camera.setParameters(parameters);
                    // takePicture returns at once and pictureCallback runs later, so the buttons
                    // below change before the file exists. The preview stops after a shot.
                    camera.takePicture(null, null, pictureCallback);
                    takePhotoButton.setText("重新拍照");
                    confirmButton.setVisibility(View.VISIBLE);
                    capturing = false;
                }else {
                    // The preview has to be restarted by hand after takePicture; this is the
                    // retake path.
                    camera.startPreview();
                    takePhotoButton.setText("拍照");
                    confirmButton.setVisibility(View.GONE);
                    capturing = true;
                }
                break;
            case R.id.confirm_tv:
                // Until a picture has been saved (or after saving failed) there is no path to
                // return.
                if (fileName.isEmpty()) {
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("fileurl", saveDir + "/" + fileName);
                // Result code 2 marks a confirmed picture, as distinct from code 3 sent from
                // pictureCallback.
                setResult(2, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口无标题样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.camera_layout);

        initViews();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can run several times, for example on size changes; the null check makes
        // sure the camera is opened only once per surface lifetime.
        if (null == camera) {
            //打开一个摄像头
            camera = camera.open();
            //相机旋转90度
            camera.setDisplayOrientation(90);
            //取消自动对焦
            camera.cancelAutoFocus();
            try {
                //把相机预览显示到surfaceview
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                //自动对焦, which needs the preview running
                camera.autoFocus(autoFocusCallback);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //SurfaceView隐藏或者退出时调用，此时停止预览并且释放Camera
        camera.stopPreview();
        camera.release();
        camera = null;
        surfaceView = null;
    }

}
