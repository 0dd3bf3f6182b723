/*
 * Draws a red connector between two circles, one centred at (x1, y1) and the other at (x2, y2),
 * whose radius shrinks as they move apart. It also carries an invisible ImageView that can hold a
 * one-shot frame animation read from a zip archive. onDraw rebuilds the outline through updatePath
 * on each frame, but paints it only while running is set, the image view is visible and showBubble
 * is on. The shape disappears once the circles are farther apart than a third of the view's
 * shorter side. The static instances map is keyed by the context's string form; detaching removes
 * this context's entry and cancels pending image loads and the animator.
 */
package common.view.badge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import library.image.ImageUtils;
import library.utils.Logger;

public class BadgeBezier extends FrameLayout {
	/**
	 * Shared by all instances and keyed by contextKey; onDetachedFromWindow removes the entry
	 * while holding a lock on the map.
	 */
	private static final ConcurrentHashMap<String,WeakReference<BadgeBezier>> instances = new ConcurrentHashMap<String,WeakReference<BadgeBezier>>();
	
	private Path path;
	
	private Paint paint;
	
	private boolean running;
	
	/**
	 * Default source for getBubbleAnimation, which openStream tries as an asset path first.
	 */
	private Object resource = "widget/images/badge/badge_bubble.zip";
	
	private ImageView imageView; 
	
	private boolean showBubble;
	private float baseRadius = 0;
	/**
	 * Recomputed by updatePath from baseRadius and the distance between the two centres, and never
	 * allowed below 3dp.
	 */
	private float radius = baseRadius;

	/**
	 * Shared control point of both quadratic curves of the outline.
	 */
	private float controlX = 0;
	private float controlY = 0;

	/**
	 * True when the centres are farther apart than maxDistance; onDraw then paints no connector.
	 */
	private boolean stretched;
	private float x1 = 0;
	private float y1 = 0;
	private float x2 = 0;
	private float y2 = 0;
	private ValueAnimator animator = null;
	
	public BadgeBezier(Context context) {
		super(context);
		init();
	}

	public BadgeBezier(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BadgeBezier(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	 
	
	/**
	 * Builds the red anti-aliased fill paint and adds one hidden, non-focusable image view sized
	 * to its content; onDraw checks that view's visibility before painting.
	 */
	private void init(){
		setBackgroundColor(0x0);
		path = new Path();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageView = new ImageView(getContext());
		imageView.setLayoutParams(params);
		imageView.setVisibility(INVISIBLE);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setFocusable(false);
		imageView.setFocusableInTouchMode(false);
		addView(imageView);
	}
	  
	public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 3dp at density 1.5 gives
        // 4.5 + 0.5, truncated to 5.
        return (int) (dp * density + 0.5f);
    }
	
	// Builds the outline joining the two circles with quadratic curves through the control point
	private void updatePath(){
		// The radius falls linearly with distance. In a 300 by 240 view maxDistance is 240 / 3 =
		// 80 (integer division), so with baseRadius 20 and centres 40 apart the radius is 20 - 20
		// * 40 / 80 = 10, and it is clamped below at 3dp.
		float maxDistance = Math.min(getWidth(), getHeight()) / 3;
		int minRadius = dpToPx(3);
		float distance = (float) Math.sqrt(Math.pow(y1 - y2, 2) + Math.pow(x1 - x2, 2));
		radius = baseRadius - baseRadius * distance / maxDistance;
		radius = Math.max(minRadius, radius);
		if(distance > maxDistance){
			stretched = true;
		} else {
			stretched = false;
		}
		
		// dx and dy are the radius times the sine and cosine of the centre line's angle, so (x -
		// dx, y + dy) and (x + dx, y - dy) are the two points on each circle at right angles to
		// the line joining the centres.
		float dx = (float) (radius * Math.sin(Math.atan(((y1 - y2)) / ((x1 - x2)))));
		float dy = (float) (radius * Math.cos(Math.atan(((y1 - y2)) / ((x1 - x2)))));
	
		float x0 = x2 - dx;
		float y0 = y2 + dy;

		float a0 = x1 - dx;
		float a1 = y1 + dy;

		float b0 = x1 + dx;
		float b1 = y1 - dy;

		float c0 = x2 + dx;
		float c1 = y2 - dy;
		
		// The outline starts on one side of the second circle, curves to the same side of the
		// first, crosses it, curves back to the second circle's far side and closes; the circles
		// drawn in onDraw cap both ends.
		path.reset();
		path.moveTo(x0, y0);
		path.quadTo(controlX, controlY, a0, a1);
		path.lineTo(b0, b1);
		
		path.quadTo(controlX, controlY, c0, c1);
		path.lineTo(x0, y0);
		
		
	}
 

	@Override
	protected void onDraw(Canvas canvas) {
		// updatePath runs before the stretched test because it is what sets stretched and radius
		// for this frame.
		if(running && imageView != null && imageView.getVisibility() == VISIBLE){
			updatePath();
			if(!stretched && showBubble && imageView != null){
				canvas.drawColor(0x0, PorterDuff.Mode.SRC_OVER);
				canvas.drawPath(path, paint);
				canvas.drawCircle(x2, y2, radius, paint);
				canvas.drawCircle(x1, y1, radius, paint);
				

			} else {
				canvas.drawColor(0x0, PorterDuff.Mode.SRC_OVER);
			}
		}
		super.onDraw(canvas);
	}
	
	private AnimationDrawable getBubbleAnimation(){
		// Entries are sorted by name ignoring case, so frames play in name order; two names that
		// differ only in case map to one key, and the later entry wins.
		Map<String,Drawable> map= new TreeMap<String,Drawable>(new Comparator<Object>(){

			public int compare(Object o1, Object o2) {
				return compareNames((String) o1,(String) o2);
			}
			public int compareNames(String s1 ,String s2){
				 return s1.compareToIgnoreCase(s2);
			}
			
		});
 		InputStream in = openStream(getContext(), resource);
		ZipInputStream zipInputStream = null; 
		Drawable drawable = null;
		try {
			zipInputStream = new ZipInputStream(in);
			ZipEntry zipEntry = null;
			// Each entry is decoded while the zip stream is positioned on it; an exception stops
			// reading and keeps the frames decoded so far.
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				drawable = decodeFrame(zipEntry.getName(),zipInputStream);
				if(drawable !=null ){
					map.put(zipEntry.getName(), drawable);
				}
				zipInputStream.closeEntry();
			}
			zipInputStream.close();
		} catch (Exception e) {
			Logger.debug(e);
		}finally{
			if(zipInputStream != null){
				try {
					zipInputStream.close();
				} catch (IOException e) {
				}
			}
		}
 	 
	 	AnimationDrawable anim = new AnimationDrawable();
		for(Map.Entry<String,Drawable> entry:map.entrySet()){
			anim.addFrame(entry.getValue(), 200);//200 millis per frame 
		}
		// A trailing transparent frame clears the last image when the one-shot animation ends, 200
		// ms after the last real frame.
		anim.addFrame(new ColorDrawable(0), 200);
		//no loop
		anim.setOneShot(true);
		
		return anim;
	}
	
