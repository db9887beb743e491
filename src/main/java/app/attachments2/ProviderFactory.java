/*
 * Provider that builds a fresh AttachmentViewModel on every get; Holder keeps one shared factory,
 * created when Holder is first used.
 */
package app.attachments2;

public final class ProviderFactory implements javax.inject.Provider<Object> {

  public static final class Holder {

    public static final ProviderFactory instance = new ProviderFactory();
  }

  @Override
  public Object get() {
    return new AttachmentViewModel();
  }
}
