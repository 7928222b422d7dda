/*
 * Binds the views of the permission bottom sheet: a continue button card with its label, a
 * divider, header and sub-header texts, and an image. The inflate overloads create the
 * LinearLayout tree and call bind, which finds the six children by id in a fixed order. bind
 * breaks out at the first one absent and throws with that view's resource name, so a returned
 * binding never holds a null field. googleSignInBottomSheetContainer is the root itself rather
 * than a looked-up child.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import money.spense.library.R;

public final class PermissionBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView continueButton;

    @NonNull
    public final TextView continueButtonLabel;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout googleSignInBottomSheetContainer;

    @NonNull
    public final TextView helpHeader;

    @NonNull
    public final TextView helpSubHeader;

    @NonNull
    public final ImageView sheetImage;

    private PermissionBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull CardView continueButton, @NonNull TextView continueButtonLabel,
            @NonNull View divider, @NonNull LinearLayout googleSignInBottomSheetContainer,
            @NonNull TextView helpHeader, @NonNull TextView helpSubHeader,
            @NonNull ImageView sheetImage) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.continueButtonLabel = continueButtonLabel;
        this.divider = divider;
        this.googleSignInBottomSheetContainer = googleSignInBottomSheetContainer;
        this.helpHeader = helpHeader;
        this.helpSubHeader = helpSubHeader;
        this.sheetImage = sheetImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates an unattached tree; with no parent, the root's layout_ attributes produce no
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params during inflation. Attaching is a
        // separate addView call, so a true attachToParent with a null parent fails there.
        View root = inflater.inflate(R.layout.permission_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionBottomSheetBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here first, so whichever check breaks the block leaves id
        // naming the view that could not be found.
        int id;
        missingId: {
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

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The cast sits between lookups. A root that is not a LinearLayout throws
            // ClassCastException only after continue_button, its label and divider were found, and
            // before help_header is checked.
            LinearLayout googleSignInBottomSheetContainer = (LinearLayout) rootView;

            id = R.id.help_header;
            TextView helpHeader = ViewBindings.findChildViewById(rootView, id);
            if (helpHeader == null) {
                break missingId;
            }

            id = R.id.help_sub_header;
            TextView helpSubHeader = ViewBindings.findChildViewById(rootView, id);
            if (helpSubHeader == null) {
                break missingId;
            }

            id = R.id.sheet_image;
            ImageView sheetImage = ViewBindings.findChildViewById(rootView, id);
            if (sheetImage == null) {
                break missingId;
            }

            return new PermissionBottomSheetBinding((LinearLayout) rootView, continueButton,
                    continueButtonLabel, divider, googleSignInBottomSheetContainer, helpHeader,
                    helpSubHeader, sheetImage);
        }
        // E.g. if every view up to help_sub_header is present but sheet_image is not, id equals
        // R.id.sheet_image and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
