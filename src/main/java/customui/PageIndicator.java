package customui;

import android.support.v4.view.ViewPager;

/**
 * Extends OnPageChangeListener so the indicator itself can be registered on the bound ViewPager to
 * follow page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener{

    //Bind the indicator to a ViewPager
    void setViewPager(ViewPager view);
    /**
     * Same binding, with initialPositon as the starting page.
     */
    void setViewPager(ViewPager view,int initialPositon);
    void setCurrentItem(int item);


    //Set a page change listener which will receive forwarded events
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    //Notify the indicator that previous ViewPager has change
    void notifyDataSetChanged();
}
