package library.jni;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

import library.utils.ApkUtils;
import library.utils.Logger;

/**
 * this file is used for generating patch file between old apk file and new apk file
 * and it can also patch old apk file with a patch file
 */
public class Patcher {

    private static final String LIBRARY_NAME = "Patcher";

    private Patcher() {
    }

    /**
     * generate patch file between old file and new file
     *
     * @param oldPatch path of old patch file
     * @param newPatch path of new patch file
     * @param outPatch path for saving patch file between old file and new file
     */
    public static boolean diff(String oldPatch, String newPatch, String outPatch) {

        // Only the two inputs must exist. The output path is passed through unchecked.
        File old = new File(oldPatch);

        File nnw = new File(newPatch);

        if (!old.exists() || !nnw.exists() || !JNI.loaded)
            return false;

        return JNI.native_diff(oldPatch, newPatch, outPatch);
    }

    /**
     * patch old file with input patch file
     *
     * @param oldApk      path of old apk file which suppose to be patched
     * @param patchedPath path of patch file
     * @param outApk      path for saving the result of apatch operation
     */
    public static boolean patch(String oldApk, String patchedPath, String outApk) {
        File apkFile = new File(oldApk);
        File patchFile = new File(patchedPath);

        if (!apkFile.exists() || !patchFile.exists() || !JNI.loaded)
            return false;

        return JNI.native_patch(oldApk, patchedPath, outApk);
    }

    /**
     * Patches the installed apk into out and accepts the result only if its signature equals the
     * installed one. Every failure is logged and reported as false.
     */
    public static boolean apply(Context context, String patch, String out) {

        boolean ret = false;

        String packageName = ApkUtils.getPackageName(context);

        String oldApk = ApkUtils.getInstalledApkPath(context, packageName);

        try {

            if (TextUtils.isEmpty(oldApk))
                throw new Exception("get installed apk patch failed");

            File apkPatchFile = new File(patch);

            if (!apkPatchFile.exists())
                throw new FileNotFoundException(patch);

            // default output goes next to the patch file
            if (TextUtils.isEmpty(out))
                out = apkPatchFile.getAbsoluteFile().getParent().concat(File.separator).concat("latest_app_update.apk");

            // Read before patching, from the installed package rather than the apk file.
            String oldApkSignature = ApkUtils.getSignatureFromInstalledPackage(context, packageName);

            if (!patch(oldApk, patch, out))
                throw new Exception("apply patch failed");

            String newApkSignature = ApkUtils.getSignatureFromFile(context, out);

            // A missing signature on either side counts as a mismatch.
            if (TextUtils.isEmpty(newApkSignature) ||
                    TextUtils.isEmpty(oldApkSignature) ||
                    !newApkSignature.equals(oldApkSignature))
                throw new Exception("signature missmatch");

            ret = true;
        } catch (Exception e) {
            Logger.debug(e);
        }

        return ret;
    }

    /**
     * Use JNI to access native method
     */
    public static class JNI {
        private static final String LINUX_X86 = "i386";
        private static final String LINUX_X64 = "x86_64";
        private static final String WIN_X86 = "x86";
        private static final String WIN_X64 = "amd64";

        private static boolean loaded;

        static {
            try {
                System.loadLibrary(LIBRARY_NAME);
                loaded = true;
            } catch (Throwable e) {
                // Fallback for plain JVMs. The file is expected at <base>/<os.arch>/libPatcher.so
                // or .dll, for example <base>/x86_64/libPatcher.so.
                try {
                    File current = new File("").getAbsoluteFile();
                    String library_path;

                    if (current.exists() && current.isDirectory()) {
                        library_path = current.getAbsolutePath();
                    } else {
                        library_path = System.getProperty("java.library.path");
                    }

                    String architecture = System.getProperty("os.arch");
                    if (null == architecture || null == library_path)
                        throw new Exception("System.getProperty failed");

                    library_path = library_path + File.separator +
                            architecture + File.separator;

                    // The OS decides between a .so and a .dll name.
                    // Any arch other than i386, x86_64, x86 or amd64 aborts the fallback.
                    if (!architecture.equals(WIN_X86) && !architecture.equals(WIN_X64)
                            && !architecture.equals(LINUX_X86) && !architecture.equals(LINUX_X64)) {
                        throw new Exception("Unsupportted Arch:" + architecture);
                    }

                    if (!System.getProperty("os.name", "").startsWith("Windows")) {
                        library_path = library_path + "lib" + LIBRARY_NAME + ".so";
                    } else {
                        library_path = library_path + "lib" + LIBRARY_NAME + ".dll";
                    }

                    System.load(library_path);
                    loaded = true;
                } catch (Throwable e1) {
                    // Only logged; diff and patch then report false without calling native code.
                    Logger.debug(e1);
                }
            }
        }

        /**
         * native method for creating patch file from oldPatch and newPatch
         */
        private native static boolean native_diff(String oldPatch, String newPatch, String outPatch);

        /**
         * native method for patching apk file with patch file
         */
        private native static boolean native_patch(String oldApk, String patchedPath, String outApk);
    }
}
