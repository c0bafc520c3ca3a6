/*
 * Full-screen activity that shows the bundled terms page from the app's assets in a WebView with
 * JavaScript enabled. onCreate loads the file by its asset URL; readTxt reads the same asset into
 * a String by itself.
 */
package com.zalvitec.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tech.prayas.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TermsAndConditionsActivity extends Activity {

    String text = "";
    WebView wvInfoBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.layouttermsandcond);
        wvInfoBody = (WebView) findViewById(R.id.course_text_Message);
        wvInfoBody.getSettings().setJavaScriptEnabled(true);

        wvInfoBody.loadUrl("file:///android_asset/termsandcon.html");
    }

    /**
     * Reads the asset one byte at a time until read returns -1. If reading fails partway, the
     * bytes read so far are returned. If the file cannot be opened, the result is "". toString
     * decodes the bytes with the platform's default charset.
     */
    private String readTxt() {
        InputStream inputStream;
        try {
            inputStream = getAssets().open("termsandcon.html");

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            int i;
            try {
                i = inputStream.read();

                while (i != -1) {
                    outputStream.write(i);
                    i = inputStream.read();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outputStream.toString();
        } catch (IOException e) {
            System.out.println("1989Exception = " + e);
            e.printStackTrace();
        }
        return "";
    }

}
