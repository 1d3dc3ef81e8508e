/*
 * Floating action button whose background tint follows a branding component and can switch between
 * an active and an inactive colour scheme. The branding component is registered on attach and
 * unregistered on detach, and its onBrandingChanged callback stores the colour. Every hide path
 * wraps the listener, so the button ends up INVISIBLE and keeps its layout space.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.coresuitemobile.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.jetbrains.annotations.NotNull;

public class ScrollFabButton extends FloatingActionButton implements BrandingViewComponent.BrandingStyleableView{
	/**
	 * Read only when attributes are given; it defaults to false.
	 */
	private boolean isActiveStateSupported;
	private boolean isActive;
	private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);
	/**
	 * Zero means no branding colour has arrived yet, and updateBrandingColor then falls back to a
	 * colour resource.
	 */
	private @ColorInt int tintBackgroundBrandingColor;
	private FABButtonVisibilityChangeListener emptyHideListener;

	public ScrollFabButton(Context context) {
		super(context);
		init(context, null);
	}

	public ScrollFabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScrollFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
		if (attrs != null) {
			TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ScrollFabButton, 0, 0);
			isActiveStateSupported = styledAttributes.getBoolean(0, false);
			styledAttributes.recycle();
		}
		// A wrapper with no inner listener, reused for every plain hide call.
		emptyHideListener = new FABButtonVisibilityChangeListener(null);
		brandingViewComponent.init(true, BrandingType.TINT_BACKGROUND, BrandingColor.SECONDARY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		brandingViewComponent.register();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		brandingViewComponent.unregister();
	}

	@Override
	public void hide() {
		super.hide(emptyHideListener);
	}

	@Override
	public void hide(@Nullable OnVisibilityChangedListener listener) {
		// The caller's listener, which may be null, is wrapped so it still gets callbacks after
		// INVISIBLE is applied.
		super.hide(new FABButtonVisibilityChangeListener(listener));
	}

	@Override
	public void onBrandingChanged(@NotNull BrandingViewComponent component, int brandingColor, @NotNull BrandingType brandingType) {
		// Other branding types are ignored.
		if (brandingType == BrandingType.TINT_BACKGROUND) {
			tintBackgroundBrandingColor = brandingColor;
			if (isActiveStateSupported) {
				// In active-state mode the current isActive is reapplied, so a branding change
				// keeps the current scheme.
				updateBrandingColor(isActive);
			} else {
				ViewCompat.setBackgroundTintList(ScrollFabButton.this, ColorStateList.valueOf(brandingColor));
			}
			invalidate();
		}
	}

	/**
	 * Active puts the brand colour on the background and the transparent resource on the icon
	 * filter. Inactive puts the white resource on the background and the brand colour on the icon.
	 */
	public void updateBrandingColor(boolean isActive) {
		Context context = getContext();
		final int brandingColor = tintBackgroundBrandingColor != 0 ? tintBackgroundBrandingColor : ContextCompat.getColor(context, com.sap.fsm.R.color.action_color_links);
		final @ColorInt int backgroundTintColor = isActive ? ContextCompat.getColor(context, com.sap.fsm.R.color.transparent) : brandingColor;
		final @ColorInt int backgroundColor = isActive ? brandingColor : ContextCompat.getColor(context, com.sap.fsm.R.color.white);
		ViewCompat.setBackgroundTintList(ScrollFabButton.this, ColorStateList.valueOf(backgroundColor));
		setColorFilter(backgroundTintColor);
		// Stored so a later branding change reapplies the same state.
		this.isActive = isActive;
	}

	private static class FABButtonVisibilityChangeListener extends OnVisibilityChangedListener {
		private final OnVisibilityChangedListener sentListener;

		private FABButtonVisibilityChangeListener(OnVisibilityChangedListener sentListener) {
			this.sentListener = sentListener;
		}

		@Override
		public void onHidden(FloatingActionButton fab) {
			super.onHidden(fab);
			// INVISIBLE keeps the button's space in the layout; the wrapped listener is notified
			// afterwards.
			fab.setVisibility(View.INVISIBLE);
			if (sentListener != null) {
				sentListener.onHidden(fab);
			}
		}

		@Override
		public void onShown(FloatingActionButton fab) {
			super.onShown(fab);
			if (sentListener != null) {
				sentListener.onShown(fab);
			}
		}
	}
}
