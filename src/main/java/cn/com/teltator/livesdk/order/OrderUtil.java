package cn.com.teltator.livesdk.order;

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
        Collections.shuffle(order);
        return order;
    }
}
