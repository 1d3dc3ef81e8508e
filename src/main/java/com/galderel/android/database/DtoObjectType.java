package com.galderel.android.database;

/**
 * Constants name the stored object types. Reordering or inserting in the middle changes every
 * later ordinal, so anything that persists or compares ordinals must be checked before editing;
 * appending at the end keeps existing ordinals.
 */
public enum DtoObjectType {
    PRICELIST,
    PAYMENTTERM,
    PAYMENTTYPE,
    CURRENCY,
    COMPANYINFO,

    // BusinessPartnerGroup
    BUSINESSPARTNERGROUP,

    // ShippingType
    SHIPPINGTYPE,

    // Employee Dtos
    EMPLOYEEPOSITION,
    EMPLOYEEDEPARTMENT,
    EMPLOYEEBRANCH,

    // ServiceCall Dtos
    SERVICECALLSTATUS,
    SERVICECALLTYPE,
    SERVICECALLPROBLEMTYPE,
    SERVICECALLORIGIN,

    // Opportunity LevelOfInterest
    OPPORTUNITYLEVELOFINTEREST,

    // UDF Meta
    UDFMETA,

    // Item Dto Enums, Groups and Categories
    ITEMGROUP,
    ITEMTYPE,

    // Warehouse
    WAREHOUSE,

    // ItemCategory
    ITEMCATEGORY,

    // TimeTrackingProject
    TIMEPROJECT,
    WORKTIMETASK,

    // Report Data
    REPORTDATA,

    // Country
    COUNTRY,

    // ObjectGroup
    OBJECTGROUP,

    SERVICEERRORCODE,

    // Person
    PERSON,
    PERSONSTATUS,

    // Location
    LOCATION,
    /**
     * These sit under the Location heading but are separate constants; the heading comments group
     * by topic only and carry no behaviour.
     */
    BUSINESSPARTNER,
    ADDRESS,
    CONTACT,
    BUSINESSPARTNER_REFERENCES,

    // Item
    ITEM,
    ITEMPRICELISTASSIGNMENT,
    ITEMWAREHOUSELEVEL,
    EQUIPMENT,

    // Documents
    SALESORDER,
    SALESORDERITEM,
    PURCHASEORDER,
    SALESQUOTATION,

    // Opportunity
    SALESOPPORTUNITY,

    // Alert
    ALERT,
    // Activity
    ACTIVITY,

    // Attachment
    ATTACHMENT,

    // Service Call
    SERVICECALL,

    // Service Assignment
    SERVICEASSIGNMENT,

    // Object rating
    OBJECTRATING,

    // Signature
    SIGNATURE,

    // Time Tracking
    TIMETASK,
    TIMESUBTASK,
    TIMEEFFORT,
    SYNCOBJECTKPI,
    WORKTIME,

    ITEMPROPOSAL,

    // Expenses
    EXPENSETYPE,
    EXPENSE,
    MILEAGETYPE,
    MATERIAL,
    MILEAGE,
    APPROVAL,

    // Production Order
    PRODUCTIONORDER,

    // Checklists
    CHECKLISTTEMPLATE,
    CHECKLISTINSTANCE,

    BUSINESSPROCESSSTEPDEFINITION,

    BUSINESSPROCESSSTEPASSIGNMENT,

    SERVICECHECKOUT,

    // Invoice
    INVOICE,
    CREDITNOTE,

    COMPANYSETTINGS,
    USERSETTINGS,
    PERSONRESERVATION,
    ENUMERATION,
    BRANCH,
    CHECKIN,
    CHECKLISTASSIGNMENT,
    DOCUMENTDRAFT,

    // Web Container
    WEBCONTAINER,

    // Incident
    INCIDENT,

    DEFECT,

    RESERVEDMATERIAL,

    STOCKTRANSFER,

    BATCH,
    BATCHQUANTITY,

    ACTIVITYFEEDBACK,

    ACTIVITYCODE,

    ACTIVITYCOMPOSEDCODE,

    UDFMETAGROUP,

    SCREENCONFIGURATION,

    // Competitors
    COMPETITORPRODUCT,

    TAX,
    COUNTY,
    STATE,
    CHECKLISTCATEGORY,

    TEAM,

    PROJECT,



    /**
     * Last constant, so new types appended after it leave all earlier ordinals unchanged.
     */
    UDOVALUE
}
