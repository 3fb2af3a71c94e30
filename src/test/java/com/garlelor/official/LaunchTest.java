package com.garlelor.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    @Test
    public void launcherFromManifestShowsLoginForm() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.garlelor.official");
        ResolveInfo launcher = app.getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class)).setup().get();
        assertNotNull((EditText) activity.findViewById(R.id.loginMobile));
        assertNotNull((EditText) activity.findViewById(R.id.loginPassword));
    }

    @Test
    public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
        loginAs(MOBILE);
        PackageInfo info = app.getPackageManager()
                .getPackageInfo("com.garlelor.official", PackageManager.GET_ACTIVITIES);
        for (ActivityInfo declared : info.activities) {
            Activity activity = Robolectric.buildActivity(Class.forName(declared.name)
                    .asSubclass(Activity.class)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(declared.name, content.getChildCount() > 0);
        }
    }
}
