/*
 * Gives typed access to the views of the loader layout, so callers don't repeat id lookups. Both
 * inflate overloads build the tree and hand its root to bind. bind finds each required child by id
 * and throws if one is absent, so a binding exists only once every field is set. gifRelativeLayout
 * is the root itself, so it and getRoot return the same RelativeLayout.
 */
package money.spense.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import money.spense.library.R;

import pl.droidsonroids.gif.GifImageView;

public final class LoaderLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final GifImageView gifImage;

    @NonNull
    public final RelativeLayout gifRelativeLayout;

    @NonNull
    public final LinearLayout llMask;

    @NonNull
    public final TextView processText;

    @NonNull
    public final TextView waitText;

    private LoaderLayoutBinding(@NonNull RelativeLayout rootView,
                                @NonNull GifImageView gifImage, @NonNull RelativeLayout gifRelativeLayout,
                                @NonNull LinearLayout llMask, @NonNull TextView processText,
                                @NonNull TextView waitText) {
        this.rootView = rootView;
        this.gifImage = gifImage;
        this.gifRelativeLayout = gifRelativeLayout;
        this.llMask = llMask;
        this.processText = processText;
        this.waitText = waitText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into layout params, and
        // the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater make layout params that fit that parent
        // without attaching. Attaching separately means the inflated view is returned rather than
        // the parent. When attachToParent is true, parent must be non-null, because addView is
        // called on it.
        View root = inflater.inflate(R.layout.loader_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoaderLayoutBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so an early exit reports exactly the view that
        // was missing.
        int id;
        missingId: {
            id = R.id.gif_image;
            GifImageView gifImage = ViewBindings.findChildViewById(rootView, id);
            if (gifImage == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a RelativeLayout.
            RelativeLayout gifRelativeLayout = (RelativeLayout) rootView;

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

            id = R.id.wait_text;
            TextView waitText = ViewBindings.findChildViewById(rootView, id);
            if (waitText == null) {
                break missingId;
            }

            return new LoaderLayoutBinding((RelativeLayout) rootView, gifImage, gifRelativeLayout,
                    llMask, processText, waitText);
        }
        // Reached only through a break. If gif_image is found but ll_mask is not, id is
        // R.id.ll_mask and the message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
