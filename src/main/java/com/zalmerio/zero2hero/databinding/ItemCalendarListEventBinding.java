/*
 * Binds the item_calendar_list_event layout, exposing a LeftIconButton, two TextViews (title and
 * description) and an ImageView with id stat_icon. inflate builds the tree and delegates to bind.
 * bind finds the four children in a fixed order and returns a binding whose fields are all
 * non-null, or throws naming the first missing id.
 */
package com.zalmerio.zero2hero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.view.base.button.LeftIconButton;

public final class ItemCalendarListEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LeftIconButton button;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView statIcon;

  @NonNull
  public final TextView title;

  private ItemCalendarListEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull LeftIconButton button, @NonNull TextView description, @NonNull ImageView statIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.statIcon = statIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarListEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarListEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the layout root needed by bind; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_calendar_list_event, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarListEventBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.button;
      // The search covers only descendants of rootView. A view with this id but a different class
      // throws ClassCastException at this assignment.
      LeftIconButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.stat_icon;
      ImageView statIcon = ViewBindings.findChildViewById(rootView, id);
      if (statIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast comes last, so a
      // non-ConstraintLayout root fails here with ClassCastException.
      return new ItemCalendarListEventBinding((ConstraintLayout) rootView, button, description,
          statIcon, title);
    }
    // For example, with description and title both absent, button passes, the break happens at
    // description, and the message names description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
