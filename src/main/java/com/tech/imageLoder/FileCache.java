package com.tech.imageLoder;

import android.content.Context;

import com.zalvitec.util.CommonUtils;

import java.io.File;

/**
 * Where downloaded images are kept. An image of the portal's tests and booklets is named by its
 * path under testbaseurl, so a page can point its images at the local copy by replacing
 * testbaseurl with the folder's address.
 */
public class FileCache {

    /** The address under which the portal serves the images of its questions and contents. */
    public static String testbaseurl = "http://files.testportal.example/Images/";

    private File cacheDir;

    /** The cache of list images (covers, photos). */
    public FileCache(Context context) {
        // List images go in the app's cache folder, under Images.
        cacheDir = new File(context.getCacheDir(), "Images");
        cacheDir.mkdirs();
    }

    /** The images of the tests' questions, as the result review shows them. */
    public FileCache(Context context, String testId) {
        // Question images are kept at the root of the test content folder.
        cacheDir = CommonUtils.getTestFileContentPath(context, "");
    }

    public File getFile(String url) {
        // Named by the URL's hash, so the same URL always finds the same file.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    /** A question image: under its own path when it is the portal's, else by the id and URL. */
    public File getTestFile(String url, String id) {
        // testbaseurl + "T1/q1.png" is kept as T1/q1.png; its folders are made here.
        File file = url.startsWith(testbaseurl) ? new File(cacheDir, url.substring(testbaseurl.length()))
                : new File(cacheDir, id + "_" + url.hashCode());
        file.getParentFile().mkdirs();
        return file;
    }

    /** An image named by the id and the URL, keeping the URL's file extension. */
    public File getFilewithExtension(String url, String id) {
        // ".../a/pic.jpg" gives id_<hash>.jpg. With no dot in the last part, there is no
        // extension.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return new File(cacheDir, id + "_" + url.hashCode() + (dot >= 0 ? name.substring(dot) : ""));
    }
}
