/*
 * Hold-to-record screen. An accelerometer listener tracks the device orientation, which is passed
 * to VideoRecorder when the button is pressed. Pressing starts recording and the progress bar.
 * Dragging toggles the tip between move-away and release-to-cancel. Releasing keeps or discards
 * the clip based on the seconds reported through onRecordProgress and whether the finger is still
 * on the button. When the recorder reports it is finished, the thumbnail and video paths are
 * returned with result code 777.
 */
package com.selnovia.wanyemarket.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.R;

import java.io.File;

public class VideoRecordActivity extends Activity implements VideoRecorder.RecordCallback {
    /**
     * Intent extra key for the save directory read in onCreate.
     */
    public static final String EXTRA_VIDEO_SAVE_PATH = "videoSavePath";
    protected Button startButton;
    protected FrameLayout container;
    protected VideoProgressView progressView;
    private VideoRecorder recorder;
    private String savePath;
    protected TextView tipsView;
    /**
     * Updated only by onRecordProgress and reset to 0 on each press.
     */
    private int recordedSeconds;    // 已录制的秒数
    private SensorManager sensorManager;
    private Sensor sensor;
    private OrientationListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationListener();
        sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);

        savePath = getIntent().getStringExtra(EXTRA_VIDEO_SAVE_PATH);
        // mkdir creates only the last directory level, so the parent directory must already exist.
        File f=new File(savePath);
        if(!f.exists()){
            f.mkdir();
        }
        bindViews();
        // The recorder is itself a view and is placed inside the layout's container.
        recorder = new VideoRecorder(this, savePath);
        container.addView(recorder);

        startButton.setOnTouchListener(new View.OnTouchListener() {
            // Filled lazily on the first move; getFocusedRect gives the button's own-coordinate
            // rect, matching getX and getY, which are relative to the button.
            Rect bounds = new Rect();
            boolean inside = true;
            private float x;
            private float y;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recordedSeconds = 0;
                        inside = true;
                        tipsView.setVisibility(View.VISIBLE);
                        recorder.startRecording(VideoRecordActivity.this,orientationListener.getOrientation());
                        // The bar runs for the recorder's maximum time, in the seconds unit
                        // startProgress expects.
                        progressView.startProgress(recorder.maxTime);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (bounds.right == 0 && bounds.bottom == 0) {
                            startButton.getFocusedRect(bounds);
                        }
                        this.x = motionEvent.getX();
                        this.y = motionEvent.getY();
                        // A touch at or left of or above the origin, or beyond the right or bottom
                        // edge, counts as outside.
                        if (this.x <= 0 || this.y <= 0 || this.x > bounds.right || this.y > bounds.bottom)
                            inside = false;
                        else
                            inside = true;

                        if (inside) {
                            // Comparing the current text avoids resetting colours and text on
                            // every move event.
                            if (!"移开取消".equals(tipsView.getText().toString().trim())) {
                                tipsView.setBackgroundColor(Color.TRANSPARENT);
                                tipsView.setTextColor(getResources().getColor(R.color.video_green));
                                tipsView.setText("移开取消");
                            }
                        } else {
                            if (!"松开取消".equals(tipsView.getText().toString().trim())) {
                                tipsView.setBackgroundColor(Color.RED);
                                tipsView.setTextColor(Color.WHITE);
                                tipsView.setText("松开取消");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        tipsView.setVisibility(View.INVISIBLE);
                        progressView.stopProgress();
                        tipsView.setText("移开取消");
                        // The clip is kept only if more than 2 seconds were recorded and either
                        // maxTime was reached or the finger is still inside. With maxTime 10,
                        // releasing inside at 5 s stops and keeps the clip, while releasing
                        // outside at 5 s discards it. At 2 s or less the clip is always discarded,
                        // with a toast only when inside; once maxTime is reached nothing is called
                        // here.
                        if (recordedSeconds > 2 && (recordedSeconds >= recorder.maxTime || inside)) {
                            if (recordedSeconds < recorder.maxTime)
                                recorder.stopRecording();
                        } else {
                            if (inside)
                                Toast.makeText(VideoRecordActivity.this, "录制时间太短", Toast.LENGTH_SHORT).show();
                            recorder.pauseRecording();
                            recorder.discardRecording();
                        }
                        progressView.resetProgress();
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
    }

    private void bindViews() {
        startButton = (Button) findViewById(R.id.libVideoRecorder_btn_start);
        container = (FrameLayout) findViewById(R.id.libVideoRecorder_fl);
        progressView = (VideoProgressView) findViewById(R.id.libVideoRecorder_progress);
        tipsView = (TextView) findViewById(R.id.libVideoRecorder_tv_tips);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen pauses any recording and closes the activity instead of resuming
        // later.
        recorder.pauseRecording();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRecordFinished() {
        if(progressView!=null)
            progressView.stopProgress();
        String jpgPath =  recorder.getRecordThumbDir();
        String videoPath =  recorder.getRecordDir();

        Intent intent = new Intent();
        intent.putExtra("jpg", jpgPath);
        intent.putExtra("video", videoPath);

        // Callers must check for result code 777 to read the "jpg" and "video" extras.
        setResult(777, intent);
        finish();
    }

    @Override
    protected void onPause() {
        // The sensor listener is unregistered while paused and registered again in onResume.
        sensorManager.unregisterListener(orientationListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);
        super.onResume();
    }

    @Override
    public void onRecordProgress(int seconds) {
        recordedSeconds = seconds;

    }

    /**
     * 创建Intent
     *
     * @param savePath 保存地址
     */
    public static Intent createIntent(@NonNull String savePath,Activity activity) {
        // Builds the launch intent with the save directory under EXTRA_VIDEO_SAVE_PATH.
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra(EXTRA_VIDEO_SAVE_PATH, savePath);
        return intent;
    }


}
