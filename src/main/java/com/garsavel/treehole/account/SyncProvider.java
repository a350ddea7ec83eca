/*
 * Stores server-synced display settings in a private SharedPreferences file: text templates, share
 * and star URLs, feature switches and the board lists for each school. Board lists are also kept
 * in memory in boardMap. It is filled lazily from the stored JSON on the first read and written
 * back whole on each save. When the locator reports the user is not in school, board reads use a
 * fixed key instead of the requested name. Text getters fill the {schoolAlias} and {excerpt}
 * placeholders, shortening the excerpt to 15 code points plus an ellipsis through truncateText and
 * splitText.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garsavel.treehole.R;
import com.garsavel.treehole.entity.Board;
import com.garsavel.treehole.entity.Switchs;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncProvider {
    private static final String TAG = "SyncProvider";
    private static final String DEFAULT_SHARE_URL = "http://share.example/treehole.html";
    @com.g.di.Inject
    Context context;
    @com.g.di.Inject
    AccountManager accountManager;
    @com.g.di.Inject
    MapAuthProvider locatorMapStore;
    @com.g.di.Inject
    MapAuthProvider editMapStore;
    com.google.gson.Gson gson = new com.google.gson.Gson();
    ExecutorService executor = Executors.newFixedThreadPool(2);
    boolean syncing = false;

    ArrayList<String> nameList;
    /**
     * In-memory copy of the stored board map, keyed by the names given to setBoards, such as a
     * school alias. It stays null until getBoards or setBoards loads or creates it.
     */
    Map<String, List<Board>> boardMap;

    String lpTextKey = "lptext";
    String shareTextKey = "key_share_text";
    String switchKey = "key_switch";
    String boardsKey = "boards";
    String shareUrlKey = "key_share_url";
    String sharePostTextKey = "key_share_post_text";
    String starUrlKey = "key_star_url";

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public boolean isSyncing() {
        return syncing;
    }

    /**
     * getBoardNames builds a local list with the same name and does not fill this field.
     */
    public ArrayList<String> getCachedNames() {
        return nameList;
    }

    public void clearPrefs() {
        getEditor().clear().commit();
    }

    /**
     * Loads the stored template or the built-in default. It replaces {schoolAlias} with the
     * account alias and {excerpt} with the excerpt cut to 15 code points, and a null excerpt
     * becomes empty.
     */
    public String getLpText(String excerpt) {
        String defaultText = "我分享了一个{schoolAlias}树洞的直播帖：{excerpt}，快来围观！";
        if (excerpt == null) excerpt = "";
        return getPrefs().getString(lpTextKey, defaultText)
                .replace("{schoolAlias}", accountManager.getSchoolAliasOrDefault())
                .replace("{excerpt}", truncateText(excerpt, 15));
    }

    public void setLpText(String lpText) {
        getEditor().putString(lpTextKey, lpText).commit();
    }

    public void setShareText(String shareText) {
        getEditor().putString(shareTextKey, shareText).commit();
    }

    public String getShareText() {
        return getPrefs().getString(shareTextKey, "树洞，我的任性校园");
    }

    /**
     * A null value is ignored, leaving the stored switches unchanged.
     */
    public void setSwitchs(Switchs switchs) {
        if (switchs != null) {
            try {
                String stringSwitch = gson.toJson(switchs);
                getEditor().putString(switchKey, stringSwitch).commit();
            } catch (Exception e) {
                com.b.a.a.a.c.b(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Missing JSON or a parse failure yields a fresh default Switchs instead.
     */
    public Switchs getSwitchs() {
        String switchStr = getPrefs().getString(switchKey, null);
        Switchs switchs = null;
        if (switchStr == null) {
            switchs = new Switchs();
        } else {
            try {
                switchs = gson.fromJson(switchStr, Switchs.class);
            } catch (Exception e) {
                com.b.a.a.a.c.b(TAG, e.getMessage(), e);
                switchs = new Switchs();
            }
        }
        return switchs;
    }

    /**
     * Returns null when no boards were ever saved or the key has no entry. Once boardMap is loaded
     * the stored JSON is not read again, so changes must go through setBoards to be seen here.
     */
    public List<Board> getBoards(String name) {
        // When the user is not in school, the requested name is replaced by a fixed key, so all
        // such users share one board list.
        if (!locatorMapStore.isInSchool()) {
            name = "宇宙黑洞";
        }
        List<Board> boards = null;
        if (boardMap != null) {
            boards = boardMap.get(name);
        } else {
            String boardStr = getPrefs().getString(boardsKey, "");
            // An empty string means no boards were ever saved, and boardMap stays null so the next
            // call checks storage again.
            if (boardStr.equals("")) {
                boards = null;
            } else {
                boardMap = gson.fromJson(boardStr, new BoardMapResponseType(this).getType());
                boards = boardMap.get(name);
            }
        }
        return boards;
    }

    /**
     * Builds display names for the key's boards in order, using the localized default-plate label
     * for category 0 boards and the board's own name otherwise. Returns null when the key has no
     * boards. It reads boardMap directly, so getBoards or setBoards must have loaded it first.
     */
    public List<String> getBoardNames(String name) {
        if (!locatorMapStore.isInSchool()) {
            name = "宇宙黑洞";
        }
        List<String> nameList = new LinkedList<>();
        if (boardMap.get(name) != null) {
            for (int i = 0; i < boardMap.get(name).size(); i++) {
                if (boardMap.get(name).get(i).getCategory() == 0) {
                    nameList.add(context.getString(R.string.default_plate));
                } else {
                    nameList.add(boardMap.get(name).get(i).getName());
                }
            }
        } else {
            nameList = null;
        }
        return nameList;
    }

    /**
     * Loads the stored map if needed, replaces the entry for name, keeps the result in memory and
     * writes the full map back as JSON. Unlike getBoards, the name is used as given, without the
     * in-school substitution. Example: stored {A:[...]} plus setBoards(B, list) saves {A:[...],
     * B:list}.
     */
    public void setBoards(String name, List<Board> boards) {
        Map<String, List<Board>> tempBoardMap = boardMap;
        if (tempBoardMap == null) {
            String boardStr = getPrefs().getString(boardsKey, "");
            if (!TextUtils.isEmpty(boardStr)) {
                // Decoding the stored map first keeps the entries for other names.
                tempBoardMap = gson.fromJson(boardStr, new BoardMapSaveResponseType(this).getType());
            } else {
                tempBoardMap = new HashMap<>();
            }
        }
        tempBoardMap.put(name, boards);
        boardMap = tempBoardMap;
        String boardsJson = gson.toJson(boardMap);
        getPrefs().edit().putString(boardsKey, boardsJson).commit();
    }

    public void setShareUrl(String url) {
        getEditor().putString(shareUrlKey, url).commit();
    }

    /**
     * Falls back to DEFAULT_SHARE_URL when nothing has been stored.
     */
    public String getShareUrl() {
        return getPrefs().getString(shareUrlKey, DEFAULT_SHARE_URL);
    }

    public void setSharePostText(String text) {
        com.b.a.a.a.c.a("SYNC", "SET SHARE POST TEXT " + text);
        getEditor().putString(sharePostTextKey, text).commit();
    }

    /**
     * The default template wraps the excerpt in quotes. A null excerpt makes truncation throw, and
     * the catch then returns the general share text.
     */
    public String getSharePostText(String excerpt) {
        String shareText;
        try {
            shareText = getPrefs().getString(sharePostTextKey, "\"{excerpt}\"")
                    .replace("{excerpt}", truncateText(excerpt, 15));
        } catch (Exception e) {
            com.b.a.a.a.c.b("SHARE", "SHARE POST TEXT", e);
            shareText = getShareText();
        }
        return shareText;
    }

    /**
     * A null text uses a built-in template. A null excerpt throws inside truncation and falls back
     * to getShareText.
     */
    public String getShareAdminPostText(String text, String excerpt) {
        String shareText;
        try {
            if (text == null) text = "树洞君说：{excerpt}";
            shareText = text.replace("{excerpt}", truncateText(excerpt, 15));
        } catch (Exception e) {
            com.b.a.a.a.c.b("SHARE", "SHARE ADMIN POST TEXT", e);
            shareText = getShareText();
        }
        return shareText;
    }

    /**
     * Returns text unchanged when it fits in one segment, otherwise the first segment plus an
     * ellipsis. Example: 20 code points with limit 15 give the first 15 and then the ellipsis,
     * while exactly 15 come back as is.
     */
    public static String truncateText(String text, int numCharacters) {
        String[] arr = splitText(text, numCharacters);
        return (arr == null || arr.length <= 1) ? text : (arr[0] + "…");
    }

    public String getStarUrl() {
        // Returns an empty string when no star URL has been saved, which makes loadStarImage keep
        // the bundled image.
        return getPrefs().getString(starUrlKey, "");
    }

    /**
     * new URL only checks the syntax. A malformed or null url is not saved, and the previous value
     * stays.
     */
    public void setStarUrl(String url) {
        try {
            new URL(url);
            getEditor().putString(starUrlKey, url).commit();
        } catch (Exception e) {
            com.b.a.a.a.c.e(TAG, "Illegal star url：" + url);
        }
    }

    /**
     * Shows the bundled star drawable at once, then asks the image loader to fetch the stored URL
     * and passes StarImageCallback the view. An empty or invalid URL makes new URL throw, and the
     * bundled image stays.
     */
    public void loadStarImage(ImageView view) {
        view.setImageResource(R.drawable.star);
        try {
            com.treehole.share.ImageLoader.loadDrawable(context, new URL(getStarUrl()), new StarImageCallback(this, view));
        } catch (Exception e) {
            com.b.a.a.a.c.c(TAG, e.getMessage());
            com.b.a.a.a.c.c(TAG, getStarUrl());
            view.setImageResource(R.drawable.star);
        }
    }


    /**
     * Splits a string into segments - all of maxsize characters except the last which might be shorter.
     *
     * @param character  The string to be split
     * @param segmentLen The number of characters
     * @return The array with strings limited to maxsize characters.
     */
    static String[] splitText(String character, int segmentLen) {
        ArrayList<String> result = new ArrayList<>();
        int start = 0;
        int end = 0;
        int cursor = 0;

        int len = character.length();
        // A code point takes at most two chars, so the cheap length test avoids counting code
        // points in long strings before taking the one-piece path.
        if (len < segmentLen * 2 && character.codePointCount(0, len) <= segmentLen) {
            end = 0; //short enough to stay in one piece
        } else {
            // Offsets move by code points, so a surrogate pair is never split. Example: 20 code
            // points with segmentLen 15 give end 5, one pass cutting [0,15) and a remainder
            // [15,20). 40 code points give end 25 and pieces of 15, 15 and 10.
            end = character.offsetByCodePoints(len, -segmentLen); //split until the rest fits into one segment
        }
        while (cursor < end) {
            cursor = character.offsetByCodePoints(start, segmentLen);
            result.add(character.substring(start, cursor));
            start = cursor;
        }
        // The remainder is always added, so the array has at least one element, and an empty input
        // gives one empty string.
        result.add(character.substring(start));
        return result.toArray(new String[result.size()]);
    }
}
