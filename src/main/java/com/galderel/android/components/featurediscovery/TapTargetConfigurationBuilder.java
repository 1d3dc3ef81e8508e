/*
 * Fluent builder that collects a tap target's text, tag, version, color, resource id, type and
 * extra filters, then creates the matching TapTargetConfiguration subclass. build checks that
 * title, description and tag were set. It always adds a seen-check bound to the processor given to
 * the constructor.
 */
package com.galderel.android.components.featurediscovery;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

import junit.framework.Assert;

public final class TapTargetConfigurationBuilder {

    private final TapTargetProcessor processor;
    private String tag;
    private String title;
    private String description;
    @ColorInt
    private int outerCircleColor;
    private int version;
    private int tapTargetType;
    private int resourceId;
    /**
     * Created lazily on the first addFilter; build always calls addFilter, so the list is non-null
     * before it is handed to the configuration.
     */
    private Collection<ITapTargetFilter> filters;

    public TapTargetConfigurationBuilder(@NonNull TapTargetProcessor processor) {
        this.processor = processor;
    }

    public TapTargetConfigurationBuilder setTag(@NonNull String tag) {
        this.tag = tag;
        return this;
    }

    public TapTargetConfigurationBuilder setTitle(@NonNull String title) {
        this.title = title;
        return this;
    }

    public TapTargetConfigurationBuilder setDescription(@NonNull String description) {
        this.description = description;
        return this;
    }

    public TapTargetConfigurationBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public TapTargetConfigurationBuilder setOuterCircleColor(@ColorInt int outerCircleColor) {
        this.outerCircleColor = outerCircleColor;
        return this;
    }

    public TapTargetConfigurationBuilder addFilter(@NonNull ITapTargetFilter filter) {
        if (filters == null) {
            filters = new ArrayList<>(1);
        }
        filters.add(filter);
        return this;
    }

    public TapTargetConfigurationBuilder setTapTargetType(@TapTargetType int tapTargetType) {
        this.tapTargetType = tapTargetType;
        return this;
    }

    public TapTargetConfigurationBuilder setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * Unset fields keep Java defaults: version 0, resource id 0 and color 0. A type that was never
     * set stays 0, which matches no case and throws IllegalArgumentException.
     */
    public TapTargetConfiguration build() throws IllegalArgumentException {
        Assert.assertNotNull("Tap target's title must not be null", title);
        Assert.assertNotNull("Tap target's description must not be null", description);
        Assert.assertNotNull("Tap target's tag must not be null", tag);

        final TapTargetConfiguration configuration;
        // E.g. TapTargetType.MENU_ITEM (1) builds ForMenuItem, which looks the id up as a toolbar
        // menu item.
        switch (tapTargetType) {
            case TapTargetType.VIEW:
                configuration = new TapTargetConfiguration.ForView(tag, title, description, version, resourceId, outerCircleColor);
                break;
            case TapTargetType.MENU_ITEM:
                configuration = new TapTargetConfiguration.ForMenuItem(tag, title, description, version, resourceId, outerCircleColor);
                break;
            case TapTargetType.CHILD_VIEW:
                configuration = new TapTargetConfiguration.ForChildView(tag, title, description, version, resourceId, outerCircleColor);
                break;
            default:
                throw new IllegalArgumentException("Unknown Tap Target configuration type " + tapTargetType);
        }

        // Added last, after the caller's filters, so canShow checks custom filters first and the
        // stored seen state last.
        addFilter(new ITapTargetFilter.HasBeenViewed(this.processor));

        configuration.addFilters(filters);
        return configuration;
    }
}
