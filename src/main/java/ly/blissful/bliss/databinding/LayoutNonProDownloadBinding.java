/*
 * Binds the layout's one required child, tvUnlockPro, and exposes it as a field. Both inflate
 * overloads end in bind, which looks the child up by ID. If the child is absent, bind throws
 * NullPointerException naming the missing resource. The root is cast to LinearLayout, so a root of
 * another type fails with ClassCastException.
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

/**
 * Holds the views of R.layout.layout_non_pro_download (the "downloads are Premium" dialog).
 */
public final class LayoutNonProDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUnlockPro;

  private LayoutNonProDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvUnlockPro) {
    this.rootView = rootView;
    this.tvUnlockPro = tvUnlockPro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNonProDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNonProDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand, so root stays the inflated view rather than
    // the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_non_pro_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNonProDownloadBinding bind(@NonNull View rootView) {
    int id = R.id.tvUnlockPro;
    TextView tvUnlockPro = ViewBindings.findChildViewById(rootView, id);
    if (tvUnlockPro == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LayoutNonProDownloadBinding((LinearLayout) rootView, tvUnlockPro);
  }
}
