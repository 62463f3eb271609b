/*
 * Binds the support screen layout's views to typed fields, so callers don't have to look each one
 * up again. Both inflate overloads create the layout and pass its root to bind. bind finds each
 * required child by ID and builds the binding only when all six are present. If any child is
 * absent, the caller gets a NullPointerException that names the first missing ID, never a binding
 * with a null field.
 */
package pl.norlatra.applib.databinding;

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

import com.google.android.material.button.MaterialButton;

import pl.norlatra.applib.R;

public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView supportAlready;

  @NonNull
  public final TextView supportAppName;

  @NonNull
  public final TextView supportCountdown;

  @NonNull
  public final MaterialButton supportDonate;

  @NonNull
  public final ImageView supportIcon;

  @NonNull
  public final TextView supportMessage;

  private ActivitySupportBinding(@NonNull LinearLayout rootView, @NonNull TextView supportAlready,
      @NonNull TextView supportAppName, @NonNull TextView supportCountdown,
      @NonNull MaterialButton supportDonate, @NonNull ImageView supportIcon,
      @NonNull TextView supportMessage) {
    this.rootView = rootView;
    this.supportAlready = supportAlready;
    this.supportAppName = supportAppName;
    this.supportCountdown = supportCountdown;
    this.supportDonate = supportDonate;
    this.supportIcon = supportIcon;
    this.supportMessage = supportMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from it,
    // while attaching is left to the next step. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is written just before each search, so a null result breaks out with id still holding
    // that first missing view. For example, if supportAlready is found but supportAppName is not,
    // the error names supportAppName and the remaining four are never searched.
    missingId: {
      id = R.id.supportAlready;
      TextView supportAlready = ViewBindings.findChildViewById(rootView, id);
      if (supportAlready == null) {
        break missingId;
      }

      id = R.id.supportAppName;
      TextView supportAppName = ViewBindings.findChildViewById(rootView, id);
      if (supportAppName == null) {
        break missingId;
      }

      id = R.id.supportCountdown;
      TextView supportCountdown = ViewBindings.findChildViewById(rootView, id);
      if (supportCountdown == null) {
        break missingId;
      }

      id = R.id.supportDonate;
      MaterialButton supportDonate = ViewBindings.findChildViewById(rootView, id);
      if (supportDonate == null) {
        break missingId;
      }

      id = R.id.supportIcon;
      ImageView supportIcon = ViewBindings.findChildViewById(rootView, id);
      if (supportIcon == null) {
        break missingId;
      }

      id = R.id.supportMessage;
      TextView supportMessage = ViewBindings.findChildViewById(rootView, id);
      if (supportMessage == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivitySupportBinding((LinearLayout) rootView, supportAlready, supportAppName,
          supportCountdown, supportDonate, supportIcon, supportMessage);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
