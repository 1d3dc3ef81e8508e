/*
 * Lists three allowed attachment kinds: Image, Video and Any.
 */
package com.galderel.android.entities.enums;

public enum EnumAttachmentAllowedType {
    Image, Video, Any
}
