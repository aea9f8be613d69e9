package me.syririx.widget.smoothscrollview;

/**
 * Scroll callbacks of SmoothScrollView. onScrollChanged comes with every scroll step; onScrollDown
 * and onScrollUp come once per run in one direction, after the run has covered the threshold
 * (in pixels, 0 by default). "Down" means the content moves on towards its end.
 */
public abstract class OnScrollChangedListener {

    private int threshold;
    private int distance;
    // 1 after onScrollDown, -1 after onScrollUp, 0 before either.
    private int reported;

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public abstract void onScrollChanged(int scrollX, int scrollY, boolean isUserScroll, boolean isUp);

    public abstract void onScrollDown();

    public abstract void onScrollUp();

    void dispatch(int scrollX, int scrollY, int oldScrollY, boolean isUserScroll) {
        int dy = scrollY - oldScrollY;
        boolean isUp = dy < 0;
        onScrollChanged(scrollX, scrollY, isUserScroll, isUp);
        if (dy == 0) {
            return;
        }
        // A change of direction starts a new run.
        if ((dy > 0) != (distance > 0)) {
            distance = 0;
        }
        distance += dy;
        if (distance > threshold && reported != 1) {
            reported = 1;
            onScrollDown();
        } else if (-distance > threshold && reported != -1) {
            reported = -1;
            onScrollUp();
        }
    }
}
