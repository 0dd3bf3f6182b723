/*
 * Produces lists of numeric liveness action codes, plus one text of the action names joined by
 * commas, taken from string resources.
 */
package cn.com.teltator.livesdk.order;

import android.content.Context;

import cn.com.teltator.livesdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 活体动作顺序：112 仰头、113 向左转头、114 向右转头、115 张嘴、116 眨眼
 */
public class OrderUtil {

    /**
     * 全部动作，随机顺序
     */
    public static List<Integer> fullRandomOrder() {
        List<Integer> order = new ArrayList<Integer>();
        Collections.addAll(order, 112, 113, 114, 115, 116);
        // The shuffle order changes from call to call, but all five codes still appear exactly
        // once each.
        Collections.shuffle(order);
        return order;
    }

    /**
     * 张嘴、眨眼
     */
    public static List<Integer> mouthBlinkOrder() {
        List<Integer> order = new ArrayList<Integer>();
        Collections.addAll(order, 115, 116);
        return order;
    }

    /**
     * 默认动作（全部动作）的名称，以","分隔
     */
    public static StringBuilder describeOrder(Context context) {
        StringBuilder builder = new StringBuilder();
        for (int name : new int[]{R.string.order_sliped_up, R.string.order_sliped_left, R.string.order_sliped_right,
                R.string.order_mouth, R.string.order_blink}) {
            // A comma is added only once the builder already holds text, so names A, B and C give
            // "A,B,C" with no leading comma.
            builder.append(builder.length() > 0 ? "," : "").append(context.getString(name));
        }
        return builder;
    }
}
