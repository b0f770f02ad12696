package sgc.oilboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sgc.oilboy.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherStartsSeedsTheServerSettingAndEveryLayoutInflates() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://203.0.113.10", SharedPreferencesUtil.readPreferences(main, "ip", ""));
        assertEquals("8083", SharedPreferencesUtil.readPreferences(main, "port", ""));
        for (File layout : new File("src/main/res/layout").listFiles()) {
            String name = layout.getName().replace(".xml", "");
            int id = main.getResources().getIdentifier(name, "layout", main.getPackageName());
            assertNotNull(name, LayoutInflater.from(main).inflate(id, null));
        }
    }
}
