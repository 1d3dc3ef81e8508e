/*
 * Creates a badge drawable and sets its count text. The Context constructor builds a BadgeDrawable
 * from two bundled bitmaps, the resource-id constructor builds a CenterBadgeDrawable, and
 * setRemark turns a number into the badge text.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.sap.fsm.R;

public class BadgeGenerator {
    private Drawable drawable;

    public BadgeGenerator(Context context) {
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_item_erp);
        Bitmap badge = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_badge_bg);
        drawable = new BadgeDrawable(bg, badge);
    }

    public BadgeGenerator(int drawableResourceId) {
        drawable = new CenterBadgeDrawable(drawableResourceId);
    }

    public Drawable setRemark(int number) {
        // The held drawable is cast, so it must implement TextChangeNotifiable or a
        // ClassCastException follows.
        TextChangeNotifiable notifiable = (TextChangeNotifiable) drawable;
        // Zero or negative counts clear the badge with null, counts above 99 show "99+", and 7
        // shows "7".
        if (number <= 0) {
            notifiable.notify(null);
        } else if (number > 99) {
            String count = "99+";
            notifiable.notify(count);
        } else {
            String count = "" + number;
            notifiable.notify(count);
        }
        return (Drawable) notifiable;
    }

    interface TextChangeNotifiable {
        void notify(String resource);
    }
}
