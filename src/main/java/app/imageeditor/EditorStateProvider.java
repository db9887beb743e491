/*
 * Provider that returns a new MediaPickerViewModel on every get(); InstanceHolder creates one
 * shared provider the first time it is accessed.
 */
package app.imageeditor;

import javax.inject.Provider;

public final class EditorStateProvider implements Provider<Object> {

    public static final class InstanceHolder {
        public static final EditorStateProvider instance = new EditorStateProvider();
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new MediaPickerViewModel();
    }
}
