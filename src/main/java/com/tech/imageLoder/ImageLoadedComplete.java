package com.tech.imageLoder;

/**
 * Told on the main thread when one image download has ended: with the image's URL, or "NA" when
 * it failed.
 */
public interface ImageLoadedComplete {

    /**
     * Called once for each downloadImage call, unless the downloads were stopped first.
     */
    void loadedComplete(String url);
}
