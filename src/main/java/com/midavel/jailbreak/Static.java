package com.midavel.jailbreak;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import javax.microedition.lcdui.game.Sprite;

public class Static {

    // 1 (easy), 2 or 3 (hard), as the difficulty menu stores it.
    public static int getDifficulty(Context context) {
        return context.getSharedPreferences(MainGame.PREFS, Context.MODE_PRIVATE)
                .getInt(MainGame.DIFFICULTY, 1);
    }

    public static Bitmap createScaledBitmap(Resources res, int id, int width, int height) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, id), width, height, true);
    }

    // A strip of frames side by side, scaled so that each frame is frameWidth by frameHeight.
    public static Sprite createScaledSprite(Resources res, int id, int frameWidth,
                                            int frameHeight, int frames) {
        return new Sprite(createScaledBitmap(res, id, frameWidth * frames, frameHeight),
                frameWidth, frameHeight);
    }
}
