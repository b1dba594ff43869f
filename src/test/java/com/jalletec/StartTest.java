/*
 * Holds two smoke tests on real rendering. The first launches MainActivity from a launcher intent
 * and lets 500 ms of main-looper time pass. It then lays the window out at 1080×1920, saves a PNG
 * to target/main-screen.png and prints the visible texts before checking the tab bar and the first
 * page. The second creates the live wallpaper engine through create, surface change and
 * visibility, then counts GL draw calls over one second of looper time.
 */
package com.jalletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.GL20StandIn;
import com.jalletec.config.ResourceIds;
import com.jalletec.livewallpaper.AndroidLWPService;
import com.jalletec.ui.HomePager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: App, then MainActivity from the launcher intent, resumed; a picture of the
 * screen and its texts. Then the live wallpaper as the system's picker starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void mainScreenShowsTabBarAndFirstPage() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.jalletec", "com.jalletec.MainActivity");
        // currentPage is static and outlives activities of other tests in this process.
        HomePager.currentPage = 0;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Gives posted callbacks half a second of simulated time before the picture is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 1080×1920 whatever display size Robolectric
        // reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the ARGB_8888 bitmap.
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Main screen saved to " + png.getAbsolutePath());
        System.out.println("Texts on it: " + texts);

        ViewGroup tabs = activity.findViewById(ResourceIds.homeTabLayout);
        // homeTabLayout must hold five tabs.
        assertEquals(5, tabs.getChildCount());
        assertEquals(0, HomePager.currentPage);
        assertTrue(activity.findViewById(ResourceIds.wallpaperSelectButton).isShown());
    }

    @Test
    public void wallpaperDrawsFrames() {
        AndroidLWPService service = Robolectric.setupService(AndroidLWPService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The calls follow the order the system uses: create, then surface size, then visibility,
        // after which frames are expected.
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 1080, 1920);
        engine.onVisibilityChanged(true);
        // drawCalls is static and keeps counting across tests, so only the difference over this
        // second counts.
        int before = GL20StandIn.drawCalls;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int frames = GL20StandIn.drawCalls - before;
        System.out.println("Wallpaper: " + frames + " draw calls in one second at 1080x1920");
        // More than 30 draw calls in one simulated second.
        assertTrue(frames > 30);
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false under any hidden ancestor, so a hidden subtree is skipped whole.
        if (!view.isShown()) return;
        // Empty TextViews add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
