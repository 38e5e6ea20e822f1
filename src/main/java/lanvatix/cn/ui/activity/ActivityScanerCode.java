/*
 * Scans QR codes from the rear camera's preview and opens a decoded web link in the web page
 * screen. The camera opens only when the preview surface exists, camera permission is granted and
 * no camera is open. So surfaceCreated, onResume and the permission reply each try openCamera, and
 * whichever finds all three ready opens it. Frames are decoded on one background thread, and the
 * volatile decoding flag keeps at most one frame in flight while the rest are dropped. Results
 * return on the UI thread, where scanned ends handling once a link is taken.
 */
package lanvatix.cn.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.ui.base.BaseActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫: decodes QR codes from the camera preview; a scanned link opens in WebviewVideoActivity.
 */
public class ActivityScanerCode extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code that onRequestPermissionsResult matches to pick out the camera permission
     * reply.
     */
    private static final int REQUEST_CAMERA = 10;
    /**
     * One reader reused for every frame; in the shown code only the decoder thread uses it, and
     * decode resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private SurfaceHolder holder;
    private Camera camera;
    private TextView scan_hint;
    /**
     * Written on the preview callback thread and on the decoder thread, hence volatile.
     */
    private volatile boolean decoding;
    private boolean scanned;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_scaner;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("扫一扫");
        scan_hint = findViewById(R.id.scan_hint);
        SurfaceView scan_preview = findViewById(R.id.scan_preview);
        scan_preview.getHolder().addCallback(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the formats to QR code keeps the reader from trying every barcode type on each
        // frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        // Without permission the request goes out here and the reply opens the camera; with it,
        // surfaceCreated or onResume does.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /**
     * Decodes one preview frame (NV21, as the camera delivers it); returns the text of the QR code
     * in it, or null when there is none.
     */
    public String decode(byte[] data, int width, int height) {
        // Crops nothing; the luminance source reads only the leading width*height bytes of NV21,
        // the Y plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset on success and failure alike so no state from this frame carries into the
            // next.
            reader.reset();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || scanned) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // Cleared before posting so the next frame can be taken; the scanned flag, not
                // this one, stops scanning after a link.
                decoding = false;
                if (text != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onScanned(text);
                        }
                    });
                }
            }
        });
    }

    /** A link opens in the web page screen; other text is shown and scanning goes on. */
    public void onScanned(String text) {
        if (scanned) {
            return;
        }
        String lower = text.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            scanned = true;
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            startActivity(new Intent(this, WebviewVideoActivity.class).putExtra("url", text));
            finish();
        } else {
            // Non-link text leaves scanned false, so a later frame holding the same code shows it
            // again.
            scan_hint.setText(text);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    private void openCamera() {
        if (camera != null || holder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                // Camera.open returns null when there is no back-facing camera; the throw sends
                // that case to the same catch as other failures, which releases the camera and
                // shows a hint.
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Rotates only the on-screen preview for portrait; the frame bytes passed to decode
            // are not rotated.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            scan_hint.setText("无法打开相机");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before stopping so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                scan_hint.setText("相机权限被禁用，请到设置里打开");
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }
}
