/*
 * Binds the activity_spense_opener layout, whose root must be a ConstraintLayout, to a single
 * required FrameLayout container. inflate builds the tree without attaching it, optionally adds it
 * to the parent, then calls bind, which finds the container by id or throws naming the missing id.
 */
package money.spense.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import money.spense.library.R;

public final class ActivitySpenseOpenerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child bind requires.
   */
  @NonNull
  public final FrameLayout fragmentToShow;

  private ActivitySpenseOpenerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentToShow) {
    this.rootView = rootView;
    this.fragmentToShow = fragmentToShow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpenseOpenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpenseOpenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the new root and not the parent; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_spense_opener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpenseOpenerBinding bind(@NonNull View rootView) {
    // The lookup records its id so a missing view can be reported by name.
    int id;
    // Code after this block runs only when the lookup fails.
    missingId: {
      id = R.id.fragment_to_show;
      FrameLayout fragmentToShow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentToShow == null) {
        break missingId;
      }

      // Unchecked cast: a root of another type throws ClassCastException.
      return new ActivitySpenseOpenerBinding((ConstraintLayout) rootView, fragmentToShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
