/*
 * Binds the fragment_share_gift_card layout, whose root is a LinearLayout, to typed fields for a
 * send button, a copy-URL row, the URL text and two dividers. inflate creates the tree and passes
 * it to bind. bind resolves five views under the root in order and returns an instance only if all
 * are found; otherwise it throws, naming the first one missing.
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

import ly.blissful.bliss.R;

public final class FragmentShareGiftCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so the view under this ID must be a TextView or subclass, or the
   * assignment after the generic lookup throws ClassCastException.
   */
  @NonNull
  public final TextView btnSendGift;

  @NonNull
  public final LinearLayout llCopyGiftUrl;

  @NonNull
  public final TextView tvGiftShareUrl;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDivider2;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private FragmentShareGiftCardBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSendGift,
      @NonNull LinearLayout llCopyGiftUrl, @NonNull TextView tvGiftShareUrl,
      @NonNull View viewDivider, @NonNull View viewDivider2) {
    this.rootView = rootView;
    this.btnSendGift = btnSendGift;
    this.llCopyGiftUrl = llCopyGiftUrl;
    this.tvGiftShareUrl = tvGiftShareUrl;
    this.viewDivider = viewDivider;
    this.viewDivider2 = viewDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it, while attachToRoot false keeps the
    // returned view the layout root, which bind requires.
    View root = inflater.inflate(R.layout.fragment_share_gift_card, parent, false);
    // A true flag with a null parent fails here, so a parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareGiftCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it holding the ID that failed.
      id = R.id.btnSendGift;
      TextView btnSendGift = ViewBindings.findChildViewById(rootView, id);
      if (btnSendGift == null) {
        break missingId;
      }

      id = R.id.llCopyGiftUrl;
      LinearLayout llCopyGiftUrl = ViewBindings.findChildViewById(rootView, id);
      if (llCopyGiftUrl == null) {
        break missingId;
      }

      id = R.id.tvGiftShareUrl;
      TextView tvGiftShareUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftShareUrl == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewDivider2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      return new FragmentShareGiftCardBinding((LinearLayout) rootView, btnSendGift, llCopyGiftUrl,
          tvGiftShareUrl, viewDivider, viewDivider2);
    }
    // getResourceName turns the failing ID into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
