package shared.common.mvp;

/** A presenter that follows its screen's life: resumed, paused and destroyed with it. */
public interface BaseContract {
    /**
     * Implementers must supply all three; there are no default bodies.
     */
    void onResume();

    void onPause();

    void onDestroy();
}
