/*
 * Plays the video whose URI string arrives in the "TITLE" intent extra, with the standard media
 * controls, starting at once.
 */
package com.selnovia.wanyemarket.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

public class VideoPlayerActivity extends Base {
   VideoView videoView;


    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_player);
        videoView=(VideoView)findViewById(R.id.video);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("TITLE")));

        videoView.setMediaController(new MediaController(this));
        videoView.start();

    }
}
