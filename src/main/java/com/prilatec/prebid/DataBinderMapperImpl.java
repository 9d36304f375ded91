/*
 * Answers Android data binding's lookups for this module. Both getDataBinder overloads return null
 * because no bound layouts are mapped, collectDependencies hands back the base adapters mapper,
 * and the id lookups read from tables kept in other classes.
 */
package com.prilatec.prebid;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // this module has no data-bound layouts
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // this module has no data-bound layouts
    return null;
  }

  @Override
  public List collectDependencies() {
    ArrayList result = new ArrayList(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String s = (String) BrLookup.keys.get(localId);
    return s;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag already returned 0 above; an unknown tag gives a null Integer, which is mapped to
    // 0 here so that unboxing cannot throw.
    Integer tmpVal = (Integer) LayoutIdLookup.keys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
}
