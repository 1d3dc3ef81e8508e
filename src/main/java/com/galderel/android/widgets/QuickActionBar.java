/*
 * Shows a small popup above a TextView; tapping the popup copies the string given to show into the
 * system clipboard. A single instance is held statically and is rebuilt when a different context
 * is passed. show stores the content and positions the popup, and onClick dismisses it and then
 * copies.
 */
package com.galderel.android.widgets;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galderel.android.utilities.DisplayUtil;
import com.galderel.android.utilities.MobileConfig;
import com.sap.fsm.R;

public final class QuickActionBar implements View.OnClickListener {

  private Context context;
  private View view;
  private PopupWindow popup;
  private String content;
  private int width;
  private int height;

  private static QuickActionBar actionBar;

  private QuickActionBar(Context context) {
    this.context = context;
    view = LayoutInflater.from(context).inflate(R.layout.pop_action, null);
    view.setOnClickListener(this);
    float density = MobileConfig.getMobileConfig(context).getDensity();
    // These pixel sizes are used only to place the popup; the popup window itself wraps its
    // content.
    width = DisplayUtil.dip2px(43, density);
    height = DisplayUtil.dip2px(34, density);

    popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setFocusable(true);
    popup.setTouchable(true);
    popup.setOutsideTouchable(true);
    popup.setBackgroundDrawable(new BitmapDrawable());
  }

  /**
   * The bar is rebuilt whenever a caller passes a different context than the one it holds.
   */
  public static QuickActionBar getInstance(Context context) {
    if (actionBar == null || actionBar.context != context) {
      actionBar = new QuickActionBar(context);
    }
    return actionBar;
  }

  public void show(TextView textView, String content) {
    this.content = content;

    int[] location = new int[2];
    textView.getLocationOnScreen(location);

    // Centres the bar over the text and places it directly above. For example, a text left of 100,
    // a measured width of 200 and a bar width of 86 give x = 100 + 57 = 157, and y = text top
    // minus the bar height.
    popup.showAtLocation(
        textView,
        0,
        location[0] + (textView.getMeasuredWidth() - width) / 2,
        location[1] - height);
  }

  @Override
  public void onClick(View view) {
    // The popup is dismissed before any copy, whichever view was tapped.
    popup.dismiss();

    int viewId = view.getId();
    switch (viewId) {
      case R.id.mPopActionRootView:

        ClipboardManager boardManager =
            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the content from the most recent show call.
        boardManager.setText(content);

        break;
    }
  }
}
