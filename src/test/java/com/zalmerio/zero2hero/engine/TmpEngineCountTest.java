package com.zalmerio.zero2hero.engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmpEngineCountTest {
    @Test
    public void count() throws Exception {
        java.lang.reflect.Field f = LifeEngine.class.getDeclaredField("sharedEngine");
        f.setAccessible(true);
        System.out.println("ENGINE-BEFORE " + f.get(null));
        int before = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("LifeEngineThread")) before++;
        f.set(null, null);
        LifeEngine.getSharedEngine(RuntimeEnvironment.getApplication());
        int after = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("LifeEngineThread")) after++;
        System.out.println("ENGINE-THREADS " + before + " -> " + after);
    }
}
