/*
 * Acts as the ButterKnife view binder for the activity: it looks up each @Bind view by id, stores
 * it in the matching field, and routes clicks on the save view to saveClick.
 * ButterKnife.bind(this) in onCreate runs bind, and unbind clears the same fields.
 */
package com.mm.mapmylabnew;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EHR_FamilyHistory_Add$$ViewBinder<T extends EHR_FamilyHistory_Add> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.editone, "field 'editone'");
        target.editone = finder.castView(view, R.id.editone, "field 'editone'");
        view = finder.findRequiredView(source, R.id.edittwo, "field 'edittwo'");
        target.edittwo = finder.castView(view, R.id.edittwo, "field 'edittwo'");
        view = finder.findRequiredView(source, R.id.editthree, "field 'editthree'");
        target.editthree = finder.castView(view, R.id.editthree, "field 'editthree'");
        view = finder.findRequiredView(source, R.id.editfour, "field 'editfour'");
        target.editfour = finder.castView(view, R.id.editfour, "field 'editfour'");
        view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'saveClick'");
        target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
        // Save clicks pass through ButterKnife's debouncing listener before reaching saveClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.saveClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar1, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.spinner_courses, "field 'spinner_courses'");
        target.spinner_courses = finder.castView(view, R.id.spinner_courses, "field 'spinner_courses'");
    }

    /**
     * Nulls every bound field so the views are no longer referenced; activity code that touches
     * them afterwards would hit null.
     */
    @Override public void unbind(T target) {
        target.editone = null;
        target.edittwo = null;
        target.editthree = null;
        target.editfour = null;
        target.tv_save = null;
        target.toolbar = null;
        target.spinner_courses = null;
    }
}
