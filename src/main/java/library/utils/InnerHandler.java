/*
 * Base Handler that holds its target only through a WeakReference and forwards each message to the
 * abstract handleMessage(Message, T) while the target is still reachable. Subclasses must pass the
 * target through one of the public constructors, optionally with a Looper or Callback; once the
 * target is collected, messages are dropped.
 */
package library.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Note : 内部类若未作处理，则其{@code Handler}很容易导致内存泄露
 */
public abstract class InnerHandler<T> extends Handler
{
    /**
     * Set only by the public constructors; the private ones leave it null, and getObject then
     * returns null.
     */
    private WeakReference<T> reference;

    /**
     * Private, so no subclass can build a handler without a target.
     */
    @SuppressWarnings({"unused", "unchecked"})
    private InnerHandler()
    {
        super();
    }

    @SuppressWarnings({"unused", "unchecked"})
    private InnerHandler(Callback callback)
    {
        super(callback);
    }

    @SuppressWarnings({"unused", "unchecked"})
    private InnerHandler(Looper looper)
    {
        super(looper);
    }

    @SuppressWarnings({"unused", "unchecked"})
    private InnerHandler(Looper looper, Callback callback)
    {
        super(looper, callback);
    }

    @SuppressWarnings({"unused", "unchecked"})
    public InnerHandler(T t)
    {
        super();
        reference = new WeakReference<>(t);
    }

    @SuppressWarnings({"unused", "unchecked"})
    public InnerHandler(T t, Looper looper)
    {
        super(looper);
        reference = new WeakReference<>(t);
    }

    @SuppressWarnings({"unused", "unchecked"})
    public InnerHandler(T t, Callback callback)
    {
        super(callback);
        reference = new WeakReference<>(t);
    }

    @SuppressWarnings({"unused", "unchecked"})
    public InnerHandler(T t, Looper looper, Callback callback)
    {
        super(looper, callback);
        reference = new WeakReference<>(t);
    }

    @SuppressWarnings("unused")
    protected T getObject()
    {
        // Null when no target was set or it has been garbage collected.
        return reference != null ? reference.get() : null;
    }

    @Override
    public void handleMessage(Message msg)
    {
        T t = getObject();
        // Messages that arrive after the target is collected are silently dropped instead of
        // reaching a dead object.
        if (t != null)
        {
            handleMessage(msg, t);
        }
    }

    protected abstract void handleMessage(Message msg, T t);
}
