/*
 * Describes a labelled row with an optional icon, a detail text and a fixed on/off state, and
 * creates a ToggleRowView to render it. The overloads accept a label as text or as a resource ID,
 * an icon as a drawable, a resource ID or nothing, and an optional UserInfo. Every chain ends in
 * the icon, label, detail and state constructor, which alone calls super.
 */
package com.galderel.android.descriptor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.widgets.descriptor.ToggleRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;

public class ToggleRowDescriptor extends LabeledRowDescriptor {

    /**
     * All three public fields are final and set once in the four-argument constructor, so a
     * different toggle state needs a new descriptor.
     */
    public final Drawable icon;
    public final boolean isToggleOn;
    public final String detailLabel;

    public ToggleRowDescriptor(int labelResID, String detailLabel, UserInfo userInfo, int icon, boolean isToggleOn) {
        // Resolves the icon resource through DrawableProvider with the BLUE and WHITE modes before
        // delegating to the drawable overload.
        this(labelResID, detailLabel, userInfo, DrawableProvider.getInstance().getDrawable(icon, DrawableProvider.DrawableMode.BLUE, DrawableProvider.DrawableMode.WHITE), isToggleOn);
    }

    public ToggleRowDescriptor(int labelResID, String detailLabel, UserInfo userInfo, Drawable icon, boolean isToggleOn) {
        // The label resource is translated through Language.trans, and mUserInfo is assigned after
        // delegation because this(...) must come first.
        this(icon, Language.trans(labelResID), detailLabel, isToggleOn);
        this.mUserInfo = userInfo;
    }

    public ToggleRowDescriptor(String label, String detailLabel, UserInfo userInfo, boolean isToggleOn) {
        this(label, detailLabel, isToggleOn);
        this.mUserInfo = userInfo;
    }

    public ToggleRowDescriptor(String label, String detailLabel, boolean isToggleOn) {
        // Creates a row with no icon.
        this(null, label, detailLabel, isToggleOn);
    }

    public ToggleRowDescriptor(Drawable icon, String label, String detailLabel, boolean isToggleOn) {
        // The only constructor that calls super, so the label always reaches the parent through
        // this line.
        super(label);
        this.icon = icon;
        this.isToggleOn = isToggleOn;
        this.detailLabel = detailLabel;
    }

    public ToggleRowDescriptor(int labelResID, String detailLabel, UserInfo userInfo, boolean isToggleOn) {
        this(labelResID, detailLabel, isToggleOn);
        this.mUserInfo = userInfo;
    }

    public ToggleRowDescriptor(int labelResID, String detailLabel, boolean isToggleOn) {
        this(null, Language.trans(labelResID), detailLabel, isToggleOn);
    }

    /**
     * Returns <code>true</code> when it's allowed to change the current value, else <code>false</code>.
     *
     * @return <code>true</code> when it's allowed to change the current value, else <code>false</code>
     */
    @Override
    public boolean isEditable() {
        // Returns the inherited isEditable field, since this class declares none of its own.
        return isEditable;
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        return new ToggleRowView(context);
    }

}
