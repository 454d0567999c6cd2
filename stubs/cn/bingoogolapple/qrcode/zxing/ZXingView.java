// Stand-in for BGA QRCode's ZXing scanner view (cn.bingoogolapple.qrcode.zxing), which no registry
// serves: the frames of QRCodeView's picture-file camera are decoded with zxing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String processPicture(String picturePath) {
        return QRCodeDecoder.syncDecodeQRCode(picturePath);
    }
}
