/*
 * Binds the fragment_share_session_card layout to typed fields: two Fresco SimpleDraweeView
 * images, a logo and two text views inside a card container. inflate creates the view tree and
 * hands it to bind. bind looks up six views under the ConstraintLayout root in order, throws on
 * the first one missing, and otherwise builds the instance. Unlike the root, clShareCard is a
 * separate descendant found by ID.
 */
package ly.blissful.bliss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import ly.blissful.bliss.R;

public final class FragmentShareSessionCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child container found by R.id.clShareCard, distinct from rootView although both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clShareCard;

  @NonNull
  public final SimpleDraweeView ivArtistImage;

  @NonNull
  public final SimpleDraweeView ivBackgroundImage;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvArtistName;

  @NonNull
  public final TextView tvSessionName;

  /**
   * Private; instances come only from bind, so every field is non-null.
   */
  private FragmentShareSessionCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clShareCard, @NonNull SimpleDraweeView ivArtistImage,
      @NonNull SimpleDraweeView ivBackgroundImage, @NonNull ImageView ivLogo,
      @NonNull TextView tvArtistName, @NonNull TextView tvSessionName) {
    this.rootView = rootView;
    this.clShareCard = clShareCard;
    this.ivArtistImage = ivArtistImage;
    this.ivBackgroundImage = ivBackgroundImage;
    this.ivLogo = ivLogo;
    this.tvArtistName = tvArtistName;
    this.tvSessionName = tvSessionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareSessionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareSessionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root for bind; parent still supplies
    // layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_share_session_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareSessionCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so a break carries the failing ID out of the block;
      // with ivLogo absent, for instance, id ends as R.id.ivLogo.
      id = R.id.clShareCard;
      ConstraintLayout clShareCard = ViewBindings.findChildViewById(rootView, id);
      if (clShareCard == null) {
        break missingId;
      }

      id = R.id.ivArtistImage;
      SimpleDraweeView ivArtistImage = ViewBindings.findChildViewById(rootView, id);
      if (ivArtistImage == null) {
        break missingId;
      }

      id = R.id.ivBackgroundImage;
      SimpleDraweeView ivBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundImage == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvArtistName;
      TextView tvArtistName = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistName == null) {
        break missingId;
      }

      id = R.id.tvSessionName;
      TextView tvSessionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionName == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed, so a non-ConstraintLayout root
      // surfaces as ClassCastException rather than as a missing-view error.
      return new FragmentShareSessionCardBinding((ConstraintLayout) rootView, clShareCard,
          ivArtistImage, ivBackgroundImage, ivLogo, tvArtistName, tvSessionName);
    }
    // Runs only after a break and names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
