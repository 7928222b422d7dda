/*
 * Binds the views of the card_details_bottom_sheet layout to typed final fields, so callers reach
 * the card details, the two copy icons, the loading layout, the OTP inputs and the resend controls
 * without looking them up again. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each required child by resource id and only then calls the private
 * constructor. If a child is absent, bind throws a NullPointerException naming the first missing
 * id instead of returning a partly filled binding. Every field is assigned once in the
 * constructor.
 */
package money.spense.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.pinelabs.pineperks.screens.components.CardCvvTextView;
import com.pinelabs.pineperks.screens.components.CardExpiryDateTextView;
import com.pinelabs.pineperks.screens.components.CardNumberTextView;

import money.spense.library.R;

/**
 * Instances come only from bind, because the constructor is private; the fields are final, so a
 * binding keeps the views of the one tree it was built from.
 */
public final class CardDetailsBottomSheetBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the same object into
   * cardDetailsBottomSheetContainer, so the two fields refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardCvvTextView cardCvv;

  @NonNull
  public final ImageView cardCvvCopy;

  /**
   * Unlike the other public fields, this one is not found by id: bind takes it from rootView
   * itself.
   */
  @NonNull
  public final LinearLayout cardDetailsBottomSheetContainer;

  @NonNull
  public final LinearLayout cardDetailsLayout;

  @NonNull
  public final LinearLayout cardDetailsLoadingLayout;

  @NonNull
  public final CardExpiryDateTextView cardExpiry;

  @NonNull
  public final TextView cardHolderName;

  @NonNull
  public final CardNumberTextView cardNumber;

  @NonNull
  public final ImageView cardNumberCopy;

  @NonNull
  public final TextView cardType;

  @NonNull
  public final TextView helpHeader;

  @NonNull
  public final TextView notReceived;

  @NonNull
  public final CardView otpContinueButton;

  @NonNull
  public final TextView otpContinueButtonLabel;

  /**
   * First of six separate inputs, otpDigit1 to otpDigit6, each bound from its own id (otp_digit_1
   * to otp_digit_6).
   */
  @NonNull
  public final TextInputEditText otpDigit1;

  @NonNull
  public final TextInputEditText otpDigit2;

  @NonNull
  public final TextInputEditText otpDigit3;

  @NonNull
  public final TextInputEditText otpDigit4;

  @NonNull
  public final TextInputEditText otpDigit5;

  @NonNull
  public final TextInputEditText otpDigit6;

  @NonNull
  public final LinearLayoutCompat otpLayout;

  @NonNull
  public final LinearLayout otpLl;

  @NonNull
  public final TextView otpSubtitle;

  @NonNull
  public final TextView otpTitle;

  @NonNull
  public final TextView resendCode;

  @NonNull
  public final LinearLayout resendLayout;

  /**
   * Typed as plain View, so bind accepts any view class found under sheet_handle.
   */
  @NonNull
  public final View sheetHandle;

  /**
   * Only stores what bind passes in, after bind has checked each lookup for null. Many parameters
   * share a type (TextView, LinearLayout, TextInputEditText), so swapping two arguments in the
   * call from bind would still compile but would bind the wrong views.
   */
  private CardDetailsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull CardCvvTextView cardCvv, @NonNull ImageView cardCvvCopy,
      @NonNull LinearLayout cardDetailsBottomSheetContainer,
      @NonNull LinearLayout cardDetailsLayout, @NonNull LinearLayout cardDetailsLoadingLayout,
      @NonNull CardExpiryDateTextView cardExpiry, @NonNull TextView cardHolderName,
      @NonNull CardNumberTextView cardNumber, @NonNull ImageView cardNumberCopy,
      @NonNull TextView cardType, @NonNull TextView helpHeader, @NonNull TextView notReceived,
      @NonNull CardView otpContinueButton, @NonNull TextView otpContinueButtonLabel,
      @NonNull TextInputEditText otpDigit1, @NonNull TextInputEditText otpDigit2,
      @NonNull TextInputEditText otpDigit3, @NonNull TextInputEditText otpDigit4,
      @NonNull TextInputEditText otpDigit5, @NonNull TextInputEditText otpDigit6,
      @NonNull LinearLayoutCompat otpLayout, @NonNull LinearLayout otpLl,
      @NonNull TextView otpSubtitle, @NonNull TextView otpTitle, @NonNull TextView resendCode,
      @NonNull LinearLayout resendLayout, @NonNull View sheetHandle) {
    this.rootView = rootView;
    this.cardCvv = cardCvv;
    this.cardCvvCopy = cardCvvCopy;
    this.cardDetailsBottomSheetContainer = cardDetailsBottomSheetContainer;
    this.cardDetailsLayout = cardDetailsLayout;
    this.cardDetailsLoadingLayout = cardDetailsLoadingLayout;
    this.cardExpiry = cardExpiry;
    this.cardHolderName = cardHolderName;
    this.cardNumber = cardNumber;
    this.cardNumberCopy = cardNumberCopy;
    this.cardType = cardType;
    this.helpHeader = helpHeader;
    this.notReceived = notReceived;
    this.otpContinueButton = otpContinueButton;
    this.otpContinueButtonLabel = otpContinueButtonLabel;
    this.otpDigit1 = otpDigit1;
    this.otpDigit2 = otpDigit2;
    this.otpDigit3 = otpDigit3;
    this.otpDigit4 = otpDigit4;
    this.otpDigit5 = otpDigit5;
    this.otpDigit6 = otpDigit6;
    this.otpLayout = otpLayout;
    this.otpLl = otpLl;
    this.otpSubtitle = otpSubtitle;
    this.otpTitle = otpTitle;
    this.resendCode = resendCode;
    this.resendLayout = resendLayout;
    this.sheetHandle = sheetHandle;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use the root as a
   * LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent from which to build layout params for the
   * root, and nothing is attached.
   */
  @NonNull
  public static CardDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater create layout params for the root even though the inflater
   * is told not to attach. The view is added by addView only when attachToParent is true, so
   * parent must be non-null in that case or parent.addView throws a NullPointerException.
   */
  @NonNull
  public static CardDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_details_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDetailsBottomSheetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in `id`.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path after it. Control
    // leaves the block normally only through its closing return.
    missingId: {
      // id is set before each lookup, so a break leaves it holding that lookup's id. For example,
      // if card_cvv is found but card_cvv_copy is not, id still holds R.id.card_cvv_copy when
      // control reaches the throw.
      id = R.id.card_cvv;
      // findChildViewById is generic and casts to the declared type. A view of another class under
      // this id therefore throws ClassCastException here rather than giving the missing-view
      // error.
      CardCvvTextView cardCvv = ViewBindings.findChildViewById(rootView, id);
      if (cardCvv == null) {
        break missingId;
      }

      id = R.id.card_cvv_copy;
      ImageView cardCvvCopy = ViewBindings.findChildViewById(rootView, id);
      if (cardCvvCopy == null) {
        break missingId;
      }

      // If rootView is not a LinearLayout, this cast throws ClassCastException, unless one of the
      // two earlier lookups has already broken out.
      LinearLayout cardDetailsBottomSheetContainer = (LinearLayout) rootView;

      id = R.id.card_details_layout;
      LinearLayout cardDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailsLayout == null) {
        break missingId;
      }

      id = R.id.card_details_loading_layout;
      LinearLayout cardDetailsLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailsLoadingLayout == null) {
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

      id = R.id.card_number_copy;
      ImageView cardNumberCopy = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberCopy == null) {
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

      id = R.id.not_received;
      TextView notReceived = ViewBindings.findChildViewById(rootView, id);
      if (notReceived == null) {
        break missingId;
      }

      // The continue button is bound as a CardView with a separate TextView label, so callers
      // change its text through otpContinueButtonLabel rather than through this field.
      id = R.id.otp_continue_button;
      CardView otpContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (otpContinueButton == null) {
        break missingId;
      }

      id = R.id.otp_continue_button_label;
      TextView otpContinueButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (otpContinueButtonLabel == null) {
        break missingId;
      }

      // The six digit lookups run in order. A layout without otp_digit_4 binds digits 1 to 3 and
      // then breaks, and the message names otp_digit_4.
      id = R.id.otp_digit_1;
      TextInputEditText otpDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit1 == null) {
        break missingId;
      }

      id = R.id.otp_digit_2;
      TextInputEditText otpDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit2 == null) {
        break missingId;
      }

      id = R.id.otp_digit_3;
      TextInputEditText otpDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit3 == null) {
        break missingId;
      }

      id = R.id.otp_digit_4;
      TextInputEditText otpDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit4 == null) {
        break missingId;
      }

      id = R.id.otp_digit_5;
      TextInputEditText otpDigit5 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit5 == null) {
        break missingId;
      }

      id = R.id.otp_digit_6;
      TextInputEditText otpDigit6 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit6 == null) {
        break missingId;
      }

      // otpLayout is the only LinearLayoutCompat here; the same lookup with a different declared
      // type would fail with ClassCastException if the layout changed the class.
      id = R.id.otp_layout;
      LinearLayoutCompat otpLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpLayout == null) {
        break missingId;
      }

      id = R.id.otp_ll;
      LinearLayout otpLl = ViewBindings.findChildViewById(rootView, id);
      if (otpLl == null) {
        break missingId;
      }

      id = R.id.otp_subtitle;
      TextView otpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (otpSubtitle == null) {
        break missingId;
      }

      id = R.id.otp_title;
      TextView otpTitle = ViewBindings.findChildViewById(rootView, id);
      if (otpTitle == null) {
        break missingId;
      }

      id = R.id.resend_code;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.resend_layout;
      LinearLayout resendLayout = ViewBindings.findChildViewById(rootView, id);
      if (resendLayout == null) {
        break missingId;
      }

      id = R.id.sheet_handle;
      View sheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (sheetHandle == null) {
        break missingId;
      }

      // Reached only after every lookup has returned non-null. rootView is cast to LinearLayout
      // again for the root, and the earlier cast supplies the container argument.
      return new CardDetailsBottomSheetBinding((LinearLayout) rootView, cardCvv, cardCvvCopy,
          cardDetailsBottomSheetContainer, cardDetailsLayout, cardDetailsLoadingLayout, cardExpiry,
          cardHolderName, cardNumber, cardNumberCopy, cardType, helpHeader, notReceived,
          otpContinueButton, otpContinueButtonLabel, otpDigit1, otpDigit2, otpDigit3, otpDigit4,
          otpDigit5, otpDigit6, otpLayout, otpLl, otpSubtitle, otpTitle, resendCode, resendLayout,
          sheetHandle);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
