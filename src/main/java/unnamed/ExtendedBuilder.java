/*
 * Adds no behaviour: it passes both constructor arguments to ScreenPresenter and declares
 * BuilderContract.
 */
package unnamed;

public class ExtendedBuilder extends ScreenPresenter implements BuilderContract {
    public ExtendedBuilder(ODataCollectionPage oDataCollectionPage, ExamListenerBase eventTrigger) {
        super(oDataCollectionPage, eventTrigger);
    }
}
