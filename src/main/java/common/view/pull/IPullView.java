/*
 * Abstract pull indicator, used as a header or footer, that keeps an integer state and turns each
 * state change into a queued handler message. During construction the subclass supplies a minimum
 * height and fills a nested LinearLayout through onCreateContent. setState records the previous
 * state and posts the new one. PullHandler later switches the view's visibility and calls the
 * matching abstract hook, so every hook runs after setState has returned. SwipeLayout reads
 * triggerHeight and isContentPinned to decide how far to pull and whether the content moves.
 */
package common.view.pull;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import library.utils.DisplayUtil;
import library.utils.InnerHandler;
import library.utils.Logger;

public abstract class IPullView extends LinearLayout {

    /**
     * Every setState posts here, and detaching the view empties its queue, so no hook runs after
     * the view leaves the window.
     */
    private final PullHandler handler = new PullHandler(this);

    /**
     * Starts at -1 with null data, so a first setState(-1, null) counts as no change and posts
     * nothing.
     */
    private int state = -1;

    /**
     * Holds the state in force before the latest change, so a hook can tell where it came from.
     */
    private int lastState = state;

    private Object stateData = null;

    /**
     * Starts at 58 dp and is the pull distance SwipeLayout first uses to switch from pull to hold.
     */
    public int triggerHeight;

    private LinearLayout contentLayout;

    public IPullView(Context context) {
        super(context);
        initView();
    }

    public IPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(11)
    public IPullView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Called from every constructor, so the subclass overrides it calls run before the subclass's
     * own field initializers and constructor body, and fields they assign must not be given
     * initializers.
     */
    private void initView() {
        triggerHeight = DisplayUtil.dp2px(58.0);
        int minHeight = this.getMinHeight();
        // A result of zero or less falls back to triggerHeight.
        this.setMinimumHeight(minHeight <= 0 ? triggerHeight : minHeight);

        LinearLayout contentView = new LinearLayout(this.getContext());
        this.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.onCreateContent(contentView);
        // Assigned only after onCreateContent returns, so a getContentView call made inside
        // onCreateContent gets this view itself.
        this.contentLayout = contentView;
    }

    protected abstract int getMinHeight();

    protected abstract void onCreateContent(LinearLayout root);

    protected LinearLayout getContentView() {
        return this.contentLayout != null ? this.contentLayout : this;
    }

    protected int getLastState() {
        return lastState;
    }

    protected int getState() {
        return this.state;
    }

    protected void setState(int state, Object data) {
        // Data is compared by reference, so each new Float percentage posts again while the state
        // stays at 0, while repeating a state with null data posts nothing.
        if (this.state != state || this.stateData != data) {
            this.lastState = this.state;
            this.state = state;
            this.stateData = data;
            Message msg = this.handler.obtainMessage(state, data);
            this.handler.sendMessage(msg);
        }
    }

    protected abstract boolean isContentPinned();

    protected abstract void onPull2(float percents);

    protected abstract void onHold2();

    protected abstract void onRefresh2();

    protected abstract void onAutoLoad2();

    protected abstract void onFinishWithResult(boolean success);

    protected abstract void onFinish2();

    protected abstract void onHide2();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued state messages; the state fields keep their latest values.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void setDebuggable(boolean debuggable) {
        this.handler.setDebug(debuggable);
    }

    private static class PullHandler extends InnerHandler {

        private boolean debug = false;

        public PullHandler(IPullView view) {
            super(view);
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        private void log(Object... args) {
            if (debug) {
                Logger.simple(args);
            }
        }

        @Override
        protected void handleMessage(Message msg, Object outer) {
            // The outer object is cast straight to IPullView, so this handler must only be built
            // with an IPullView.
            this.dispatchMessage(msg, (IPullView) outer);
        }

        // States: -1 hide, 0 pull, 1 hold, 2 refresh, 3 finish, 4 auto load
        protected void dispatchMessage(Message msg, IPullView outer) {
            int state = msg.what;
            Object data = msg.obj;

            // Visibility is set before the hook, so onHide2 runs on a view that is already gone
            // and every other hook on a visible one.
            if (state == -1) {
                if (outer.getVisibility() != View.GONE) {
                    outer.setVisibility(View.GONE);
                }
            } else {
                if (outer.getVisibility() != View.VISIBLE) {
                    outer.setVisibility(View.VISIBLE);
                }
            }

            switch (state) {
                case -1:
                    log("onHide()");
                    outer.onHide2();
                    break;
                case 0:
                    // Any data is read through its text form: a Float 0.5 becomes "0.5" and then
                    // 0.5f, and text that is not a number makes parseFloat throw. Null data counts
                    // as a full pull of 1.
                    float percentage = data != null ? Float.parseFloat(data.toString()) : 1;
                    log("onPull(" + percentage + ")");
                    outer.onPull2(percentage);
                    break;
                case 1:
                    log("onHold()");
                    outer.onHold2();
                    break;
                case 2:
                    log("onRefresh()");
                    outer.onRefresh2();
                    break;
                case 3:
                    if (data != null) {
                        // parseBoolean gives true only for the text "true" in any letter case, so
                        // any other non-null data reports failure. Null data goes to onFinish2
                        // instead.
                        Boolean success = Boolean.parseBoolean(data.toString());
                        log("onFinish(" + success + ")");
                        outer.onFinishWithResult(success);
                    } else {
                        log("onFinish()");
                        outer.onFinish2();
                    }
                    break;
                case 4:
                    log("onAutoLoad()");
                    outer.onAutoLoad2();
                    break;
                // Any other value has already made the view visible but calls no hook.
                default:
                    break;
            }
        }

    }
}
