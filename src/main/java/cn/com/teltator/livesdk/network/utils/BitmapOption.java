/*
 * Fluent settings for one image request: where the image comes from and how it is to be sized,
 * bordered, shadowed, rounded, grey-scaled and animated. Each source setter overwrites both the
 * source kind and the source value, so only the last one called takes effect. The protected
 * getters expose the settings to BitmapRequest. display(View) and load(BitmapCallback) pass this
 * object to a new BitmapRequest and call start, while load() calls decode and returns the Bitmap
 * on the calling thread. The Context is held weakly, so getContext may return null once it has
 * been collected.
 */
package cn.com.teltator.livesdk.network.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.URLUtil;
import android.widget.ImageView.ScaleType;

import cn.com.teltator.livesdk.network.http.HttpTask;
import library.image.BitmapCallback;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 图片请求配置
 */
public class BitmapOption
{
	
	/**
	 * Records which setter filled src, and so how src must be read.
	 */
	protected enum Source
	{
		resource, assets, file, content, video, url, stream
	}

	private WeakReference<Context> ref_context;
	private String flag;
	/**
	 * An Integer resource id for resource; a String for assets, file, video and url; an
	 * InputStream for stream.
	 */
	private Object src;
	private HttpTask httpTask;
	@DrawableRes
	private int errorImage;

	private Source from;
	/**
	 * Only inputStream changes this; it applies to the stream source.
	 */
	private boolean autoClose = true;
	/**
	 * 0 means no output size was set.
	 */
	private float width = 0, height = 0;
	private float borderWidth = 0;
	private int borderColor = Color.WHITE;
	private float shadowWidth = 0;
	private int shadowColor = Color.BLACK;
	/**
	 * 0 means square corners; a negative value means a circular image.
	 */
	private float corner = 0;
	private boolean grayScale = false;
	/**
	 * Set only by scale(), never by size().
	 */
	private float scaleWidth = 0;
	private float scaleHeight = 0;
	private String tag;
	private Animation animation;
	private ScaleType scaleType;

	public BitmapOption(Context context)
	{
		// Held weakly so that a pending request does not keep an Activity alive.
		this.ref_context = new WeakReference<Context>(context);
	}

	/** 设置加载失败显示图片 */
	public BitmapOption onError(@DrawableRes int resId) {
		this.errorImage = resId;
		return this;
	}

	/** 设置HTTPTask */
	public BitmapOption httpTask(HttpTask httpTask)
	{
		this.httpTask = httpTask;
		return this;
	}

	/** 设置图片资源Uri */
	public BitmapOption uri(Uri uri)
	{
		if(uri != null)
		{
			String url = uri.toString();
			if(URLUtil.isNetworkUrl(url))
			{
				url(url);
			}
			else if(URLUtil.isAssetUrl(url))
			{
				assets(uri.getPath().substring("/android_asset/".length()));
			}
			else if(URLUtil.isFileUrl(url))
			{
				file(uri.getPath());
			}
		}
		return this;
	}

	/** 设置图片资源ID */
	public BitmapOption resource(@DrawableRes int id)
	{
		this.from = Source.resource;
		this.src = id;
		return this;
	}

	/** 设置assets中的图片 */
	public BitmapOption assets(String image)
	{
		this.from = Source.assets;
		this.src = image;
		return this;
	}

	/** 设置图片资源文件 */
	public BitmapOption file(File image)
	{
		this.from = Source.file;
		// A null file still marks the source as file, but with a null src.
		this.src = image == null ? null : image.getAbsolutePath();
		return this;
	}

	/** 设置图片资源文件 */
	public BitmapOption file(String path)
	{
		this.from = Source.file;
		this.src = path;
		return this;
	}

	/** 设置视频文件的缩略图 */
	public BitmapOption videoThumbnail(String filePath)
	{
		this.from = Source.video;
		this.src = filePath;
		return this;
	}

	/** 设置图片流 */
	public BitmapOption inputStream(InputStream is, boolean autoClose)
	{
		this.from = Source.stream;
		this.src = is;
		this.autoClose = autoClose;
		return this;
	}

	/** 设置图片URL */
	public BitmapOption url(String url)
	{
		this.from = Source.url;
		this.src = url;
		return this;
	}

