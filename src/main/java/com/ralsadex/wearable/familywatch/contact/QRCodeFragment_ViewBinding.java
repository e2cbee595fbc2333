/*
 * Connects QRCodeFragment's four annotated view fields and its help button to the inflated layout,
 * and undoes that on unbind. ButterKnife.bind in QRCodeFragment.initView returns an instance of
 * this class as the fragment's Unbinder.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;

public class QRCodeFragment_ViewBinding<T extends QRCodeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the help button's listener.
   */
  private View view2131493597;

  @UiThread
  public QRCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id, and the quoted text names the field in that
    // error.
    target.kidsImageIv = Utils.findRequiredViewAsType(source, R.id.kids_image_iv, "field 'kidsImageIv'", ImageView.class);
    target.kidsNameTv = Utils.findRequiredViewAsType(source, R.id.kids_name_tv, "field 'kidsNameTv'", TextView.class);
    target.show_qr_code = Utils.findRequiredViewAsType(source, R.id.show_qr_code_iv, "field 'show_qr_code'", ImageView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.qr_code_time_tv, "field 'time_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qr_code_help, "method 'onViewClicked'");
    view2131493597 = view;
    // The debouncing listener forwards taps to onViewClicked one click at a time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so the fragment must bind again before it unbinds again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.kidsImageIv = null;
    target.kidsNameTv = null;
    target.show_qr_code = null;
    target.time_tv = null;

    view2131493597.setOnClickListener(null);
    view2131493597 = null;

    this.target = null;
  }
}
