/*
 * Shows one tool image at screen centre from a multi-frame sprite; setTool() picks which frame
 * onDraw() paints.
 */
package com.midavel.jailbreak;

import android.content.res.Resources;
import android.graphics.Canvas;

import javax.microedition.lcdui.game.Sprite;

public class WidgetTool {

    private Sprite mTool;
    private int W;
    private int H;
    private int mToolW;
    private int mToolH;
    private int[] pTool;

    public WidgetTool(Resources res, int W, int H) {
        this.W = W;
        this.H = H;
        mToolW = H * 78 / 320;
        mToolH = H * 63 / 320;

        // Size scales from a 320-pixel-high layout; setRefPixelPosition then moves the reference
        // pixel to the centre, replacing the (0,0) position set just before.
        pTool = new int[]{W / 2, H / 2, mToolW, mToolH};
        mTool = Static.createScaledSprite(res, R.drawable.widget_tools, pTool[2], pTool[3], 5);
        mTool.setPosition(pTool[0] - W / 2, pTool[1] - H / 2);
        mTool.setRefPixelPosition(pTool[0], pTool[1]);
    }

    public void onDraw(Canvas canvas) {
        mTool.paint(canvas);
    }

    public void setTool(int i) {
        mTool.setFrame(i);
    }

}
