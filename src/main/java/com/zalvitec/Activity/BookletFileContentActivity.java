/*
 * The local path is built from the link's last segment inside the files folder of the test content
 * path. An existing file opens at once. Otherwise a plain thread downloads it behind a progress
 * dialog, and the main-thread handler then opens it or reports the failure. Every path ends in
 * finish, so the activity only hands the file on and never stays open.
 */
package com.zalvitec.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.tech.imageLoder.ImageDownLoader;
import com.tech.internetconnection.Connection;
import com.zalvitec.util.CommonUtils;

import java.io.File;

/**
 * A file content of a chapter: gets the file named by the "fileNameLink" extra from the portal,
 * once (it is kept for offline use), and hands it to an app that views files of its type.
 */
public class BookletFileContentActivity extends AppCompatActivity {

    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("contenttitle"));
        final String link = getIntent().getStringExtra("fileNameLink");
        // Files are named by the link's last path segment alone, so two links ending in the same
        // name share one local file.
        final File file = new File(CommonUtils.getTestFileContentPath(this, "/files"),
                link.substring(link.lastIndexOf('/') + 1));
        // A file already present needs no network.
        if (file.exists()) {
            viewFile(file);
        } else if (!Connection.getInstance(this).isOnline()) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            dialog = ProgressDialog.show(this, null, "Please wait...");
            // The handler is created on the main thread, so posted results run there, where the
            // dialog and toasts may be touched.
            final Handler handler = new Handler();
            new Thread() {
                public void run() {
                    final boolean done = ImageDownLoader.saveFile(link, file);
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            if (done) {
                                viewFile(file);
                            } else {
                                Toast.makeText(BookletFileContentActivity.this, "File could not be downloaded!", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    private void viewFile(File file) {
        // The extension picks the MIME type; an unknown extension gives a null type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A viewer can't read the app's own files by path: the provider grants it this one.
        Uri uri = FileProvider.getUriForFile(this, "com.tech.prayas.fileprovider", file);
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        // Gives the chosen viewer read access to this one content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application found to open this file!", Toast.LENGTH_SHORT).show();
        }
        // Finishes whether or not a viewer was found.
        finish();
    }
}
