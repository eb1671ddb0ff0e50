package com.vu.nguyen.fakechatmessageprank;

import static org.junit.Assert.assertNotNull;

import com.vu.nguyen.fakechatmessageprank.ui.Flash.ClosedActivity;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        assertNotNull(Robolectric.buildActivity(ClosedActivity.class).setup().get());
        PrefManager.getInstance().put("a", 3);
    }
}
