/*
 * Shows a color item as a small swatch by drawing the color view through a hardware layer whose
 * paint carries a color matrix that scales every channel by the item color. The label and content
 * description come from the item name. Selection highlights the content holder and shows the
 * option icon only while selected, and a click dispatches selection before the item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.ColorItem;

@Keep
public class SmallColorViewHolder
        extends DataSourceListAdapter.DataSourceViewHolder<ColorItem, Void> implements View.OnClickListener {
    private final Paint paint = new Paint();
    /**
     * A 4x5 row-major color matrix that starts as identity; bindData rewrites only the diagonal
     * entries 0, 6, 12 and 18, so the other entries stay zero across rebinds.
     */
    private final float[] colorMatrixValues = new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0
    };
    @Nullable
    private final TextView textView;
    @Nullable
    private final View colorView;
    public final View contentHolder;
    @Nullable
    private final View itemOptionIcon;

    @Keep
    public SmallColorViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.label);
        colorView = itemView.findViewById(R.id.colorView);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        itemOptionIcon = itemView.findViewById(R.id.itemOptionIcon);
        contentHolder.setOnClickListener(this);
    }

    @Override
    protected void bindData(ColorItem item) {
        itemView.setContentDescription(item.getName());

        if (textView != null) {
            textView.setText(item.getName());
        }

        if (colorView != null) {
            int color = item.getData().getColor();
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            int a = Color.alpha(color);

            // Scale each channel of the view by the item color
            colorMatrixValues[0] = r / 255f;
            colorMatrixValues[6] = g / 255f;
            colorMatrixValues[12] = b / 255f;
            colorMatrixValues[18] = a / 255f;
            // A white pixel of the view comes out as the item color: for 0x80FF0000 the scales are
            // r 1.0, g 0, b 0 and a 128/255, about 0.502, giving half-transparent red.
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrixValues));
            // The filter only takes effect through the layer paint, so the view must render into
            // its own layer.
            colorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    @Override
    public void setSelectedState(boolean selected) {
        if (itemOptionIcon != null) {
            // GONE also frees the icon's space in the layout while the item is not selected.
            itemOptionIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
        contentHolder.setSelected(selected);
    }

    @Override
    public void onClick(View view) {
        dispatchSelection();
        dispatchOnItemClick();
    }
}
