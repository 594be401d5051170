/*
 * Stand-in for the app's MVP base library (not in this repository): BaseView is what every view
 * (activity or fragment) implements; a presenter hands itself to the view through setPresenter.
 */
package co.galrilor.ui.tocleanmvp.base;

public interface BaseView<T> {
    void setPresenter(T presenter);

    boolean isActive();
}
