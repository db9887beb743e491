/*
 * Resolves the seven core UI layouts to their data binding classes. layoutIdLookup turns a layout
 * id into a local index from 1 to 7, and the switch in getDataBinder acts on that index after the
 * root view's tag has been checked against the expected "layout/<name>_0" string.
 * InnerLayoutIdLookup holds the reverse map from tag string to layout id for getLayoutId. Only
 * branelor_switch is built from a View array, so it alone is also served by the multi-root
 * getDataBinder. collectDependencies adds just the base adapters mapper.
 */
package com.branelor.core_ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import coreuibindings.BranelorSwitchBinding;
import coreuibindings.FragmentAddDocumentDialogBinding;
import coreuibindings.FragmentInsertLinkDialogBinding;
import coreuibindings.FragmentInsertUrlDialogBinding;
import coreuibindings.ProgressIndicatorDialogBinding;
import coreuibindings.WebviewFragmentBinding;
import databinding.OnboardingDialogBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIdLookup;

    static {
        // Indices begin at 1 so that the 0 which SparseIntArray.get returns for an unknown layout
        // id means the layout is not one of these seven. The initial capacity of 7 equals the
        // number of entries.
        SparseIntArray lookup = new SparseIntArray(7);
        layoutIdLookup = lookup;
        lookup.put(R.layout.branelor_switch, 1);
        lookup.put(R.layout.fragment_add_document_dialog, 2);
        lookup.put(R.layout.fragment_insert_link_dialog, 3);
        lookup.put(R.layout.fragment_insert_url_dialog, 4);
        lookup.put(R.layout.onboarding_dialog, 5);
        lookup.put(R.layout.progress_indicator_dialog, 6);
        lookup.put(R.layout.webview_fragment, 7);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList dependencies = new ArrayList(1);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys;

        static {
            // Keys are the same tag strings that getDataBinder compares against. Keeping both maps
            // over the same seven layouts lets getLayoutId and getDataBinder agree on which
            // layouts this mapper owns.
            HashMap<String, Integer> keys = new HashMap<>(7);
            sKeys = keys;
            keys.put("layout/branelor_switch_0", Integer.valueOf(R.layout.branelor_switch));
            keys.put("layout/fragment_add_document_dialog_0", Integer.valueOf(R.layout.fragment_add_document_dialog));
            keys.put("layout/fragment_insert_link_dialog_0", Integer.valueOf(R.layout.fragment_insert_link_dialog));
            keys.put("layout/fragment_insert_url_dialog_0", Integer.valueOf(R.layout.fragment_insert_url_dialog));
            keys.put("layout/onboarding_dialog_0", Integer.valueOf(R.layout.onboarding_dialog));
            keys.put("layout/progress_indicator_dialog_0", Integer.valueOf(R.layout.progress_indicator_dialog));
            keys.put("layout/webview_fragment_0", Integer.valueOf(R.layout.webview_fragment));
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A non-positive index means the layout id is none of the seven, and null signals that
        // this mapper does not handle it.
        int mappedId = layoutIdLookup.get(layoutId);
        if (mappedId <= 0) {
            return null;
        }
        // The tag check comes after the index check, so an untagged view throws only for layouts
        // this mapper owns.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (mappedId) {
            case 1:
                if ("layout/branelor_switch_0".equals(tag)) {
                    // BranelorSwitchBinding takes a View array even for a single root, so the one
                    // view is wrapped in a one-element array.
                    return new BranelorSwitchBinding(component, new View[]{view});
                }
                // A matching layout id with a different tag string throws instead of returning
                // null, so the mismatch shows up as soon as the binding is requested.
                throw new IllegalArgumentException("The tag for branelor_switch is invalid. Received: " + tag);
            case 2:
                if ("layout/fragment_add_document_dialog_0".equals(tag)) {
                    return new FragmentAddDocumentDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_add_document_dialog is invalid. Received: " + tag);
            case 3:
                if ("layout/fragment_insert_link_dialog_0".equals(tag)) {
                    return new FragmentInsertLinkDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_insert_link_dialog is invalid. Received: " + tag);
            case 4:
                if ("layout/fragment_insert_url_dialog_0".equals(tag)) {
                    return new FragmentInsertUrlDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_insert_url_dialog is invalid. Received: " + tag);
            case 5:
                if ("layout/onboarding_dialog_0".equals(tag)) {
                    return new OnboardingDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for onboarding_dialog is invalid. Received: " + tag);
            case 6:
                if ("layout/progress_indicator_dialog_0".equals(tag)) {
                    return new ProgressIndicatorDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for progress_indicator_dialog is invalid. Received: " + tag);
            case 7:
                if ("layout/webview_fragment_0".equals(tag)) {
                    return new WebviewFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for webview_fragment is invalid. Received: " + tag);
            // The stored indices are 1 to 7, all covered above; this null applies only if
            // layoutIdLookup gains an index without a matching case.
            default:
                return null;
        }
    }

    /**
     * Only branelor_switch can be bound from several root views; any other known layout returns
     * null here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array yields null before any lookup, so views[0] is read only when it
        // exists.
        if (views == null || views.length == 0) {
            return null;
        }
        int mappedId = layoutIdLookup.get(layoutId);
        if (mappedId <= 0) {
            return null;
        }
        Object tag = views[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (mappedId != 1) {
            return null;
        } else {
            if ("layout/branelor_switch_0".equals(tag)) {
                return new BranelorSwitchBinding(component, views);
            }
            throw new IllegalArgumentException("The tag for branelor_switch is invalid. Received: " + tag);
        }
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId;
        // Returns 0 for a null or unknown tag. For example, "layout/webview_fragment_0" yields the
        // webview_fragment layout id.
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
