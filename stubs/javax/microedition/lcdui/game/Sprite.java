/*
 * Stand-in for the J2ME game Sprite, drawing on an Android Canvas: only the members that this
 * game calls. The reference pixel is the frame's top-left, as in J2ME when none is defined.
 */
package javax.microedition.lcdui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Sprite {

    private Bitmap mImage;
    private int mFrameW;
    private int mFrameH;
    private int mFrame;
    private int mX;
    private int mY;

    public Sprite(Bitmap image, int frameWidth, int frameHeight) {
        mImage = image;
        mFrameW = frameWidth;
        mFrameH = frameHeight;
    }

    public void setFrame(int frame) {
        mFrame = frame;
    }

    public void setPosition(int x, int y) {
        mX = x;
        mY = y;
    }

    public void setRefPixelPosition(int x, int y) {
        setPosition(x, y);
    }

    public void paint(Canvas canvas) {
        // Frames run left to right, then row by row.
        int columns = mImage.getWidth() / mFrameW;
        int x = mFrame % columns * mFrameW;
        int y = mFrame / columns * mFrameH;
        canvas.drawBitmap(mImage, new Rect(x, y, x + mFrameW, y + mFrameH),
                new Rect(mX, mY, mX + mFrameW, mY + mFrameH), null);
    }
}
