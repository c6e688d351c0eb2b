/*
 * Stand-in for the task that Firebase Remote Config's fetch returns: it is complete when made, and
 * each listener added is called on the main thread with its result or its failure.
 */
package app.async.tasks.core.result;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class FetchTask<T> {
    public interface OnCompleteListener<T> {
        void onComplete(FetchTask<T> task);
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public interface OnCanceledListener {
        void onCanceled();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final T result;
    private final Exception exception;

    public FetchTask(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public FetchTask<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        handler.post(() -> listener.onComplete(this));
        return this;
    }

    public FetchTask<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (isSuccessful()) {
            handler.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public FetchTask<T> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) {
            handler.post(() -> listener.onFailure(exception));
        }
        return this;
    }

    public FetchTask<T> addOnCanceledListener(OnCanceledListener listener) {
        return this;
    }
}
