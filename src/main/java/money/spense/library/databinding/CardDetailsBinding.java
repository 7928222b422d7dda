/*
 * Holds typed references to the views of the card_details layout: card number, expiry, holder
 * name, card type, copy icons, a six-field OTP entry area, a continue button and a resend row. The
 * inflate methods build the view tree and hand its root to bind, which finds each required child
 * by id and only then calls the private constructor. Every field is final and set once, so a
 * binding is only ever obtained through bind or inflate. The root RelativeLayout is stored twice,
 * as rootView and as cardDetailsLayout.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.pinelabs.pineperks.screens.components.CardExpiryDateTextView;
import com.pinelabs.pineperks.screens.components.CardNumberTextView;

import money.spense.library.R;

/**
 * This class will represent a card details screen.
 */
public final class CardDetailsBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the same object as cardDetailsLayout, because bind passes the
     * root view for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView cardCvvCopy;

    /**
     * Not looked up by id: bind fills it by casting the root view itself.
     */
    @NonNull
    public final RelativeLayout cardDetailsLayout;

    /**
     * Filled from the child whose id is card_details_layout, so it is a LinearLayout inside the
     * root and not the root.
     */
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
     * The six OTP inputs are separate fields, each bound from its own id, so a layout lacking any
     * one of them fails bind.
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
     * Private, so bind is the only caller. The arguments are positional and many share a type, so
     * swapping two TextView or LinearLayout arguments would still compile but bind the wrong
     * views; the order must match the call in bind.
     */
    private CardDetailsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cardCvvCopy,
                               @NonNull RelativeLayout cardDetailsLayout,
                               @NonNull LinearLayout cardDetailsLayout1,
                               @NonNull LinearLayout cardDetailsLoadingLayout,
                               @NonNull LinearLayout cardDetailsParent,
                               @NonNull CardExpiryDateTextView cardExpiry,
                               @NonNull TextView cardHolderName,
                               @NonNull CardNumberTextView cardNumber,
                               @NonNull ImageView cardNumberCopy,
                               @NonNull TextView cardType,
                               @NonNull TextView helpHeader,
                               @NonNull TextView notReceived,
                               @NonNull CardView otpContinueButton,
                               @NonNull TextView otpContinueButtonLabel,
                               @NonNull TextInputEditText otpDigit1,
                               @NonNull TextInputEditText otpDigit2,
                               @NonNull TextInputEditText otpDigit3,
                               @NonNull TextInputEditText otpDigit4,
                               @NonNull TextInputEditText otpDigit5,
                               @NonNull TextInputEditText otpDigit6,
                               @NonNull LinearLayoutCompat otpLayout,
                               @NonNull LinearLayout otpLl,
                               @NonNull TextView otpSubtitle,
                               @NonNull TextView otpTitle,
                               @NonNull TextView resendCode,
                               @NonNull LinearLayout resendLayout) {
        // No null checks are made here; bind has already thrown if any required child was absent.
        this.rootView = rootView;
        this.cardCvvCopy = cardCvvCopy;
        this.cardDetailsLayout = cardDetailsLayout;
        this.cardDetailsLayout1 = cardDetailsLayout1;
        this.cardDetailsLoadingLayout = cardDetailsLoadingLayout;
        this.cardDetailsParent = cardDetailsParent;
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
    }
    /**
     * Returns the root RelativeLayout that bind received, not a view found by id.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {return rootView;}

    /**
     * When attachToParent is true, parent must be non-null, because addView is then called on it.
     */
    @NonNull
    public static CardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attach false lets the inflater size the root with the
        // parent's layout params. Attaching is then done explicitly below.
        View root = inflater.inflate(R.layout.card_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookups run on the new root whether or not it was added to the parent, so a missing
        // id fails here in either case.
        return bind(root);
    }
    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a
     * container.
     */
    @NonNull
    public static CardDetailsBinding inflate(@NonNull LayoutInflater inflater){
        return inflate(inflater, null, false);
    }

    /**
     * Fails with a NullPointerException naming the first missing id, or with a ClassCastException
     * if a view has an unexpected type, so callers never get a binding with null fields.
     */
    @NonNull
    public static CardDetailsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends the block
        // and its id is reported below.
        int id;
        // The labelled block is left by break as soon as a lookup returns null, which skips the
        // return and reaches the error path after the block.
        missingId: {
            // id is set before each lookup so that, on break, it still holds the id that failed.
            id = R.id.card_cvv_copy;
            // findChildViewById searches the views under rootView. A view with this id but of
            // another class makes the cast throw ClassCastException rather than take the
            // missing-id path.
            ImageView cardCvvCopy = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cardCvvCopy == null) {
                break missingId;
            }

            // No lookup and no null check: a root that is not a RelativeLayout throws
            // ClassCastException here.
            RelativeLayout cardDetailsLayout = (RelativeLayout) rootView;

            id = R.id.card_details_layout;
            // This lookup uses the id card_details_layout even though the root already fills
            // cardDetailsLayout, so both the root and this child must be present.
            LinearLayout cardDetailsLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardDetailsLayout1 == null) {
                break missingId;

            }

            id = R.id.card_details_loading_layout;
            LinearLayout cardDetailsLoadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardDetailsLoadingLayout == null) {
                break missingId;
            }

            id = R.id.cardDetailsParent;
            LinearLayout cardDetailsParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardDetailsParent == null) {
                break missingId;
            }

            id = R.id.card_expiry;
            CardExpiryDateTextView cardExpiry = (CardExpiryDateTextView) ViewBindings.findChildViewById(rootView, id);
            if (cardExpiry == null) {
                break missingId;
            }

            id = R.id.card_holder_name;
            TextView cardHolderName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cardHolderName == null) {
                break missingId;
            }

            id = R.id.card_number;
            CardNumberTextView cardNumber = (CardNumberTextView) ViewBindings.findChildViewById(rootView, id);
            if (cardNumber == null) {
                break missingId;
            }

            id = R.id.card_number_copy;
            ImageView cardNumberCopy = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cardNumberCopy == null) {
                break missingId;
            }

            id = R.id.card_type;
            TextView cardType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cardType == null) {
                break missingId;
            }

            id = R.id.help_header;
            TextView helpHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (helpHeader == null) {
                break missingId;
            }

            id = R.id.not_received;
            TextView notReceived = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (notReceived == null) {
                break missingId;
            }

            id = R.id.otp_continue_button;
            CardView otpContinueButton = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (otpContinueButton == null) {
                break missingId;
            }

            id = R.id.otp_continue_button_label;
            TextView otpContinueButtonLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (otpContinueButtonLabel == null) {
                break missingId;
            }

            // The digits are checked in order 1 to 6. For example, if only otpDigit4 is absent,
            // digits 1 to 3 are found, id becomes otpDigit4 and the break reports that id.
            id = R.id.otpDigit1;
            TextInputEditText otpDigit1 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (otpDigit1 == null) {
                break missingId;
            }

            id = R.id.otpDigit2;
            TextInputEditText otpDigit2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (otpDigit2 == null) {
                break missingId;
            }

            id = R.id.otpDigit3;
            TextInputEditText otpDigit3 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (otpDigit3 == null) {
                break missingId;
            }

            id = R.id.otpDigit4;
            TextInputEditText otpDigit4 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (otpDigit4 == null) {
                break missingId;
            }

            id = R.id.otpDigit5;
            TextInputEditText otpDigit5 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (otpDigit5 == null) {
                break missingId;
            }

            id = R.id.otpDigit6;
            TextInputEditText otpDigit6 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (otpDigit6 == null) {
                break missingId;
            }

            // This field is LinearLayoutCompat, unlike the LinearLayout fields around it, so the
            // view with this id must be that class for the cast to succeed.
            id = R.id.otpLayout;
            LinearLayoutCompat otpLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (otpLayout == null) {
                break missingId;
            }

            id = R.id.otp_ll;
            LinearLayout otpLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (otpLl == null) {
                break missingId;
            }

            id = R.id.otp_subtitle;
            TextView otpSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (otpSubtitle == null) {
                break missingId;
            }

            id = R.id.otp_title;
            TextView otpTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (otpTitle == null) {
                break missingId;
            }

            id = R.id.resend_code;
            TextView resendCode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resendCode == null) {
                break missingId;
            }

            id = R.id.resend_layout;
            LinearLayout resendLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (resendLayout == null) {
                break missingId;
            }

            // Reached only after all 25 lookups returned non-null views; the root is cast again
            // for the rootView field.
            return new CardDetailsBinding((RelativeLayout) rootView, cardCvvCopy,
                    cardDetailsLayout, cardDetailsLayout1, cardDetailsLoadingLayout, cardDetailsParent,
                    cardExpiry, cardHolderName, cardNumber, cardNumberCopy, cardType, helpHeader,
                    notReceived, otpContinueButton, otpContinueButtonLabel, otpDigit1, otpDigit2,
                    otpDigit3, otpDigit4, otpDigit5, otpDigit6, otpLayout, otpLl, otpSubtitle,
                    otpTitle, resendCode, resendLayout);
        }
        // getResourceName gives the full name in package:type/entry form, so a missing
        // resend_layout produces a message ending in id/resend_layout.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so a layout that does not match the bound fields fails
        // at once at bind time rather than later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
