/*
 * Runs a frame-driven face liveness check on Android. The caller passes camera frames in, the code
 * tells registered listeners which action to perform next, and it reports a pass or fail result to
 * them. init copies five model streams into private files and builds the native engines; prepare
 * must follow, then startAction is fed every frame. Each frame starts background tasks whose
 * landmark output is posted to a Handler, where process judges it against the action code held in
 * SLIPED_TYPE. Two Timers drive the sequence, one pausing between actions and one timing out the
 * current action, and every outcome reaches listeners through ON_ANTI_SPOOFING.
 */
package com.brimero.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.am.AssetConfigManager;
import com.am.fras.ColorSpoofAnti;
import com.am.fras.ConvertUtils;
import com.am.fras.FaceDetectResult;
import com.am.fras.FaceDetector;
import com.am.fras.FaceDetectorParam;
import com.brimero.baihe.LivenessEngine;
import com.brimero.baihe.LivenessHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：   人脸活体检测生产类
 */
@SuppressLint("HandlerLeak") 
public class LivenessDetector extends FaceEngineObject implements FaceProduction {
	private Context cx ;
	private LivenessEngine le;
	private LivenessHandle lh;
	private LandmarkTask mActionTask;
	private FaceDetectTask mDetectTask;
	/**
	 * Bounds of a face box taken from params.getFaceRect() in left, top, right, bottom order; only
	 * FaceDetectTask compares against them.
	 */
	private float left=0;
	private float top=0;
	private float right=0;
	private float bottom=0;
	private List<Integer> actionList;
	/**
	 * Passed unchanged to every native engine call along with each frame.
	 */
	private int cameraType=0;
	/**
	 * Code of the action being judged. process switches on it, and a code with no case there, such
	 * as the 117 set while waiting between actions, makes frames be ignored. It is written on the
	 * Handler thread and on a waitTimer thread, and read by background tasks.
	 */
	private int SLIPED_TYPE=0;
	/**
	 * The action code held before the latest ON_GET_ACTION; only FaceDetectTask reads it.
	 */
	private int LAST_SLIPED_TYPE=0;
	private Timer actionTimer;
	/**
	 * Seconds allowed for each action before the actionTimer task reports tips code 107; init
	 * replaces the default with params.getTimeController()[0].
	 */
	private int actionTimeController=5;
	/**
	 * Counts startAction calls since init or stop; only the count of 1 fetches the first action.
	 */
	private int controller=0;
	private boolean initSuccess=false;
	/**
	 * Set by a successful prepare; startAction throws IllegalAccessError without it.
	 */
	private boolean prepareDone=false;
	/**
	 * True from a passed action until the next ON_GET_ACTION is handled; while it is true,
	 * ON_ACTION_PROCESSING messages are dropped.
	 */
	private boolean actionDone=false;
	/**
	 * Set when any result is delivered; startAction then returns at once, so no more tasks start.
	 */
	private boolean livenessDone=false;
	/**
	 * Set by ON_TERMINATE; it stops ON_START_ACTION from scheduling timeouts and stops pending
	 * timeouts from reporting.
	 */
	private boolean isTerminate=false;
	/**
	 * Passed to Calculator.getInstance on every call.
	 */
	private int degree=3;
	/**
	 * Frames in case 118 that passed the box, pose and face-count checks since the last reset; the
	 * anti-spoof score runs once it exceeds 5.
	 */
	private int faceNeedCunt = 0;

	/**
	 * Multi-face frames in a row in case 118; any frame with at most one face resets it.
	 */
	private int faceWarningCunt = 0;
	
	/**
	 * Latest frame converted to a rotated bitmap while the pose was within limits. It is attached
	 * to the result and recycled after listeners are notified. Whether it exists decides between
	 * tips 110 with a pass and 109 with a fail when the action list runs out.
	 */
	private Bitmap resultImage;
	/**
	 * Overwritten by every LandmarkTask constructor; case 118 reads data with these sizes.
	 */
	private int cameraWidth = 640;
	private int cameraHeight = 480;
	/**
	 * Raw NV21 frame stored together with resultImage, so it can be older than the frame being
	 * processed; case 118 counts faces and scores spoofing on it.
	 */
	private byte[] data=null;
	/**
	 * While this map holds entries, ON_GET_IMAGE does nothing; stop empties it.
	 */
	private Map<Bitmap, LivenessEngine.LandMarkResult> resultMaps;
	/**
	 * Handler message codes. ON_ANTI_SPOOFING carries an Anti_SpoofingResult in obj, and
	 * ON_ACTION_PROCESSING carries a LandMarkResult in obj plus an engine status in arg1.
	 */
	private final int ON_ACTION_PROCESSING=201;
	private final int ON_TERMINATE=202;
	private final int ON_START_ACTION=204;
	private final int ON_ANTI_SPOOFING=205;
	private final int ON_GET_ACTION=206;
	private final int ON_GET_IMAGE=207;
	/**
	 * Divisors that bucket angles and distances. For example, a yaw of 20.3 becomes (int)20.8 =
	 * 20, then 20 / 7 = 2 in integer division, and adding 1 gives level 3.
	 */
	private final int MOUTH_STD_CORE=7;
	private final int HEAD_STD_CORE=7;
	/**
	 * Delays each next action by one second after ON_GET_ACTION.
	 */
	private Timer waitTimer;
	/**
	 * Static, so all instances share the two color-image engines and each init replaces them; only
	 * case 118 in process uses them.
	 */
	public static ColorSpoofAnti colorSpoofAnti = null;
	public static FaceDetector colorFaceDetector;

	@Override
	public void registListener(FaceEngineListener listener) {
		registFaceEngineListener(listener);
	}

