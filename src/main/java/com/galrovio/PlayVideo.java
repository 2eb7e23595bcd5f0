/*
 * Fills in the title and description from the extras, then hands the video id to the YouTube app
 * through an ACTION_VIEW intent with a vnd.youtube: URI.
 */
package com.galrovio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the video's title and description and plays "video_id" in the installed YouTube app.
 */
public class PlayVideo extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ((TextView) findViewById(R.id.txtVideoTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.txtVideoDescription)).setText(getIntent().getStringExtra("description"));
        // Only on first creation, so a rotation or other recreation does not start the player
        // again.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + getIntent().getStringExtra("video_id")));
            // setPackage sends the intent to the YouTube app alone, not to any other app that
            // could handle the URI.
            startActivity(intent.setPackage("com.google.android.youtube"));
        }
    }
}
