/*
 * Checked exception with only a message; it has no constructor that takes a cause.
 */
package library.image;

/**
 * 位图加载失败
 */
public class ImageException extends Exception {

    public ImageException(String message) {
        super(message);
    }
}
