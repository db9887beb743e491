package app.di;

import jj.a_2;

/**
 * Supplies a new ImageEditorActivityFactory on every get() call, built from the component's self
 * field.
 */
public class ImageEditorActivityProvider implements a_2<Object> {

    public final AppComponent module;

    public ImageEditorActivityProvider(AppComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // The null second argument matches the other component-level factories.
        return new AppComponent.ImageEditorActivityFactory(this.module.self, null);
    }
}
