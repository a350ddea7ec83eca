package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.User;
import com.garsavel.treehole.net.JsonResponse;

/**
 * Captures JsonResponse<User> as a full generic type for UserLoginListener's Gson parse.
 */
class UserTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<User>> {

    final UserLoginListener owner;

    UserTypeToken(UserLoginListener instance) {
        owner = instance;
    }
}
