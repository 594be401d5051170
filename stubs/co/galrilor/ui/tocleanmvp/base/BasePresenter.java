/*
 * Stand-in for the app's MVP base library (not in this repository): BasePresenter is what every
 * presenter implements. The screens call onDestory (sic) when they are destroyed.
 */
package co.galrilor.ui.tocleanmvp.base;

public interface BasePresenter {
    void start();

    void onDestory();
}
