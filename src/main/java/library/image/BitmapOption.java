/*
 * Fluent description of one image load: a source plus size, scale, corner, border, shadow,
 * gray-scale, cache flag and display settings, ending in display, an asynchronous load with a
 * callback, or a synchronous load. Each source setter overwrites both from and src, so the last
 * one called wins. The protected getters are read by the loader and by BitmapCache.key, which
 * folds several of these fields into the cache key.
 */
package library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.URLUtil;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import cn.com.teltator.livesdk.network.http.HttpTask;

public class BitmapOption {

    protected enum Source {
        resource, assets, file, content, video, url, stream
    }

    /**
     * Held weakly so that a pending option does not keep its Context alive; getContext returns
     * null once it is collected.
     */
    private WeakReference<Context> ctxRef;
    private Source from;
    private Object src;
    private float width = 0;
    private float height = 0;
    private float corner = 0;
    private float borderWidth = 0;
    private int borderColor = Color.WHITE;
    private float shadowWidth = 0;
    private int shadowColor = Color.BLACK;
    private boolean grayScale = false;
    /**
     * These are non-zero only after scale, which sets both the target size and these scale fields.
     */
    private float scaleWidth = 0;
    private float scaleHeight = 0;
    private String flag;
    private HttpTask httpTask;
    @DrawableRes
    private int errorImage;
    private String tag;
    private Animation animation;
    private ImageView.ScaleType scaleType;
    /**
     * Only inputStream changes this, so it stays true for every other source.
     */
    private boolean autoClose = true;

    public BitmapOption(Context ctx) {
        this.ctxRef = new WeakReference<>(ctx);
    }

    /**
     * imageview图片资源src
     */
    public BitmapOption resource(int resId) {
        from = Source.resource;
        src = resId;
        return this;
    }

    public BitmapOption httpTask(HttpTask httpTask) {
        this.httpTask = httpTask;
        return this;
    }

    public BitmapOption onError(@DrawableRes int resError) {
        errorImage = resError;
        return this;
    }

    /**
     * 系统图片选择,url或本地图片路径
     * 
     * @return BitmapOption
     */
    public BitmapOption uri(Uri uri) {
        if (null != uri) {
            String uriStr = uri.toString();
            if (URLUtil.isNetworkUrl(uriStr)) {
                url(uriStr);
            } else if (URLUtil.isAssetUrl(uriStr)) {
                String path = uri.getPath().substring("/android_asset/".length());
                assets(path);
            } else if (URLUtil.isFileUrl(uriStr)) {
                String path = uri.getPath();
                file(path);
            }
        }
        return this;
    }
    
    public BitmapOption assets(String src) {
        from = Source.assets;
        this.src = src;
        return this;
    }

    public BitmapOption file(File src) {
        from = Source.file;
        // A null File stores a null src while still marking the source as file.
        this.src = null != src ? src.getAbsolutePath() : null;
        return this;
    }

    public BitmapOption file(String src) {
        from = Source.file;
        this.src = src;
        return this;
    }

    public BitmapOption videoThumbnail(String filePath) {
        from = Source.video;
        src = filePath;
        return this;
    }

    public BitmapOption inputStream(InputStream src, boolean autoClose) {
        from = Source.stream;
        this.src = src;
        this.autoClose = autoClose;
        return this;
    }

    public BitmapOption url(String src) {
        from = Source.url;
        this.src = src;
        return this;
    }

    /**
     * 按此大小缩放图片
     */
    public BitmapOption scale(float width, float height) {
        this.width = width;
        this.height = height;
        this.scaleWidth = width;
        this.scaleHeight = height;
        return this;
    }

    /**
     * 图片框大小，黑白图片，背景框大小等
     */
    public BitmapOption size(float width, float height) {
        // Sets only the frame size; scaleWidth and scaleHeight keep their earlier values, yet
        // width and height still enter the cache key.
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 转成黑白图片
     */
    public BitmapOption grayScale(boolean grayScale) {
        this.grayScale = grayScale;
        return this;
    }

    /**
     * 设置边框
     */
    public BitmapOption border(float width, int color) {
        borderWidth = width;
        borderColor = color;
        return this;
    }

    /**
     * 设置边框
     */
    public BitmapOption border(float width) {
        borderWidth = width;
        return this;
    }

    /**
     * 设置阴影
     */
    public BitmapOption shadow(float width, int color) {
        shadowWidth = width;
        shadowColor = color;
        return this;
    }

    /**
     * 设置阴影
     */
    public BitmapOption shadow(float width) {
        shadowWidth = width;
        return this;
    }

    /**
     * 圆角图片
     */
    public BitmapOption round() {
        // -1 sets the no-argument form apart from an explicit radius; it also makes the cache key
        // include round-1.0.
        corner = -1;
        return this;
    }

    /**
     * 圆角图片
     */
    public BitmapOption round(float corner) {
        this.corner = corner;
        return this;
    }

    public BitmapOption scaleType(ImageView.ScaleType type) {
        scaleType = type;
        return this;
    }

    /**
     * imageview动画
     */
    public BitmapOption animation(Animation ani) {
        animation = ani;
        return this;
    }

    /**
     * 图片缓存标识
     */
    public BitmapOption flag(String flag) {
        // flag is appended to the cache key, so the same source loaded with different flags is
        // cached separately.
        this.flag = flag;
        return this;
    }
    
    public BitmapOption tag(Object tag){
        // String.valueOf turns a null tag into the text "null".
        this.tag = String.valueOf(tag);
        return this;
    }

    protected boolean isAutoClose() {
        return autoClose;
    }

    protected String getFlag() {
        return flag;
    }

    protected Context getContext() {
        return ctxRef != null ? ctxRef.get() : null;
    }
    
    protected String getTag(){
        return tag;
    }

    protected Object getSrc() {
        return src;
    }

    protected Source getFrom() {
        return from;
    }

    protected float getWidth() {
        return width;
    }

    protected float getHeight() {
        return height;
    }

    protected float getCorner() {
        return corner;
    }

    protected boolean isGrayScale() {
        return grayScale;
    }

    protected float getScaleWidth() {
        return scaleWidth;
    }

    protected float getScaleHeight() {
        return scaleHeight;
    }

    protected float getBorderWidth() {
        return borderWidth;
    }

    protected int getBorderColor() {
        return borderColor;
    }

    protected float getShadowWidth() {
        return shadowWidth;
    }

    protected int getErrorImage() {
        return errorImage;
    }

    protected int getShadowColor() {
        return shadowColor;
    }

    protected ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    protected Animation getAnimation() {
        return animation;
    }

    protected HttpTask getHttpTask() {
        return httpTask;
    }

    public void display(View view) {
        // A null view is ignored; otherwise a BitmapTask bound to the view is submitted.
        if (view != null)
            new BitmapTask(this, view).submit();
    }

    public void load(BitmapCallback target) {
        // A null callback is ignored; otherwise a BitmapTask bound to target is submitted.
        if (target != null)
            new BitmapTask(this, target).submit();
    }

    public Bitmap load() {
        // Calls doInBackground directly on the caller's thread instead of submitting, and returns
        // its result.
        return new BitmapTask(this).doInBackground();
    }

}
