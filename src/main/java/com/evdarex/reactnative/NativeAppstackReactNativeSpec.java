/*
 * Abstract React Native module spec exposed to JavaScript as AppstackReactNative. A concrete
 * subclass supplies every method body. Each method returns void and reports its outcome through
 * its Promise argument, so callers on the JS side get an async result.
 */
package com.evdarex.reactnative;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeAppstackReactNativeSpec extends ReactContextBaseJavaModule implements TurboModule {
   public static final String NAME = "AppstackReactNative";

   public NativeAppstackReactNativeSpec(ReactApplicationContext reactContext) {
      super(reactContext);
   }

   /**
    * This string must stay equal to NAME, because the bridge registers the module under the name
    * returned here.
    */
   @Override
   public String getName() {
      return "AppstackReactNative";
   }

   /**
    * ReactMethod exposes the method to JavaScript, and DoNotStrip keeps the shrinker from removing
    * it. logLevel is a double because JS numbers cross the bridge as doubles.
    */
   @ReactMethod
   @DoNotStrip
   public abstract void configure(String apiKey, double logLevel, String environment, Promise promise);

   @ReactMethod
   @DoNotStrip
   public abstract void deleteUserData(Promise promise);

   @ReactMethod
   @DoNotStrip
   public abstract void disableASAAttributionTracking(Promise promise);

   @ReactMethod
   @DoNotStrip
   public abstract void enableAppleAdsAttribution(Promise promise);

   @ReactMethod
   @DoNotStrip
   public abstract void getAppstackId(Promise promise);

   @ReactMethod
   @DoNotStrip
   public abstract void getAttributionParams(Promise promise);

   /**
    * The link URL arrives as a string, with a separate JS array passed alongside it.
    */
   @ReactMethod
   @DoNotStrip
   public abstract void handleUniversalLink(String url, ReadableArray items, Promise promise);

   @ReactMethod
   @DoNotStrip
   public abstract void isEnabled(Promise promise);

   @ReactMethod
   @DoNotStrip
   public abstract void isSdkDisabled(Promise promise);

   /**
    * The event parameters arrive as a JS object read through ReadableMap, so each value must be
    * fetched with a type-specific getter.
    */
   @ReactMethod
   @DoNotStrip
   public abstract void sendEvent(String eventType, String eventName, ReadableMap parameters, Promise promise);

   @ReactMethod
   @DoNotStrip
   public abstract void setCustomerUserId(String customerUserId, Promise promise);
}
