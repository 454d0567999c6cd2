// Stand-in for BGA QRCode (cn.bingoogolapple.qrcode), which no registry serves and which scans
// camera frames, a device part this host lacks. Its camera is a picture file: the path in the
// system property "qrcode.camera.picture". While the camera is open and spotting is on, each new
// picture at that path (a changed modification time or size) is one frame; the frame is decoded off
// the main thread and a code found is handed to the delegate, which must call startSpot again to go
// on scanning, as with the library.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.File;

public abstract class QRCodeView extends RelativeLayout {
    private static final String PICTURE_PROPERTY = "qrcode.camera.picture";
    private static final long FRAME_INTERVAL_MS = 200;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint rectPaint = new Paint();
    private Delegate delegate;
    private File camera;
    private boolean spotting;
    private boolean decoding;
    private boolean showRect;
    private String lastFrame;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            takeFrame();
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4);
        rectPaint.setColor(Color.WHITE);
    }

    /** Decodes the picture at this path; null when it holds no code. */
    protected abstract String processPicture(String picturePath);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        String path = System.getProperty(PICTURE_PROPERTY);
        if (TextUtils.isEmpty(path)) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        camera = new File(path);
        if (spotting) {
            handler.post(nextFrame);
        }
    }

    public void stopCamera() {
        stopSpot();
        camera = null;
        showRect = false;
        invalidate();
    }

    public void showScanRect() {
        showRect = true;
        invalidate();
    }

    public void startSpot() {
        startSpotDelay(0);
    }

    public void startSpotDelay(int delay) {
        spotting = true;
        handler.removeCallbacks(nextFrame);
        handler.postDelayed(nextFrame, delay);
    }

    private void stopSpot() {
        spotting = false;
        handler.removeCallbacks(nextFrame);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * Decodes the picture only after it changes, one decode at a time, polling every 200 ms; the
     * library decodes live camera preview frames instead.
     */
    private void takeFrame() {
        if (!spotting || camera == null || decoding) {
            return;
        }
        final String frame = camera.lastModified() + ":" + camera.length();
        if (!camera.isFile() || frame.equals(lastFrame)) {
            handler.postDelayed(nextFrame, FRAME_INTERVAL_MS);
            return;
        }
        lastFrame = frame;
        decoding = true;
        final String path = camera.getPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = processPicture(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        if (!spotting || camera == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result)) {
                            handler.postDelayed(nextFrame, FRAME_INTERVAL_MS);
                            return;
                        }
                        stopSpot();
                        if (delegate != null) {
                            delegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            // A bare white square, two thirds of the shorter side, centered (600 by 900 gives side
            // 400 at left 100, top 250); the library's scan box has corners and a scan line,
            // styled by layout attributes this stub ignores.
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, rectPaint);
        }
    }
}
