package shared.common.mvp;

/** A screen's presenter: it also hears of the screen's view and start and stop, and may keep back. */
public interface BaseScreenContract extends BaseContract {
    /** True when the presenter handles back itself. */
    boolean canGoBack();

    /**
     * Every hook here is abstract, unlike the core.ui.mvp contract with its defaults.
     */
    void onViewCreated();

    void onStart();

    void onStop();

    void onDestroyView();
}
