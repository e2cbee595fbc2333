/*
 * Connects InformationFragment's layout to its fields and click handler. The constructor finds
 * each required view in the source view and assigns it to the matching target field. It also hooks
 * six views to target.viewsOnClick through debouncing listeners and keeps those six views in
 * private fields. unbind undoes all of this: it nulls the target's view fields, detaches each
 * listener and drops the target reference, so it must come after the constructor and runs only
 * once. Two of the clickable views also fill fields, while the height, weight, gender and birthday
 * rows are bound only for their clicks.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class InformationFragment_ViewBinding<T extends InformationFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  protected T target;

  /**
   * Clickable views are held here only so unbind can detach their listeners; each is assigned once
   * in the constructor.
   */
  private View view2131493313;

  private View view2131493302;

  private View view2131493308;

  private View view2131493317;

  private View view2131493306;

  private View view2131493303;

  @UiThread
  public InformationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.area_rl = Utils.findRequiredViewAsType(source, R.id.information_area_rl, "field 'area_rl'", RelativeLayout.class);
    target.phone_rl = Utils.findRequiredViewAsType(source, R.id.information_phone_code_rl, "field 'phone_rl'", RelativeLayout.class);
    // Looked up once as a plain View so the same instance feeds both the phone_iv field and its
    // listener; the description names both uses for ButterKnife's error if the id is absent.
    view = Utils.findRequiredView(source, R.id.information_phone_iv, "field 'phone_iv' and method 'viewsOnClick'");
    target.phone_iv = Utils.castView(view, R.id.information_phone_iv, "field 'phone_iv'", ImageView.class);
    view2131493313 = view;
    // Every listener in this constructor forwards the clicked view to the single
    // target.viewsOnClick, so telling the views apart is left to that method through its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.information_phone_tv, "field 'phone_tv'", EditText.class);
    target.gender_tv = Utils.findRequiredViewAsType(source, R.id.information_gender_tv, "field 'gender_tv'", TextView.class);
    target.height_tv = Utils.findRequiredViewAsType(source, R.id.information_height_d_tv, "field 'height_tv'", TextView.class);
    target.weight_tv = Utils.findRequiredViewAsType(source, R.id.information_weight_d_tv, "field 'weight_tv'", TextView.class);
    target.genderimg = Utils.findRequiredViewAsType(source, R.id.information_gender_iv, "field 'genderimg'", ImageView.class);
    target.birthday_tv = Utils.findRequiredViewAsType(source, R.id.information_birthday_tv, "field 'birthday_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.information_name_et, "field 'name_tv'", EditText.class);
    target.code_tv = Utils.findRequiredViewAsType(source, R.id.information_area_code_tv, "field 'code_tv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.information_area_tv, "field 'area_tv' and method 'viewsOnClick'");
    target.area_tv = Utils.castView(view, R.id.information_area_tv, "field 'area_tv'", TextView.class);
    view2131493302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    target.tv_Done = Utils.findRequiredViewAsType(source, R.id.information_Done, "field 'tv_Done'", TextView.class);
    // Bound only for its click: no target field receives this row, so the description mentions
    // just the method.
    view = Utils.findRequiredView(source, R.id.information_height_d_ll, "method 'viewsOnClick'");
    view2131493308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.information_weight_d_ll, "method 'viewsOnClick'");
    view2131493317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.information_gender_ll, "method 'viewsOnClick'");
    view2131493306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewsOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.information_birthday_d_ll, "method 'viewsOnClick'");
    view2131493303 = view;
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
    // This guard makes unbind single-use; a second call throws here instead of calling
    // setOnClickListener on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's view fields stops the fragment from holding its view hierarchy after
    // unbinding.
    target.area_rl = null;
    target.phone_rl = null;
    target.phone_iv = null;
    target.phone_tv = null;
    target.gender_tv = null;
    target.height_tv = null;
    target.weight_tv = null;
    target.genderimg = null;
    target.birthday_tv = null;
    target.name_tv = null;
    target.code_tv = null;
    target.area_tv = null;
    target.tv_Done = null;

    // Each listener is removed before its field is nulled, because afterwards the view can no
    // longer be reached from here.
    view2131493313.setOnClickListener(null);
    view2131493313 = null;
    view2131493302.setOnClickListener(null);
    view2131493302 = null;
    view2131493308.setOnClickListener(null);
    view2131493308 = null;
    view2131493317.setOnClickListener(null);
    view2131493317 = null;
    view2131493306.setOnClickListener(null);
    view2131493306 = null;
    view2131493303.setOnClickListener(null);
    view2131493303 = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
