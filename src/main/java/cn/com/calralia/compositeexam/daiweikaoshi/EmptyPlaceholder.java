/*
 * An empty class with no fields, methods or behavior of its own.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

public class EmptyPlaceholder {
}
