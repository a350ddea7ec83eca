/*
 * Type token for a JsonResponse whose data is a plain string, decoded by ReportSuccessListener.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.JsonResponse;

class ReportResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<String>> {
    final ReportSuccessListener owner;

    ReportResponseType(ReportSuccessListener owner) {
        this.owner = owner;
    }
}
