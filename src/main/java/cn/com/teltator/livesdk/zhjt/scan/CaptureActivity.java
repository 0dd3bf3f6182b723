/*
 * Scans barcodes and QR codes from the back-facing camera preview and returns the decoded text to
 * the caller. The camera is opened in onResume and released in onPause, while the preview surface
 * arrives separately through the SurfaceHolder callbacks. onResume starts preview as soon as the
 * camera opens, attaching the surface if it already exists, and surfaceCreated calls startPreview
 * again with the new holder. Each preview frame goes to onPreviewFrame, which tries zxing on the
 * frame as is and then rotated. The first success sets RESULT_OK with the text under "result" and
 * finishes.
 */
package cn.com.teltator.livesdk.zhjt.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.com.teltator.livesdk.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 条码/二维码扫描：相机预览帧交给 zxing 解码，解出后以 RESULT_OK 返回，extra "result" 为扫描内容
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder holder;
    /**
     * One reader serves every frame; decodeWithState keeps the hints set in onCreate, and the
     * reset after each attempt clears per-decode state.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhjt_scan);
        SurfaceView preview = findViewById(R.id.scan_preview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy on every frame decoded.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws RuntimeException when the camera is busy or unavailable, and
            // returns null on devices with no back-facing camera; both end in null here.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            android.widget.Toast.makeText(this, "无法打开相机", android.widget.Toast.LENGTH_SHORT).show();
            // Without a camera nothing starts, and the screen stays open until the user goes back.
            return;
        }
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping so that no frame reaches onPreviewFrame
            // after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            // Before the surface exists, preview starts without a display; surfaceCreated later
            // calls this again with the holder.
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing holder keeps a later startPreview from attaching a destroyed surface.
        holder = null;
    }

    /**
     * 每一帧（NV21，前 width*height 字节为亮度）先按原方向解码，不成再转 90 度（竖屏拿着的一维码）
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // isFinishing stops frames that arrive after a successful scan from setting a second
        // result.
        if (data == null || isFinishing()) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            // The rotated buffer has swapped dimensions, so height is passed as width; e.g. a
            // 640x480 frame is decoded as 480x640.
            text = decode(rotate(data, size.width, size.height), size.height, size.width);
        }
        if (text != null) {
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // The crop covers the whole frame (left 0, top 0, full width and height), and the last
            // argument asks for no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // reset runs whether or not decoding succeeded, clearing reader state between frames.
            reader.reset();
        }
    }

    private static byte[] rotate(byte[] data, int width, int height) {
        // Only the luminance plane is copied, so out holds width*height bytes and the chroma data
        // is dropped.
        byte[] out = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height-1-y of an image height pixels wide, a
                // 90 degree clockwise turn; e.g. with height 480, the top-left pixel (0, 0) lands
                // at index 479, the end of the first row.
                out[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return out;
    }
}
