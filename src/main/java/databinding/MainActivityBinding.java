package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.branelor.duquoinil.R;

import mainbinding.ActivityMainBinding;

/**
 * Binding of main_activity as MainActivity types it; its views are those of ActivityMainBinding, the name the main
 * screen's observer and navigation listener read.
 */
public class MainActivityBinding extends ActivityMainBinding {

    /**
     * All views come from ActivityMainBinding, and this class only gives the layout its second
     * type name.
     */
    public MainActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * The cast to this type happens inside DataBindingUtil, so the binding made for main_activity
     * must be of this class.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.main_activity, root, attachToRoot);
    }
}
