package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fm.qingting.AppMetaData;

/**
 * Checks the build's own work: the resource apk keeps the ids of the R sources, the library R classes
 * point at the support libraries' resources, and Robolectric reads the manifest (it creates the
 * manifest's application, PhoneApplication).
 */
@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {

    /** PhoneApplication reaches its servers at start: the stand-ins on this machine answer. */
    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pinnedIdsResolveToTheirNames() {
        Resources res = app.getResources();
        assertEquals("app_name", res.getResourceEntryName(R.string.app_name));
        assertEquals("string", res.getResourceTypeName(R.string.app_name));
        assertEquals(R.layout.activity_ad_launch, res.getIdentifier("activity_ad_launch", "layout", app.getPackageName()));
        assertEquals(R.id.title_name_tv, res.getIdentifier("title_name_tv", "id", app.getPackageName()));
        // a dotted style name (AiTheme.Light) is R's AiTheme_Light
        assertEquals("AiTheme_Light", res.getResourceEntryName(R.style.AiTheme_Light).replace('.', '_'));
        // the hand-written R classes of the other packages agree with the phone R
        assertEquals(R.string.app_name, com.evvero.R.string.app_name);
    }

    @Test
    public void libraryResourcesResolve() {
        Resources res = app.getResources();
        int width = android.support.compat.R.dimen.notification_large_icon_width;
        assertEquals("notification_large_icon_width", res.getResourceEntryName(width));
        assertTrue(res.getDimensionPixelSize(width) > 0);
        int thickness = android.support.v7.recyclerview.R.dimen.fastscroll_default_thickness;
        assertTrue(res.getDimensionPixelSize(thickness) > 0);
    }

    @Test
    public void manifestIsRead() {
        assertEquals("com.evvero.phone", app.getPackageName());
        assertEquals(PhoneApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals("com.evvero.phone.AdLaunchActivity", launch.getComponent().getClassName());
        assertNotNull(AppMetaData.getMetaData(app, "qt_clientid"));
    }
}
