/*
 * Hosts the game as an Android activity: onCreate opens a private preferences file and sets a
 * ScreenGame as the whole content view, and pause and resume pass straight on to that view. The
 * typed get and put methods wrap the file, and the screen keeps its level and tool there between
 * runs. Choosing a difficulty from the options menu stores the item's id and starts the game over.
 */
package com.midavel.jailbreak;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The game's activity: shows the game screen and keeps the game's settings.
 */
public class MainGame extends Activity {

    static final String PREFS = "jailbreak";
    static final String DIFFICULTY = "difficulty";

    private SharedPreferences mPrefs;
    ScreenGame mScreenGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the ScreenGame is built, since its constructor reads the level and tool
        // through getInt.
        mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        mScreenGame = new ScreenGame(this);
        setContentView(mScreenGame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScreenGame.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScreenGame.resume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 3 are the difficulties.
        String[] names = getResources().getStringArray(R.array.difficulty);
        // Ids start at 1, so the first name matches the default of 1 that Static.getDifficulty
        // returns when nothing is stored.
        for (int i = 0; i < names.length; i++) menu.add(0, i + 1, i, names[i]);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        putInt(DIFFICULTY, item.getItemId());
        mScreenGame.newGame();
        return true;
    }

    public float getFloat(String key, float defValue) {
        return mPrefs.getFloat(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putFloat(String key, float value) {
        // apply() changes the in-memory values at once and writes the file in the background, so a
        // read straight after sees the new value.
        mPrefs.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void removeKey(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
