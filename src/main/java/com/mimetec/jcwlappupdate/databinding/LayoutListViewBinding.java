/*
 * Binds the three children of the layout_list_view row layout (an outer LinearLayout, an image and
 * a text view) to typed fields. inflate hands the inflated root to bind, which checks bg, img and
 * tvName in that order and throws a NullPointerException naming the first one that is absent. The
 * root must itself be a LinearLayout.
 */
package com.mimetec.jcwlappupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimetec.jcwlappupdate.R;

public final class LayoutListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView tvName;

  private LayoutListViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull ImageView img, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.bg = bg;
    this.img = img;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated row root is returned and handed to bind. When
    // attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListViewBinding bind(@NonNull View rootView) {
    // Look up every required child; on the first one missing, report its resource name.
    int id;
    missingId: {
      id = R.id.bg;
      LinearLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast fails with ClassCastException if
      // the row root is not a LinearLayout.
      return new LayoutListViewBinding((LinearLayout) rootView, bg, img, tvName);
    }
    // If img is missing, id still holds R.id.img when the block is left, so the message names img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
