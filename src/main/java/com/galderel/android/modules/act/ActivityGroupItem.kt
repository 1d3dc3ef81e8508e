/*
 * A DTOActivity that carries only a group label, shown as a group row.
 */
package com.galderel.android.modules.act

import com.galderel.android.entities.dto.DTOActivity

class ActivityGroupItem(val value: String) : DTOActivity()
