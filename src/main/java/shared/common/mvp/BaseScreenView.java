package shared.common.mvp;

/** A screen driven by its presenter P. */
public interface BaseScreenView<P extends BaseScreenContract> {
}
