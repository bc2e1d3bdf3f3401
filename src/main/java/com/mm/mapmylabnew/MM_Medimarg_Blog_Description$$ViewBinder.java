/*
 * Fills the blog screen's webView and toolbar1 fields from required views in the source. No click
 * handlers are attached, and unbind nulls both fields.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_Blog_Description$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_Blog_Description> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the view is missing, the lookup fails here with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
    target.toolbar1 = finder.castView(view, R.id.toolbar1, "field 'toolbar1'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.toolbar1 = null;
  }
}
