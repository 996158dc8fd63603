/*
 * Observes a stream of ApiResponse values. Each response or stream error first hides the view's
 * loading state. Successful responses then go to the subclass's onSuccess, while failures, nulls
 * and errors go to the view, which also receives each subscription.
 */
package app.base;

import app.network.ApiResponse;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public abstract class BasePresenter<T extends ApiResponse<?>> implements Observer<T> {
   private final MapView2 view;

   protected BasePresenter(MapView2 baseView) {
      this.view = baseView;
   }

   @Override
   public void onComplete() {
   }

   @Override
   public void onNext(T response) {
      this.view.hideLoading();
      if (response != null) {
         if (response.isSuccess()) {
            this.onSuccess(response);
         } else {
             String message = response.getMessage();
             // A failed response must carry a message; checkNotNull throws when it is null instead
             // of showing an error.
             Intrinsics.checkNotNull(message);
             this.view.showError(message);
         }
      } else {
         // A null response is shown as an empty state rather than as an error.
         this.view.showEmpty();
      }

   }

   @Override
   public void onSubscribe(Disposable disposable) {
      // The presenter keeps no reference to the subscription; only the view receives the
      // Disposable.
      this.view.addDisposable(disposable);
   }

   @Override
   public void onError(Throwable throwable) {
      this.view.hideLoading();
      this.view.showError(throwable.getMessage());
   }

   public abstract void onSuccess(T response);
}
