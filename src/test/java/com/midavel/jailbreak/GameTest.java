/*
 * Robolectric tests that start MainGame with preset preferences and drive its loop by moving the
 * main looper's clock forward in whole ticks. They check the result through the screen's package
 * fields and through the colours of pixels in a drawn bitmap. A finger is pressed once and never
 * lifted, so the prisoner works for the rest of a test. Pixel checks rely on the 480 by 320
 * screen, and native graphics mode makes drawing produce real pixels.
 */
package com.midavel.jailbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;

// The screen is 480 by 320 (robolectric.properties): the cop starts at x 405, y 75, 150 wide,
// and the tool's top-left is at the centre, 78 by 63.
@RunWith(SpriteTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    private static final int COP = 0xFF1E3AC8;
    private static final int TOOL_0 = 0xFFFFD700;
    private static final int TOOL_1 = 0xFFFF8C00;

    private ActivityController<MainGame> mController;
    private MainGame mGame;
    private ScreenGame mScreen;

    // Starts MainGame with the given keys and values stored.
    private void start(Object... stored) {
        // commit() writes before the activity is built, so the ScreenGame constructor already sees
        // these values.
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainGame.PREFS, 0).edit();
        // Arguments come in key and value pairs, and every value is stored as an int.
        for (int i = 0; i < stored.length; i += 2) {
            editor.putInt((String) stored[i], (Integer) stored[i + 1]);
        }
        editor.commit();
        mController = Robolectric.buildActivity(MainGame.class).setup();
        mGame = mController.get();
        mScreen = mGame.mScreenGame;
    }

    private void ticks(int n) {
        // Runs every task due within the next TICK times n milliseconds, so the loop's tick fires
        // once per TICK; ticks(5) moves 250 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScreenGame.TICK * n));
    }

    private void fingerDown() {
        mScreen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 160, 0));
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        mScreen.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void startDrawsTheCopAndTheTool() {
        start();
        Bitmap bitmap = draw();
        // Both points lie inside their images: 450 is between 405 and 555, and 270, 190 falls
        // within the 78 by 63 box that starts at 240, 160.
        assertEquals(COP, bitmap.getPixel(450, 150));
        assertEquals(TOOL_0, bitmap.getPixel(270, 190));
    }

    @Test
    public void copHidesWalksInLooksAndWalksOut() {
        start();
        String seen = "";
        for (int i = 0; i < 200; i++) {
            ticks(1);
            String status = "" + mScreen.mWidgetCop.getStatus();
            // A status is added only when it differs from the last one, so the string lists the
            // changes in order.
            if (!seen.endsWith(status)) seen += status;
        }
        assertTrue(seen, seen.startsWith("23512"));
    }

    @Test
    public void workingInSightIsCaughtAndANewGameStarts() {
        // The first visitor is P_ARRAY1[2], a cop.
        start("level", 1, "tool", 2, "mShows", 1);
        WidgetCop cop = mScreen.mWidgetCop;
        fingerDown();
        for (int i = 0; !cop.isFound(); i++) {
            assertTrue(i < 100);
            ticks(1);
        }
        // The cop and the level stay for FOUND_TIME minus 2 more ticks, and the next tick restarts
        // the game with level 0 and the first tool frame.
        ticks(WidgetCop.FOUND_TIME - 2);
        assertTrue(cop == mScreen.mWidgetCop && mScreen.mLevel == 1);
        ticks(1);
        assertNotSame(cop, mScreen.mWidgetCop);
        assertEquals(0, mScreen.mLevel);
        assertEquals(TOOL_0, draw().getPixel(270, 190));
    }

    @Test
    public void mateNeverCatchesAndHandsOverTheNextTool() {
        // The first visitor is P_ARRAY1[7], the mate.
        start("level", 1, "mShows", 6);
        fingerDown();
        for (int i = 0; i < 70; i++) {
            ticks(1);
            assertFalse(mScreen.mWidgetCop.isFound());
        }
        assertEquals(WidgetCop.ST_OUT, mScreen.mWidgetCop.getStatus());
        assertEquals(TOOL_1, draw().getPixel(270, 190));
    }

    @Test
    public void enoughWorkRaisesTheLevel() {
        start();
        mGame.putInt("mShows", 0);
        // This is one short of GOAL, so a single working tick reaches 200 and raises the level
        // from 0 to 1.
        mScreen.mWork = ScreenGame.GOAL - 1;
        fingerDown();
        ticks(1);
        assertEquals(1, mScreen.mLevel);
        // Past level 0 the visitor after P_ARRAY1[0] is P_ARRAY1[1].
        assertEquals(WidgetCop.P_SHORT, mScreen.mWidgetCop.getPValue());
    }

    @Test
    public void pauseStoresTheCopAndResumePutsItBack() {
        start();
        ticks(5);
        mController.pause();
        // After 5 ticks the cop is walking in, and pause stores that status. Resume brings it
        // back, and the stored value reads 0 afterwards.
        assertEquals(WidgetCop.ST_IN, mGame.getInt("mStatus", 0));
        mScreen.mWidgetCop.setStatus(WidgetCop.ST_HIDDEN);
        mController.resume();
        assertEquals(WidgetCop.ST_IN, mScreen.mWidgetCop.getStatus());
        assertEquals(0, mGame.getInt("mStatus", 0));
        // 16 pixels in from the start
        assertEquals(COP, draw().getPixel(395, 150));
    }

    @Test
    public void hardFromTheMenuBringsVisitorsFromP_ARRAY3() {
        start();
        mGame.putInt("mShows", 2);
        Menu menu = new RoboMenu(mGame);
        mGame.onCreateOptionsMenu(menu);
        assertEquals("Hard", menu.getItem(2).getTitle());
        mGame.onOptionsItemSelected(menu.getItem(2));
        // Selecting the third item stores 3 as the difficulty, and the new game's cop then reports
        // P_ARRAY3[2].
        assertEquals(WidgetCop.P_ARRAY3[2], mScreen.mWidgetCop.getPValue());
    }
}
