/*
 * Binds the play-YouTube-session layout, whose root view is itself the player, so the root and the
 * ypv field hold the same object; inflate builds the view and passes it to bind, which casts it.
 */
package ly.blissful.bliss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

import ly.blissful.bliss.R;

public final class ActivityPlayYoutubeSessionBinding implements ViewBinding {
  @NonNull
  private final YouTubePlayerView rootView;

  @NonNull
  public final YouTubePlayerView ypv;

  private ActivityPlayYoutubeSessionBinding(@NonNull YouTubePlayerView rootView,
      @NonNull YouTubePlayerView ypv) {
    this.rootView = rootView;
    this.ypv = ypv;
  }

  @Override
  @NonNull
  public YouTubePlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayYoutubeSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayYoutubeSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards, so parent must be
    // non-null whenever attachToParent is true, or a NullPointerException follows.
    View root = inflater.inflate(R.layout.activity_play_youtube_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayYoutubeSessionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a YouTubePlayerView.
    YouTubePlayerView ypv = (YouTubePlayerView) rootView;

    return new ActivityPlayYoutubeSessionBinding((YouTubePlayerView) rootView, ypv);
  }
}
