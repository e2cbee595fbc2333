/*
 * Connects JoinRelationShipFragment's annotated fields to views in the inflated layout and routes
 * taps on its nine relationship rows to viewsOnClick. The constructor looks every view up by id
 * under source, throwing when a required one is missing or of the wrong type, and keeps each
 * clickable row in its own field. unbind later clears the fragment's fields and each row's
 * listener, and it may run only once.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

/**
 * The bound on T lets the same binding serve any subclass of the fragment.
 */
public class JoinRelationShipFragment_ViewBinding<T extends JoinRelationShipFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  protected T target;

  /**
   * Each of these fields keeps one clickable row so that unbind can remove its listener later.
   */
  private View view2131493631;

  private View view2131493622;

  private View view2131493625;

  private View view2131493628;

  private View view2131493616;

  private View view2131493641;

  private View view2131493619;

  private View view2131493638;

  private View view2131493635;

  /**
   * Runs on the UI thread with source as the root of the fragment's inflated layout; every id
   * below must exist under it.
   */
  @UiThread
  public JoinRelationShipFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception message if the lookup fails.
    target.mother = Utils.findRequiredViewAsType(source, R.id.relationship_mother_select_iv, "field 'mother'", ImageView.class);
    target.father = Utils.findRequiredViewAsType(source, R.id.relationship_father_select_iv, "field 'father'", ImageView.class);
    target.grandma = Utils.findRequiredViewAsType(source, R.id.relationship_grandma_select_iv, "field 'grandma'", ImageView.class);
    target.grandpa = Utils.findRequiredViewAsType(source, R.id.relationship_grandpa_select_iv, "field 'grandpa'", ImageView.class);
    target.anty = Utils.findRequiredViewAsType(source, R.id.relationship_anty_select_iv, "field 'anty'", ImageView.class);
    target.uncle = Utils.findRequiredViewAsType(source, R.id.relationship_uncle_select_iv, "field 'uncle'", ImageView.class);
    target.brother = Utils.findRequiredViewAsType(source, R.id.relationship_brother_select_iv, "field 'brother'", ImageView.class);
    target.sister = Utils.findRequiredViewAsType(source, R.id.relationship_sister_select_iv, "field 'sister'", ImageView.class);
    target.other = Utils.findRequiredViewAsType(source, R.id.relationship_other_select_iv, "field 'other'", ImageView.class);
    target.et_other = Utils.findRequiredViewAsType(source, R.id.relationship_other_et, "field 'et_other'", EditText.class);
    // Each row gets a DebouncingOnClickListener, which ignores a tap that follows another before
    // it re-enables itself. It passes the tapped view to viewsOnClick, which branches on the
    // view's id.
    view = Utils.findRequiredView(source, R.id.relationship_mother_ll, "method 'viewsOnClick'");
    view2131493631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // Same wiring for the father row; the rows differ only in id and in the field that keeps them.
    view = Utils.findRequiredView(source, R.id.relationship_father_ll, "method 'viewsOnClick'");
    view2131493622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relationship_grandma_ll, "method 'viewsOnClick'");
    view2131493625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relationship_grandpa_ll, "method 'viewsOnClick'");
    view2131493628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relationship_anty_ll, "method 'viewsOnClick'");
    view2131493616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relationship_uncle_ll, "method 'viewsOnClick'");
    view2131493641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relationship_brother_ll, "method 'viewsOnClick'");
    view2131493619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relationship_sister_ll, "method 'viewsOnClick'");
    view2131493638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // The other row is wired like the presets; viewsOnClick decides that it selects without
    // sending.
    view = Utils.findRequiredView(source, R.id.relationship_other_ll, "method 'viewsOnClick'");
    view2131493635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target first, so a repeated call throws instead of clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all ten view fields so the fragment keeps no views from the unbound layout.
    target.mother = null;
    target.father = null;
    target.grandma = null;
    target.grandpa = null;
    target.anty = null;
    target.uncle = null;
    target.brother = null;
    target.sister = null;
    target.other = null;
    target.et_other = null;

    // Each listener is removed before its row is dropped, since the anonymous listener keeps a
    // reference to the target fragment.
    view2131493631.setOnClickListener(null);
    view2131493631 = null;
    view2131493622.setOnClickListener(null);
    view2131493622 = null;
    view2131493625.setOnClickListener(null);
    view2131493625 = null;
    view2131493628.setOnClickListener(null);
    view2131493628 = null;
    view2131493616.setOnClickListener(null);
    view2131493616 = null;
    view2131493641.setOnClickListener(null);
    view2131493641 = null;
    view2131493619.setOnClickListener(null);
    view2131493619 = null;
    view2131493638.setOnClickListener(null);
    view2131493638 = null;
    view2131493635.setOnClickListener(null);
    view2131493635 = null;
  }
}
