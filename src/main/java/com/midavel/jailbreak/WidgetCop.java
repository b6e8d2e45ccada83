/*
 * Drives one figure that walks in from the right edge, pauses in view and walks back out, as a
 * state machine advanced once per tick by move(), while onDraw() paints the current animation
 * frame. Each pass through the hidden state starts a new appearance, and getPValue() gives its
 * figure type by reading a difficulty-specific table at the appearance counter. Callers use
 * catchRun(), canCatch(), isFound() and isOver() to react to the player. pause() stores the state
 * in MainGame; resume(), also run by setLevel(), reads it back and clears it.
 */
package com.midavel.jailbreak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.midavel.common.Constant;

import java.util.Random;

/**
 * Cop widget
 * 
 */
public class WidgetCop {

    private static final String TAG = WidgetCop.class.getName();

    public static final int P_MATE = 1;
    public static final int P_SHORT = 2;
    public static final int P_COP1 = 3;
    public static final int P_COP2 = 4;
    public static final int P_COP3 = 5;

    /**
     * Figure-type tables for difficulty 1, 2 and any other value; all three hold 42 entries, so
     * wrapping mShows by P_ARRAY1.length keeps the index valid for each.
     */
    public static final int P_ARRAY1[] = {1, 2, 3, 4, 2, 4, 3, 1, 5, 2,
            3, 3, 2, 4, 1, 3, 2, 4, 3, 4, 5, 3, 4, 1, 3, 3, 2, 4, 2, 3, 1, 3,
            5, 4, 2, 3, 4, 1, 3, 2, 4, 4};
    public static final int P_ARRAY2[] = {1, 4, 3, 5, 2, 4, 3, 1, 4, 4,
            2, 3, 2, 4, 1, 4, 2, 4, 3, 5, 2, 4, 4, 1, 2, 5, 2, 4, 2, 3, 1, 5,
            4, 4, 2, 3, 5, 2, 3, 2, 4, 4};

    public static final int P_ARRAY3[] = {1, 4, 5, 4, 2, 5, 3, 4, 5, 4,
            2, 5, 2, 4, 5, 4, 2, 4, 1, 5, 2, 5, 5, 2, 5, 3, 2, 5, 2, 3, 3, 4,
            5, 4, 2, 3, 5, 4, 5, 2, 5, 4};

    public static final int ST_HIDDEN = 1;
    public static final int ST_IN = 2;
    public static final int ST_VIEW = 3;
    public static final int ST_FOUND = 4;
    public static final int ST_OUT = 5;

    /**
     * Ticks a caught cop stays in ST_FOUND before isOver() turns true.
     */
    public static final int FOUND_TIME = 30;

    private int mDifficulty;
    private int mLevel;
    private float mCopX;
    private float mCopY;
    private float mCopW;
    private float mCopH;
    private int W;
    private int H;
    private Context mContext;
    private Bitmap mImage;
    private MainGame mMainGame;
    private float speed;
    private int mStatus;
    /**
     * Appearance counter used as the index into the P_ARRAY tables.
     */
    private int mShows;
    private int mCurrent;
    private int mFoundTime = FOUND_TIME;
    private boolean mIsOver = false;
    private ScreenGame mScreenGame;
    /**
     * Animation frame numbers; repeating a number holds that frame for three ticks.
     */
    private int[] mSeq;
    private int mViewTime;
    private int mMaxView;
    private Random mRand = new Random();

    public WidgetCop(Context context, int W, int H,
                     ScreenGame screenGame, MainGame mainGame) {
        this.W = W;
        this.H = H;
        this.mDifficulty = Static.getDifficulty(context);
        // Sizes scale a 150-pixel figure from a 480x320 layout, with integer arithmetic first,
        // e.g. W=800 gives 250.
        this.mCopW = W * 150 / 480;
        this.mCopH = H * 150 / 320;
        mContext = context;
        mScreenGame = screenGame;
        mMainGame = mainGame;
    }

    public void setLevel(int level) {
        mLevel = level;
        // Integer division gives levels 2 to 7 a 20-tick view and levels 8 to 15 a view of 0.
        if (mLevel < 2) mMaxView = 30;
        else mMaxView = 20 * (1 - mLevel / 8);

        // W / 100 is integer division; with W=800, level 0 moves 8 px per tick, levels 1 and 2
        // move 14.4, level 3 16.8 and level 4 33.6 (8*2*2.1).
        if (mLevel < 1) speed = W / 100;
        else if (mLevel < 3) speed = W / 100 *
                (mLevel / 5 + 1) * 1.8f;
        else speed = W / 100 * (mLevel / 4 + 1) * 2.1f;

        // Restores saved position and status, or defaults when none were stored.
        resume();
    }

    public int getPValue() {
        int pValue;
        // Level 0 below difficulty 2 always gives an ordinary cop; otherwise the difficulty's
        // table is read at mShows.
        if (mLevel == 0 && mDifficulty < 2) pValue = P_COP1;
        else if (mDifficulty == 1) pValue = P_ARRAY1[mShows];
        else if (mDifficulty == 2) pValue = P_ARRAY2[mShows];
        else pValue = P_ARRAY3[mShows];

        return pValue;
    }

