/*
 * Builds an image cache key by hashing the source name concatenated with the address.
 */
package cn.com.teltator.livesdk.network.utils;

import library.utils.MD5Util;

/**
 * 图片缓存键
 */
class ImageMemoryCache {

    /** 来源 + 地址的 MD5（文件缓存的键只能是小写字母数字） */
    static String combineKey(String from, String url) {
        return MD5Util.getMD5FromString(from + url);
    }
}
