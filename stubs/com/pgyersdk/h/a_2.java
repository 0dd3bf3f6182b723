/*
 * Stand-in for the Pgyer SDK's DownloadFileListener, under the obfuscated name the login screen calls
 * (a() = download failed, a(File) = downloaded, a(Integer...) = progress in percent).
 */
package com.pgyersdk.h;

import java.io.File;

public interface a_2 {

    void a();

    void a(File file);

    void a(Integer... progress);
}