    public void onDraw(Canvas canvas) {
        try {
            // Wrap first, because move() increments mCurrent without bound.
            mCurrent %= mSeq.length;
            int id;
            if (getPValue() == P_MATE) {
                id = Constant.getResId(mContext, "walk_mate_" + mSeq[mCurrent], "drawable");
            } else {
                id = Constant.getResId(mContext, "walk_cop_" + mSeq[mCurrent], "drawable");
            }

            // The bitmap is reloaded and rescaled on every draw; any failure is only logged.
            mImage = Static.createScaledBitmap(mContext.getResources(), id, (int) mCopW,
                    (int) mCopH);
            canvas.drawBitmap(mImage, mCopX, mCopY, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void move() {
        switch (mStatus) {
            case ST_HIDDEN:
                // mCopX is kept, so the next appearance re-enters from wherever the last one
                // stopped.
                mCurrent = 0;
                mShows++;
                mShows %= P_ARRAY1.length;
                mSeq = new int[]{0, 0, 0, 1, 1, 1};
                mStatus = ST_IN;
                break;

            case ST_IN:
                // walk in the aiming range
                mCurrent++;
                mCopX -= speed;
                // With W=480 and mCopW=150 the figure stops once below about 177.8, or a P_SHORT
                // one below 328.5, soon after starting at 405.
                if (mCopX < W / 2.7 || (getPValue() == P_SHORT && mCopX < W - mCopW * 1.01)) {
                    if (getPValue() == P_MATE) mSeq = new int[]{2};
                    else mSeq = new int[]{2, 2, 2, 3, 3, 3};
                    mStatus = ST_VIEW;
                    mViewTime = 0;
                }
                break;

            case ST_VIEW:
                mCurrent++;
                mViewTime++;
                // The figure stays mMaxView+1 ticks; a mate then notifies the screen as it turns
                // to leave.
                if (mViewTime > mMaxView) {
                    if (getPValue() == P_MATE) {
                        mSeq = new int[]{3, 3, 3, 4, 4, 4};
                        mScreenGame.afterHello();
                    } else {
                        mSeq = new int[]{5, 5, 5, 6, 6, 6};
                    }

                    mStatus = ST_OUT;
                }
                break;

            case ST_FOUND:
                mCurrent++;
                mFoundTime--;
                // The equality test fires once, and mIsOver then stays true.
                if (mFoundTime == 0) {
                    mIsOver = true;
                }
                break;

            case ST_OUT:
                mCurrent++;
                float scale = 1f;
                // A larger scale lowers the exit threshold, so the figure leaves sooner; P_COP3
                // rerolls its 3.2 to 4.1 base each tick. With W=480 and mCopW=150, scale 1 exits
                // at 405 and P_COP2 at level 0 at 360.
                if (getPValue() == P_COP2) scale = 1.6f + (float) mLevel / 30;
                else if (getPValue() == P_COP3) {
                    scale = 3.2f + 0.1f * mRand.nextInt(10) + (float) mLevel / 30;
                }
                if (mCopX < W - mCopW / 2 * scale) {
                    mCopX += speed;
                } else {
                    mStatus = ST_HIDDEN;
                }
                break;

        }
    }

    public void resume() {
        // Defaults put the figure half past the right edge with its feet at 225/320 of the height,
        // starting from a random table entry below 20.
        mCopX = mMainGame.getFloat("mCopX", W - mCopW / 2);
        mCopY = mMainGame.getFloat("mCopY", 225 * H / 320 - mCopH);
        mStatus = mMainGame.getInt("mStatus", ST_HIDDEN);
        mShows = mMainGame.getInt("mShows", mRand.nextInt(20));
        mCurrent = mMainGame.getInt("mCurrent", 0);
        // Frames are stored as comma-separated numbers; the default is a single frame 0.
        String[] str = mMainGame.getString("mSeqStr", "0").split(",");
        mSeq = new int[str.length];
        for (int i = 0; i < str.length; i++) {
            mSeq[i] = Integer.parseInt(str[i]);
        }
        // Keys are cleared after reading, so a later resume() without pause() falls back to
        // defaults.
        removeKeys();
    }

    public void removeKeys() {
        mMainGame.removeKey("mCopX");
        mMainGame.removeKey("mCopY");
        mMainGame.removeKey("mStatus");
        mMainGame.removeKey("mShows");
        mMainGame.removeKey("mCurrent");
        mMainGame.removeKey("mSeqStr");
    }

    public void pause() {
        mMainGame.putFloat("mCopX", mCopX);
        mMainGame.putFloat("mCopY", mCopY);
        mMainGame.putInt("mStatus", mStatus);
        mMainGame.putInt("mShows", mShows);
        mMainGame.putInt("mCurrent", mCurrent);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mSeq.length; i++) {
            builder.append(mSeq[i]).append(",");
        }
        // Drops the trailing comma; every frame list assigned in this class holds at least one
        // frame.
        builder.deleteCharAt(builder.length() - 1);
        mMainGame.putString("mSeqStr", builder.toString());
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public boolean catchRun() {
        // A mate cannot be caught; a cop switches to the found frame and restarts the countdown.
        if (getPValue() == P_MATE) return false;
        else {
            mStatus = ST_FOUND;
            mSeq = new int[]{4};
            mFoundTime = FOUND_TIME;
            return true;
        }
    }

    public boolean isOver() {
        // True once a caught cop's countdown has run out, excluding mate appearances.
        return mIsOver && getPValue() != P_MATE;
    }

    public boolean isFound() {
        return mStatus == ST_FOUND;
    }

    public boolean canCatch() {
        // With W=480 and mCopW=150 a cop is catchable only while walking in or viewing, left of
        // x=270.
        return getPValue() != P_MATE && mCopX < W - mCopW * 1.4
                && (mStatus == ST_IN || mStatus == ST_VIEW);
    }
}
