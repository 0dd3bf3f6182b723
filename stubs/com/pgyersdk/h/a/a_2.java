/*
 * Stand-in for the Pgyer SDK's AppBean (an offered update), under the obfuscated names the login screen
 * calls: a() = version name, b() = download URL.
 */
package com.pgyersdk.h.a;

public class a_2 {

    private final String versionName;
    private final String downloadURL;

    public a_2(String versionName, String downloadURL) {
        this.versionName = versionName;
        this.downloadURL = downloadURL;
    }

    public String a() {
        return versionName;
    }

    public String b() {
        return downloadURL;
    }
}
