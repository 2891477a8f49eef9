/*
 * Binds the fragment_share_stats_card layout to typed fields: a share button, a card container, a
 * logo, six further text views and two plain views. inflate creates the tree and passes it to
 * bind, which resolves eleven views under the ConstraintLayout root in a fixed order. The first
 * missing view aborts binding with a NullPointerException that names it, so a returned instance
 * has every field set.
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

import ly.blissful.bliss.R;

public final class FragmentShareStatsCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView; the view under this ID must be a TextView or subclass, or the cast after
   * the generic lookup fails on assignment.
   */
  @NonNull
  public final TextView btnShareStats;

  @NonNull
  public final ConstraintLayout clShareCard;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView mindfulMins;

  @NonNull
  public final TextView tvEncouragingText;

  @NonNull
  public final TextView tvMindfulMinText;

  @NonNull
  public final TextView tvStreakDay;

  @NonNull
  public final TextView tvStreakText;

  @NonNull
  public final TextView tvTodaysDate;

  /**
   * viewSeparator and viewTop are bare Views, so any widget class under those IDs binds.
   */
  @NonNull
  public final View viewSeparator;

  @NonNull
  public final View viewTop;

  /**
   * Private; bind is the only caller and passes the root along with the eleven looked-up views.
   */
  private FragmentShareStatsCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnShareStats, @NonNull ConstraintLayout clShareCard,
      @NonNull ImageView ivLogo, @NonNull TextView mindfulMins,
      @NonNull TextView tvEncouragingText, @NonNull TextView tvMindfulMinText,
      @NonNull TextView tvStreakDay, @NonNull TextView tvStreakText,
      @NonNull TextView tvTodaysDate, @NonNull View viewSeparator, @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnShareStats = btnShareStats;
    this.clShareCard = clShareCard;
    this.ivLogo = ivLogo;
    this.mindfulMins = mindfulMins;
    this.tvEncouragingText = tvEncouragingText;
    this.tvMindfulMinText = tvMindfulMinText;
    this.tvStreakDay = tvStreakDay;
    this.tvStreakText = tvStreakText;
    this.tvTodaysDate = tvTodaysDate;
    this.viewSeparator = viewSeparator;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareStatsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's own layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareStatsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is its root; parent, when
    // given, only supplies layout params before the optional add.
    View root = inflater.inflate(R.layout.fragment_share_stats_card, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareStatsCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The label turns each failed lookup into a jump to the error path below while id still holds
    // that lookup's ID; if only viewTop is missing, ten lookups succeed and id ends as
    // R.id.viewTop.
    missingId: {
      id = R.id.btnShareStats;
      TextView btnShareStats = ViewBindings.findChildViewById(rootView, id);
      if (btnShareStats == null) {
        break missingId;
      }

      id = R.id.clShareCard;
      ConstraintLayout clShareCard = ViewBindings.findChildViewById(rootView, id);
      if (clShareCard == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.mindfulMins;
      TextView mindfulMins = ViewBindings.findChildViewById(rootView, id);
      if (mindfulMins == null) {
        break missingId;
      }

      id = R.id.tvEncouragingText;
      TextView tvEncouragingText = ViewBindings.findChildViewById(rootView, id);
      if (tvEncouragingText == null) {
        break missingId;
      }

      id = R.id.tvMindfulMinText;
      TextView tvMindfulMinText = ViewBindings.findChildViewById(rootView, id);
      if (tvMindfulMinText == null) {
        break missingId;
      }

      id = R.id.tvStreakDay;
      TextView tvStreakDay = ViewBindings.findChildViewById(rootView, id);
      if (tvStreakDay == null) {
        break missingId;
      }

      id = R.id.tvStreakText;
      TextView tvStreakText = ViewBindings.findChildViewById(rootView, id);
      if (tvStreakText == null) {
        break missingId;
      }

      id = R.id.tvTodaysDate;
      TextView tvTodaysDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTodaysDate == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // rootView is cast only here, so a root of another class fails with ClassCastException after
      // all lookups pass.
      return new FragmentShareStatsCardBinding((ConstraintLayout) rootView, btnShareStats,
          clShareCard, ivLogo, mindfulMins, tvEncouragingText, tvMindfulMinText, tvStreakDay,
          tvStreakText, tvTodaysDate, viewSeparator, viewTop);
    }
    // getResourceName gives the ID's resource name for the message thrown as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
