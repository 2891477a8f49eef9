/*
 * Holds typed references to the views of the activity_share_card layout. Callers get an instance
 * from inflate, which inflates the layout and hands the new view to bind, or from bind directly
 * when the view tree already exists. bind looks up ten views under the root in a fixed order and
 * throws on the first one missing, so an instance only exists with every field set. The root
 * itself doubles as clShareView, so getRoot() and clShareView return the same object.
 */
package ly.blissful.bliss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ly.blissful.bliss.R;

public final class ActivityShareCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three share buttons are typed as plain View, so any widget class under these IDs satisfies
   * the lookup.
   */
  @NonNull
  public final View btnShareInstagram;

  @NonNull
  public final View btnShareOthers;

  @NonNull
  public final View btnShareWhatsapp;

  @NonNull
  public final ConstraintLayout clShareView;

  @NonNull
  public final FrameLayout flShareView;

  @NonNull
  public final Group groupInstagram;

  @NonNull
  public final ImageView ivCloseShareView;

  @NonNull
  public final ImageView ivInstagramIcon;

  @NonNull
  public final ImageView ivShareIcon;

  @NonNull
  public final ImageView ivWhatsappIcon;

  @NonNull
  public final TextView tvInstagram;

  /**
   * Private, so bind is the only caller, and it passes views only after every lookup has returned
   * non-null.
   */
  private ActivityShareCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnShareInstagram, @NonNull View btnShareOthers, @NonNull View btnShareWhatsapp,
      @NonNull ConstraintLayout clShareView, @NonNull FrameLayout flShareView,
      @NonNull Group groupInstagram, @NonNull ImageView ivCloseShareView,
      @NonNull ImageView ivInstagramIcon, @NonNull ImageView ivShareIcon,
      @NonNull ImageView ivWhatsappIcon, @NonNull TextView tvInstagram) {
    this.rootView = rootView;
    this.btnShareInstagram = btnShareInstagram;
    this.btnShareOthers = btnShareOthers;
    this.btnShareWhatsapp = btnShareWhatsapp;
    this.clShareView = clShareView;
    this.flShareView = flShareView;
    this.groupInstagram = groupInstagram;
    this.ivCloseShareView = ivCloseShareView;
    this.ivInstagramIcon = ivInstagramIcon;
    this.ivShareIcon = ivShareIcon;
    this.ivWhatsappIcon = ivWhatsappIcon;
    this.tvInstagram = tvInstagram;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to produce layout params, so
   * the view comes back without them.
   */
  @NonNull
  public static ActivityShareCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout's own root rather than the
    // parent, which bind needs; parent still supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_share_card, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs an already-inflated tree whose root is a ConstraintLayout; any other root class fails
   * with ClassCastException at the cast below.
   */
  @NonNull
  public static ActivityShareCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup lets the break report the right view: if btnShareOthers is
      // absent, id still holds R.id.btnShareOthers when control leaves the block.
      id = R.id.btnShareInstagram;
      View btnShareInstagram = ViewBindings.findChildViewById(rootView, id);
      if (btnShareInstagram == null) {
        break missingId;
      }

      id = R.id.btnShareOthers;
      View btnShareOthers = ViewBindings.findChildViewById(rootView, id);
      if (btnShareOthers == null) {
        break missingId;
      }

      id = R.id.btnShareWhatsapp;
      View btnShareWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnShareWhatsapp == null) {
        break missingId;
      }

      // No lookup here: clShareView is the root itself, so it cannot be missing.
      ConstraintLayout clShareView = (ConstraintLayout) rootView;

      id = R.id.flShareView;
      FrameLayout flShareView = ViewBindings.findChildViewById(rootView, id);
      if (flShareView == null) {
        break missingId;
      }

      id = R.id.groupInstagram;
      Group groupInstagram = ViewBindings.findChildViewById(rootView, id);
      if (groupInstagram == null) {
        break missingId;
      }

      id = R.id.ivCloseShareView;
      ImageView ivCloseShareView = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseShareView == null) {
        break missingId;
      }

      id = R.id.ivInstagramIcon;
      ImageView ivInstagramIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInstagramIcon == null) {
        break missingId;
      }

      id = R.id.ivShareIcon;
      ImageView ivShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShareIcon == null) {
        break missingId;
      }

      id = R.id.ivWhatsappIcon;
      ImageView ivWhatsappIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsappIcon == null) {
        break missingId;
      }

      id = R.id.tvInstagram;
      TextView tvInstagram = ViewBindings.findChildViewById(rootView, id);
      if (tvInstagram == null) {
        break missingId;
      }

      return new ActivityShareCardBinding((ConstraintLayout) rootView, btnShareInstagram,
          btnShareOthers, btnShareWhatsapp, clShareView, flShareView, groupInstagram,
          ivCloseShareView, ivInstagramIcon, ivShareIcon, ivWhatsappIcon, tvInstagram);
    }
    // Reached only through a break; turns the numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
