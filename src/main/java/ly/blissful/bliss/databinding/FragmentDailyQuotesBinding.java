/*
 * Binds the fragment_daily_quotes layout, whose root is a ShimmerFrameLayout, to typed fields.
 * inflate creates the view tree and passes it to bind, which takes the root as clQuotes and then
 * looks up ivQuotes and tvQuoteText, throwing if either is missing.
 */
package ly.blissful.bliss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import ly.blissful.bliss.R;

public final class FragmentDailyQuotesBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout clQuotes;

  @NonNull
  public final ImageView ivQuotes;

  @NonNull
  public final TextView tvQuoteText;

  /**
   * Private, so only bind builds instances; rootView and clQuotes are the same object.
   */
  private FragmentDailyQuotesBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout clQuotes, @NonNull ImageView ivQuotes,
      @NonNull TextView tvQuoteText) {
    this.rootView = rootView;
    this.clQuotes = clQuotes;
    this.ivQuotes = ivQuotes;
    this.tvQuoteText = tvQuoteText;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root, not the parent; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.fragment_daily_quotes, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDailyQuotesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast rather than looked up, so a root that is not a ShimmerFrameLayout fails
      // here with ClassCastException before any ID check.
      ShimmerFrameLayout clQuotes = (ShimmerFrameLayout) rootView;

      id = R.id.ivQuotes;
      ImageView ivQuotes = ViewBindings.findChildViewById(rootView, id);
      if (ivQuotes == null) {
        break missingId;
      }

      id = R.id.tvQuoteText;
      TextView tvQuoteText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteText == null) {
        break missingId;
      }

      return new FragmentDailyQuotesBinding((ShimmerFrameLayout) rootView, clQuotes, ivQuotes,
          tvQuoteText);
    }
    // Reached only by a break, with id naming the first missing view in lookup order, e.g.
    // R.id.tvQuoteText when only the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
