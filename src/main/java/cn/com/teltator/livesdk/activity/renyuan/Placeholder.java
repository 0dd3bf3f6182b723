/*
 * Empty class with no fields or methods.
 */
package cn.com.teltator.livesdk.activity.renyuan;

public class Placeholder {
}
