// Stand-in for BGA's QRCodeDecoder: decodes a QR code in a picture with zxing core (RGBLuminanceSource,
// HybridBinarizer, QRCodeReader); null when the picture holds no readable code.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码图片解析
 */
public class QRCodeDecoder {

    private QRCodeDecoder() {
    }

    /**
     * 同步解析本地图片中的二维码，须在子线程调用
     *
     * @param picturePath 图片路径
     * @return 二维码内容，图片无法读取或没有二维码时为 null
     */
    public static String syncDecodeQRCode(String picturePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        if (null == bitmap)
            return null;
        return syncDecodeQRCode(bitmap);
    }

    /**
     * 同步解析位图中的二维码，须在子线程调用
     *
     * @return 二维码内容，没有二维码时为 null
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
