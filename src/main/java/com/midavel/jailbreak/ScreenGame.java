/*
 * Runs the game loop as a view. A runnable reposts itself every TICK ms, and each tick counts work
 * while a finger is down, moves the cop, restarts on game over and redraws. The widgets need the
 * view's size, so they are built in onSizeChanged, and until then tick and onDraw return at once.
 * Level and tool are read from the activity's preferences when the view is built and are written
 * back on pause.
 */
package com.midavel.jailbreak;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game screen: the prisoner works while a finger is down and the visitors walk by.
 */
public class ScreenGame extends View {

    public static final int TICK = 50;
    // Working ticks to the next level.
    public static final int GOAL = 200;
    // The last frame of the tools strip.
    public static final int LAST_TOOL = 4;

    private MainGame mMainGame;
    WidgetCop mWidgetCop;
    private WidgetTool mWidgetTool;
    int mLevel;
    int mTool;
    int mWork;
    private boolean mWorking;

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
            postDelayed(this, TICK);
        }
    };

    public ScreenGame(MainGame mainGame) {
        super(mainGame);
        mMainGame = mainGame;
        mLevel = mainGame.getInt("level", 0);
        mTool = mainGame.getInt("tool", 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidgetTool = new WidgetTool(getResources(), w, h);
        startCop();
    }

    private void startCop() {
        mWidgetCop = new WidgetCop(getContext(), getWidth(), getHeight(), this, mMainGame);
        mWidgetCop.setLevel(mLevel);
        mWidgetTool.setTool(mTool);
    }

    public void newGame() {
        mLevel = 0;
        mWork = 0;
        mTool = 0;
        startCop();
    }

    private void tick() {
        if (mWidgetCop == null) return;
        if (mWorking) {
            // Work counts only when the cop can't catch and hasn't found the prisoner, because the
            // && stops before ++mWork. At mWork 199, the next tick makes it 200, which resets it
            // and raises the level.
            if (mWidgetCop.canCatch()) mWidgetCop.catchRun();
            else if (!mWidgetCop.isFound() && ++mWork >= GOAL) {
                mWork = 0;
                mWidgetCop.setLevel(++mLevel);
            }
        }
        mWidgetCop.move();
        if (mWidgetCop.isOver()) newGame();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Down and move both count as working; only up or cancel stops it.
        mWorking = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mWidgetCop == null) return;
        mWidgetCop.onDraw(canvas);
        mWidgetTool.onDraw(canvas);
    }

    // The mate hands over the next tool.
    public void afterHello() {
        if (mTool < LAST_TOOL) mTool++;
        mWidgetTool.setTool(mTool);
    }

    public void pause() {
        // Stopping the loop first means no tick can change the level or tool after they are saved.
        removeCallbacks(mTick);
        if (mWidgetCop != null) mWidgetCop.pause();
        mMainGame.putInt("level", mLevel);
        mMainGame.putInt("tool", mTool);
    }

    public void resume() {
        if (mWidgetCop != null) mWidgetCop.resume();
        postDelayed(mTick, TICK);
    }
}
