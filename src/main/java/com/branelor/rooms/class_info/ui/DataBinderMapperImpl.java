/*
 * Turns a layout resource id plus the root view's tag into a binding object for two layouts, and a
 * tag back into a layout id. getDataBinder maps the resource id through INTERNAL_LAYOUT_ID_LOOKUP
 * to a small local constant, checks the view's tag against the single tag accepted for that
 * layout, and then builds the binding. getLayoutId goes the other way through ClassInfoLayoutTags.
 * Both tables must list the same layouts, or a lookup in one direction works while the other
 * fails.
 */
package com.branelor.rooms.class_info.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.binding.TeachersDetailBinding;
import ui.binding.TeacherListItemBinding;

@SuppressWarnings({"unchecked", "deprecation"})
public class DataBinderMapperImpl extends DataBinderMapper {
  // Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
  // mean "layout not handled here".
  private static final int LAYOUT_CLASSINFOFRAGMENT = 1;

  private static final int LAYOUT_TEACHERLISTITEM = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.class_info_fragment, LAYOUT_CLASSINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.teacher_list_item, LAYOUT_TEACHERLISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id not put in the table above gives 0, the check below fails, and the
    // method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CLASSINFOFRAGMENT: {
          // The tag must equal this exact string; any other non-null tag throws instead of
          // returning null.
          if ("layout/class_info_fragment_0".equals(tag)) {
            return new TeachersDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for class_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TEACHERLISTITEM: {
          if ("layout/teacher_list_item_0".equals(tag)) {
            return new TeacherListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for teacher_list_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A registered layout whose first view has no tag throws; every other case returns null, since
    // no case here builds a binding from several views.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same value the lookup table uses for "not
    // handled".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = ClassInfoLayoutTags.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list and new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.branelor.core_ui.DataBinderMapperImpl());
    return result;
  }

  public static class ClassInfoLayoutTags {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(2);

    static {
      tagToLayoutId.put("layout/class_info_fragment_0", com.branelor.duquoinil.R.layout.class_info_fragment);
      tagToLayoutId.put("layout/teacher_list_item_0", com.branelor.duquoinil.R.layout.teacher_list_item);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
