/*
 * Adapts controller-callback notifications into calls on a SpanUtils binder, turning each payload
 * into Bundles or binders before sending. The stored version decides the encoding in notifyState
 * and notifyQueue, and in notifyState the binder's type matters as well. notifyCustomData chooses
 * its encoding from the value type carried in its argument. Most other methods call toBundle on
 * one argument and forward it with the leading int. Equality and hashing go only through
 * binder.asBinder(), so two wrappers around the same underlying binder compare equal whatever
 * their version.
 */
package app.bridge3;

import android.os.Bundle;
import android.os.RemoteException;

import checks.ComposeDateUtils;
import collect.ArrayFixedList;
import collect.FixedList;
import collect.FixedListBuilder;
import common.BundleListBinder;
import common.Commands;
import common.MediaEntry;

import java.util.List;
import java.util.Objects;

/** Wrapper for {@link SpanUtils} with backward compatibility support. */
public final class CallbackWrapper implements ControllerCallback {

    /**
     * Selects the bundle format: notifyState treats values below 2 as the legacy form, notifyQueue
     * switches at 7, and the value is also passed to PlaybackInfo.toBundle.
     */
    public final int version;
    /**
     * Receiver of every send call; its asBinder() result alone defines identity for equals and
     * hashCode.
     */
    public final SpanUtils binder;

    public CallbackWrapper(final SpanUtils listener, final int cachedMinorVersion) {
        this.binder = listener;
        this.version = cachedMinorVersion;
    }

    @Override
	public final void notifyStatus(final int seq) throws RemoteException {
        binder.sendStatus(seq);
    }

    @Override
	public final void notifyPosition( final int position, final int width, final int seq) throws RemoteException {
        binder.sendPosition(position, width, seq);
    }

    @Override
	public final void notifyState( final int state, final PlaybackInfo info,
        final Commands availableCommands, final boolean invokeOnChanged, final boolean shouldNotifyPlayWhenReadyChanged) throws RemoteException {

      // Asserts through checkState that version is nonzero before any flag is computed or anything
      // is sent.
      ComposeDateUtils.checkState(version != 0);
      // The first flag stays true unless invokeOnChanged is false and command 17 is available; the
      // second becomes true when shouldNotifyPlayWhenReadyChanged is set or command 30 is missing.
      // For example, invokeOnChanged false, shouldNotify false and commands {17, 30} give false
      // and false.
      boolean available = true;
      boolean playPauseCommandAvailable = false;
      if (!invokeOnChanged && availableCommands.contains(17)) {
        available = false;
      }
      if (shouldNotifyPlayWhenReadyChanged || !availableCommands.contains(30)) {
        playPauseCommandAvailable = true;
      }

      // On versions below 2 the filter's last argument is forced to true instead of
      // shouldNotifyPlayWhenReadyChanged, only the first flag is sent, and the second flag goes
      // unused.
      if (this.version < 2) {
        this.binder.sendLegacyState(info.filterByAvailableCommands(availableCommands, invokeOnChanged, true).toBundle(this.version), state, available);
        return;
      }
      final PlaybackInfo filteredInfo = info.filterByAvailableCommands(availableCommands, invokeOnChanged, shouldNotifyPlayWhenReadyChanged);
      final Bundle bundle;
      // A SessionHolder receiver gets the filtered info wrapped in a PlaybackInfoBinder under
      // KEY_BINDER instead of a bundle serialized for the version.
      if (this.binder instanceof SessionHolder) {
        bundle = new Bundle();
        bundle.putBinder(PlaybackInfo.KEY_BINDER, new PlaybackInfoBinder(filteredInfo));
      } else {
        bundle = filteredInfo.toBundle(this.version);
      }
		// The two flags travel in their own bundle, separate from the state payload.
		final Bundle bundle1 = new Bundle();
		bundle1.putBoolean(PropertyTable.KEY_TIMELINE_EXCLUDED, available);
		bundle1.putBoolean(PropertyTable.KEY_TRACKS_EXCLUDED, playPauseCommandAvailable);
		this.binder.sendState(state, bundle, bundle1);
    }

    @Override
	public final void notifyAvailableCommands(final int seq, final Commands availableCommands)
        throws RemoteException {
      this.binder.sendAvailableCommands(seq, availableCommands.toBundle());
    }

    @Override
    public void notifyQueue(final int i, List list) throws RemoteException {
        SpanUtils callbackBinder;
        // From version 7 every item is bundled in list order and sent through sendItemList, with
        // no call to prepareList.
        if (this.version >= 7) {
            FixedListBuilder builder = FixedList.builder();
            for (int i2 = 0; i2 < list.size(); i2++) {
                builder.add(((WindowMetricsSource) list.get(i2)).toBundle());
            }
            callbackBinder = this.binder;

            callbackBinder.sendItemList(i, builder.build());
            return;
        }
        // Older versions first pass the list through prepareList with both flags true, then bundle
        // only the first count entries of its result and send them through sendItemBundles.
        ArrayFixedList filtered = WindowMetricsSource.prepareList(list, true, true);

        FixedListBuilder legacyBuilder = FixedList.builder();
        for (int i3 = 0; i3 < filtered.count; i3++) {
            legacyBuilder.add(((WindowMetricsSource) filtered.get(i3)).toBundle());
        }
        callbackBinder = this.binder;

        callbackBinder.sendItemBundles(i, legacyBuilder.build());
    }

