/*
 * Gson TypeToken subclass that captures JsonResponse<NoticeJsonResponse>, so getType returns the
 * full generic type for notice parsing.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.NoticeJsonResponse;

// 泛型类型令牌：用于反序列化JsonResponse<NoticeJsonResponse>
class NoticeLoadToken extends com.google.gson.reflect.TypeToken<JsonResponse<NoticeJsonResponse>> {
    final NoticeProvider provider;

    NoticeLoadToken(NoticeProvider provider) {
        this.provider = provider;
    }
}
