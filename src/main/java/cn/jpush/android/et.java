package cn.jpush.android;

/**
 * Callback that DialogHelper hands a button's result to.
 */
public interface et<T> {
    void k(T t);
}
