/*
 * Stand-in for the Pgyer SDK's UpdateManagerListener, under the obfuscated name the login screen calls
 * (a() = no update, a(AppBean) = update available, a(Exception) = check failed).
 */
package com.pgyersdk.h;

public interface c {

    void a();

    void a(com.pgyersdk.h.a.a_2 appBean);

    void a(Exception e);
}
