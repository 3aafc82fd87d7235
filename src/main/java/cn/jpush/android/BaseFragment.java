/*
 * Fixes the view lifecycle order for subclasses. onCreateView inflates their layout, and the
 * framework then calls onViewCreated, which forwards to onViewReady after the superclass call.
 * Show and hide transactions reach onHiddenChanged, which forwards only the show case.
 */
package cn.jpush.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId() and hands the view to onViewReady; onVisible runs when a hidden fragment
 * is shown again.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    /**
     * MainActivity uses this as the fragment manager tag.
     */
    protected abstract String getTagName();

    public abstract void onViewReady(View rootView, Bundle savedInstanceState);

    public abstract void onVisible();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }
}
