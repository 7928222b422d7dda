/*
 * Binds the fragment_banking_web_v2 layout, whose root is a SwipeRefreshLayout, to the root and to
 * a SpenseWebView found under it by the id webView. inflate builds the tree and passes the root to
 * bind. bind throws a NullPointerException naming the id when the web view is missing.
 */
package money.spense.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import money.spense.library.R;
import money.spense.library.SpenseWebView;

public final class FragmentBankingWebV2Binding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The same object as rootView, exposed under a public name; bind fills both from the one cast.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final SpenseWebView webView;

  private FragmentBankingWebV2Binding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull SpenseWebView webView) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankingWebV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added to parent only when attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static FragmentBankingWebV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_banking_web_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankingWebV2Binding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a SwipeRefreshLayout, before the web view is
    // looked up.
    SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;
    int id = R.id.webView;
    SpenseWebView webView = ViewBindings.findChildViewById(rootView, id);
    // Missing child: getResourceName turns the id into its resource name for the exception
    // message.
    if (webView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentBankingWebV2Binding((SwipeRefreshLayout) rootView, swipeRefresh, webView);
  }
}
