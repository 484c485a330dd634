package com.zenlenix.imageloader;

/**
 * 依赖注入时需要
 */
public interface ImageLoaderProviderFactory {
    /**
     * 获取图片加载Provider
     */
    ImageLoaderProvider getImageLoaderProvider();
}
