package app.imageeditor;

import inject.Provider;

/**
 * Creates a new MediaPickerViewModel on every get(); nothing is cached.
 */
public final class EditorStateProvider implements Provider {

    public static final class InstanceHolder {
        public static final EditorStateProvider instance = new EditorStateProvider();
    }

    @Override // inject.Provider
    public Object get() {
        return new MediaPickerViewModel();
    }
}
