package com.pellenia.ztools.cleaner.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperManagerSdk35.class)
public class LiveWallpaperTest {

    /** Setting it reads the manifest entry and its xml descriptor. */
    @Test
    public void foundActiveOnceSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(LiveWallpaperService.hasService(app));
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallpaperService.class));
        assertTrue(LiveWallpaperService.hasService(app));
        assertEquals(LiveWallpaperService.class.getName(), WallpaperManager.getInstance(app).getWallpaperInfo().getServiceName());
    }

    /** Attaches the engine as the system would and returns what one visible draw puts on its surface. */
    private static String drawn(WallpaperService.Engine engine, boolean preview) throws Exception {
        // What the system's attach sets: the engine's connection (with the preview flag), and a
        // surface ready for drawing.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Object connection = unsafeClass.getMethod("allocateInstance", Class.class).invoke(
                ReflectionHelpers.getStaticField(unsafeClass, "theUnsafe"),
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", connection);
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        ReflectionHelpers.setField(connection, "mIsPreview", preview);
        engine.onVisibilityChanged(true);
        Canvas canvas = ReflectionHelpers.getField(Shadow.extract(engine.getSurfaceHolder().getSurface()), "canvas");
        return shadowOf(canvas).getDescription();
    }

    /** The picker's preview draws the bundled picture; as the home wallpaper it draws the system one. */
    @Test
    public void engineDrawsBundledPictureInPreviewAndSystemWallpaperOtherwise() throws Exception {
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        for (boolean preview : new boolean[]{true, false}) {
            String drawn = drawn(engine, preview);
            // Stretched to the 320x470 screen; the system wallpaper of the test shadow is 60x100.
            assertTrue(drawn, preview ? drawn.contains("drawable/cleaner_wallpaper at (0,0) with height=470 and width=320")
                    : drawn.endsWith("with height=470 and width=320 taken from Rect(0, 0 - 60, 100)"));
        }
    }

    /** A system wallpaper of no size (a plain colour) can't be copied; the preview still fills the screen. */
    @Test
    public void previewStillDrawsWhenTheSystemWallpaperHasNoSize() throws Exception {
        ShadowWallpaperManagerSdk35.plainColour = true;
        try {
            WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
            assertTrue(drawn(engine, true).contains("drawable/cleaner_wallpaper at (0,0) with height=470 and width=320"));
        } finally {
            ShadowWallpaperManagerSdk35.plainColour = false;
        }
    }
}
