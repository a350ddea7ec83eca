/*
 * Captures the full generic type JsonResponse<User> so Gson can parse login replies with a typed
 * User data field.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.User;
import com.garsavel.treehole.net.JsonResponse;

class UserResponseTypeToken extends TypeToken<JsonResponse<User>> {

    final LoginResponseCallback owner;

    UserResponseTypeToken(LoginResponseCallback owner) {
        this.owner = owner;
    }
}
