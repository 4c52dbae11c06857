/*
 * Gathers the need-help layout's views, whose root is a ScrollView, into typed fields, including a
 * nested binding for an included sub-layout. inflate builds the hierarchy and delegates to bind.
 * bind looks up each child by id, wraps the included view by calling
 * DialogNeedHelpWriteInIncludeBinding.bind on it, and passes everything to the private
 * constructor. A missing required view ends binding with an exception naming its id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class FragmentNeedHelpBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind stores the same object in svDialogNeedHelpContent.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDialogNeedHelpCallMeBack;

  @NonNull
  public final EditText etDialogNeedHelpFirstName;

  @NonNull
  public final EditText etDialogNeedHelpLastName;

  @NonNull
  public final EditText etDialogNeedHelpPhoneNumber;

  /**
   * Holds a binding object rather than a View, so the included layout's own views are reached
   * through this field.
   */
  @NonNull
  public final DialogNeedHelpWriteInIncludeBinding includeDialogNeedHelpWriteIn;

  /**
   * bind assigns the root itself here instead of looking it up, so this field equals getRoot().
   */
  @NonNull
  public final ScrollView svDialogNeedHelpContent;

  @NonNull
  public final TextInputLayout tilDialogNeedHelpFirstName;

  @NonNull
  public final TextInputLayout tilDialogNeedHelpLastName;

  @NonNull
  public final TextInputLayout tilDialogNeedHelpPhoneNumber;

  @NonNull
  public final TextView tvDialogNeedHelpDescription;

  @NonNull
  public final TextView tvDialogNeedHelpTitle;

  private FragmentNeedHelpBinding(@NonNull ScrollView rootView,
      @NonNull Button btnDialogNeedHelpCallMeBack, @NonNull EditText etDialogNeedHelpFirstName,
      @NonNull EditText etDialogNeedHelpLastName, @NonNull EditText etDialogNeedHelpPhoneNumber,
      @NonNull DialogNeedHelpWriteInIncludeBinding includeDialogNeedHelpWriteIn,
      @NonNull ScrollView svDialogNeedHelpContent,
      @NonNull TextInputLayout tilDialogNeedHelpFirstName,
      @NonNull TextInputLayout tilDialogNeedHelpLastName,
      @NonNull TextInputLayout tilDialogNeedHelpPhoneNumber,
      @NonNull TextView tvDialogNeedHelpDescription, @NonNull TextView tvDialogNeedHelpTitle) {
    this.rootView = rootView;
    this.btnDialogNeedHelpCallMeBack = btnDialogNeedHelpCallMeBack;
    this.etDialogNeedHelpFirstName = etDialogNeedHelpFirstName;
    this.etDialogNeedHelpLastName = etDialogNeedHelpLastName;
    this.etDialogNeedHelpPhoneNumber = etDialogNeedHelpPhoneNumber;
    this.includeDialogNeedHelpWriteIn = includeDialogNeedHelpWriteIn;
    this.svDialogNeedHelpContent = svDialogNeedHelpContent;
    this.tilDialogNeedHelpFirstName = tilDialogNeedHelpFirstName;
    this.tilDialogNeedHelpLastName = tilDialogNeedHelpLastName;
    this.tilDialogNeedHelpPhoneNumber = tilDialogNeedHelpPhoneNumber;
    this.tvDialogNeedHelpDescription = tvDialogNeedHelpDescription;
    this.tvDialogNeedHelpTitle = tvDialogNeedHelpTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNeedHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNeedHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_need_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNeedHelpBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error below.
    int id;
    // id tracks the lookup in progress, so a break leaves in it the id of the first missing view
    // in lookup order.
    missingId: {
      id = R.id.btn_dialog_need_help_call_me_back;
      Button btnDialogNeedHelpCallMeBack = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogNeedHelpCallMeBack == null) {
        break missingId;
      }

      id = R.id.et_dialog_need_help_first_name;
      EditText etDialogNeedHelpFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etDialogNeedHelpFirstName == null) {
        break missingId;
      }

      id = R.id.et_dialog_need_help_last_name;
      EditText etDialogNeedHelpLastName = ViewBindings.findChildViewById(rootView, id);
      if (etDialogNeedHelpLastName == null) {
        break missingId;
      }

      id = R.id.et_dialog_need_help_phone_number;
      EditText etDialogNeedHelpPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etDialogNeedHelpPhoneNumber == null) {
        break missingId;
      }

      id = R.id.include_dialog_need_help_write_in;
      // The include is found first as a plain View, so a missing include is reported by its own id
      // here before any nested binding is tried.
      View includeDialogNeedHelpWriteIn = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogNeedHelpWriteIn == null) {
        break missingId;
      }
      // Binding the included layout is left to its own binding class, which receives the included
      // view as its root.
      DialogNeedHelpWriteInIncludeBinding binding_includeDialogNeedHelpWriteIn = DialogNeedHelpWriteInIncludeBinding.bind(includeDialogNeedHelpWriteIn);

      // Cast mid-sequence: if the root is not a ScrollView, ClassCastException is thrown here, and
      // views looked up after this point are never checked.
      ScrollView svDialogNeedHelpContent = (ScrollView) rootView;

      id = R.id.til_dialog_need_help_first_name;
      TextInputLayout tilDialogNeedHelpFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilDialogNeedHelpFirstName == null) {
        break missingId;
      }

      id = R.id.til_dialog_need_help_last_name;
      TextInputLayout tilDialogNeedHelpLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilDialogNeedHelpLastName == null) {
        break missingId;
      }

      id = R.id.til_dialog_need_help_phone_number;
      TextInputLayout tilDialogNeedHelpPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilDialogNeedHelpPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_dialog_need_help_description;
      TextView tvDialogNeedHelpDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNeedHelpDescription == null) {
        break missingId;
      }

      id = R.id.tv_dialog_need_help_title;
      TextView tvDialogNeedHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNeedHelpTitle == null) {
        break missingId;
      }

      // The root is cast again for the constructor, so rootView and svDialogNeedHelpContent end up
      // holding the same object.
      return new FragmentNeedHelpBinding((ScrollView) rootView, btnDialogNeedHelpCallMeBack,
          etDialogNeedHelpFirstName, etDialogNeedHelpLastName, etDialogNeedHelpPhoneNumber,
          binding_includeDialogNeedHelpWriteIn, svDialogNeedHelpContent, tilDialogNeedHelpFirstName,
          tilDialogNeedHelpLastName, tilDialogNeedHelpPhoneNumber, tvDialogNeedHelpDescription,
          tvDialogNeedHelpTitle);
    }
    // Maps the failing id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means a returned binding never has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
