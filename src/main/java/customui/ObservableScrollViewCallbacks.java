package customui;

/**
 * Listeners receive the vertical scroll offset and touch-down events, then release or cancel with
 * a ScrollState.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * Called when the scroll position is changed.
     */
    void onScrollChanged(int scrollY,
                         boolean firstScroll, boolean dragging);

    /**
     * 在用户触摸时调用
     */
    void onDownMotionEvent();

    /**
     * 停止了滚动时或是松开触摸时调用。
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
