/*
 * Robolectric test that boots the app as its launcher would and checks MainActivity's first
 * screen: the preview fragment is attached, and the status line says not activated in red.
 */
package cn.jpush.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import cn.altenia.common.HookApplication;
import cn.altenia.wechat.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way its launcher does: HookApplication, then MainActivity with its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsPreviewScreenNotActive() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HookApplication);
        // setupActivity runs create, start and resume and makes the activity visible, so fragments
        // and views exist before the checks.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(activity.getFragmentManager().findFragmentByTag("preview") instanceof DonatePreviewFragment);
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals("状态:未激活", status.getText().toString());
        // Compares against the exact int Color.RED, so any other shade of red fails.
        assertEquals(Color.RED, status.getCurrentTextColor());
    }
}
