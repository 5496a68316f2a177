package com.evberen.tvapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Not picked up by surefire (name does not end in Test); driven by Launch.main. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LaunchScreen {
    @Test
    public void launch() throws Exception {
        // the LEANBACK_LAUNCHER activity from the manifest, as a TV home screen finds it
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(home, 0);
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, new Intent().setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("Launched " + name);
        dump(a.getWindow().getDecorView(), "");
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { id = " #?"; }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
