/*
 * Hosts a single DonatePreviewFragment in the window's content view, tagged by its getTagName.
 */
package cn.jpush.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: shows the preview screen.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            DonatePreviewFragment fragment = new DonatePreviewFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment, fragment.getTagName()).commit();
        }
    }
}
