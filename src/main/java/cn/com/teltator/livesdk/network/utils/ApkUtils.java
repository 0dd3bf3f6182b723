/*
 * Static helpers built on Android's PackageManager. They check whether a package is installed and
 * read the current app's package name, version, icon, label and manifest meta-data. They also work
 * out a signing certificate's SHA-1 and read an APK file into an ApkInfo. installApk(File) turns
 * the file into a Uri (a FileProvider content Uri on API 24 and later) and passes it to
 * installApk(Uri), which starts the installer. Most lookups catch their own failures, log them
 * through Logger.debug where they handle them, and return null, false or 0 instead of throwing.
 */
package cn.com.teltator.livesdk.network.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import cn.com.teltator.livesdk.network.bean.ApkInfo;
import cn.com.teltator.livesdk.network.provider.FileProvider;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * APK操作工具类
 */
public class ApkUtils
{

	/**
	 * 检查应用是否安装
	 * @param context
	 * @param packageName 包名
	 * @return
	 */
	public static boolean isInstalled(Context context, String packageName)
	{
		PackageManager pm = context.getPackageManager();
		try
		{
			// Only whether this lookup throws matters; the returned PackageInfo is discarded, so
			// an unknown package name gives false.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		}
		catch(PackageManager.NameNotFoundException ex)
		{
			return false;
		}
	}

	/**
	 * 获取已安装应用的APK路径
	 * @param context
	 * @param packageName 包名
	 * @return 如果返回null表示该应用没有安装
	 */
	public static String getInstalledApkPath(Context context, String packageName)
	{
		String sourceDir = null;
		try
		{
			// When the package is unknown the exception is logged and sourceDir stays null, which
			// is how callers tell that the app is not installed.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
			sourceDir = appInfo.sourceDir;
		}
		catch(PackageManager.NameNotFoundException ex)
		{
			Logger.debug(ex);
		}
		return sourceDir;
	}

	/**
	 * 安装应用
	 * @param context 启动安装的上下文
	 * @param apkFile APK文件
	 * @return true：启动安装页面成功
	 */
	public static boolean installApk(Context context, File apkFile)
	{
		boolean result = false;
		if(apkFile != null && apkFile.exists() && apkFile.isFile())
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{//android7.0
				try
				{
					// The authority comes from the provider's manifest meta-data key
					// FILE_PROVIDER_AUTHOR; if the provider has no meta-data the Bundle is null,
					// the resulting exception is caught below and the method returns false.
					Uri apkUri = FileProvider.getUriForFile(context, ApkUtils.getMetaDataFromProvider(context, FileProvider.class).getString("FILE_PROVIDER_AUTHOR"), apkFile);
					result = installApk(context, apkUri);
				}
				catch(Exception ex)
				{
					Logger.debug(ex);
				}
			}
			else
			{//android7.0以下
				Uri apkUri = Uri.fromFile(apkFile);
				result = installApk(context, apkUri);
			}
		}
		return result;
	}

