/*
 * Holds one mutable list of path strings, shared process-wide through a static field.
 */
package cn.com.teltator.livesdk.qly;

import java.util.ArrayList;
import java.util.List;

public class PathHolder {
    public static List<String> paths = new ArrayList<>();
}
