/*
 * Which view BaseItemModule shows: onGroupClick sets Group, and search routing reads it.
 */
package com.galderel.android.modules.item;

/**
 * What the item module shows: its tabs (List), or the items of one item group (Group).
 */
public enum ItemState {
    List,
    Group
}
