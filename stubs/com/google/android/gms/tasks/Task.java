// Stand-in for Google Play services' Task (com.google.android.gms.tasks): a task that is already
// finished, with or without a result. Only the members the project calls.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final boolean successful;

    private Task(T result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<>(result, true);
    }

    public static <T> Task<T> failed() {
        return new Task<>(null, false);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        if (!successful) {
            throw new IllegalStateException("Task failed");
        }
        return result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (successful) {
            listener.onSuccess(result);
        }
        return this;
    }
}
