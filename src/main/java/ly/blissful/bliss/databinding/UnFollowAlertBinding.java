/*
 * Binds the unfollow layout's four required children, two buttons plus a hint image and a hint
 * text, and exposes them as final fields. Every inflate ends in bind, which looks the children up
 * by ID in field order. The first child not found ends the lookup with a NullPointerException
 * naming its resource.
 */
package ly.blissful.bliss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import ly.blissful.bliss.R;

/**
 * Holds the views of R.layout.un_follow_alert (the unfollow confirmation).
 */
public final class UnFollowAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final SimpleDraweeView imageHint;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final TextView unfollowButton;

  private UnFollowAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull SimpleDraweeView imageHint, @NonNull TextView textHint,
      @NonNull TextView unfollowButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.imageHint = imageHint;
    this.textHint = textHint;
    this.unfollowButton = unfollowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnFollowAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnFollowAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false followed by addView keeps the binding rooted at the layout's own root;
    // attachToParent true with a null parent would throw.
    View root = inflater.inflate(R.layout.un_follow_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnFollowAlertBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.imageHint;
      SimpleDraweeView imageHint = ViewBindings.findChildViewById(rootView, id);
      if (imageHint == null) {
        break missingId;
      }

      id = R.id.textHint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      id = R.id.unfollowButton;
      TextView unfollowButton = ViewBindings.findChildViewById(rootView, id);
      if (unfollowButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast assumes the layout's root is a
      // LinearLayout.
      return new UnFollowAlertBinding((LinearLayout) rootView, cancelButton, imageHint, textHint,
          unfollowButton);
    }
    // id still holds the ID set just before the failed lookup: if textHint is missing, id is
    // R.id.textHint and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
