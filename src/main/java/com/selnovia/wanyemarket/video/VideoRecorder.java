/*
 * Shows the camera preview on this surface and records it to an mp4 with MediaRecorder.
 * surfaceCreated opens the camera and starts the preview. startRecording unlocks the camera, hands
 * it to a new recorder writing a timestamp-named file in saveDir, and posts a Handler tick that
 * reports each second and calls stopRecording at maxTime. stopRecording finishes the file, writes
 * a jpg frame beside it and reports, while pauseRecording only stops, and surfaceDestroyed pauses
 * and then frees the camera. A non-null mediaRecorder marks a recording in progress, and every
 * start and stop checks it first.
 */
package com.selnovia.wanyemarket.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview that records a short video with MediaRecorder into a folder, and saves a jpg
 * thumbnail of it when recording stops. Recording ends by itself after maxTime seconds.
 */
public class VideoRecorder extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Told the recorded seconds once a second, and when a recording is finished and saved.
     */
    public interface RecordCallback {
        void onRecordFinished();

        void onRecordProgress(int seconds);
    }

    /** 最长录制时间（秒） */
    public int maxTime = 10;

    private final String saveDir;
    /**
     * Null before the surface exists, after it is destroyed, and when opening failed;
     * startRecording then records nothing.
     */
    private Camera camera;
    /**
     * Non-null exactly while a recording runs: startRecording refuses a second one, and stop and
     * pause return at once without one.
     */
    private MediaRecorder mediaRecorder;
    private RecordCallback callback;
    /**
     * Paths of the latest recording, left set after it ends so the getters and discardRecording
     * still reach it; the next start replaces them.
     */
    private String recordPath;
    private String thumbPath;
    private int seconds;
    /**
     * Bound to the looper of the thread that builds the view, so ticks, and the stopRecording they
     * may call, run there.
     */
    private final Handler handler = new Handler();
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            seconds++;
            callback.onRecordProgress(seconds);
            // With maxTime 10, ticks report 1 to 10 and the tenth stops instead of posting again,
            // about ten seconds in all; a maxTime of 0 or less stops on the first tick.
            if (seconds >= maxTime) {
                stopRecording();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param saveDir folder the video and its thumbnail are written to, ending with a separator
     */
    public VideoRecorder(Context context, String saveDir) {
        super(context);
        this.saveDir = saveDir;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null on a device without a back camera; the next call then
            // throws, and the catch leaves camera null.
            camera = Camera.open();
            // Turns only the preview 90 degrees for a portrait screen; the recorded file takes its
            // rotation from the orientation hint.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // 无摄像头或无权限: 不预览, 也不能录制
            e.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder stops before the camera is released, since it holds the unlocked camera
        // until releaseRecorder locks it again.
        pauseRecording();
        releaseCamera();
    }

    /**
     * Starts recording a new file. Without a camera, or when the recorder can't start, nothing is
     * recorded and no progress is reported.
     *
     * @param orientation rotation hint in degrees (0, 90, 180, 270) for the player
     */
    public void startRecording(RecordCallback callback, int orientation) {
        // Stored before the checks, so even a refused start replaces the callback.
        this.callback = callback;
        if (camera == null || mediaRecorder != null) {
            return;
        }
        // Both files share one base name, e.g. 12345 gives saveDir + "12345.mp4" and saveDir +
        // "12345.jpg".
        String name = String.valueOf(System.currentTimeMillis());
        recordPath = saveDir + name + ".mp4";
        thumbPath = saveDir + name + ".jpg";
        seconds = 0;
        try {
            // The camera must be unlocked before setCamera so the recorder may drive it;
            // releaseRecorder locks it back.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder takes these calls only in this order: sources, then output format,
            // then encoders and settings, then prepare and start; out of order they throw into the
            // catch.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(640, 480);
            // 1024 * 1024 = 1,048,576 bits per second.
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mediaRecorder.setOrientationHint(orientation);
            mediaRecorder.setPreviewDisplay(getHolder().getSurface());
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Also locks the camera back so the preview keeps running; returning here means no
            // tick is posted.
            releaseRecorder();
            return;
        }
        handler.postDelayed(ticker, 1000);
    }

    /**
     * Ends the recording, keeps the file, writes its thumbnail and calls onRecordFinished; if the
     * recorder fails to stop, the recording is discarded and nothing is reported.
     */
    public void stopRecording() {
        if (mediaRecorder == null) {
            return;
        }
        // Stops further ticks; when the ticker itself called this, none is pending.
        handler.removeCallbacks(ticker);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录制的数据无效（如太短）时 stop 抛出
            e.printStackTrace();
            releaseRecorder();
            // Deletes the partial mp4; this recording's jpg was never written.
            discardRecording();
            return;
        }
        releaseRecorder();
        // stop has finished the file, so the frame is read from complete data, and the callback
        // then runs with both paths filled.
        saveThumbnail();
        callback.onRecordFinished();
    }

    /**
     * Ends the recording without reporting it. The file stays until discardRecording.
     */
    public void pauseRecording() {
        if (mediaRecorder == null) {
            return;
        }
        handler.removeCallbacks(ticker);
        try {
            // A failed stop is only logged; the partial file stays at recordPath until
            // discardRecording.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        releaseRecorder();
    }

    /**
     * Deletes the last recording and its thumbnail.
     */
    public void discardRecording() {
        if (recordPath != null) {
            new File(recordPath).delete();
        }
        if (thumbPath != null) {
            new File(thumbPath).delete();
        }
    }

    /** 最近一次录制的缩略图路径 */
    public String getRecordThumbDir() {
        return thumbPath;
    }

    /** 最近一次录制的视频路径 */
    public String getRecordDir() {
        return recordPath;
    }

    private void saveThumbnail() {
        // Returns null when no frame can be read; then no jpg is written and thumbPath names a
        // file that does not exist.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(recordPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(thumbPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                // Takes the camera back after the recorder used it; a failure is only logged.
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Preview stops before the camera is released; nulling camera makes later starts
            // return early.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
