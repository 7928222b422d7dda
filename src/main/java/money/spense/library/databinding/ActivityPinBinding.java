/*
 * Wraps the views of the activity_pin layout so callers get each required child as a typed field
 * instead of looking it up themselves. The inflate overloads build the view tree from
 * R.layout.activity_pin, optionally add it to a parent, then hand it to bind. bind finds all ten
 * children by id and only then calls the private constructor, so a constructed instance always has
 * every field set. No state is shared beyond the view references captured at bind time.
 */
package money.spense.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import money.spense.library.R;

public final class ActivityPinBinding implements ViewBinding {
  /**
   * Root of the layout, handed back unchanged by getRoot; bind casts whatever view it is given to
   * RelativeLayout, so only a tree whose root is a RelativeLayout can be bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final CardView continueButton;

  @NonNull
  public final TextView continueButtonLabel;

  @NonNull
  public final ImageView logo;

  /**
   * The four pinDigit fields are separate inputs; this class only holds references to them and
   * never reads, validates or joins their text.
   */
  @NonNull
  public final TextInputEditText pinDigit1;

  @NonNull
  public final TextInputEditText pinDigit2;

  @NonNull
  public final TextInputEditText pinDigit3;

  @NonNull
  public final TextInputEditText pinDigit4;

  @NonNull
  public final LinearLayout pinLayout;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the only way to build an instance, which guarantees every argument was
   * checked for null first.
   */
  private ActivityPinBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull CardView continueButton, @NonNull TextView continueButtonLabel,
      @NonNull ImageView logo, @NonNull TextInputEditText pinDigit1,
      @NonNull TextInputEditText pinDigit2, @NonNull TextInputEditText pinDigit3,
      @NonNull TextInputEditText pinDigit4, @NonNull LinearLayout pinLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.continueButton = continueButton;
    this.continueButtonLabel = continueButtonLabel;
    this.logo = logo;
    this.pinDigit1 = pinDigit1;
    this.pinDigit2 = pinDigit2;
    this.pinDigit3 = pinDigit3;
    this.pinDigit4 = pinDigit4;
    this.pinLayout = pinLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root receives no layout params from a container and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachRoot false lets the inflater derive layout params from the parent
    // while attaching stays under attachToParent, done explicitly by addView below.
    View root = inflater.inflate(R.layout.activity_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only once the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPinBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order below and stop at the first null, so if both logo and title were
    // absent the exception would name logo, since it is checked earlier.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.continue_button;
      CardView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_button_label;
      TextView continueButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonLabel == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.pin_digit_1;
      TextInputEditText pinDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit1 == null) {
        break missingId;
      }

      id = R.id.pin_digit_2;
      TextInputEditText pinDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit2 == null) {
        break missingId;
      }

      id = R.id.pin_digit_3;
      TextInputEditText pinDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit3 == null) {
        break missingId;
      }

      id = R.id.pin_digit_4;
      TextInputEditText pinDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit4 == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      LinearLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ActivityPinBinding((RelativeLayout) rootView, close, continueButton,
          continueButtonLabel, logo, pinDigit1, pinDigit2, pinDigit3, pinDigit4, pinLayout, title);
    }
    // Only reached through a break, so id holds the failing lookup's id; getResourceName turns it
    // into the package:type/entry form, for example money.spense.library:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