	/**
	 * Checks params first. A null context or params, or a face rect, time controller or model
	 * input array of the wrong length, throws NullPointerException with a message naming the part;
	 * an empty action list does too. The five model streams are then copied, index 0 to 4, into
	 * files in the app's private directories, so the native engines can open them by path. A copy
	 * failure is only printed and engine creation still runs.
	 */
	@Override
	public void init(Context context, FaceEngineIntiParams params,
			int colorFaceName, int faceParamName, int faceSpoof) {
		if(null==context){
			throw new NullPointerException("context or camera is null");
		}
        if(null==params){
			throw new NullPointerException("init params is null");
		}
        if(4!=params.getFaceRect().length){
			throw new NullPointerException("face rect wrong");
		}
        if(1!=params.getTimeController().length){
			throw new NullPointerException("time controller wrong");
		}
        if(5!=params.getModelInput().length){
			throw new NullPointerException("model input wrong");
		}
        if(params.getActionList().size()<=0){
			throw new NullPointerException("action input wrong");
		}
        cx = context;
        left=params.getFaceRect()[0];
		top=params.getFaceRect()[1];    
        right=params.getFaceRect()[2];
        bottom=params.getFaceRect()[3];
        cameraType = params.getCameraType();
        actionTimeController = params.getTimeController()[0];
		controller = 0;
		actionList = params.getActionList();
		resultMaps = new HashMap<Bitmap, LivenessEngine.LandMarkResult>();
		// New timers for each init: stop cancels both, and a cancelled Timer cannot schedule
		// again.
		actionTimer = new Timer();
		waitTimer = new Timer();

			// The three resource ids given here are the same keys looked up in getPathMap below,
			// so this call must come first.
			AssetConfigManager.setContext(cx, colorFaceName, faceParamName, faceSpoof);
        InputStream recognizeInput=params.getModelInput()[0];
        File recognizeDir = cx.getDir("authen_detect100", Context.MODE_PRIVATE); 
        File recognizeFile=new File(recognizeDir,"authen_detect100.bmd");
        InputStream landmarkInput=params.getModelInput()[1];
        File landmarkDir = cx.getDir("lm", Context.MODE_PRIVATE); 
        File landmarkFile=new File(landmarkDir,"lm.dat");
        InputStream blinkInput=params.getModelInput()[2];
        File blinkDir = cx.getDir("authen_blink100", Context.MODE_PRIVATE); 
        File blinkFile=new File(blinkDir,"authen_blink100.dat");
        InputStream mouthInput=params.getModelInput()[3];
        File mouthDir = cx.getDir("authen_mouth101", Context.MODE_PRIVATE); 
        File mouthFile=new File(mouthDir,"authen_mouth101.dat");
        InputStream noseInput=params.getModelInput()[4];
        File noseDir = cx.getDir("authen_nose100", Context.MODE_PRIVATE); 
        File noseFile=new File(noseDir,"authen_nose100.dat");
        FileOutputStream ops;
    	// The streams are closed only after all five copies finish; an exception partway through
    	// skips every close below.
    	try {
    		ops =new FileOutputStream(recognizeFile);
    		FileOutputStream opl = new FileOutputStream(landmarkFile);
    		FileOutputStream opb = new FileOutputStream(blinkFile);
    		FileOutputStream opm = new FileOutputStream(mouthFile);
    		FileOutputStream opn = new FileOutputStream(noseFile);
    		// Each copy reads up to 4096 bytes at a time and writes exactly the count read, until
    		// read returns -1 at end of stream.
    		byte[] bufferr=new byte[4096];
    		int lenr=0;
    		while((lenr=recognizeInput.read(bufferr))!=-1){
    			ops.write(bufferr, 0, lenr);
    		}
    		byte[] bufferl=new byte[4096];
    		int lenl=0;
    		while((lenl=landmarkInput.read(bufferl))!=-1){
    			opl.write(bufferl, 0, lenl);
    		}
    		byte[] bufferb=new byte[4096];
    		int lenb=0;
    		while((lenb=blinkInput.read(bufferb))!=-1){
    			opb.write(bufferb, 0, lenb);
    		}
    		byte[] bufferm=new byte[4096];
    		int lenm=0;
    		while((lenm=mouthInput.read(bufferm))!=-1){
    			opm.write(bufferm, 0, lenm);
    		}
    		byte[] buffern=new byte[4096];
    		int lenn=0;
    		while((lenn=noseInput.read(buffern))!=-1){
    			opn.write(buffern, 0, lenn);
    		}

    		recognizeInput.close();
    		ops.close();
    		landmarkInput.close();
    		opl.close();
    		blinkInput.close();
    		opb.close();
    		mouthInput.close();
    		opm.close();
    		noseInput.close();
    		opn.close();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    		try {
		Map<Integer, String> paths = AssetConfigManager.getPathMap();
		colorSpoofAnti = ColorSpoofAnti.createSpoofAnti(paths.get(faceSpoof));
		colorFaceDetector = FaceDetector.createDetector(paths.get(colorFaceName));
		FaceDetectorParam fd_param = new FaceDetectorParam();
		fd_param.scaleFactor = 0.0f;
		fd_param.minObjSize = 0;
		fd_param.deviceId = 0;
		fd_param.stepFactor = 0.0f;
		colorFaceDetector.setParam(fd_param);
        	// Both native engines take the key and the frame size from params; a bad key and a
        	// missing native library are caught together below.
        	le = LivenessEngine.getInstance(params.getKey(), recognizeFile.getAbsolutePath(),landmarkFile.getAbsolutePath(),blinkFile.getAbsolutePath(), mouthFile.getAbsolutePath(), noseFile.getAbsolutePath(), params.getWidth(), params.getHeight());
            lh = LivenessHandle.getInstance(params.getKey(), recognizeFile.getAbsolutePath(), params.getWidth(), params.getHeight());
	} catch (Exception | UnsatisfiedLinkError e) { // 没有本地库或 key 不对
				e.printStackTrace();
	}
            // Only set when every engine part was created; otherwise prepare reports a failure.
            initSuccess = le != null && lh != null && colorSpoofAnti != null && colorFaceDetector != null;
	}
	
	/**
	 * 人脸检测任务
	 */
	private class FaceDetectTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Frame bytes and size captured at creation, so the background run works on that frame
		 * alone.
		 */
		private byte[] frameData;
		private int width, height;

		@Override
		protected Void doInBackground(Void... params) {
			// 执行耗时过程
			return detectFaces(params);
		}

		FaceDetectTask(byte[] frame, int w, int h) {
			frameData = frame;
			width = w;
			height = h;
		}

		/**
		 * Runs lh.getFaces on the captured frame, filling fr. The box comparison below is reached
		 * only when the count is positive and both the current and previous action codes fall in
		 * the listed sets.
		 */
		protected Void detectFaces(Void... v) {
			if (lh == null)
				throw new NullPointerException("Need a free facehandle!");
			int faceSourec=-1;
			LivenessHandle.FaceResult fr = lh.new FaceResult();
			faceSourec=lh.getFaces(frameData,width,height,fr,cameraType);
			Message message = new Message();
			message.what=ON_TERMINATE;
			if(SLIPED_TYPE==118
					||SLIPED_TYPE==116
					||SLIPED_TYPE==115
					||SLIPED_TYPE==117){
				if(LAST_SLIPED_TYPE==116
						||LAST_SLIPED_TYPE==115
						||LAST_SLIPED_TYPE==117){
					if(faceSourec>0){
						if(fr.left<=left
								||fr.top<=top
								||fr.right>=right
								||fr.bottom>=bottom	
								){
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * The frame arguments are not used; only the init outcome is checked. On failure it posts tips
	 * code 109 through ON_ANTI_SPOOFING, which also sets livenessDone, and leaves prepareDone
	 * false.
	 */
	@Override
	public void prepare(byte[] frame, int width, int height) {
		if(!initSuccess) { // 引擎未初始化成功：报告未通过（109），不再检测
			Anti_SpoofingResult antiSpoofingResult = new Anti_SpoofingResult();
			antiSpoofingResult.setTipsCode(109);
			antiSpoofingResult.setAntiSpoofingResult(false);
			Message message = new Message();
			message.what=ON_ANTI_SPOOFING;
			message.obj=antiSpoofingResult;
			handler.sendMessage(message);
			return;
		}
		prepareDone=true;
	}

	@Override
	public void startAction(byte[] frame, int width, int height) {
		// Returns quietly when init failed, because prepare has already reported it. After stop
		// this holds as well, so init must run again before new frames are judged.
		if(!initSuccess && null != actionList) // 已由 prepare 报告失败
			return;
		if(!prepareDone)
			throw new IllegalAccessError("detect fail");
		if(livenessDone) { // 如果活体检测成功，则直接返回。
			return;
		}
		// The first call after init or stop posts ON_GET_ACTION to choose the first action; later
		// calls only feed frames.
		controller++;
		if(1==controller){ // 只在第一帧时取动作
			handler.sendEmptyMessage(ON_GET_ACTION);
		}
		// At most one task of each kind runs. A finished task is replaced by a new one on this
		// frame, and a running one makes this frame skip that kind.
		if(mDetectTask != null) {
			switch (mDetectTask.getStatus()) {
			case FINISHED:
				mDetectTask = new FaceDetectTask(frame, width, height);
				mDetectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			case PENDING:
				mDetectTask.cancel(false);
				break;
			case RUNNING:
				break;
			default:
				break;
			}
		} else {
			mDetectTask = new FaceDetectTask(frame, width, height);
			mDetectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		// The landmark task does the action judging; its result arrives later on the Handler as
		// ON_ACTION_PROCESSING.
		if(mActionTask != null) {
			switch (mActionTask.getStatus()) {
			case FINISHED:
				mActionTask = new LandmarkTask(frame, width, height);
				mActionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			case PENDING:
				mActionTask.cancel(false);
				break;
			case RUNNING:
				break;
			default:
				break;
			}
		} else {
			mActionTask = new LandmarkTask(frame, width, height); // 关键点task
			mActionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 人脸关键点任务
	 */
	private class LandmarkTask extends AsyncTask<Void, Void, Void> {
		private byte[] frameData;
		private int width, height;
		private LandMarks landMarks;

		@Override
		protected Void doInBackground(Void... params) {
			// 执行耗时过程
			return detectLandmarks(params);
		}

		/**
		 * Also stores the frame size in cameraWidth and cameraHeight on the calling thread, for
		 * case 118 in process.
		 */
		LandmarkTask(byte[] frame, int w, int h) {
			frameData = frame;
			width = w;
			height = h;
			cameraWidth = w;
			cameraHeight = h;
		}

		/**
		 * Runs le.getLandMarks into face0 and reduces the result to six values for listeners. It
		 * keeps a snapshot when the pose is small, then posts ON_ACTION_PROCESSING only if the
		 * gate below passes. face0.landmarks holds x, y pairs: each even index is an x and the
		 * next odd index its y.
		 */
		protected Void detectLandmarks(Void... v) {
			if (le == null)
				throw new NullPointerException("Need a free faceengine!");
			LivenessEngine.LandMarkResult face0 = le.new LandMarkResult();
			landMarks =new LandMarks();
			int face=-1;
			face=le.getLandMarks(frameData,width,height,face0,cameraType);
			Log.i("liveness","landmark face num:"+face);
			float yaw=Math.abs(face0.yaw);
			float pitch=Math.abs(face0.pitch);
			// Pose levels: the absolute angle is rounded, divided by 7 in integer division, then 1
			// is added. So 0 degrees gives 1 and 27 gives 4, the highest level the gate below
			// accepts; 28 gives 5.
			float yawc=(int)(yaw+0.5)/HEAD_STD_CORE+1;
			float pitchc=(int)(pitch+0.5)/HEAD_STD_CORE+1;
			Log.i("livenessAction", "level:"+face0.score+",pitch:"+pitchc+",yaw"+yawc);
			// Each eye centre is the mean of four points; distanceEyes below is only logged.
			float eye1x=(face0.landmarks[14]+face0.landmarks[16]+face0.landmarks[18]+face0.landmarks[20])/4f;
			float eye1y=(face0.landmarks[15]+face0.landmarks[17]+face0.landmarks[19]+face0.landmarks[21])/4f;
			float eye2x=(face0.landmarks[22]+face0.landmarks[24]+face0.landmarks[26]+face0.landmarks[28])/4f;
			float eye2y=(face0.landmarks[23]+face0.landmarks[25]+face0.landmarks[27]+face0.landmarks[29])/4f;
			float distanceEyes=(float)Math.sqrt(((eye2x-eye1x)*(eye2x-eye1x))+((eye2y-eye1y)*(eye2y-eye1y)));
			distanceEyes=(int)(distanceEyes+0.5)/HEAD_STD_CORE;
			Log.i("liveness","eye distance std:"+distanceEyes);
			landMarks.left=face0.left;
			landMarks.top=face0.top;
			landMarks.right=face0.right;
			landMarks.bottom=face0.bottom;
			// Listeners get eye one x and y, eye two x and y, then the midpoint of the points at
			// indexes 60-61 and 62-63.
			landMarks.landmarks[0]=eye1x;
			landMarks.landmarks[1]=eye1y;
			landMarks.landmarks[2]=eye2x;
			landMarks.landmarks[3]=eye2y;
			landMarks.landmarks[4]=(face0.landmarks[62]+face0.landmarks[60])/2f;
			landMarks.landmarks[5]=(face0.landmarks[63]+face0.landmarks[61])/2f;
			// Runs on the background thread: every frame whose pitch, yaw and roll are each within
			// 20 replaces resultImage and data.
			if((Math.abs(face0.pitch)) <= 20 && (Math.abs(face0.yaw)) <= 20 && (Math.abs(face0.roll)) <= 20) {
				Bitmap bitmap = convertYUV2Bitmap(frameData, width, height);
	            resultImage = bitmap;
				data = frameData;
			}

			notifyListenerOnonfaceLandMarks(landMarks);
			// 双眼间距足够大且姿态不过偏时才处理动作
			int distance=(int)(Math.abs(landMarks.landmarks[0]-landMarks.landmarks[2]));
			int levelXL=(int)(Math.abs(landMarks.landmarks[1]-landMarks.landmarks[3]));
			int estLeft=(int)Math.sqrt((distance*distance)+(levelXL*levelXL));
			if(estLeft >= 60 && !(face0.score>=26) && !(pitchc>4) && !(yawc>4)) {
				Message message = new Message();
				message.what=ON_TERMINATE;
				float nstatus=-1;
				// For code 116, a pose level above 3 ends the run with tips code 108 instead of
				// judging; otherwise the engine's eye status goes into arg1.
				if(SLIPED_TYPE==116){
					if(3<pitchc||3<yawc){
						message.obj=108;
						handler.sendMessage(message);
						return null;
					}
					nstatus=le.getEyeStatus(frameData,width,height,cameraType,eye1x,eye1y,eye2x,eye2y);
				}
				// nstatus stays -1 unless the yaw level exceeds 2. The engine is called with 0 for
				// code 113 and 1 for code 114, and process needs arg1 equal to 1 to pass.
				if(SLIPED_TYPE==113){
					if(2<yawc){
						nstatus=le.getNoseStatus(frameData,width,height,cameraType,0,face0);
						Log.i("liveness", "nose status:"+nstatus);
					}
				}
				if(SLIPED_TYPE==114){
					if(2<yawc){
						nstatus=le.getNoseStatus(frameData,width,height,cameraType,1,face0);
						Log.i("liveness", "nose status:"+nstatus);
					}
				}
				// Every frame that passes the gate is posted whatever the action; process ignores
				// codes it has no case for.
				Message actionMessage = new Message();
				actionMessage.what=ON_ACTION_PROCESSING;
				actionMessage.obj=face0;
				actionMessage.arg1=(int)nstatus;
				handler.sendMessage(actionMessage);
			}
			return null;
		}
	}

	/**
	 * Reads the frame as NV21 with width and height swapped and crops from the top-left to at most
	 * 640 by 480. It JPEG-encodes at quality 100, decodes, rotates by 270 degrees and copies into
	 * a mutable ARGB_8888 bitmap. For a call with width 480 and height 640, the YuvImage is 640 by
	 * 480 and the crop covers all of it. The rotated intermediate is recycled, so only the copy is
	 * returned.
	 */
	private Bitmap convertYUV2Bitmap(byte[] frameData, int width, int height) {
		Bitmap resultImage;
		YuvImage yuvImage = new YuvImage(frameData, ImageFormat.NV21, height, width, null);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int WIDTH = height > 640 ? 640 : height;
		int HEIGHT = width > 480? 480 : width;
		yuvImage.compressToJpeg(new Rect(0, 0, WIDTH, HEIGHT), 100, baos);
		byte[] rawImage = baos.toByteArray();
		Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
		resultImage = ImageUtil.getRotateBitmap(bitmap, 270.0f);
		Bitmap mBitmap = resultImage.copy(Bitmap.Config.ARGB_8888, true);
		resultImage.recycle();
		return mBitmap;
	}

	/**
	 * Cancels both timers and resets the flags and counters that gate the flow, including
	 * initSuccess. After this, prepare reports 109 and startAction returns until init runs again
	 * and creates new timers. It also empties actionList and resultMaps.
	 */
	@Override
	public void stop() {
		if(null!=actionTimer)
			actionTimer.cancel();
		if(null!=waitTimer)
			waitTimer.cancel();
		controller=0;
		actionList.clear();
		initSuccess=false;
	    prepareDone=false;
		actionDone=false;
		livenessDone=false;
		isTerminate=false;
		resultMaps.clear();
	}

	/**
	 * Releases le through destroyEngine when init created it.
	 */
	@Override
	public void destroy() {
		if(null!=le)
			le.destroyEngine();
	}
  
	/**
	 * 内部线程控制
	 */
	private Handler handler = new Handler() {
		// The Handler is built with no looper argument, so it runs on the looper of the thread
		// that created this object. process and result delivery therefore run there one message at
		// a time, although tasks and Timer threads post the messages.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case ON_START_ACTION://动作开始
					// The timeout task checks the flags again when it fires, since the action may
					// have passed or the run may have ended during the wait. A passed action also
					// cancels and replaces actionTimer, which drops its pending timeout.
					if (!actionDone && !isTerminate && null != actionTimer)
					{
						actionTimer.schedule(new TimerTask()
						{
							@Override
							public void run()
							{
								if (!actionDone && !isTerminate)
								{
									Anti_SpoofingResult antiSpoofingResult = new Anti_SpoofingResult();
									antiSpoofingResult.setTipsCode(107);
									antiSpoofingResult.setFaceEngineConstants(SLIPED_TYPE);
									antiSpoofingResult.setAntiSpoofingResult(false);
									Message message = new Message();
									message.what=ON_ANTI_SPOOFING;
									message.obj=antiSpoofingResult;
									handler.sendMessage(message);
								}
							}
						}, actionTimeController * 1000);
					}
					break;
				case ON_ANTI_SPOOFING://活体结果回调
					// livenessDone makes startAction stop starting tasks. The image is recycled as
					// soon as listeners return, so a listener that keeps it past the callback
					// holds a recycled bitmap.
					livenessDone=true;
					Anti_SpoofingResult antiSpoofingResult = (Anti_SpoofingResult)msg.obj;
					antiSpoofingResult.setImage(resultImage);
					notifyListenerOnAnti_Spoofing(antiSpoofingResult);
					if(null!=resultImage) {
						resultImage.recycle();
						resultImage = null;
					}
					break;
				case ON_ACTION_PROCESSING://动作回调
					if(!actionDone){
						process(msg);
					}
					break;
				case ON_TERMINATE://动作结束(错误回调也在这里)
					Calculator.getInstance(degree).reCal();
					isTerminate=true;
					// Every ON_TERMINATE sender sets obj to an Integer tips code, and the cast
					// unboxes it. isTerminate keeps pending and later timeouts from reporting a
					// second result, until stop clears it for the next run.
					int tipsCodeR=(int) msg.obj;
					// Cancelling without a replacement is enough here, because isTerminate already
					// stops ON_START_ACTION from scheduling on this timer.
					if(null!=actionTimer)
						actionTimer.cancel();
                    antiSpoofingResult = new Anti_SpoofingResult();
                    antiSpoofingResult.setTipsCode(tipsCodeR);
                    antiSpoofingResult.setFaceEngineConstants(SLIPED_TYPE);
                    antiSpoofingResult.setAntiSpoofingResult(false);
                    Message message = new Message();
                    message.what = ON_ANTI_SPOOFING;
                    message.obj = antiSpoofingResult;
                    handler.sendMessage(message);
					break;
				case ON_GET_ACTION://拿动作
					// Resets Calculator and sets SLIPED_TYPE to 117, which process has no case
					// for, so frames are skipped during the one-second gap. The waitTimer task
					// then takes the head of actionList, tells listeners its code and starts its
					// timeout. When the list is empty, it reports the final result instead.
					Calculator.getInstance(degree).reCal();
					if(actionList.size()>0){
						notifyListenersOnProcessingTips(105);
						actionDone=false;
						LAST_SLIPED_TYPE=SLIPED_TYPE;
						SLIPED_TYPE=117;
						if(null!=waitTimer){
						waitTimer.schedule(new TimerTask(){
							@Override
							public void run() {
		    					// Reached after the last action has passed: tips 110 with a true
		    					// result if a pose-checked snapshot exists, otherwise 109 with a
		    					// false result.
		    					if(actionList.size()<1){
		    						Anti_SpoofingResult antiSpoofingResult = new Anti_SpoofingResult();
		    						if(null==resultImage){
		    							antiSpoofingResult.setTipsCode(109);
		    							antiSpoofingResult.setAntiSpoofingResult(false);
		    							antiSpoofingResult.setFaceEngineConstants(SLIPED_TYPE);
		    						}else{
		    							antiSpoofingResult.setFaceEngineConstants(SLIPED_TYPE);
		    							antiSpoofingResult.setTipsCode(110);
		    							antiSpoofingResult.setAntiSpoofingResult(true);
		    						}

		    						Message message = new Message();
		    						message.what=ON_ANTI_SPOOFING;
		    						message.obj=antiSpoofingResult;
		    						handler.sendMessage(message);
		    					}else{
		    						SLIPED_TYPE=actionList.get(0);
									notifyListenersOnProcessingTips(SLIPED_TYPE);
									actionList.remove(0);
		    						handler.sendEmptyMessage(ON_START_ACTION);
		    					}
							}
	    				},1000);
						}
					}else{
						// Reached when the list was already empty at ON_GET_ACTION; it uses the
						// same snapshot rule as the timer branch.
						antiSpoofingResult = new Anti_SpoofingResult();
						if(null==resultImage){
							antiSpoofingResult.setTipsCode(109);
							antiSpoofingResult.setAntiSpoofingResult(false);
							antiSpoofingResult.setFaceEngineConstants(SLIPED_TYPE);
						}else{
							antiSpoofingResult.setFaceEngineConstants(SLIPED_TYPE);
							antiSpoofingResult.setTipsCode(110);
							antiSpoofingResult.setAntiSpoofingResult(true);
						}
	               
						Message msgr = new Message();
						msgr.what=ON_ANTI_SPOOFING;
						msgr.obj=antiSpoofingResult;
						handler.sendMessage(msgr);
					}
					break;
				case ON_GET_IMAGE: // 取图片
					HashMap<byte[], LivenessEngine.LandMarkResult> resultHashMap;
					if(resultMaps.size()>0){
						break;
					}
					// The message carries a map from frame bytes to their landmarks, with width in
					// arg1 and height in arg2. Only the first key is read, and roll is held to 10
					// here, against 20 in LandmarkTask.
					resultHashMap = (HashMap<byte[], LivenessEngine.LandMarkResult>)msg.obj;
					int imageWidth = msg.arg1;
					int imageHeight = msg.arg2;
					byte[] imageData = resultHashMap.keySet().iterator().next();
					LivenessEngine.LandMarkResult face = resultHashMap.get(imageData);
					if((Math.abs(face.pitch)) <= 20 && (Math.abs(face.yaw)) <= 20 && (Math.abs(face.roll)) <= 10) {
						Bitmap bitmap = convertYUV2Bitmap(imageData, imageWidth, imageHeight);
						resultImage = bitmap;
					}
					break;
			}
		}
	};
	
	/**
	 * 功能描述：动作框架
	 * @param msg
	 */
    private void process(Message msg)
    { 
    	// Judges one landmark result against the action in SLIPED_TYPE using the shared
    	// Calculator. A Calculator return of 0 passes the action, cancels and replaces
    	// actionTimer, and fetches the next action. A return of 2 ends the run with tips 102, and
    	// 3, where it is checked, ends it with 108. Head-turn actions first check the other axis
    	// with isIllegealIncrease; a 0 there resets Calculator and ends the run with 108.
    	LivenessEngine.LandMarkResult face=(LivenessEngine.LandMarkResult) msg.obj;
    	float confLevel=face.score; 
    	Message message = new Message();
		message.what=ON_TERMINATE;
		float eyeHeight=0;
		float mouthHeight=0;
		float mouthWidth=0;
    	switch(SLIPED_TYPE){
    	// Pitch is bucketed with its sign kept: after integer division by 7, positive values get
    	// +1, negative values get -1, and exactly 0 stays 0. For example, pitch -10.2 gives
    	// (int)(-9.7) = -9, then -9 / 7 = -1, minus 1 gives -2.
    	case 111:
    		eyeHeight=face.pitch; 
    		if(eyeHeight<0)
    			eyeHeight=(int)(eyeHeight+0.5)/HEAD_STD_CORE-1;
    		if(eyeHeight>0)
    			eyeHeight=(int)(eyeHeight+0.5)/HEAD_STD_CORE+1;
        	// mouthWidth holds the yaw level here, the axis that must stay still during this
        	// action.
        	mouthWidth=Math.abs(face.yaw); mouthWidth=(int)(mouthWidth+0.5)/HEAD_STD_CORE+1;
        	if(0==Calculator.getInstance(degree).isIllegealIncrease(mouthWidth,confLevel)){//安全护栏
        		Calculator.getInstance(degree).reCal();
        		message = new Message();
        		message.what=ON_TERMINATE;
    			message.obj=108;
    			handler.sendMessage(message);
    			return;
        	}
        	notifyListenerOnSliped(eyeHeight);
        	int isDone=Calculator.getInstance(degree).isSlipedDecrease(eyeHeight,confLevel); 
        	if(0==isDone){
        		actionDone=true;
        		if(null!=actionTimer){
        			actionTimer.cancel();
        			// A cancelled Timer rejects new tasks, so the next action's timeout needs a
        			// fresh one.
        			actionTimer=new Timer();
        		}
        		handler.sendEmptyMessage(ON_GET_ACTION);
        	}else
        		if(2==isDone){
        			message.obj=102;
        			handler.sendMessage(message);
        		}
    		break;
    	// Same as 111, except pitch must rise through isSlipedIncrease, and the verdict counts
    	// only when the face box is away from the edges.
    	case 112: 
    		eyeHeight=face.pitch; 
    		if(eyeHeight>0)
    			eyeHeight=(int)(eyeHeight+0.5)/HEAD_STD_CORE+1;
    		if(eyeHeight<0)
    			eyeHeight=(int)(eyeHeight+0.5)/HEAD_STD_CORE-1;
        	mouthWidth=Math.abs(face.yaw); mouthWidth=(int)(mouthWidth+0.5)/HEAD_STD_CORE+1;
        	if(0==Calculator.getInstance(degree).isIllegealIncrease(mouthWidth,confLevel)){//安全护栏
        		Calculator.getInstance(degree).reCal();
        		message = new Message();
        		message.what=ON_TERMINATE;
    			message.obj=	108;
    			handler.sendMessage(message);
    			return;
        	}
        	notifyListenerOnSliped(eyeHeight);
        	// A box with left or top under 50, right over 430 or bottom over 550 discards this
        	// frame's verdict, though Calculator has already taken the value.
        	isDone=Calculator.getInstance(degree).isSlipedIncrease(eyeHeight,confLevel); 
        	//在图像的检测区域内纠偏
			if(Math.abs(face.left) < 50 || Math.abs(face.right) > 430 || Math.abs(face.bottom) > 550 || Math.abs(face.top) < 50) {

			} else {
				if(0==isDone){
	        		actionDone=true;
	        		if(null!=actionTimer){
	        			actionTimer.cancel();
	        			actionTimer=new Timer();
	        		}
	        		handler.sendEmptyMessage(ON_GET_ACTION);
	        	}else
	        		if(2==isDone){
	        			message.obj=102;
	        			handler.sendMessage(message);
	        		}
			}
    		break;
    	case 114: 
    		// arg1 is the engine status from LandmarkTask, -1 when the yaw level was 2 or less.
    		// Passing needs both a Calculator 0 and a status of 1. A status of 0 ends the run with
    		// 108, and -1 waits for later frames.
    		mouthHeight=msg.arg1;
    		eyeHeight=face.yaw;
    		if(eyeHeight>0)
    			eyeHeight=(int)(eyeHeight+0.5)/HEAD_STD_CORE+1;
    		if(eyeHeight<0)
    			eyeHeight=(int)(eyeHeight+0.5)/HEAD_STD_CORE-1;
        	mouthWidth=Math.abs(face.pitch); mouthWidth=(int)(mouthWidth+0.5)/HEAD_STD_CORE+1;
        	if(0==Calculator.getInstance(degree).isIllegealIncrease(mouthWidth,confLevel)){//安全护栏
        		Calculator.getInstance(degree).reCal();
        		message = new Message();
        		message.what=ON_TERMINATE;
    			message.obj=108;
    			handler.sendMessage(message);
    			return;
        	}
        	notifyListenerOnSliped(eyeHeight); 
        	isDone=Calculator.getInstance(degree).isSlipedDecrease(eyeHeight,confLevel); 
        	if(0==isDone&&1.0==mouthHeight){
        		actionDone=true;
        		if(null!=actionTimer){
        			actionTimer.cancel();
        			actionTimer=new Timer();
        		}
        		handler.sendEmptyMessage(ON_GET_ACTION);
        	}else{
        		if(2==isDone)
        		{ 
        			message.obj=102;
        			handler.sendMessage(message);
        		}else{
        			if(0f==mouthHeight){
        				message.obj=108;
            			handler.sendMessage(message);
        			}
        		}
        	}
    		break;
    	// Works like 114, but uses isSlipedIncrease, matching the engine call made with 0 for this
    	// code.
    	case 113:
    		mouthHeight=msg.arg1;
    		eyeHeight=face.yaw;
    		if(eyeHeight>0)
    			eyeHeight=(int)(eyeHeight+0.5)/HEAD_STD_CORE+1;
    		if(eyeHeight<0)
    			eyeHeight=(int)(eyeHeight+0.5)/HEAD_STD_CORE-1;
        	mouthWidth=Math.abs(face.pitch); mouthWidth=(int)(mouthWidth+0.5)/HEAD_STD_CORE+1;
        	if(0==Calculator.getInstance(degree).isIllegealIncrease(mouthWidth,confLevel)){//安全护栏
        		Calculator.getInstance(degree).reCal();
        		message = new Message();
        		message.what=ON_TERMINATE;
    			message.obj=108;
    			handler.sendMessage(message);
    			return;
        	}
        	notifyListenerOnSliped(eyeHeight); 
        	isDone=Calculator.getInstance(degree).isSlipedIncrease(eyeHeight,confLevel);
        	if(0==isDone&&1.0==mouthHeight){
        		actionDone=true;
        		if(null!=actionTimer){
        			actionTimer.cancel();
        			actionTimer=new Timer();
        		}
        		handler.sendEmptyMessage(ON_GET_ACTION);
        	}else{
        		if(2==isDone)
        		{ 
        			message.obj=102;
        			handler.sendMessage(message);
        		}else{
        			if(0f==mouthHeight){
        				message.obj=108;
            			handler.sendMessage(message);
        			}
        		}
        	} 
    		break;
    	case 116://眨眼
    		// arg1 is the eye status from LandmarkTask; the edge rule of case 112 applies to the
    		// verdict.
    		eyeHeight=msg.arg1;
    		notifyListenerOnSliped(eyeHeight);
    		int eyed=Calculator.getInstance(degree).isBlink(eyeHeight,confLevel);
    		//在图像的检测区域内纠偏
			if(Math.abs(face.left) < 50 || Math.abs(face.right) > 430 || Math.abs(face.bottom) > 550 || Math.abs(face.top) < 50) {

			} else {
				if(0==eyed){
	        		actionDone=true;
	        		if(null!=actionTimer){
	        			actionTimer.cancel();
	        			actionTimer=new Timer();
	        		}
	        		handler.sendEmptyMessage(ON_GET_ACTION);
	        	}else
	        		if(2==eyed){
	        			message.obj=102;
	        			handler.sendMessage(message);
	        		}
	        		else
	        			if(3==eyed){
	        			message.obj=108;
	        			handler.sendMessage(message);
	        		}
			}
    		break;
    	case 115://张嘴
    		// The value given to isMouthOpen is a bucketed distance between points 60-61 and
    		// 62-63, divided by a bucketed distance between two four-point centres. For example, a
    		// centre distance of 70 gives 70 / 7 = 10, and a point distance of 20 gives 20 / 7 + 1
    		// = 3, so the ratio is 0.3. When the centres coincide, the value stays 0.
    		float mouthLH=(face.landmarks[14]+face.landmarks[16]+face.landmarks[18]+face.landmarks[20])/4f;
    		float mouthLV=(face.landmarks[15]+face.landmarks[17]+face.landmarks[19]+face.landmarks[21])/4f;
    		float mouthRH=(face.landmarks[22]+face.landmarks[24]+face.landmarks[26]+face.landmarks[28])/4;
    		float mouthRV=(face.landmarks[23]+face.landmarks[25]+face.landmarks[27]+face.landmarks[29])/4;
    		float distanceM=(mouthRH -mouthLH)*(mouthRH -mouthLH)+(mouthRV-mouthLV)*(mouthRV-mouthLV);
    		float mouthDistance=0;
    		float mouthDMouth=0;
    		if(0!=distanceM){
    			mouthHeight=face.landmarks[62]-face.landmarks[60]; 
    			mouthDistance=(float)Math.sqrt(distanceM);
    			mouthHeight=(float) Math.sqrt(mouthHeight*mouthHeight+(face.landmarks[63]-face.landmarks[61])*(face.landmarks[63]-face.landmarks[61]));
    			mouthDistance=(int)(mouthDistance+0.5)/MOUTH_STD_CORE;  //双眼距离
    			mouthDMouth=(int)(mouthHeight+0.5)/MOUTH_STD_CORE+1;// 嘴巴距离
    			mouthWidth=mouthDMouth/mouthDistance;
    			Log.i("livenessAction", "distanceEyes:"+mouthDistance+",distanceMouth:"+mouthDMouth);
    		} 
    		notifyListenerOnSliped(mouthWidth);
    		int isDone6=Calculator.getInstance(degree).isMouthOpen(mouthWidth,confLevel);

    		//在图像的检测区域内纠偏
			if(Math.abs(face.left) < 50 || Math.abs(face.right) > 430 || Math.abs(face.bottom) > 550 || Math.abs(face.top) < 50) {

			} else {
				Log.i("livenessAction", "isMouthDone:"+isDone6);
				if(0==isDone6){
	        		actionDone=true;
	        		if(null!=actionTimer){
	        			actionTimer.cancel();
	        			actionTimer=new Timer();
	        		}
	        		handler.sendEmptyMessage(ON_GET_ACTION);
	        	}else
	        		if(2==isDone6){
	        			message.obj=102;
	        			handler.sendMessage(message);
	        		}
	        		else
	        			if(3==isDone6){
	        			message.obj=108;
	        			handler.sendMessage(message);
	        		}
			}
    		break;
    	case 118:
    		int them=-1;
    		// Counts faces on data, the last pose-checked snapshot, not on this message's frame.
    		them=le.getFaceCounts(data,cameraWidth,cameraHeight,cameraType);
    		Log.i("antiSpoof", them + "");
    		//有两张脸才预警一次
    		if (them > 1) {
				// A third multi-face frame in a row raises the listener warning and ends the run
				// with 108.
				faceWarningCunt++;
				if (faceWarningCunt > 2) {
					notifyListenerOnonfaceCountWarning(true);
					faceNeedCunt = 0;
					faceWarningCunt = 0;
					message.obj = 108;
					handler.sendMessage(message);
				}
			} else {
				faceWarningCunt = 0;
    		// A box outside 80 to 400 across or 100 to 500 down, a pose beyond 12, 12 and 10
    		// degrees, or no face returns without changing faceNeedCunt.
    		if((Math.abs(face.left)) < 80 || (Math.abs(face.right)) > 400 || (Math.abs(face.bottom)) > 500 || (Math.abs(face.top)) < 100) {
				return;
			}

			if((Math.abs(face.pitch)) > 12 || (Math.abs(face.yaw)) > 12 || (Math.abs(face.roll)) > 10) {
				return;
			}
    		if(them<1) {
				return;
			}
    		faceNeedCunt++;
    		if(faceNeedCunt > 5) {  // 人脸在规定范围内连续多帧才认为稳定
				
				// 活体分数过滤
		        byte[] bgrData = ConvertUtils.yuvToBgrRotate(data, cameraHeight, cameraWidth, 0);
				// The score is scaled by 100 and truncated, so 0.413 becomes 41 and passes the
				// limit of 40, while 0.409 becomes 40 and does not. A failed score resets the
				// count, so six more counted frames are needed. With no detection, the count stays
				// above 5, so the next counted frame tries again.
				FaceDetectResult detectResult = colorFaceDetector.detectFace(bgrData, cameraWidth, cameraHeight);
					if(detectResult != null) {
						int score = (int)(colorSpoofAnti.getAntiScore(bgrData, cameraWidth, cameraHeight, detectResult)*100);
						Log.i("antiSpoof", "score:" +score);
						if(score > 40) {
							faceNeedCunt = 0;
							faceWarningCunt = 0;
							actionDone=true;
							if(null!=actionTimer){
								actionTimer.cancel();
								actionTimer=new Timer();
							}
							handler.sendEmptyMessage(ON_GET_ACTION);
						} else {
							faceNeedCunt = 0;
						}
					}
				
			}}
     		break;
    	}
    }

	@Override
	public void unRegistListener(FaceEngineListener listener) {
		unregistFaceEngineListener(listener);
	}
	
	/**
	 * 功能描述：   人脸关键点展示
	 * @return LandMarkResult 
	 * 
	 */
	@Override
	public LivenessEngine.LandMarkResult showLandMarks() {
		// Always returns null; landmarks reach listeners through notifyListenerOnonfaceLandMarks
		// in LandmarkTask.
		return null;
	}



}
