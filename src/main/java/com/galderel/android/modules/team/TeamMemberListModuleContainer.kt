/*
 * Sets up a person list module: the base container initializes its data first, then barcode
 * display is turned off, and DTOPerson is the listed class.
 */
package com.galderel.android.modules.team

import android.os.Bundle

import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.modules.BaseModuleContainer

class TeamMemberListModuleContainer : BaseModuleContainer() {
    
    override fun initializeData(savedInstanceState: Bundle?) {
        super.initializeData(savedInstanceState)
        isDisplayBarCode = false
    }
    
    override fun getDTOClass(): Class<DTOPerson> {
        return DTOPerson::class.java
    }
}
