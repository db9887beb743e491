/*
 * Maps the two class section menu layouts to their data binding classes. A static SparseIntArray
 * turns a layout id into local index 1 or 2, and getDataBinder checks the root view's tag against
 * the expected "layout/<name>_0" string before constructing the binding. InnerLayoutIdLookup maps
 * the same tag strings back to layout ids for getLayoutId. collectDependencies adds the base
 * adapters mapper and the core UI mapper so that their layouts resolve as well.
 */
package com.branelor.class_section_menu;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import classsectionbinding.ClassSectionMenuBinding;
import databinding.ClassSectionMenuItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIdLookup;

    static {
        // Local indices start at 1 because SparseIntArray.get returns 0 for an absent key, and
        // getDataBinder reads 0 as a layout this mapper does not handle.
        SparseIntArray lookup = new SparseIntArray(2);
        layoutIdLookup = lookup;
        lookup.put(R.layout.class_section_menu_fragment, 1);
        lookup.put(R.layout.class_section_menu_item, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList dependencies = new ArrayList(2);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        dependencies.add(new com.branelor.core_ui.DataBinderMapperImpl());
        return dependencies;
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys;

        static {
            HashMap<String, Integer> keys = new HashMap<>(2);
            sKeys = keys;
            keys.put("layout/class_section_menu_fragment_0", Integer.valueOf(R.layout.class_section_menu_fragment));
            keys.put("layout/class_section_menu_item_0", Integer.valueOf(R.layout.class_section_menu_item));
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int mappedId = layoutIdLookup.get(layoutId);
        if (mappedId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Index 1 falls through to the else-if branch below, index 2 is handled here, and any
        // other positive index returns null.
        if (mappedId != 1) {
            if (mappedId != 2) {
                return null;
            }
            if ("layout/class_section_menu_item_0".equals(tag)) {
                return new ClassSectionMenuItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for class_section_menu_item is invalid. Received: " + tag);
        } else if ("layout/class_section_menu_fragment_0".equals(tag)) {
            return new ClassSectionMenuBinding(component, view);
        } else {
            throw new IllegalArgumentException("The tag for class_section_menu_fragment is invalid. Received: " + tag);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A multi-root binding is never built here. The result is null for a null or empty array,
        // an unknown layout or a tagged first view, and only an untagged first view of a known
        // layout throws.
        if (views == null || views.length == 0 || layoutIdLookup.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId;
        // A null tag, or one missing from sKeys, yields 0, the same not-found value that the
        // SparseIntArray lookup uses.
        if (tag == null || (layoutId = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