	private Drawable decodeFrame(String flag,InputStream inputStream){
		// This view is the load's tag, which is the same object passed to ImageUtils.cancel on
		// detach.
		Bitmap bitmap = ImageUtils.obtain(getContext()).tag(this).flag(flag).inputStream(inputStream, false).load(); 
		return new BitmapDrawable(bitmap);
	}


	@Override
	protected void onDetachedFromWindow() {
		ImageUtils.cancel(this);
		// ValueAnimator exists only from Honeycomb onward, hence the version check.
		if(animator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			animator.cancel();
		}
		synchronized (instances) { 
			instances.remove(contextKey(getContext()));
		}
		super.onDetachedFromWindow();
	}
	
	private static String contextKey(Context context) {
		return String.valueOf(context);
	}
	
	/**
	 * @param context
	 * @param resource an InputStream, a java.lang.String asset or file path, or a java.lang.Integer raw resource id
	 */
	public static InputStream openStream(Context context, Object resource){
		// Inputs are tried in order. An InputStream is returned as is, an Integer opens a raw
		// resource, and any other non-String gives null. A String that does not start with "/" is
		// tried as an asset, then as a file, and if both fail the returned stream holds the path's
		// own bytes in the platform charset rather than null.
		InputStream inputStream = null;
 		try {
 			if(resource instanceof InputStream){
 				return (InputStream)resource;
 			}
 			if(!(resource instanceof String)){
 				if(resource instanceof Integer){
 					int identifier = (Integer) resource;
 					return context.getResources().openRawResource(identifier);
 				}
 				return null;
 			}
 			String filePath = (String) resource;
 			if(!filePath.startsWith("/")){
 				try {
 					inputStream = context.getAssets().open(filePath);
 				} catch (Exception e) {
 				}
 			}
 			
 			if(inputStream == null ){
 				try {
 					inputStream = new FileInputStream(filePath);
 				} catch (Exception e) {
 				}
 			}
 			
 			if(inputStream == null){
 				inputStream = new ByteArrayInputStream(filePath.getBytes());
 			}
 		} catch (Exception e) {
 			Logger.debug(e);
 		}
 		return inputStream;

	}
	
	 
}
