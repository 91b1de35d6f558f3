/*
 * Server side of a measurement binder interface. An incoming transaction code selects a case. That
 * case reads its arguments from the data parcel in a fixed order, checks the parcel end, and
 * forwards the call to the measurement instance held by AppMeasurementStubHolder. Query calls call
 * handler getters directly and write the result into the reply. Other calls either call the
 * handler directly or wrap their arguments in task objects passed to handler.execute. Every
 * handled code casts this to AppMeasurementStubHolder, so any other subclass would throw
 * ClassCastException.
 */
package ads.internal;

import analytics.AppMeasurementImpl;
import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import measurement.AppMeasurementHandler;
import measurement.ClearConditionalTask;
import measurement.DispatchBundleTask;
import measurement.LogEventTask;
import measurement.SetUserPropertyTask;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public abstract class AppMeasurementStub extends BinderStubBase implements AppMeasurementProxy {
   // Decodes an incoming call by its transaction code and forwards it to the measurement instance.
   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
      switch(code) {
      case 1: {
         Bundle bundle = (Bundle)ParcelHelper.readParcelable(data, Bundle.CREATOR);
         ParcelHelper.checkParcelEnd(data);
         ((AppMeasurementStubHolder) this).measurement.handler.performAction(bundle, false);
         break;
      }
      case 2: {
         Bundle bundle = (Bundle)ParcelHelper.readParcelable(data, Bundle.CREATOR);
         ParcelHelper.checkParcelEnd(data);
         // Same call as code 1 but with true, and here the returned bundle is written back to the
         // reply.
         Bundle result = ((AppMeasurementStubHolder) this).measurement.handler.performAction(bundle, true);
         reply.writeNoException();
         ParcelHelper.writeReturnParcelable(reply, result);
         return true;
      }
      case 3: {
         // Arguments must be read in the order the caller wrote them: origin, name, then the
         // bundle.
         String origin = data.readString();
         String name = data.readString();
         Bundle params = (Bundle)ParcelHelper.readParcelable(data, Bundle.CREATOR);
         ParcelHelper.checkParcelEnd(data);
         ((AppMeasurementStubHolder) this).measurement.logEvent(origin, name, params);
         break;
      }
      case 4: {
         String origin = data.readString();
         String name = data.readString();
         IObjectWrapper wrapped = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
         ParcelHelper.checkParcelEnd(data);
         AppMeasurementImpl measurement = ((AppMeasurementStubHolder) this).measurement;
         // A null binder leaves value null, so the user property task receives null instead of
         // failing to unwrap.
         Object value = wrapped != null ? ObjectWrapper.unwrap(wrapped) : null;
         AppMeasurementHandler handler = measurement.handler;
         // A missing handler fails here with NullPointerException, before the task is built.
         Objects.requireNonNull(handler);
         handler.execute(new SetUserPropertyTask(handler, origin, name, value));
         break;
      }
      case 5: {
         String origin = data.readString();
         String prefix = data.readString();
         ClassLoader classLoader = ParcelHelper.classLoader;
         // Any nonzero int counts as true: 2 gives includeInternal true, 0 gives false.
         boolean includeInternal = data.readInt() != 0;
         ParcelHelper.checkParcelEnd(data);
         Map properties = ((AppMeasurementStubHolder) this).measurement.handler.getUserProperties(origin, prefix, includeInternal);
         reply.writeNoException();
         // writeMap serializes the map's values, so they must be types a Parcel can write.
         reply.writeMap(properties);
         return true;
      }
      case 6: {
         String origin = data.readString();
         ParcelHelper.checkParcelEnd(data);
         int max = ((AppMeasurementStubHolder) this).measurement.handler.getMaxUserProperties(origin);
         reply.writeNoException();
         reply.writeInt(max);
         return true;
      }
      case 7: {
         Bundle bundle = (Bundle)ParcelHelper.readParcelable(data, Bundle.CREATOR);
         ParcelHelper.checkParcelEnd(data);
         AppMeasurementHandler handler = ((AppMeasurementStubHolder) this).measurement.handler;
         Objects.requireNonNull(handler);
         // The third argument of DispatchBundleTask differs by code: 0 here, 2 for the string in
         // code 13, and 1 for the bundle in code 19.
         handler.execute(new DispatchBundleTask(handler, bundle, 0));
         break;
      }
      case 8: {
         String origin = data.readString();
         String name = data.readString();
         Bundle bundle = (Bundle)ParcelHelper.readParcelable(data, Bundle.CREATOR);
         ParcelHelper.checkParcelEnd(data);
         AppMeasurementHandler handler = ((AppMeasurementStubHolder) this).measurement.handler;
         Objects.requireNonNull(handler);
         // Unlike code 3, which calls logEvent directly, this code queues a LogEventTask on the
         // handler.
         handler.execute(new LogEventTask(handler, origin, name, bundle));
         break;
      }
      case 9: {
         String origin = data.readString();
         String name = data.readString();
         ParcelHelper.checkParcelEnd(data);
         List properties = ((AppMeasurementStubHolder) this).measurement.handler.getConditionalUserProperties(origin, name);
         reply.writeNoException();
         reply.writeList(properties);
         return true;
      }
      case 10: {
         // Codes 10, 11, 12, 16, 17 and 18 take no arguments and read nothing from data.
         String value = ((AppMeasurementStubHolder) this).measurement.handler.getCurrentScreenName();
         reply.writeNoException();
         reply.writeString(value);
         return true;
      }
      case 11: {
         String value = ((AppMeasurementStubHolder) this).measurement.handler.getCurrentScreenClass();
         reply.writeNoException();
         reply.writeString(value);
         return true;
      }
      case 12: {
         long eventId = ((AppMeasurementStubHolder) this).measurement.handler.generateEventId();
         reply.writeNoException();
         reply.writeLong(eventId);
         return true;
      }
      case 13: {
         String value = data.readString();
         ParcelHelper.checkParcelEnd(data);
         AppMeasurementHandler handler = ((AppMeasurementStubHolder) this).measurement.handler;
         Objects.requireNonNull(handler);
         handler.execute(new DispatchBundleTask(handler, value, 2));
         break;
      }
      case 14: {
         String value = data.readString();
         ParcelHelper.checkParcelEnd(data);
         AppMeasurementHandler handler = ((AppMeasurementStubHolder) this).measurement.handler;
         Objects.requireNonNull(handler);
         handler.execute(new ClearConditionalTask(handler, value, 0));
         break;
      }
      case 15: {
         IObjectWrapper wrapped = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
         String name = data.readString();
         String className = data.readString();
         ParcelHelper.checkParcelEnd(data);
         AppMeasurementImpl measurement = ((AppMeasurementStubHolder) this).measurement;
         Activity activity = null;
         if (wrapped != null) {
            // The unwrapped object is cast to Activity, so a wrapper around any other type throws
            // ClassCastException. A null binder passes a null activity on.
            activity = (Activity)ObjectWrapper.unwrap(wrapped);
         }

         AppMeasurementHandler handler = measurement.handler;
         Objects.requireNonNull(handler);
         // The same task type is built here from activity, name and class name instead of origin,
         // name and bundle.
         handler.execute(new LogEventTask(handler, activity, name, className));
         break;
      }
      case 16: {
         String value = ((AppMeasurementStubHolder) this).measurement.handler.getAppInstanceId();
         reply.writeNoException();
         reply.writeString(value);
         return true;
      }
      case 17: {
         String value = ((AppMeasurementStubHolder) this).measurement.handler.getGmpAppId();
         reply.writeNoException();
         reply.writeString(value);
         return true;
      }
      case 18: {
         // Code 18 reads the appId field itself instead of calling a getter.
         String value = ((AppMeasurementStubHolder) this).measurement.handler.appId;
         reply.writeNoException();
         reply.writeString(value);
         return true;
      }
      case 19: {
         Bundle bundle = (Bundle)ParcelHelper.readParcelable(data, Bundle.CREATOR);
         ParcelHelper.checkParcelEnd(data);
         AppMeasurementHandler handler = ((AppMeasurementStubHolder) this).measurement.handler;
         Objects.requireNonNull(handler);
         handler.execute(new DispatchBundleTask(handler, bundle, 1));
         break;
      }
      default:
         // Returning false for an unknown code tells the binder layer the transaction was not
         // handled.
         return false;
      }

      // Shared ending for every case that breaks: no result is written, only the no-exception
      // marker, and the code is reported as handled.
      reply.writeNoException();
      return true;
   }

   public AppMeasurementStub() {
      // Descriptor passed to the base class to identify the interface these transaction codes
      // belong to.
      super("com.google.android.gms.ads.measurement.IAppMeasurementProxy");
   }
}
