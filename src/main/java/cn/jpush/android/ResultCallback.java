package cn.jpush.android;

/**
 * Callback that DialogHelper hands a button's result to.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
