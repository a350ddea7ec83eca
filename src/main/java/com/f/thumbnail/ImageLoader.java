package com.f.thumbnail;

/**
 * Names where a loaded image came from.
 */
public class ImageLoader {

    /**
     * DISK is the only source, and content streams are reported under it.
     */
    public enum LoadSource {
        DISK
    }
}
