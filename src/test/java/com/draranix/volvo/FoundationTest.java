package com.draranix.volvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draranix.volvo.Activity.SplashPage;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    @Test
    public void splashStarts() throws Exception {
        TestSupport.serve();
        SplashPage page = TestSupport.start(SplashPage.class, null);
        android.app.Activity term = TestSupport.next(page);
        System.out.println(TestSupport.texts(term.getWindow().getDecorView()));
    }
}
