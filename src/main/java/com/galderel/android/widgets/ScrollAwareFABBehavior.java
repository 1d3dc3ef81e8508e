/*
 * Coordinator behavior that hides a floating action button when nested content scrolls one way and
 * shows it when it scrolls the other. A flag can block showing but never blocks hiding. The
 * (Context, AttributeSet) constructor lets the behavior be declared by class name in layout XML.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

  private boolean isVisibleAllowed = true;

  public ScrollAwareFABBehavior(Context context, AttributeSet attributeSet) {
    super();
  }

  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
    // Returning true subscribes this behavior to the following onNestedScroll calls for this
    // scroll.
    return nestedScrollAxes == 2 || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
  }

  public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    // Positive dyConsumed hides and negative dyConsumed shows; zero does neither. Hiding is
    // checked first.
    if (this.shouldHide(child, dyConsumed)) {
      child.hide();
    } else if (this.shouldShow(child, dyConsumed)) {
      child.show();
    }
  }

  @CallSuper
  protected boolean shouldShow(final FloatingActionButton child, final int dyConsumed) {
    // The visibility checks keep show from being called again while the button is already visible.
    return isVisibleAllowed && dyConsumed < 0 && child.getVisibility() != View.VISIBLE;
  }

  @CallSuper
  protected boolean shouldHide(final FloatingActionButton child, final int dyConsumed) {
    return dyConsumed > 0 && child.getVisibility() == View.VISIBLE;
  }

  public boolean isVisibleAllowed() {
    return isVisibleAllowed;
  }

  /**
   * Passing false only stops future showing; a visible button stays visible until a scroll hides
   * it.
   */
  public void setVisibleAllowed(final boolean visibleAllowed) {
    isVisibleAllowed = visibleAllowed;
  }
}
