package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.text_design.R;

/**
 * ViewHolder to display a {@link ly.img.android.pesdk.ui.panels.item.ColorItem}.
 * Where a colors will be displayed for demonstration and selection.
 * <p>
 * Into {@link #colorView} paint a color as background of the view.
 * <p>
 * Into {@link #labelView} the name of the item will be displayed.
 *
 */
@Keep
public class TextDesignColorViewHolder extends DataSourceListAdapter.DataSourceViewHolder<ColorItem, Void> implements View.OnClickListener {
    @NonNull
    private final View colorView;
    /**
     * Looked up with the id from the general ui R class, while the other views use the text_design
     * ids.
     */
    @NonNull
    private final TextView labelView;
    private final View contentHolder;
    private AssetConfig assetConfig;

    /**
     * This is a constructor. You need to pass a itemView. Make sure you pass one with the correct
     * design and all required views.
     *
     * @param itemView the view that represents the data of one {@link ly.img.android.pesdk.ui.panels.item.ColorItem}
     */
    @Keep
    public TextDesignColorViewHolder(@NonNull View itemView) {
        super(itemView);
        colorView = itemView.findViewById(R.id.colorView);
        labelView = itemView.findViewById(ly.img.android.pesdk.ui.R.id.label);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        contentHolder.setOnClickListener(this);
        // The assetConfig is fetched here but not read anywhere in the holder.
        assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    }

    @Override
    protected void bindData(ColorItem item) {
        // The color is applied directly as the background. There is no async data, since the type
        // parameter is Void.
        colorView.setBackgroundColor(item.getData().getColor());
        labelView.setText(item.getName());
    }

    @Override
    public void setSelectedState(boolean selected) {
        contentHolder.setSelected(selected);
    }

    @Override
    public void onClick(View view) {
        dispatchOnItemClick();
        dispatchSelection();
    }
}