    @Override
    public void notifyPlaylist(final int i, List list) throws RemoteException {
        // Unlike notifyQueue, this method ignores version and always bundles the whole list for
        // sendItemBundles.
        FixedListBuilder builder = FixedList.builder();
        for (int i2 = 0; i2 < list.size(); i2++) {
            builder.add(((WindowMetricsSource) list.get(i2)).toBundle());
        }
        ArrayFixedList built = builder.build();

        this.binder.sendItemBundles(i, built);
    }

    @Override
	public final void notifyResult(final int seq, final Result result)
        throws RemoteException {
      this.binder.sendResult(seq, result.toBundle());
    }

    @Override
    public void notifySessionError(final int i, final SessionError error)
        throws RemoteException {
      Bundle extras = Bundle.EMPTY;
      this.binder.sendError(i, error.toBundle(), extras);
    }

    @Override
    public void notifyItemsChanged(final int i, final ItemsUpdate updateEvent, final boolean metadataChanged, final boolean mediaItemChanged, final int playbackState)
        throws RemoteException {
      // The update is filtered with the two change flags before it is bundled together with
      // playbackState.
      this.binder.sendItemsChanged(i, updateEvent.filter(metadataChanged, mediaItemChanged).toBundle(playbackState));
    }

    @Override
    public void onDisconnected() {
      final SpanUtils callbackBinder = this.binder;
			SessionStub.disconnect(callbackBinder);
    }

    @Override
    public void notifyCustomData(final int i, final SessionReplayLogger customData)
        throws RemoteException {

      final String valueKey = SessionReplayLogger.KEY_VALUE;
      final Object customExtras = customData.value;
      final int source = customData.valueType;
      // Result code, completion time and value type are always written; params and error are added
      // only when they are non-null.
      final Bundle bundle = new Bundle();
      bundle.putInt(SessionReplayLogger.KEY_RESULT_CODE, customData.resultCode);
      bundle.putLong(SessionReplayLogger.KEY_COMPLETION_TIME, (long)customData.completionTimeMs);
      final QueryParams deviceInfo = customData.params;
      if (deviceInfo != null) {
        final String paramsKey = SessionReplayLogger.KEY_PARAMS;
				final Bundle bundle2 = new Bundle();
				bundle2.putBundle(QueryParams.KEY_EXTRAS, deviceInfo.extras);
				bundle2.putBoolean(QueryParams.KEY_RECENT, deviceInfo.recent);
				bundle2.putBoolean(QueryParams.KEY_OFFLINE, deviceInfo.offline);
				boolean suggested = deviceInfo.suggested;
				bundle2.putBoolean(QueryParams.KEY_SUGGESTED, suggested);
        bundle.putBundle(paramsKey, bundle2);
      }
      final ResultError mediaItem = customData.error;
      if (mediaItem != null) {
        bundle.putBundle(SessionReplayLogger.KEY_ERROR, mediaItem.toBundle());
      }
      bundle.putInt(SessionReplayLogger.KEY_VALUE_TYPE, source);
      // A null value sends the bundle with no value entry, whatever the value type.
      if (customExtras != null) {
        // With a non-null value, type 1 and type 4 throw IllegalStateException and nothing is
        // sent; types outside 1 to 4 are sent without a value entry.
        if (source != 1) {
          if (source == 2) {
            // Type 2 carries one MediaEntry, bundled with toBundle(false).
            bundle.putBundle(valueKey, ((MediaEntry) customExtras).toBundle(false));
          } else if (source == 3) {
            // Type 3 carries a FixedList of MediaEntry; each entry is bundled and the list travels
            // as a BundleListBinder rather than as a nested bundle.
            final List immutableList = (FixedList) customExtras;
            FixedListBuilder builder = FixedList.builder();
            for (int i2 = 0; i2 < immutableList.size(); i2++) {
              builder.add(((MediaEntry) immutableList.get(i2)).toBundle(false));
            }
            ArrayFixedList built = builder.build();
            bundle.putBinder(valueKey, new BundleListBinder(built));
          } else if (source != 4) {
            this.binder.sendCustomData(i, bundle);
            return;
          } else {
            throw new IllegalStateException();
          }
          this.binder.sendCustomData(i, bundle);
          return;
        }
        throw new IllegalStateException();
      }
      this.binder.sendCustomData(i, bundle);
    }

	@Override
	public int hashCode() {
		// Hashes only the asBinder() result, matching what equals compares.
		return Objects.hash(binder.asBinder());
	}

    @Override
	public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        // Uses an exact class comparison; because the class is final, this gives the same result
        // as an instanceof check.
        if (object == null || object.getClass() != (CallbackWrapper.class)) {
            return false;
        }
        CallbackWrapper other = (CallbackWrapper) object;
        // version is not compared, so wrappers that differ only in version are equal.
        return Objects.equals(
            binder.asBinder(),
            other.binder.asBinder());
    }
}
