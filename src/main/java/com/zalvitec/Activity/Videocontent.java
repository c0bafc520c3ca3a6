/*
 * Shows a titled video screen whose WebView either opens YouTube's embed page for the "videocode"
 * extra or, when that extra is absent, plays the "filenamelink" address in an inline HTML5 video
 * element. getYouTubeUrl reduces a code or address to the bare code before onCreate loads it, and
 * onPause and onResume pass the screen's lifecycle on to the WebView.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.tech.prayas.R;

/**
 * Plays a video in a WebView: a YouTube video given by its "videocode" (the code or its address),
 * or the file of a booklet's video content given by "filenamelink".
 */
public class Videocontent extends AppCompatActivity {

    /**
     * Set in onCreate, which runs before onPause and onResume use it.
     */
    WebView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_content);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) findViewById(R.id.videotitle);
        title.setText(getIntent().getStringExtra("contenttitle"));
        videoView = (WebView) findViewById(R.id.videoview);
        // The embed page's player runs in JavaScript.
        videoView.getSettings().setJavaScriptEnabled(true);
        videoView.setWebChromeClient(new WebChromeClient());
        String videocode = getIntent().getStringExtra("videocode");
        // A non-null videocode wins even when filenamelink is also set.
        if (videocode != null) {
            videoView.loadUrl(getYouTubeUrl(videocode));
        } else {
            // margin:0 and width 100% make the video span the WebView's full width.
            String html = "<html><body style=\"margin:0\"><video width=\"100%\" controls autoplay src=\""
                    + getIntent().getStringExtra("filenamelink") + "\"></video></body></html>";
            videoView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    /** The embedded player's address of a YouTube video code or watch address. */
    static String getYouTubeUrl(String videocode) {
        String code = videocode.trim();
        int v = code.indexOf("v=");
        if (v != -1) {
            code = code.substring(v + 2).split("&")[0];
        } else if (code.contains("/")) {
            code = code.substring(code.lastIndexOf('/') + 1);
        }
        return "https://www.youtube.com/embed/" + code;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finish() the item still goes on to the superclass, and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        videoView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
    }
}
