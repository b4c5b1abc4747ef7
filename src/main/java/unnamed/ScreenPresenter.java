/*
 * Presenter built from a page's values and a listener, both passed straight to the base class.
 */
package unnamed;

public class ScreenPresenter extends BasePresenter<SimpleBase, ExamListenerBase> implements Presentable {

    public ScreenPresenter(ODataCollectionPage page, ExamListenerBase listener) {
        super(page.values, listener);
    }

}