	/**
	 * 安装APP
	 * @param context
	 * @param apkUri APK文件
	 * @return
	 */
	public static boolean installApk(Context context, Uri apkUri)
	{
		// Starts as true and is cleared only for null input or a failed startActivity, so true
		// means the install screen was launched, not that installation finished.
		boolean result = true;
		if(context != null && apkUri != null)
		{
			try
			{
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(apkUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
				// NEW_TASK lets the intent start from a non-Activity context such as a Service or
				// Application.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(install);
			}
			catch(Exception ex)
			{
				Logger.debug(ex);
				result = false;
			}
		}
		else
		{
			result = false;
		}
		return result;
	}

	/** 获取包管理器 */
	private static PackageManager getPackageManager(Context context)
	{
		return context.getPackageManager();
	}

	/**
	 * 包信息（获取版本）
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException
	{
		// Flags 0 fill only the basic fields such as versionCode and versionName;
		// NameNotFoundException is passed on to the caller.
		return getPackageManager(context).getPackageInfo(context.getPackageName(), 0);
	}

	/**
	 * 获取applicationInfo信息
	 * @param context
	 * @return
	 */
	public static ApplicationInfo getApplicationInfo(Context context) {
		ApplicationInfo ai = null;
		try {
			PackageManager pm = getPackageManager(context);
			String name = context.getPackageName();
			ai = pm.getApplicationInfo(name, 0);
		} catch (Exception e) {
			Logger.debug(e);
		}
		return ai;
	}

	/** 获取当前应用包名 */
	public static String getPackageName(Context context)
	{
		String packageName;
		try
		{
			// A null context gives null without a lookup; if the lookup fails, the name is taken
			// from the context instead.
			packageName = null == context ? null : getPackageInfo(context).packageName;
		} catch (Exception ex)
		{
			Logger.debug(ex);
			packageName = context.getPackageName();
		}
		return packageName;
	}

	/** 当前应用版本号 */
	public static int getVersionCode(Context context)
	{
		int versionCode = 0;
		try
		{
			// Returns 0 when the lookup fails, so 0 cannot be told apart from a failure.
			versionCode = getPackageInfo(context).versionCode;
		}
		catch(Exception ex)
		{
			Logger.debug(ex);
		}
		return versionCode;
	}

	/** 当前应用版本名 */
	public static String getVersionName(Context context)
	{
		String versionName = null;
		try
		{
			versionName = getPackageInfo(context).versionName;
		}
		catch(Exception ex)
		{
			Logger.debug(ex);
		}
		return versionName;
	}

	/**
	 * 获取应用图标
	 * @param context
	 * @return
	 */
	public static Drawable getIcon(Context context)
	{
		Drawable icon;
		try
		{
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
			icon  = applicationInfo.loadIcon(packageManager);
		}
		catch(Exception ex)
		{
			Logger.debug(ex);
			icon = null;
		}
		return icon;
	}

	/**
	 * 获取默认Launcher包名
	 * @param context
	 * @return
	 */
	public static String getLauncherPackageName(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
		// A result owned by package "android" is the system chooser shown when no default home app
		// is set, so that case yields null instead of a launcher name.
		if(resolveInfo.activityInfo != null && !resolveInfo.activityInfo.packageName.equals("android")) {
			return resolveInfo.activityInfo.packageName;
		}
		return null;
	}

	/**
	 * 判断当前应用程序是否是Launcher
	 * @param context
	 * @return
	 */
	public static boolean isLauncher(Context context) {
		String defaultLauncherPackage = getLauncherPackageName(context);
		String currentPackage = getPackageName(context);
		// Both names must be non-null, so a failed lookup on either side counts as not being the
		// launcher.
		if(defaultLauncherPackage != null && currentPackage != null && defaultLauncherPackage.equals(currentPackage)) {
			return true;
		}
		return false;
	}

	/** Application 配置数据源 */
	public static Bundle getMetaDataFromApplication(Context context)
	{
		Bundle metaData = null;
		try
		{
			String pkg = ApkUtils.getPackageName(context);
			// GET_META_DATA is needed for ApplicationInfo.metaData to be filled; failures are
			// swallowed silently and give null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			metaData = info.metaData;
		}
		catch(PackageManager.NameNotFoundException e)
		{

		}
		return metaData;
	}

	/** Service 组件配置数据源 */
	public static Bundle getMetaDataFromService(Context context, Class<? extends Service> cls)
	{
		Bundle metaData = null;
		try
		{//获取 Service 组件
			// The component must be declared in this app's manifest; otherwise
			// NameNotFoundException is thrown and null is returned.
			ComponentName cn = new ComponentName(context, cls);
			ServiceInfo info = context.getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
			metaData = info.metaData;
		}
		catch(PackageManager.NameNotFoundException e)
		{

		}
		return metaData;
	}

	/** Activity 组件配置数据源 */
	public static Bundle getMetaDataFromActivity(Context context, Class<? extends Activity> cls)
	{
		Bundle metaData = null;
		try
		{//获取 Activity 组件
			ComponentName cn = new ComponentName(context, cls);
			ActivityInfo info = context.getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
			metaData = info.metaData;
		}
		catch(PackageManager.NameNotFoundException e)
		{

		}
		return metaData;
	}

	/** Receiver 组件配置数据源 */
	public static Bundle getMetaDataFromReceiver(Context context, Class<? extends BroadcastReceiver> cls)
	{
		Bundle metaData = null;
		try
		{//获取 Receiver 组件
			ComponentName cn = new ComponentName(context, cls);
			ActivityInfo info = context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
			metaData = info.metaData;
		}
		catch(PackageManager.NameNotFoundException e)
		{

		}
		return metaData;
	}

	/** Provider 组件配置数据源 */
	public static Bundle getMetaDataFromProvider(Context context, Class<? extends cn.com.teltator.livesdk.network.provider.FileProvider> cls)
	{
		Bundle metaData = null;
		try
		{//获取 Provider 组件
			ComponentName cn = new ComponentName(context, cls);
			ProviderInfo info = context.getPackageManager().getProviderInfo(cn, PackageManager.GET_META_DATA);
			metaData = info.metaData;
		}
		catch(PackageManager.NameNotFoundException e)
		{

		}
		return metaData;
	}

	/**
	 * 获取APP签名SHA1值
	 * @param context
	 * @return
	 */
	public static String getKeyStoreSHA1(Context context)
	{
		try
		{
			//通过PackageManager,获取所有签名信息
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			// Only the first signing certificate is hashed.
			byte[] cert = signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(cert);

			// Bytes become upper-case hex pairs, each followed by ':', and the final ':' is cut
			// off, e.g. bytes 0x0A,0xFF give "0A:FF"; a 20-byte SHA-1 gives 59 characters.
			StringBuffer SHA1toStr = new StringBuffer();
			for(int i = 0; i < publicKey.length; i++)
			{
				// Masking with 0xFF stops sign extension, so byte -1 becomes 255 and "FF" rather
				// than "FFFFFFFF".
				String appendStr = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(
						Locale.US);
				// Single-digit values are padded, e.g. 0x05 gives "5", which is written as "05".
				if(appendStr.length() == 1)
					SHA1toStr.append("0");
				SHA1toStr.append(appendStr).append(":");
			}
			String retStr = SHA1toStr.toString().substring(0, SHA1toStr.length() - 1);
			return retStr;
		}
		catch(PackageManager.NameNotFoundException ex)
		{
			Logger.debug(ex);
		}
		catch(NoSuchAlgorithmException ex)
		{
			Logger.debug(ex);
		}
		return null;
	}

	/**
	 * 获取应用签名
	 * @param context
	 * @param archiveFilePath
	 * @return
	 */
	@SuppressLint("PackageManagerGetSignatures")
	public static String getSignatureFromFile(Context context, String archiveFilePath)
	{
		PackageManager pm = getPackageManager(context);
		// Reads the signatures straight from the APK file, without installing it; null is returned
		// when the archive cannot be parsed or carries no signatures.
		PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
		if(packageInfo != null)
		{
			Signature[] signatures = packageInfo.signatures;
			if(signatures != null && signatures.length > 0)
			{
				Signature signature = signatures[0];
				return signature.toCharsString();
			}
		}
		return null;
	}

	/**
	 * 获取APK信息
	 * @param context
	 * @param apkFile
	 * @return
	 */
	@SuppressLint("PackageManagerGetSignatures")
	public static ApkInfo getArchiveInfo(Context context, File apkFile)
	{
		ApkInfo result = null;

		if(context != null)
		{
			if(apkFile != null && apkFile.exists() && apkFile.isFile())
			{
				try
				{
					ApkInfo info = new ApkInfo(apkFile);
					PackageManager pm = getPackageManager(context);
					// The first parse does not ask for signatures; they are read by two later
					// parses.
					PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
					if(packageInfo != null)
					{
						ApplicationInfo applicationInfo = packageInfo.applicationInfo;
						// Pointing both source paths at the archive lets getApplicationIcon load
						// the icon from this APK file's own resources.
						applicationInfo.sourceDir = apkFile.getAbsolutePath();
						applicationInfo.publicSourceDir = apkFile.getAbsolutePath();
						info.setPackageName(applicationInfo.packageName);
						info.setVersionName(packageInfo.versionName);
						info.setVersionCode(packageInfo.versionCode);
						info.setIcon(pm.getApplicationIcon(applicationInfo));
						// Stores the certificate in the character form returned by
						// Signature.toCharsString, separate from the SHA-1 form below.
						info.setSign(getSignatureFromFile(context, apkFile.getAbsolutePath()));

						// The archive is parsed again with GET_SIGNATURES; if no signature is
						// found, signSHA1 is left unset but the ApkInfo is still returned.
						packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
						if(packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0)
						{
							byte[] cert = packageInfo.signatures[0].toByteArray();
							MessageDigest md = MessageDigest.getInstance("SHA1");
							byte[] publicKey = md.digest(cert);

							// Uses the same colon-separated upper-case hex format as
							// getKeyStoreSHA1.
							StringBuffer SHA1toStr = new StringBuffer();
							for(int i = 0; i < publicKey.length; i++)
							{
								String appendStr = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(
										Locale.US);
								if(appendStr.length() == 1)
									SHA1toStr.append("0");
								SHA1toStr.append(appendStr).append(":");
							}
							String retStr = SHA1toStr.toString().substring(0, SHA1toStr.length() - 1);
							info.setSignSHA1(retStr);
						}
						result = info;
					}
					else
					{
						// Thrown only to reach the catch below, so an unparsable archive is logged
						// and the method returns null.
						throw new Exception("The archive is invalid.");
					}
				}
				catch(Exception ex)
				{
					Logger.debug(ex);
				}
			}
			else
			{
				// A missing or non-regular file is logged and gives null; a null context gives
				// null without logging.
				Logger.debug(new Exception("File not found : " + apkFile));
			}
		}

		return result;
	}

	/**
	 * 获取当前应用程序的名字
	 */
	public static Object getAppName(Context context) {
		PackageManager pm = getPackageManager(context);
		String strRet = null;
		try {
			String packageName = getPackageName(context);
			PackageInfo packageinfo = pm.getPackageInfo(packageName, 0);
			// The label is resolved through PackageManager; an unknown package leaves the result
			// null.
			strRet = packageinfo.applicationInfo.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
		return strRet;
	}
}
