// Stand-in for DragSortListView (com.mobeta.android.dslv.DragSortListView), a ListView whose rows
// can be dragged to reorder them: shows its rows like a ListView (the app only inflates it); the
// drag gestures are not rebuilt.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
