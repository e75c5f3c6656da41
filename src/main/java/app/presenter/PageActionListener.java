/*
 * Callback pair reporting whether a page load succeeded or failed.
 */
package app.presenter;

public interface PageActionListener {

    void onLoaded();
    void onFailed();

}
