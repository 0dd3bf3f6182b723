/*
 * Wraps PackageManager queries about installed packages, the running app's own manifest data
 * (package name, version, icon, label, component meta-data), signatures and SHA1 fingerprints, and
 * starts the system installer for an APK. installApk(File) picks a content Uri on Android N and
 * later, reading the FileProvider authority through getMetaDataFromProvider, then hands off to
 * installApk(Uri). getArchiveInfo parses an APK file, calls getSignatureFromFile for the
 * signature, and formats the SHA1 fingerprint the same way getKeyStoreSHA1 does. Most methods keep
 * no state, pass failures to Logger.debug, and report them as null, 0 or false instead of
 * throwing.
 */
package library.utils;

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
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import library.bean.ApkInfo;
import library.provider.FileProvider;

/**
 * Note : apk相关工具方法
 */
public class ApkUtils
{
    /**
     * 检查apk是否已安装
     *
     * @param packageName 判断的包名
     * @return 是否已安装
     */
    public static boolean isInstalled(Context context, String packageName)
    {
        // Starts true and only a NameNotFoundException turns it false, so any other exception from
        // getPackageInfo reaches the caller.
        boolean isInstalled = true;
        PackageManager packageManager = context.getPackageManager();
        try
        {
            // The returned PackageInfo is discarded; the call serves only as an existence test for
            // the package.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e)
        {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * 获取已安装程序的apk路径
     *
     * @param packageName 包名
     * @return apk的存储路径
     */
    public static String getInstalledApkPath(Context context, String packageName)
    {
        String apkPath = null;
        try
        {
            // Flags 0 request no extra data; sourceDir is the path of the installed base APK, and
            // a missing package leaves the result null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            apkPath = appInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e)
        {
            Logger.debug(e);
        }
        return apkPath;
    }

    /**
     * 安装apk文件
     *
     * @param file 安装的文件
     * @return 是否成功启动安装
     */
    public static boolean installApk(Context context, File file)
    {
        boolean isSuccess = false;
        // A null path, a missing file or a directory skips both branches, so false is returned
        // without starting anything.
        if (file != null && file.exists() && file.isFile())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                try
                {
                    // The authority comes from the "FILE_PROVIDER_AUTHOR" meta-data on the
                    // library.provider.FileProvider component; if that component is not declared,
                    // the null Bundle throws on use, the catch below logs it, and the method
                    // returns false.
                    Bundle metaData = getMetaDataFromProvider(context, FileProvider.class);
                    Uri uri = android.support.v4.content.FileProvider.getUriForFile(context, metaData.getString("FILE_PROVIDER_AUTHOR"), file);
                    isSuccess = installApk(context, uri);
                } catch (Exception e)
                {
                    Logger.debug(e);
                }
            } else
            {
                isSuccess = installApk(context, Uri.fromFile(file));
            }
        }
        return isSuccess;
    }

    /**
     * 显示已下载的APK文件
     *
     * @param apkUri 已下载文件的uri
     * @return 是否成功启动安装
     */
    public static boolean installApk(Context context, Uri apkUri)
    {
        // True here means only that startActivity did not throw, not that the package was
        // installed.
        boolean isSuccess = true;
        if (context == null || apkUri == null)
        {
            isSuccess = false;
        } else
        {
            try
            {
                Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // The installer is matched by MIME type, taken from the platform map for the "apk"
                // extension.
                String mimeType = mimeTypeMap.getMimeTypeFromExtension("apk");
                installAPKIntent.setDataAndType(apkUri, mimeType);
                // NEW_TASK is required because the context may be an application or service
                // context, where starting an activity without it throws.
                installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the receiving installer read the content Uri handed out by the
                // FileProvider.
                installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(installAPKIntent);
            } catch (Exception e)
            {
                Logger.debug(e);
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    //***************************** Manifest.xml相关信息 *****************************//
    private static PackageManager getPackageManager(Context context)
    {
        return context.getPackageManager();
    }

    /**
     * 获取PackageInfo对象
     *
     * @return 程序信息对象
     */
    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException
    {
        // Unlike its sibling getters, this passes NameNotFoundException to the caller; flags 0
        // still fill versionCode and versionName.
        return getPackageManager(context).getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 获取应用程序信息对象{@link ApplicationInfo}
     *
     * @return 获取当前App的信息，异常时返回{@code null}
     */
    public static ApplicationInfo getApplicationInfo(Context context)
    {
        ApplicationInfo applicationInfo = null;
        try
        {
            PackageManager packageManager = getPackageManager(context);
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (Exception e)
        {
            Logger.debug(e);
        }
        return applicationInfo;
    }

    /**
     * 获取Manifest.xml设置的<manifest>中的packageName
     *
     * @return 在清单文件中设置的包名
     */
    public static String getPackageName(Context context)
    {
        String packageName = null;
        try
        {
            // A null context leaves the result null; otherwise the manifest package comes from
            // getPackageInfo, with context.getPackageName() as the fallback in the catch.
            if (context != null)
            {
                packageName = getPackageInfo(context).packageName;
            }
        } catch (Exception e)
        {
            Logger.debug(e);
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * 获取程序的版本号，对应manifest.xml中的{@code <manifest>}的{@code versionCode}属性
     *
     * @return 程序版本号
     */
    public static int getVersionCode(Context context)
    {
        // Stays 0 when the lookup fails, so callers see 0 rather than an exception.
        int versionCode = 0;
        try
        {
            versionCode = getPackageInfo(context).versionCode;
        } catch (Exception e)
        {
            Logger.debug(e);
        }
        return versionCode;
    }

    /**
     * 获取程序的版本名称，对应manifest.xml中的{@code <manifest>}的{@code versionName}属性
     *
     * @return 程序版本名
     */
    public static String getVersionName(Context context)
    {
        String versionName = null;
        try
        {
            versionName = getPackageInfo(context).versionName;
        } catch (Exception e)
        {
            Logger.debug(e);
        }
        return versionName;
    }

    /**
     * 获取应用程序图标icon
     *
     * @return 应用程序的Icon，异常时{@code null}
     */
    public static Drawable getIcon(Context context)
    {
        Drawable icon = null;
        try
        {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            icon = applicationInfo.loadIcon(packageManager);
        } catch (Exception e)
        {
            Logger.debug(e);
        }
        return icon;
    }

    /**
     * 获取默认桌面的包名
     *
     * @return 桌面的包名，未设置默认桌面时为{@code null}
     */
    public static String getLauncherPackageName(Context context)
    {
        // Resolves which activity would handle a HOME intent; with no default launcher chosen the
        // resolver from package "android" comes back, which is treated as no launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        String launcherPackageName = null;
        if (resolveInfo.activityInfo != null && !resolveInfo.activityInfo.packageName.equals("android"))
        {
            launcherPackageName = resolveInfo.activityInfo.packageName;
        }
        return launcherPackageName;
    }

    /**
     * 是否桌面
     *
     * @return {@code true}为桌面，否则{@code false}
     */
    public static boolean isLauncher(Context context)
    {
        String launcherPackageName = getLauncherPackageName(context);
        String packageName = getPackageName(context);
        // Both values are null-checked, so a missing launcher or package name yields false.
        return launcherPackageName != null && packageName != null && launcherPackageName.equals(packageName);
    }

    /**
     * 获取Application下设置的MetaData
     *
     * @return MetaData集合
     */
    public static Bundle getMetaDataFromApplication(Context context)
    {
        try
        {
            String packageName = getPackageName(context);
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled; null is returned when the lookup
            // fails or the manifest declares no meta-data.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return null;
    }

    /**
     * 获取Service下设置的MetaData
     *
     * @param tClass 获取获取MetaData的Service类
     * @return MetaData集合
     */
    public static Bundle getMetaDataFromService(Context context, Class<? extends Service> tClass)
    {
        try
        {
            // The ComponentName uses this context's package plus the class name, so the class must
            // be declared in this app's manifest or NameNotFoundException leads to null.
            ComponentName componentName = new ComponentName(context, tClass);
            PackageManager packageManager = context.getPackageManager();
            ServiceInfo info = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return null;
    }

    /**
     * 获取Activity下设置的MetaData
     *
     * @param tClass 获取获取MetaData的Activity类
     * @return MetaData集合
     */
    public static Bundle getMetaDataFromActivity(Context context, Class<? extends Activity> tClass)
    {
        try
        {
            ComponentName componentName = new ComponentName(context, tClass);
            PackageManager packageManager = context.getPackageManager();
            ActivityInfo info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return null;
    }

    /**
     * 获取Receiver下设置的MetaData
     *
     * @param tClass 获取获取MetaData的Receiver类
     * @return MetaData集合
     */
    public static Bundle getMetaDataFromReceiver(Context context, Class<? extends BroadcastReceiver> tClass)
    {
        try
        {
            ComponentName componentName = new ComponentName(context, tClass);
            PackageManager packageManager = context.getPackageManager();
            // Receivers are described by ActivityInfo, so the same metaData field is read as for
            // activities.
            ActivityInfo info = packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return null;
    }

    /**
     * 获取Provider下设置的MetaData
     *
     * @param tClass 获取获取MetaData的Provider类
     * @return MetaData集合
     */
    public static Bundle getMetaDataFromProvider(Context context, Class<? extends android.support.v4.content.FileProvider> tClass)
    {
        try
        {
            // The class bound requires a subclass of the support FileProvider, and
            // installApk(File) passes library.provider.FileProvider here.
            ComponentName componentName = new ComponentName(context, tClass);
            PackageManager packageManager = context.getPackageManager();
            ProviderInfo info = packageManager.getProviderInfo(componentName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return null;
    }

    /**
     * 获取KeyStore中安全证书的SHA1
     *
     * <p>获取到的SHA1为大写十六进制字节，以冒号分隔，形如{@code XX:XX:...:XX}</p>
     *
     * @return 根据默认的Keystore获取签名数字摘要
     */
    public static String getKeyStoreSHA1(Context context)
    {
        try
        {
            // GET_SIGNATURES fills signatures, and index 0 is the first signing certificate.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signature = pInfo.signatures[0];
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(signature.toByteArray());
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < digest.length; i += 1)
            {
                // Masking with 0xFF drops sign extension: byte 0x0A gives "A" and byte -1 gives
                // "FF" instead of "FFFFFFFF".
                String digestStr = Integer.toHexString(digest[i] & 0xFF).toUpperCase(Locale.US);
                // Pads one-digit values so every byte is two characters, e.g. "A" becomes "0A".
                if (digestStr.length() == 1)
                {
                    str.append("0");
                }
                str.append(digestStr).append(":");
            }
            String sha1 = str.toString();
            // Drops the trailing colon: a 20-byte SHA1 gives 60 characters, trimmed to 59 such as
            // "0A:FF:…". Only the two caught exception types return null; others propagate.
            return sha1.substring(0, sha1.length() - 1);
        } catch (PackageManager.NameNotFoundException e)
        {
            Logger.debug(e);
        } catch (NoSuchAlgorithmException e)
        {
            Logger.debug(e);
        }
        return null;
    }

    /**
     * 获取安装APK的签名
     *
     * @param context 上下文
     * @return 签名
     */
    public static String getSignature(Context context)
    {
        return getSignatureFromInstalledPackage(context, context.getPackageName());
    }

    /**
     * 获取已安装程序的签名
     *
     * @param context     上下文
     * @param packageName 包名
     * @return PackageInfo.signatures[0]的内容
     */
    public static String getSignatureFromInstalledPackage(Context context, String packageName)
    {
        if (!TextUtils.isEmpty(packageName))
        {
            PackageManager packageManager = context.getPackageManager();
            // Scans every installed package with its signatures rather than querying one name; the
            // first match's signatures[0] is returned as a hex char string, and an empty name or
            // no match gives null.
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
            for (PackageInfo packageInfo : packageInfoList)
            {
                if (packageInfo.packageName.equals(packageName))
                {
                    return packageInfo.signatures[0].toCharsString();
                }
            }
        }
        return null;
    }

    /**
     * 获取安装包的签名
     *
     * @param context     上下文
     * @param packagePath 压缩包的路径
     * @return PackageInfo.signatures[0]的内容
     */
    public static String getSignatureFromFile(Context context, String packagePath)
    {
        PackageManager packageManager = getPackageManager(context);
        // Parses an APK file that need not be installed; a path that cannot be parsed gives null,
        // as do missing or empty signatures.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(packagePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        String charsString = null;
        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0)
        {
            charsString = packageInfo.signatures[0].toCharsString();
        }
        return charsString;
    }

    /**
     * 获取指定apk文件的信息
     *
     * @param context 上下文
     * @param apkFile apk文件
     * @return ApkInfo 为null表示文件不存在或不是APK
     */
    public static ApkInfo getArchiveInfo(Context context, File apkFile)
    {
        ApkInfo apkInfo = null;
        // A null context returns null without logging; a missing file or a directory is logged
        // with its path.
        if (context != null)
        {
            if (apkFile != null && apkFile.exists() && apkFile.isFile())
            {
                try
                {
                    // The object is filled locally and assigned to apkInfo only at the end, so any
                    // failure midway returns null rather than a partly filled result.
                    ApkInfo archiveInfo = new ApkInfo(apkFile);
                    PackageManager packageManager = getPackageManager(context);
                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    if (packageInfo == null)
                    {
                        // Thrown only to reach the catch, so an unparseable archive is logged and
                        // yields null like other failures.
                        throw new Exception("The archive is invalid.");
                    }
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // Parsed archive info has no source paths; pointing both at the file lets
                    // getApplicationIcon load the icon from the archive's resources, so this must
                    // precede that call.
                    applicationInfo.sourceDir = apkFile.getAbsolutePath();
                    applicationInfo.publicSourceDir = apkFile.getAbsolutePath();

                    archiveInfo.setPackageName(applicationInfo.packageName);
                    archiveInfo.setVersionName(packageInfo.versionName);
                    archiveInfo.setVersionCode(packageInfo.versionCode);
                    archiveInfo.setIcon(packageManager.getApplicationIcon(applicationInfo));
                    // getSignatureFromFile parses the archive a second time to get the first
                    // signature as a char string.
                    String signature = getSignatureFromFile(context, apkFile.getAbsolutePath());
                    archiveInfo.setSign(signature);

                    // A third parse with GET_SIGNATURES feeds the SHA1 fingerprint, formatted as
                    // in getKeyStoreSHA1; without signatures SignSHA1 stays unset but the rest is
                    // still returned.
                    PackageInfo gSignatures = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
                    if (gSignatures != null && gSignatures.signatures != null && gSignatures.signatures.length > 0)
                    {
                        byte[] cert = gSignatures.signatures[0].toByteArray();
                        MessageDigest md = MessageDigest.getInstance("SHA1");
                        byte[] publicKey = md.digest(cert);
                        StringBuilder str = new StringBuilder();
                        for (byte aPublicKey : publicKey)
                        {
                            String digestStr = Integer.toHexString(aPublicKey & 0xFF).toUpperCase(Locale.US);
                            if (digestStr.length() == 1)
                            {
                                str.append("0");
                            }
                            str.append(digestStr).append(":");
                        }
                        String sha1 = str.toString();
                        archiveInfo.setSignSHA1(sha1.substring(0, sha1.length() - 1));
                    }
                    apkInfo = archiveInfo;
                } catch (Exception e)
                {
                    Logger.debug(e);
                }
            } else
            {
                Logger.debug(new Exception("File not found : " + apkFile));
            }
        }

        return apkInfo;
    }

    /**
     * 获取应用名称
     *
     * @return 应用的名称，获取失败时为{@code null}
     */
    public static Object getAppName(Context context)
    {
        PackageManager packageManager = getPackageManager(context);
        //获取应用名字
        String versionName = null;
        try
        {
            // Looks up this app by getPackageName and returns its label text; a failed lookup
            // returns null, and the value is always a String or null despite the Object return
            // type.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(context), 0);
            versionName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionName;
    }
}
