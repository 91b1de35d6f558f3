/*
 * Binder interface for a full-screen overlay. It receives the host activity's lifecycle events,
 * activity result and permission callbacks, back presses, detachment and attachment of a wrapped
 * activity.
 */
package ads.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface OverlayLifecycleCallback extends IInterface {
   void onRestart();

   void onUserLeaveHint();

   void onActivityResult(int requestCode, int resultCode, Intent data);

   void onDestroy();

   void onCreate(Bundle savedState);

   void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

   void onBackPressed();

   void onPause();

   void onResume();

   void onSaveInstanceState(Bundle outState);

   void onStop();

   void onStart();

   /**
    * The activity arrives wrapped, so it crosses the binder as an object wrapper.
    */
   void attachActivity(IObjectWrapper activity);

   boolean shouldHandleBackPress();

   void onDetach();
}
