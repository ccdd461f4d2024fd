/*
 * Owns exactly one PictureCacheModel for its lifetime: the field is final and made with the
 * object, so both getters always return the same non-null instance.
 */
package com.app.shanghai.metro.spmodel;

/**
 * The app's cached pictures and styles. The launcher keeps one, under two names
 * (MainActivity.spCacheModel and MainActivity.dataManager); getPictureCache is getPictureCacheModel.
 */
public class SpCacheModel {
    private final PictureCacheModel pictureCacheModel = new PictureCacheModel();

    public PictureCacheModel getPictureCacheModel() {
        return pictureCacheModel;
    }

    public PictureCacheModel getPictureCache() {
        return getPictureCacheModel();
    }
}
