package com.tech.imageLoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images of a test or a content for offline use, in the background. Each image is kept
 * under its path below FileCache.testbaseurl, in the test content folder (CommonUtils
 * getTestFileContentPath) or, when a folder id is given, in that id's folder of it. Every
 * downloadImage call ends with one loadedComplete on the main thread.
 */
public class ImageDownLoader {

    private final File folder;
    private final ImageLoadedComplete listener;
    /**
     * Three downloads at a time; the rest wait in the queue.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public ImageDownLoader(Context context, ImageLoadedComplete listener) {
        this(context, listener, false, "");
    }

    /** With inFolder, images go to the folder of folderId (a test's or a content's id). */
    public ImageDownLoader(Context context, ImageLoadedComplete listener, boolean inFolder, String folderId) {
        this.listener = listener;
        // Folder id T1 gives the content path of "/T1". Without inFolder, the root is used.
        this.folder = CommonUtils.getTestFileContentPath(context, inFolder ? "/" + folderId : "");
    }

    /** The file an image of this URL is kept in. */
    public File getImageFile(String url) {
        // Portal URLs keep their path below testbaseurl, the same naming as FileCache.getTestFile.
        String name = url.startsWith(FileCache.testbaseurl) ? url.substring(FileCache.testbaseurl.length())
                : String.valueOf(url.hashCode());
        return new File(folder, name);
    }

    /** Starts the download of one image; id names what it belongs to, for the log. */
    public void downloadImage(final String url, final String id) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // "NA" marks a failure for the listener; any other result is the URL itself.
                final String result = download(url) ? url : "NA";
                if (!result.equals(url)) {
                    System.out.println("ImageDownLoader: image of " + id + " not downloaded: " + url);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, so a result already posted when
                        // stopdownDownloading runs is still dropped.
                        if (!stopped) {
                            listener.loadedComplete(result);
                        }
                    }
                });
            }
        });
    }

    private boolean download(String url) {
        File file = getImageFile(url);
        // A non-empty file already there counts as downloaded, and no request is made.
        return (file.exists() && file.length() > 0) || saveFile(url, file);
    }

    /** Downloads the URL into the file, which appears only once it is whole. */
    public static boolean saveFile(String url, File file) {
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            // Written beside the target; the target gets its name only after the copy.
            File part = new File(file.getPath() + ".part");
            OutputStream os = new FileOutputStream(part);
            Utils.CopyStream(is, os);
            os.close();
            is.close();
            conn.disconnect();
            // Also false when the rename fails.
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Drops the downloads not yet done; no loadedComplete follows. */
    public void stopdownDownloading() {
        stopped = true;
        // shutdownNow interrupts the running downloads and drops the queued ones.
        executorService.shutdownNow();
    }
}
