/*
 * Maps a layout id and an inflated root view to its generated binding object, for the single
 * adapter-item dummy layout only; the multi-view overload returns null for every id.
 */
package android.databinding;

import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.databinding.BgaAdapterItemDatabindingDummyBinding;

import com.ralsadex.wearable.view.R;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * Checks the id first, then the view tag: a null tag, or any tag other than the expected layout
   * marker, throws instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if(layoutId != R.layout.bga_adapter_item_databinding_dummy) {
      return null;
    }
    final Object tag = view.getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if ("layout/bga_adapter_item_databinding_dummy_0".equals(tag)) {
      return new BgaAdapterItemDatabindingDummyBinding(bindingComponent, view);
    }
    throw new IllegalArgumentException("The tag for bga_adapter_item_databinding_dummy is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all",
      "itemEventHandler",
      "model",
      "viewHolder"};
  }
}
