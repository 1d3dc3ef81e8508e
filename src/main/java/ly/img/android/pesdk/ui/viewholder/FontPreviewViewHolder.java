package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.FontPreviewItem;
import ly.img.android.pesdk.ui.text.R;

/**
 * ViewHolder to display a {@link ly.img.android.pesdk.ui.panels.item.FontPreviewItem}.
 * Where a fontPreviews will be displayed for demonstration and selection.
 * <p>
 * Into {@link #textView} holder will be search text saved in {@link FontAsset#currentPreviewText}
 * displayed with the font of the {@link ly.img.android.pesdk.ui.panels.item.FontPreviewItem}
 * <p>
 * Into {@link #labelView} the name of the item will be displayed.
 *
 */
@Keep
public class FontPreviewViewHolder extends DataSourceListAdapter.DataSourceViewHolder<FontPreviewItem, Typeface> implements View.OnClickListener {
    /**
     * Must exist in the layout. It is used without null checks.
     */
    @NonNull
    private final TextView textView;
    @NonNull
    private final TextView labelView;
    private final View contentHolder;
    private AssetConfig assetConfig;

    /**
     * This is a constructor. You need to pass a itemView. Make sure you pass one with the correct
     * design and all required views.
     *
     * @param itemView the view that represents the data of one {@link ly.img.android.pesdk.ui.panels.item.FontPreviewItem}
     */
    @Keep
    public FontPreviewViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
        labelView = itemView.findViewById(R.id.label);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        contentHolder.setOnClickListener(this);
        // The stateHandler is read here, so it has to be available once super(itemView) returns.
        assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    }

    /**
     * Loads the typeface off the main thread, which may be slow for fonts that are not local.
     */
    @Override
    protected Typeface createAsyncData(FontPreviewItem item) {
        // Assumes the item resolves to a FontAsset in the asset map; a null result would throw
        // here.
        FontAsset assetFont = item.getData(assetConfig.getAssetMap(FontAsset.class));
        return assetFont.getTypeface();
    }

    @Override
    protected void bindData(FontPreviewItem item) {
        FontAsset assetFont = item.getData(assetConfig.getAssetMap(FontAsset.class));
        // Local fonts get their typeface right away, so the preview text does not flash in the
        // default font. Other fonts wait for the async bind.
        if (assetFont.isLocalAsset()) {
            textView.setTypeface(assetFont.getTypeface());
        }
        textView.setText(FontAsset.currentPreviewText);
        labelView.setText(item.getName());
    }

    @Override
    protected void bindData(FontPreviewItem item, Typeface typeface) {
        // The super call runs before the typeface is applied.
        super.bindData(item, typeface);
        textView.setTypeface(typeface);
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
