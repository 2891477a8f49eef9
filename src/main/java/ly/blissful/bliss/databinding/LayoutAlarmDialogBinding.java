/*
 * Binds the layout_alarm_dialog layout to typed fields: a bell image, a TimePicker and three text
 * views under a ConstraintLayout root. inflate builds the view tree and passes it to bind. bind
 * finds the five views in order and throws on the first one missing, so an instance only exists
 * with every field set.
 */
package ly.blissful.bliss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ly.blissful.bliss.R;

public final class LayoutAlarmDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBell;

  /**
   * The view under R.id.timePicker must be a TimePicker or subclass, or the assignment after the
   * generic lookup throws ClassCastException.
   */
  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView tvSetAlarmSubtitle;

  @NonNull
  public final TextView tvSetAlarmTitle;

  @NonNull
  public final TextView tvSetReminder;

  /**
   * Private; only bind constructs this, after all five lookups succeed.
   */
  private LayoutAlarmDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBell,
      @NonNull TimePicker timePicker, @NonNull TextView tvSetAlarmSubtitle,
      @NonNull TextView tvSetAlarmTitle, @NonNull TextView tvSetReminder) {
    this.rootView = rootView;
    this.ivBell = ivBell;
    this.timePicker = timePicker;
    this.tvSetAlarmSubtitle = tvSetAlarmSubtitle;
    this.tvSetAlarmTitle = tvSetAlarmTitle;
    this.tvSetReminder = tvSetReminder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind gets the layout root; attaching, if asked, is a separate
    // addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_alarm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so if timePicker is the first view absent, the break leaves
      // id equal to R.id.timePicker.
      id = R.id.ivBell;
      ImageView ivBell = ViewBindings.findChildViewById(rootView, id);
      if (ivBell == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.tvSetAlarmSubtitle;
      TextView tvSetAlarmSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAlarmSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSetAlarmTitle;
      TextView tvSetAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAlarmTitle == null) {
        break missingId;
      }

      id = R.id.tvSetReminder;
      TextView tvSetReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvSetReminder == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after every lookup has passed.
      return new LayoutAlarmDialogBinding((ConstraintLayout) rootView, ivBell, timePicker,
          tvSetAlarmSubtitle, tvSetAlarmTitle, tvSetReminder);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
