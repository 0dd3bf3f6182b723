/*
 * Declares a class with no fields or methods.
 */
package cn.com.calralia.compositeexam.rlzyexam;

public class EmptyPlaceholder {
}
