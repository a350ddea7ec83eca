/*
 * Fills a subclass's @ViewId fields by reflection with views found in an activity's decor view.
 * getRootView returns null until bindViews has run. Only fields declared by the concrete class are
 * scanned, not those of its superclasses. A field that fails to set is logged and skipped, so the
 * rest still bind.
 */
package com.g.di;

import android.app.Activity;
import android.view.ViewGroup;

import com.common.util.log.core.ErrorLogger;

import java.lang.reflect.Field;

public abstract class BaseViewHolder {

    public static String TAG = "VIEWHOLDER";

    protected ViewGroup rootView = null;

    public void bindViews(Activity activity) {
        injectViews((ViewGroup) activity.getWindow().getDecorView());
    }

    private void injectViews(ViewGroup activityView) {
        this.rootView = activityView;
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                ViewId annotation = field.getAnnotation(ViewId.class);
                if (annotation != null) {
                    field.setAccessible(true);
                    // When no view has that id, findViewById's null is stored in the field.
                    field.set(this, activityView.findViewById(annotation.viewId()));
                }
            } catch (Exception ex) {
                ErrorLogger.error(TAG, "GET VIEW FAIL " + field.getName(), ex);
            }
        }
    }

    protected ViewGroup getRootView() {
        return rootView;
    }
}
