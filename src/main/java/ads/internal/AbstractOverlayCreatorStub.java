/*
 * Abstract binder stub for AdOverlayCreator that passes null to its base constructor.
 */
package ads.internal;

public abstract class AbstractOverlayCreatorStub extends BinderStubBase implements AdOverlayCreator {
   public static final int FLAG_NONE = 0;

   protected AbstractOverlayCreatorStub() {
      super(null);
   }
}
