/*
 * Captures the same board map type for SyncProvider.setBoards, which decodes the stored boards
 * before adding or replacing one entry.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Board;

import java.util.ArrayList;
import java.util.Map;

class BoardMapSaveResponseType extends com.google.gson.reflect.TypeToken<Map<String, ArrayList<Board>>> {
    final SyncProvider owner;

    BoardMapSaveResponseType(SyncProvider owner) {
        this.owner = owner;
    }
}
