/*
 * ScrollView subclass whose only constructor is the (Context, AttributeSet) one that layout
 * inflation calls.
 */
package customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollViewNew extends ScrollView {

    private Callbacks mCallBack;

    public ObservableScrollViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike ObservableScrollViewCallbacks, these callbacks receive only the scroll offset, with
     * no firstScroll, dragging or ScrollState values.
     */
    public interface Callbacks {
        void onScrollChanged(int scrollY);
        void onDownMotionEvent();
        void onUpOrCancelMotionEvent();
    }
}
