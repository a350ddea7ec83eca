/*
 * Captures the generic type Map<String, ArrayList<Board>> so SyncProvider.getBoards can have Gson
 * rebuild the cached board map from stored JSON.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Board;

import java.util.ArrayList;
import java.util.Map;

class BoardMapResponseType extends com.google.gson.reflect.TypeToken<Map<String, ArrayList<Board>>> {
    final SyncProvider owner;

    BoardMapResponseType(SyncProvider owner) {
        this.owner = owner;
    }
}