	/** 设置图片缩放尺寸 */
	public BitmapOption scale(float width, float height)
	{
		// Sets both the output size and the scale size, while size() sets only the output size.
		this.width = width;
		this.height = height;
		this.scaleWidth = width;
		this.scaleHeight = height;
		return this;
	}

	/** 设置图片输出尺寸 */
	public BitmapOption size(float width, float height)
	{
		this.width = width;
		this.height = height;
		return this;
	}

	/** 设置图片是否灰度化 */
	public BitmapOption grayScale(boolean isGrayScale)
	{
		this.grayScale = isGrayScale;
		return this;
	}

	/** 设置图片描边 */
	public BitmapOption border(float cricleWidth, int cricleColor)
	{
		this.borderWidth = cricleWidth;
		this.borderColor = cricleColor;
		return this;
	}

	/** 设置图片描边边缘宽度，颜色为默认白色 */
	public BitmapOption border(float circleWidth)
	{
		this.borderWidth = circleWidth;
		return this;
	}

	/** 设置图片阴影 */
	public BitmapOption shadow(float shadowWidth, int shadowColor)
	{
		this.shadowWidth = shadowWidth;
		this.shadowColor = shadowColor;
		return this;
	}

	/** 设置图片阴影，默认黑色 */
	public BitmapOption shadow(float shadowWidth)
	{
		this.shadowWidth = shadowWidth;
		return this;
	}

	/** 设置圆形图片（圆角为-1） */
	public BitmapOption round()
	{
		// -1 is the circle marker, as is any negative corner.
		this.corner = -1;
		return this;
	}

	/** 设置图片圆角 ，corner: 传入小于0的数表示圆形图片 */
	public BitmapOption round(float corner)
	{
		this.corner = corner;
		return this;
	}

	/** 设置图片填充样式 */
	public BitmapOption scaleType(ScaleType scaleType)
	{
		this.scaleType = scaleType;
		return this;
	}

	/** 设置动画 */
	public BitmapOption animation(Animation animation)
	{
		this.animation = animation;
		return this;
	}

	/** 设置图片标识 */
	public BitmapOption flag(String flag)
	{
		this.flag = flag;
		return this;
	}

	/** 设置Tag */
	public BitmapOption tag(Object tag)
	{
		// String.valueOf turns a null tag into the string "null".
		this.tag = String.valueOf(tag);
		return this;
	}

	protected boolean isAutoClose()
	{
		return autoClose;
	}

	protected String getFlag()
	{
		return flag;
	}

	protected Context getContext()
	{
		// Null once the Context has been garbage-collected.
		return ref_context != null ? ref_context.get() : null;
	}

	protected String getTag()
	{
		return tag;
	}

	protected Object getSrc()
	{
		return src;
	}

	protected Source getFrom()
	{
		return from;
	}

	protected float getWidth()
	{
		return width;
	}

	protected float getHeight()
	{
		return height;
	}

	protected float getCorner()
	{
		return corner;
	}

	protected boolean isGrayScale()
	{
		return grayScale;
	}

	protected float getScaleWidth()
	{
		return scaleWidth;
	}

	protected float getScaleHeight()
	{
		return scaleHeight;
	}

	protected float getBorderWidth()
	{
		return borderWidth;
	}

	protected int getBorderColor()
	{
		return borderColor;
	}

	protected float getShadowWidth()
	{
		return shadowWidth;
	}

	protected int getErrorImage() {
		return errorImage;
	}

	protected int getShadowColor()
	{
		return shadowColor;
	}

	protected ScaleType getScaleType()
	{
		return scaleType;
	}

	protected Animation getAnimation()
	{
		return animation;
	}

	protected HttpTask getHttpTask()
	{
		return httpTask;
	}

	/** 显示图片 */
	public void display(View target)
	{
		if(target != null)
		{
			// A null target is ignored, and no request is made.
			new BitmapRequest(this, target).start();
		}
	}

	/** 加载图片 */
	public void load(BitmapCallback callback)
	{
		if(callback != null)
		{
			new BitmapRequest(this, callback).start();
		}
	}

	/** 同步加载图片(注意线程) */
	public Bitmap load()
	{
		// Decodes on the calling thread, so calling it from the UI thread blocks the UI.
		return new BitmapRequest(this).decode();
	}
	
}
