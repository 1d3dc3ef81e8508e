/*
 * One favourite tile: a vertical layout with an icon in a circle and a caption. It inflates its
 * content, reads its two tint colours, finds its two child views, and fills them from the data it
 * was given. Without data it shows an empty-slot look: caption hidden, empty circle, and an "add"
 * icon in the disabled colour. With data it shows the module name and its icon tinted white on a
 * filled circle. Only the data constructor can show a filled tile, and the content is set only
 * while the view is being built.
 */
package com.galderel.android.widgets.favourites;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

public class HomeScreenFavouriteView extends LinearLayout {

  private int disabledColor;
  private int moduleIconTintColor;

  private ImageView iconImageView;
  private TextView nameTextView;

  public HomeScreenFavouriteView(Context context) {
    super(context);
    initView(context, null);
  }

  /**
   * Inflated from XML, the tile always starts as an empty slot, because no data is passed on.
   */
  public HomeScreenFavouriteView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, null);
  }

  public HomeScreenFavouriteView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, null);
  }

  public HomeScreenFavouriteView(Context context, HomeScreenFavouriteData data) {
    super(context);
    initView(context, data);
  }

  private void initView(Context context, HomeScreenFavouriteData data) {
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);

    // Inflating must come before findViewById, or the icon and text views would not exist yet.
    inflate(context, R.layout.favourite_item, this);

    disabledColor = ContextCompat.getColor(context, R.color.favourite_disabled);
    moduleIconTintColor = ContextCompat.getColor(context, android.R.color.white);

    iconImageView = findViewById(R.id.favouriteIcon);
    nameTextView = findViewById(R.id.favouriteText);

    // This must run after the views and colours are set, because updateView uses all of them.
    updateView(data);
  }

  /**
   * The null branch marks a slot with no favourite; selecting a module for it happens elsewhere,
   * through the parent's click handling.
   */
  private void updateView(HomeScreenFavouriteData data) {
    if (data == null) {
      nameTextView.setVisibility(GONE);
      iconImageView.setBackgroundResource(R.drawable.favourite_bkg_circle_empty);
      Drawable tintedVectorDrawable = AndroidUtils.getTintedVectorDrawable(R.drawable.add, disabledColor);
      iconImageView.setImageDrawable(tintedVectorDrawable);
    } else {
      nameTextView.setText(data.name);
      nameTextView.setVisibility(VISIBLE);

      iconImageView.setBackgroundResource(R.drawable.favourite_bkg_circle_filled);
      Drawable tintedVectorDrawable = AndroidUtils.getTintedVectorDrawable(data.iconResource, moduleIconTintColor);
      iconImageView.setImageDrawable(tintedVectorDrawable);
    }

  }

}
