/*
 * Implements several unrelated callback interfaces in one class, with the int kind fixed at
 * construction selecting what each method does. One instance can serve as a view action, a player
 * command, a controller-callback dispatcher, a media-item setter or a session task. Each method
 * acts on only a few kinds: for the rest, accept falls back to muting, dispatch does nothing
 * beyond a null check, and handle and execute throw ClassCastException.
 */
package app.bridge3;

import android.os.RemoteException;

import common.CustomCommand;
import tasks.FutureUtils;
import util.Consumer;

import java.util.List;
import java.util.Objects;

public final class SwitchConsumer implements ItemAction, CallbackTask, PlayerItemsTask, Consumer, SessionTask
{

	public SwitchConsumer(final int code) {
		kind = code;
	}
	/**
	 * Ignores both arguments and fixes kind 17, the only kind for which execute returns a value.
	 */
	public SwitchConsumer(final String id, final CustomCommand connectionResult) {
		kind = 17;
	}

    @Override
    public void handle(final ViewWrapper view) {
		switch (kind)
		{
		// Only kind 0 does any work; every other kind throws ClassCastException.
		default:
			throw new ClassCastException();
		case 0: {
				final Controller ld = view.controller;
				Objects.requireNonNull(ld);
				ld.post(new expo.modules.notifications.notifications.handling.a_2(ld, 7));
			}
		}
	}
    @Override public void accept(final Object player) {
		switch(kind)
		{
		// Kinds without their own case, such as 0, 14 or 17, mute the device, so an unexpected
		// kind mutes rather than throwing.
		default:
			((Player)player).muteDevice();
		break; case 7:
			((Player)player).play();
		break; case 8:
			((Player)player).pause();
		break; case 9:
			((Player)player).prepare();
		break; case 10:
			((Player)player).seekToDefaultPosition();
		break; case 11:
			((Player)player).seekToPreviousMediaItem();
		break; case 12:
			((Player)player).seekToPrevious();
		break; case 13:
			((Player)player).seekToNextMediaItem();
		break; case 15:
			((Player)player).seekToNext();
		break; case 16:
			((Player)player).seekBack();
		break; case 18:
			((Player)player).seekForward();
		break; case 22:
			((Player)player).stop();
		break; case 23:
			((Player)player).clearMediaItems();
		break; case 24:
			((Player)player).increaseDeviceVolume();
		break; case 26:
			((Player)player).decreaseDeviceVolume();
		break;
		}
	}

	@Override
    public void dispatch(final ControllerCallback listener, final int seq) throws RemoteException {
		switch (kind) {
		// Only kind 3 notifies the listener; every other kind just null-checks it through
		// getClass().
		default:
			listener.getClass();
		break; case 2:
			listener.getClass();
		break; case 3:
			listener.notifyStatus(seq);
		}
	}

	@Override
    public void applyItems(final Player player, final SessionInfo controllerInfo, final List mediaItems) {
		// Uses neither kind nor controllerInfo, so it behaves the same for every instance.
		player.setMediaItems(mediaItems);
	}

	@Override
    public Object execute(final MediaSession object, final SessionInfo identityToken, final int timeoutMs) {
		switch (kind) {
		default:
			object.getClass();
			throw new ClassCastException();
		case 5:
			object.getClass();
			throw new ClassCastException();
		case 6:
			object.getClass();
			throw new ClassCastException();
		case 14:
			object.getClass();
			throw new ClassCastException();
		case 17: {
			// Kind 17 resolves the controller info, null-checks the callback and returns an
			// already completed future holding Result(-6); every other kind null-checks the
			// session and throws ClassCastException.
			final SessionCallback callback = object.callback;
			object.resolveControllerInfo(identityToken);
			callback.getClass();
			return FutureUtils.immediate(new Result(-6));
		}
		case 21:
			object.getClass();
			throw new ClassCastException();
		case 25:
			object.getClass();
			throw new ClassCastException();
		case 27:
			object.getClass();
			throw new ClassCastException();
		}
	}

	public final int kind;
}
