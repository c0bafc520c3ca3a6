package com.tech.imageLoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tech.prayas.R;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a URL's image in an ImageView: from memory, else from the file cache, else downloaded in
 * the background. The view shows default_img until then, and keeps it when there is no image.
 */
public class ImageLoader {

    private final Map<String, Bitmap> memoryCache = new ConcurrentHashMap<String, Bitmap>();
    /**
     * Weak keys let views that are gone drop out. The value is the URL the view last asked for.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final FileCache fileCache;
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Whether a view keeps its own picture, instead of default_img, while there is none. */
    private final boolean keepOwnPicture;

    public ImageLoader(Context context, boolean keepOwnPicture) {
        fileCache = new FileCache(context);
        this.keepOwnPicture = keepOwnPicture;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded first so that a late load for an older URL is not shown. Null is kept as "",
        // which no load matches.
        imageViews.put(imageView, url == null ? "" : url);
        Bitmap bitmap = url == null ? null : memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        if (!keepOwnPicture) {
            // Shown at once so a reused view does not keep its old row's picture while loading.
            imageView.setImageResource(R.drawable.default_img);
        }
        // Blank, null or "null" URLs keep the picture already set.
        if (url == null || url.trim().length() == 0 || url.equalsIgnoreCase("null")) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = getBitmap(url);
                if (loaded == null) {
                    return;
                }
                // Cached before posting, so a later request for the same URL skips the disk.
                memoryCache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may show another row by now.
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        File f = fileCache.getFile(url);
        // decodeFile gives null when the file is missing or undecodable, which leads to a
        // download.
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        if (b != null) {
            return b;
        }
        return ImageDownLoader.saveFile(url, f) ? BitmapFactory.decodeFile(f.getPath()) : null;
    }
}
