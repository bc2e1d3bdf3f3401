/*
 * Contract for vertically scrollable views: read the offset, jump to one, and register
 * ObservableScrollViewCallbacks.
 */
package customui;

//转换为滚动对象，返回顶部或是竖直滚动
public interface Scrollable {
    int getCurrentScrollY();
    void scrollVerticallyTo(int y);//竖直滚动到高度y

    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);
}
