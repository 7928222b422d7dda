/*
 * Wraps the inflated card details layout in an object that holds typed references to its views, so
 * callers reach each view through a field instead of repeated lookups. The static inflate methods
 * build the view tree from the layout resource and pass it to bind. bind resolves each required
 * child by id and either returns a fully populated binding or throws, naming the first view it
 * could not find. Every field is final and set once in the private constructor, so the references
 * never change after bind returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pinelabs.pineperks.screens.components.CardExpiryDateTextView;
import com.pinelabs.pineperks.screens.components.CardNumberTextView;

import money.spense.library.R;

public final class ActivityCardDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * This is the same object as rootView, because bind passes the cast root for both arguments. It
   * is not the child whose id is card_details_layout; that child is held in cardDetailsLayout1.
   */
  @NonNull
  public final RelativeLayout cardDetailsLayout;

  @NonNull
  public final LinearLayout cardDetailsLayout1;

  @NonNull
  public final LinearLayout cardDetailsLoadingLayout;

  @NonNull
  public final LinearLayout cardDetailsParent;

  @NonNull
  public final CardExpiryDateTextView cardExpiry;

  @NonNull
  public final TextView cardHolderName;

  @NonNull
  public final CardNumberTextView cardNumber;

  @NonNull
  public final TextView cardType;

  @NonNull
  public final TextView helpHeader;

  private ActivityCardDetailsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout cardDetailsLayout, @NonNull LinearLayout cardDetailsLayout1,
      @NonNull LinearLayout cardDetailsLoadingLayout, @NonNull LinearLayout cardDetailsParent,
      @NonNull CardExpiryDateTextView cardExpiry, @NonNull TextView cardHolderName,
      @NonNull CardNumberTextView cardNumber, @NonNull TextView cardType,
      @NonNull TextView helpHeader) {
    this.rootView = rootView;
    this.back = back;
    this.cardDetailsLayout = cardDetailsLayout;
    this.cardDetailsLayout1 = cardDetailsLayout1;
    this.cardDetailsLoadingLayout = cardDetailsLoadingLayout;
    this.cardDetailsParent = cardDetailsParent;
    this.cardExpiry = cardExpiry;
    this.cardHolderName = cardHolderName;
    this.cardNumber = cardNumber;
    this.cardType = cardType;
    this.helpHeader = helpHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the layout root gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching the view. Attaching is done separately through addView, which dereferences parent,
    // so callers passing true must supply a non-null parent.
    View root = inflater.inflate(R.layout.activity_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the search, and the first null result breaks out of
    // this block. That way the exception below names exactly the view that was missing, and the
    // later lookups never run.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root is taken straight from the argument rather than found by id. The cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout cardDetailsLayout = (RelativeLayout) rootView;

      id = R.id.card_details_layout;
      LinearLayout cardDetailsLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailsLayout1 == null) {
        break missingId;
      }

      id = R.id.card_details_loading_layout;
      LinearLayout cardDetailsLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailsLoadingLayout == null) {
        break missingId;
      }

      id = R.id.cardDetailsParent;
      LinearLayout cardDetailsParent = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailsParent == null) {
        break missingId;
      }

      id = R.id.card_expiry;
      CardExpiryDateTextView cardExpiry = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiry == null) {
        break missingId;
      }

      id = R.id.card_holder_name;
      TextView cardHolderName = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderName == null) {
        break missingId;
      }

      id = R.id.card_number;
      CardNumberTextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.card_type;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.help_header;
      TextView helpHeader = ViewBindings.findChildViewById(rootView, id);
      if (helpHeader == null) {
        break missingId;
      }

      return new ActivityCardDetailsBinding((RelativeLayout) rootView, back, cardDetailsLayout,
          cardDetailsLayout1, cardDetailsLoadingLayout, cardDetailsParent, cardExpiry,
          cardHolderName, cardNumber, cardType, helpHeader);
    }
    // This point is reached only through a break, so id still holds the failed lookup's value. For
    // example, if every view before it was found and card_type is absent, id is R.id.card_type and
    // its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
