/*
 * Extends the support-library FileProvider without adding or overriding anything.
 */
package cn.com.calralia.compositeexam.utils.fileProvider;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
