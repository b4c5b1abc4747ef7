/*
 * Assigns views to fields of a target object by reflection: each field marked with InjectView gets
 * the view found under the annotation's id, or, when that id is zero or negative, under an id
 * resource with the field's name. The Activity and Fragment overloads only pick a root view and
 * pass it to the View overload, which does all the work.
 */
package com.valrivio.util.viewinjector;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;

/**
 * View依存解消ユーティリティ
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    /**
     * 依存先に依存解消
     *
     * @param activity 依存元Activity
     * @param target   依存先オブジェクト
     */
    public static void inject(Activity activity, Object target) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must be not null.");
        }
        // An activity without a window has no decor view to search, so this fails here instead of
        // passing on a null root.
        Window window = activity.getWindow();
        if (window == null) {
            throw new IllegalStateException("Activity isn't visual yet.");
        }
        inject(window.getDecorView(), target);
    }

    /**
     * 依存先に依存解消
     *
     * @param fragment 依存元Fragment
     * @param target   依存先オブジェクト
     */
    public static void inject(Fragment fragment, Object target) {
        if (fragment == null) {
            throw new IllegalArgumentException("Fragment must be not null.");
        }
        // A fragment whose view has not been created returns null here, which the View overload
        // rejects with IllegalArgumentException.
        inject(fragment.getView(), target);
    }

    /**
     * 依存先に依存解消
     *
     * @param view   依存元View
     * @param target 依存先オブジェクト
     */
    public static void inject(View view, Object target) {
        if (view == null) {
            throw new IllegalArgumentException("View must be not null.");
        }
        if (target == null) {
            throw new IllegalArgumentException("Injection target object must be not null.");
        }
        String packageName = view.getContext().getPackageName();
        Class<?> targetClass = target.getClass();
        // Only fields declared by the target's own class are scanned, so inherited fields are
        // never injected.
        for (Field field : targetClass.getDeclaredFields()) {
            InjectView annotation = field.getAnnotation(InjectView.class);
            if (annotation == null) {
                continue;
            }
            int id = annotation.value();
            if (id <= 0) {
                String name = field.getName();
                // Example: a field named title with no id in its annotation is looked up as the id
                // resource "title" in the context's package; zero means no such resource exists.
                id = view.getResources().getIdentifier(name, "id", packageName);
                if (id == 0) {
                    throw new IllegalStateException(String.format("Identifier \"%s\" not found.", name));
                }
            }
            // A null result from findViewById is assigned as is, so an id outside this view tree
            // leaves the field null.
            View injection = view.findViewById(id);
            // The previous accessibility flag is restored in finally, so the field is left as it
            // was found.
            boolean accessible = field.isAccessible();
            field.setAccessible(true);
            try {
                field.set(target, injection);
            } catch (IllegalAccessException e) {
                // nothing to do
            } finally {
                field.setAccessible(accessible);
            }
        }
    }

}
