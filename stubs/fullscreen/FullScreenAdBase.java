// Stand-in for the ads SDK's public full-screen ad type (not served here).
package fullscreen;

import android.app.Activity;
import callback.AdLoadCallback;

public abstract class FullScreenAdBase {
   public abstract void show(Activity activity);

   public abstract void setFullScreenCallback(AdLoadCallback callback);

   public abstract void setImmersiveMode(boolean immersive);
}
