/*
 * Data Binding mapper for this module. It maps two layout resources to their binding classes and
 * checks each root view's tag before building one. It also lists the mappers of dependent
 * libraries. A layout id is first turned into a local id through LAYOUT_ID_MAP; an unknown id
 * yields null. The tag must then equal the "layout/<name>_0" string for that layout, or an
 * exception is thrown. BrIdNames and LayoutTags map ids and tags in the reverse direction.
 */
package com.kw13.lib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kw13.lib.databinding.DatabindIdsBindingImpl;
import com.kw13.lib.databinding.DbGridItemPhotoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_DATABIND_IDS = 1;

  public static final int LAYOUT_DBGRIDITEMPHOTO = 2;

  /**
   * Keys are layout resource ids, and values are the local ids 1 and 2 used by the switch below.
   */
  public static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(2);

  static {
    LAYOUT_ID_MAP.put(R.layout.databind_ids, LAYOUT_DATABIND_IDS);
    LAYOUT_ID_MAP.put(R.layout.db_grid_item_photo, LAYOUT_DBGRIDITEMPHOTO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so the > 0 test filters out layouts not
    // owned here.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A bound root view must carry its generated tag; a view without one fails at once.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DATABIND_IDS: {
          if ("layout/databind_ids_0".equals(tag)) {
            return new DatabindIdsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for databind_ids is invalid. Received: " + tag);
        }
        case  LAYOUT_DBGRIDITEMPHOTO: {
          if ("layout/db_grid_item_photo_0".equals(tag)) {
            return new DbGridItemPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for db_grid_item_photo is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No case handles the multi-root form, so after the tag check this returns null for every
    // layout.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, the same value as a null tag.
    Integer tmpVal = LayoutTags.tags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id not listed in BrIdNames.
    String tmpVal = BrIdNames.names.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Layouts from these libraries are resolved by their own mappers.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  public static class BrIdNames {
    public static final SparseArray<String> names = new SparseArray<String>(7);

    static {
      // Binding variable ids in order, with 0 reserved for "_all".
      names.put(0, "_all");
      names.put(1, "checked");
      names.put(2, "decorator");
      names.put(3, "itemData");
      names.put(4, "navigationClickHandler");
      names.put(5, "toolbarTitle");
      names.put(6, "vm");
    }
  }

  public static class LayoutTags {
    public static final HashMap<String, Integer> tags = new HashMap<String, Integer>(2);

    static {
      tags.put("layout/databind_ids_0", R.layout.databind_ids);
      tags.put("layout/db_grid_item_photo_0", R.layout.db_grid_item_photo);
    }
  }
}
