/*
 * Connects a FamilyMemberFragment to its layout. The constructor looks up six required views by id
 * and stores them in the target's fields. It also attaches debouncing click listeners to four
 * views, and each listener forwards the clicked view to the target's viewsOnClick. The four
 * listener views are kept in fields so that unbind can detach them. unbind clears everything once,
 * and calling it a second time throws.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.view.AutoResizeTextView;

public class FamilyMemberFragment_ViewBinding<T extends FamilyMemberFragment> implements Unbinder {
  /**
   * Fragment whose fields this binding fills. It is null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  private View view2131493189;

  private View view2131493188;

  private View view2131493187;

  private View view2131493190;

  @UiThread
  public FamilyMemberFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.family_member_rv, "field 'recyclerView'", RecyclerView.class);
    target.mMenu = Utils.findRequiredViewAsType(source, R.id.family_member_menu_ll, "field 'mMenu'", LinearLayout.class);
    target.mIsMasterTv = Utils.findRequiredViewAsType(source, R.id.is_master_tv, "field 'mIsMasterTv'", TextView.class);
    // This view serves as both a field and a click source. It is found once as a plain View and
    // then cast, and the same instance is kept so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.family_member_emergency_number, "field 'mEmergencyNumberContainer' and method 'viewsOnClick'");
    target.mEmergencyNumberContainer = Utils.castView(view, R.id.family_member_emergency_number, "field 'mEmergencyNumberContainer'", RelativeLayout.class);
    view2131493189 = view;
    // Passing the clicked view lets the single viewsOnClick handler serve all four sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    target.mProfileTV = Utils.findRequiredViewAsType(source, R.id.family_member_profile_tv, "field 'mProfileTV'", AutoResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.family_member_container, "field 'family_member_container' and method 'viewsOnClick'");
    target.family_member_container = Utils.castView(view, R.id.family_member_container, "field 'family_member_container'", RelativeLayout.class);
    view2131493188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    // The QR-code row and the input-number row are click sources only, and no field of the target
    // holds them.
    view = Utils.findRequiredView(source, R.id.family_member_by_qr_code_ll, "method 'viewsOnClick'");
    view2131493187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_member_input_number_ll, "method 'viewsOnClick'");
    view2131493190 = view;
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
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;
    target.mMenu = null;
    target.mIsMasterTv = null;
    target.mEmergencyNumberContainer = null;
    target.mProfileTV = null;
    target.family_member_container = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target and would otherwise stay attached to the view.
    view2131493189.setOnClickListener(null);
    view2131493189 = null;
    view2131493188.setOnClickListener(null);
    view2131493188 = null;
    view2131493187.setOnClickListener(null);
    view2131493187 = null;
    view2131493190.setOnClickListener(null);
    view2131493190 = null;

    this.target = null;
  }
}
