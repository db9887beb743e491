package app.attachments2;

/**
 * Supplies a fresh view model on every get call.
 */
public final class ProviderFactory implements jj.a_2 {

  public static final class Holder {

    /**
     * Single shared factory instance.
     */
    public static final ProviderFactory instance = new ProviderFactory();
  }

  @Override
  public Object get() {
    return new AttachmentViewModel();
  }
}
