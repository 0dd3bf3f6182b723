/*
 * One mutable theme colour in a static field, 0 until it is assigned.
 */
package com.github.jjobes.slidedatetimepicker;

/**
 * 时间选择器的主题色，由应用启动时设置
 */
public class StaticValues {
    public static int color;
}
