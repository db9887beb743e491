/*
 * Abstract data-binding base for a screen with an app bar, a toolbar and a list. The constructor
 * hands the binding component, root view and count of observed fields to ViewDataBinding, and
 * keeps the recycler and toolbar as final public fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class AppBarRecyclerBinding extends ViewDataBinding {

    public final RecyclerView recycler;
    public final MaterialToolbar toolbar;

    public AppBarRecyclerBinding(Object _bindingComponent,
                                 View _root,
                                 int _localFieldCount,
                                 AppBarLayout appBarLayout,
                                 RecyclerView recycler,
                                 MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.toolbar = toolbar;
    }
}
