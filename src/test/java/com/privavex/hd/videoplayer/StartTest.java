package com.privavex.hd.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensHomeMenu() {
        Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
        start.findViewById(R.id.start).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivitymain.class.getName(), next.getComponent().getClassName());
        MainActivitymain home = Robolectric.buildActivity(MainActivitymain.class, next).setup().get();
        home.findViewById(R.id.img_video).performClick();
    }
}
