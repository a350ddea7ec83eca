/*
 * Keeps the user's score in a private SharedPreferences file named after the class, and announces
 * real changes with a new_score broadcast.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ScoreProvider {
    private static final String TAG = "ScoreProvider";
    private static final String SCORE_KEY = "score";
    @com.g.di.Inject Context context;

    public SharedPreferences getPrefs(){
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
    public void setScore(int score){
        // commit writes synchronously, so the new value is stored before updateScore sends its
        // broadcast.
        getPrefs().edit().putInt(SCORE_KEY, score).commit();
    }
    public int getScore(){
        // Returns 0 when no score has been stored yet or after clearScore.
        return getPrefs().getInt(SCORE_KEY, 0);
    }
    public void updateScore(int score){
        // Only a changed value is written and broadcast, so repeating the same score sends
        // nothing.
        if (score != getScore()) {
            setScore(score);
            context.sendBroadcast(new Intent("new_score"));
        }
    }
    public void clearScore() {
        getPrefs().edit().clear().commit();
    }
}
