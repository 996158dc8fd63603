/*
 * Lets a presenter drive a screen: hide loading, show an error or an empty state, and hand over
 * subscriptions.
 */
package app.base;

import io.reactivex.disposables.Disposable;

public interface MapView2 {
    void showEmpty();

    void addDisposable(Disposable disposable);

    void hideLoading();

    void showError(String message);
}
