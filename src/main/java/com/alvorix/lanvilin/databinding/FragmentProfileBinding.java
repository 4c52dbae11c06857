/*
 * Binds the profile layout to fourteen typed fields: a country AutoCompleteTextView, a photo
 * button, five TextInputEditText fields for birthday, city, email, name and phone, a photo
 * ImageView, and six TextInputLayout fields for those entries plus country. The inflate overloads
 * create the tree and delegate to bind, which resolves each view in a fixed order and stops at the
 * first missing one. The root is held as a plain View, so bind accepts a root of any view type.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot returns a plain View and callers that need a specific layout type
   * must cast it themselves.
   */
  @NonNull
  private final View rootView;

  /**
   * The country entry is the only one whose edit field is an AutoCompleteTextView rather than a
   * TextInputEditText.
   */
  @NonNull
  public final AutoCompleteTextView acProfileCountry;

  @NonNull
  public final FloatingActionButton btnProfileAddPhoto;

  @NonNull
  public final TextInputEditText etProfileBirthday;

  @NonNull
  public final TextInputEditText etProfileCity;

  @NonNull
  public final TextInputEditText etProfileEmail;

  @NonNull
  public final TextInputEditText etProfileName;

  @NonNull
  public final TextInputEditText etProfilePhone;

  @NonNull
  public final ImageView ivProfilePhoto;

  /**
   * Each TextInputLayout is looked up separately from its edit field, so either can be missing on
   * its own, and bind reports whichever comes first in the lookup order.
   */
  @NonNull
  public final TextInputLayout tilProfileBirthday;

  @NonNull
  public final TextInputLayout tilProfileCity;

  @NonNull
  public final TextInputLayout tilProfileCountry;

  @NonNull
  public final TextInputLayout tilProfileEmail;

  @NonNull
  public final TextInputLayout tilProfileName;

  @NonNull
  public final TextInputLayout tilProfilePhone;

  /**
   * Private; only bind calls it, and only after all fourteen lookups have returned non-null.
   */
  private FragmentProfileBinding(@NonNull View rootView,
      @NonNull AutoCompleteTextView acProfileCountry,
      @NonNull FloatingActionButton btnProfileAddPhoto,
      @NonNull TextInputEditText etProfileBirthday, @NonNull TextInputEditText etProfileCity,
      @NonNull TextInputEditText etProfileEmail, @NonNull TextInputEditText etProfileName,
      @NonNull TextInputEditText etProfilePhone, @NonNull ImageView ivProfilePhoto,
      @NonNull TextInputLayout tilProfileBirthday, @NonNull TextInputLayout tilProfileCity,
      @NonNull TextInputLayout tilProfileCountry, @NonNull TextInputLayout tilProfileEmail,
      @NonNull TextInputLayout tilProfileName, @NonNull TextInputLayout tilProfilePhone) {
    this.rootView = rootView;
    this.acProfileCountry = acProfileCountry;
    this.btnProfileAddPhoto = btnProfileAddPhoto;
    this.etProfileBirthday = etProfileBirthday;
    this.etProfileCity = etProfileCity;
    this.etProfileEmail = etProfileEmail;
    this.etProfileName = etProfileName;
    this.etProfilePhone = etProfilePhone;
    this.ivProfilePhoto = ivProfilePhoto;
    this.tilProfileBirthday = tilProfileBirthday;
    this.tilProfileCity = tilProfileCity;
    this.tilProfileCountry = tilProfileCountry;
    this.tilProfileEmail = tilProfileEmail;
    this.tilProfileName = tilProfileName;
    this.tilProfilePhone = tilProfilePhone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is given no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment never happens inside inflate; the addView below does it, and that needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search so that, when a break leaves the block, it names the view
    // that was not found. The order is fixed: the country field, the photo button, the edit fields
    // alphabetically, the photo image, then the layouts. If both et_profile_name and
    // til_profile_name are missing, only et_profile_name is reported.
    missingId: {
      id = R.id.ac_profile_country;
      AutoCompleteTextView acProfileCountry = ViewBindings.findChildViewById(rootView, id);
      if (acProfileCountry == null) {
        break missingId;
      }

      id = R.id.btn_profile_add_photo;
      FloatingActionButton btnProfileAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileAddPhoto == null) {
        break missingId;
      }

      id = R.id.et_profile_birthday;
      TextInputEditText etProfileBirthday = ViewBindings.findChildViewById(rootView, id);
      if (etProfileBirthday == null) {
        break missingId;
      }

      id = R.id.et_profile_city;
      TextInputEditText etProfileCity = ViewBindings.findChildViewById(rootView, id);
      if (etProfileCity == null) {
        break missingId;
      }

      id = R.id.et_profile_email;
      TextInputEditText etProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (etProfileEmail == null) {
        break missingId;
      }

      id = R.id.et_profile_name;
      TextInputEditText etProfileName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.et_profile_phone;
      TextInputEditText etProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (etProfilePhone == null) {
        break missingId;
      }

      id = R.id.iv_profile_photo;
      ImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      id = R.id.til_profile_birthday;
      TextInputLayout tilProfileBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileBirthday == null) {
        break missingId;
      }

      id = R.id.til_profile_city;
      TextInputLayout tilProfileCity = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileCity == null) {
        break missingId;
      }

      id = R.id.til_profile_country;
      TextInputLayout tilProfileCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileCountry == null) {
        break missingId;
      }

      id = R.id.til_profile_email;
      TextInputLayout tilProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileEmail == null) {
        break missingId;
      }

      id = R.id.til_profile_name;
      TextInputLayout tilProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileName == null) {
        break missingId;
      }

      id = R.id.til_profile_phone;
      TextInputLayout tilProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (tilProfilePhone == null) {
        break missingId;
      }

      // No cast is needed because the constructor takes a plain View, so a root of any type is
      // accepted here.
      return new FragmentProfileBinding(rootView, acProfileCountry, btnProfileAddPhoto,
          etProfileBirthday, etProfileCity, etProfileEmail, etProfileName, etProfilePhone,
          ivProfilePhoto, tilProfileBirthday, tilProfileCity, tilProfileCountry, tilProfileEmail,
          tilProfileName, tilProfilePhone);
    }
    // Only reached after a break; getResourceName converts the stored ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
