/*
 * Hands out a fresh AppComponent.ImageEditorActivityFactory on each get(), passing the component's
 * self field and null; nothing is cached.
 */
package app.di;

import javax.inject.Provider;

public class ImageEditorActivityProvider implements Provider<Object> {

    public final AppComponent module;

    public ImageEditorActivityProvider(AppComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new AppComponent.ImageEditorActivityFactory(this.module.self, null);
    }
}
