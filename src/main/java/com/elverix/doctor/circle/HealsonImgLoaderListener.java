package com.elverix.doctor.circle;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The image listener the circle lists and detail screens pass to ImageLoader.
 */
public class HealsonImgLoaderListener extends SimpleImageLoadingListener {
}
