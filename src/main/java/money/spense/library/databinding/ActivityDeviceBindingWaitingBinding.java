/*
 * Wraps the views of the activity_device_binding_waiting layout in one object with a typed,
 * non-null field per required child. The inflate overloads build the view tree from that layout
 * and pass its root to bind. bind looks up each child by resource ID and builds the instance only
 * when every one is found. If any child is missing, it throws instead, naming the missing view.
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

import money.spense.library.R;

import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings("ALL")
public final class ActivityDeviceBindingWaitingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the passed view to
   * RelativeLayout, so a root of any other type fails with ClassCastException before the object is
   * built.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView continueButton;

  @NonNull
  public final TextView continueButtonLabel;

  @NonNull
  public final CardView educationCard;

  @NonNull
  public final RelativeLayout failureLayout;

  @NonNull
  public final TextView failureText;

  @NonNull
  public final GifImageView gifImage;

  @NonNull
  public final RelativeLayout gifRelativeLayout;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final LinearLayout llMask;

  @NonNull
  public final TextView processText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView waitText;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a view. That is why
   * each public field can be declared non-null.
   */
  private ActivityDeviceBindingWaitingBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView continueButton, @NonNull TextView continueButtonLabel,
      @NonNull CardView educationCard, @NonNull RelativeLayout failureLayout,
      @NonNull TextView failureText, @NonNull GifImageView gifImage,
      @NonNull RelativeLayout gifRelativeLayout, @NonNull ImageView goBack,
      @NonNull LinearLayout llMask, @NonNull TextView processText, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull TextView waitText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.continueButtonLabel = continueButtonLabel;
    this.educationCard = educationCard;
    this.failureLayout = failureLayout;
    this.failureText = failureText;
    this.gifImage = gifImage;
    this.gifRelativeLayout = gifRelativeLayout;
    this.goBack = goBack;
    this.llMask = llMask;
    this.processText = processText;
    this.subtitle = subtitle;
    this.title = title;
    this.waitText = waitText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBindingWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is not added anywhere and gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBindingWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; bind needs that root. When attachToParent is true the root is added by hand
    // afterwards, which needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_device_binding_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBindingWaitingBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the ID being looked up, so a break leaves id holding the
    // view that was not found. Lookups run in field order, so only the first missing view is
    // reported even when several are absent.
    missingId: {
      id = R.id.continue_button;
      // findChildViewById searches the children of rootView for the ID and returns null when
      // nothing matches; the result is typed by the local variable it is assigned to.
      CardView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_button_label;
      TextView continueButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonLabel == null) {
        break missingId;
      }

      id = R.id.education_card;
      CardView educationCard = ViewBindings.findChildViewById(rootView, id);
      if (educationCard == null) {
        break missingId;
      }

      id = R.id.failure_layout;
      RelativeLayout failureLayout = ViewBindings.findChildViewById(rootView, id);
      if (failureLayout == null) {
        break missingId;
      }

      id = R.id.failure_text;
      TextView failureText = ViewBindings.findChildViewById(rootView, id);
      if (failureText == null) {
        break missingId;
      }

      id = R.id.gif_image;
      GifImageView gifImage = ViewBindings.findChildViewById(rootView, id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.gif_relative_layout;
      RelativeLayout gifRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (gifRelativeLayout == null) {
        break missingId;
      }

      id = R.id.go_back;
      ImageView goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.ll_mask;
      LinearLayout llMask = ViewBindings.findChildViewById(rootView, id);
      if (llMask == null) {
        break missingId;
      }

      id = R.id.process_text;
      TextView processText = ViewBindings.findChildViewById(rootView, id);
      if (processText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wait_text;
      TextView waitText = ViewBindings.findChildViewById(rootView, id);
      if (waitText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the root itself to be
      // a RelativeLayout.
      return new ActivityDeviceBindingWaitingBinding((RelativeLayout) rootView, continueButton,
          continueButtonLabel, educationCard, failureLayout, failureText, gifImage,
          gifRelativeLayout, goBack, llMask, processText, subtitle, title, waitText);
    }
    // Runs only after a break out of the labeled block. getResourceName turns the numeric id into
    // its resource name so the exception message shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
