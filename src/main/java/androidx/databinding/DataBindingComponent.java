package androidx.databinding;

/**
 * The data-binding compiler writes this interface with one getter per adapter class whose
 * adapters are instance methods. The app's adapters are all static (ViewBindingAdapters and the
 * library's), so the bindings call them directly and the component has no getters.
 */
public interface DataBindingComponent {
}
