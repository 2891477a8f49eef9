/*
 * Builds three static int tables when the class loads, one for each enum. Each table is indexed by
 * a constant's ordinal and holds a case number starting at 1. A switch can then branch on
 * table[value.ordinal()] instead of on the ordinal itself, so the case numbers do not depend on
 * the order of the enum's constants.
 */
package com.evdarex.attribution;

import app.tracking.EventBuffer;

// Ordinal-to-case tables used by switch statements over these enums.
public abstract class AttributionSwitchMaps {
   public static final int[] $SwitchMap$com$appstack$attribution$AppstackAttributionSdk$FetchDecision;
   public static final int[] $SwitchMap$v5$EventBuffer$EnqueueResult;
   public static final int[] $SwitchMap$com$appstack$attribution$AppstackAttributionSdk$SendDecision;

   static {
      // Sized from values().length, so every ordinal of the enum as loaded at runtime is a valid
      // index. The slot of any constant not listed below stays 0.
      int[] fetchDecisions = new int[AppstackAttributionSdk.FetchDecision.values().length];
      // Each write is guarded on its own: if a named constant is missing at runtime, the
      // NoSuchFieldError is swallowed. Only that slot stays 0, and the rest of the table is still
      // filled.
      try {
         fetchDecisions[AppstackAttributionSdk.FetchDecision.SKIP_DISABLED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         fetchDecisions[AppstackAttributionSdk.FetchDecision.SKIP_TOO_FAR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         fetchDecisions[AppstackAttributionSdk.FetchDecision.FETCH.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$appstack$attribution$AppstackAttributionSdk$FetchDecision = fetchDecisions;
      // Four cases map as SEND_NOW 1, BUFFERED 2, DROPPED_FULL 3 and DROPPED_DISABLED 4.
      int[] enqueueResults = new int[EventBuffer.EnqueueResult.values().length];
      try {
         enqueueResults[EventBuffer.EnqueueResult.SEND_NOW.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         enqueueResults[EventBuffer.EnqueueResult.BUFFERED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         enqueueResults[EventBuffer.EnqueueResult.DROPPED_FULL.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         enqueueResults[EventBuffer.EnqueueResult.DROPPED_DISABLED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$v5$EventBuffer$EnqueueResult = enqueueResults;
      // Case numbers follow the order written here, not the ordinal. For example, if SEND were
      // declared first in the enum, sendDecisions[0] would hold 4.
      int[] sendDecisions = new int[AppstackAttributionSdk.SendDecision.values().length];
      try {
         sendDecisions[AppstackAttributionSdk.SendDecision.ALREADY_SENT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         sendDecisions[AppstackAttributionSdk.SendDecision.DISABLED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         sendDecisions[AppstackAttributionSdk.SendDecision.SKIP_AND_MARK.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         sendDecisions[AppstackAttributionSdk.SendDecision.SEND.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$appstack$attribution$AppstackAttributionSdk$SendDecision = sendDecisions;
   }
}
