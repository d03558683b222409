package com.alrenia.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the shared ImageLoader before any screen or service uses it.
 */
public class AlreniaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any ImageLoader call, since the library throws when used uninitialised.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
