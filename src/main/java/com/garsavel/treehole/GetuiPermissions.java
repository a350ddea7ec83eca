/*
 * Holds one push service permission name as a string constant inside a nested static class.
 */
package com.garsavel.treehole;

public final class GetuiPermissions {
    public static final class GetuiPermissionConstants {
        public final static String SERVICE_PERMISSION = "getui.permission.GetuiService.com.garsavel.treehole";
    }
}
