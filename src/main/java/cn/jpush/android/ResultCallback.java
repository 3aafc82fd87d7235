package cn.jpush.android;

/**
 * An et callback under a readable name: k hands its value on to onResult.
 */
public abstract class ResultCallback<T> implements et<T> {
    @Override
    public void k(T t) {
        onResult(t);
    }

    public abstract void onResult(T result);
}
