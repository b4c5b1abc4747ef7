/*
 * Maps BackgroundTask.RunState ordinals to case numbers: RUNNING to 1, FINISHED to 2, others to 0.
 * A caught NoSuchFieldError leaves that slot at 0.
 */
package unnamed;

class RunStateSwitchMap {
    static final int[] switchMap$us$ScreenStatus = new int[BackgroundTask.RunState.values().length];

    static {
        try {
            switchMap$us$ScreenStatus[BackgroundTask.RunState.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap$us$ScreenStatus[BackgroundTask.RunState.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
