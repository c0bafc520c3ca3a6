package com.tech.imageLoder;

import android.content.Context;

/**
 * The ImageLoader of an HTML content's screen, which is told of each image of the content as its
 * download ends.
 */
public class ImageLoaderHtml extends ImageLoader {

    private final ImageLoadedComplete listener;

    /**
     * keepOwnPicture is handed to ImageLoader as it is.
     */
    public ImageLoaderHtml(Context context, boolean keepOwnPicture, ImageLoadedComplete listener) {
        super(context, keepOwnPicture);
        this.listener = listener;
    }
}
