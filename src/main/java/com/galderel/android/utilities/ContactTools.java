/*
 * Reads contact details from the Android contacts provider through the application's static
 * context and copies them into a DTOContact. A typical flow turns the contact picked in an Intent
 * result into its ID with readContactIdInDevice. createContatFromDervice then confirms the contact
 * still exists and fills in name, phones, email and website, one query each. readOrganizationName
 * supplies the company to pass in. Every query needs READ_CONTACTS.
 */
package com.galderel.android.utilities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.RequiresPermission;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.extensions.StringExtensions;

public class ContactTools {

    @RequiresPermission(anyOf = Manifest.permission.READ_CONTACTS)
    public static String readOrganizationName(String contactId) {
        String organizationName = null;
        ContentResolver contentResolver = GalderelApplication.mContext.getContentResolver();
        // The MIME type is written into the selection as a literal so that only organization rows
        // match, while the contact ID is passed as a bound argument.
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Organization._ID, ContactsContract.CommonDataKinds.Organization.COMPANY, ContactsContract.CommonDataKinds.Organization.TITLE}, ContactsContract.Data.CONTACT_ID + "=? AND "
                        + ContactsContract.Data.MIMETYPE + "='"
                        + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'",
                new String[]{contactId}, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    organizationName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                } while (!StringExtensions.isNotNullOrEmpty(organizationName) && cursor.moveToNext());
                cursor.close();
            }
        }
        return organizationName;
    }

    @RequiresPermission(anyOf = Manifest.permission.READ_CONTACTS)
    public static String readContactIdInDevice(Intent data) {
        Cursor cursor = null;
        String id = null;
        Uri contactData = data.getData();
        if (contactData != null) {
            cursor = GalderelApplication.mContext.getContentResolver()
                    .query(contactData, new String[]{ContactsContract.Contacts._ID}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    cursor.close();
                }
            }
        }
        return id;
    }

    @RequiresPermission(anyOf = Manifest.permission.READ_CONTACTS)
    public static DTOContact createContatFromDervice(String id_new, String organizationName) {
        DTOContact newContact = null;
        if (id_new != null) {
            //check contact still exist
            if (checkNewContactID(id_new)) {
                newContact = (DTOContact) new DTOContact().getCreationInstance(DTOBusinessPartner.class, organizationName);
                newContact.setLastName(readContactName(id_new));
                newContact = setContactPhones(id_new, newContact);
                newContact.setEmailAddress(readEmail(id_new));
                newContact.setPager(readWeb(id_new));
            }
        }
        return newContact;
    }

    @RequiresPermission(anyOf = Manifest.permission.READ_CONTACTS)
    public static boolean checkNewContactID(String contactID) {
        boolean isContactExist = false;
        Cursor cursor = GalderelApplication.mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + " = ?", new String[]{String.valueOf(contactID)}, null);
        if (cursor != null) {
            isContactExist = cursor.getCount() > 0;
            cursor.close();
        }
        return isContactExist;
    }


    @RequiresPermission(anyOf = Manifest.permission.READ_CONTACTS)
    public static String readContactName(String contactID) {
        String name = null;
        Cursor cursor = GalderelApplication.mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + " = ?", new String[]{String.valueOf(contactID)}, null);
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            cursor.close();
        }
        return name;
    }

    @RequiresPermission(anyOf = Manifest.permission.READ_CONTACTS)
    public static DTOContact setContactPhones(String contactID, DTOContact currentContact) {
        Cursor pCur = GalderelApplication.mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactID}, null);

        while (pCur != null && pCur.moveToNext()) {
            String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String phoneType = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            // TYPE is read as a string, so each int type constant is turned into a string before
            // comparing.
            if (phoneType.equals("" + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)) {
                currentContact.setMobilePhone(phoneNo);
            } else if (phoneType.equals("" + ContactsContract.CommonDataKinds.Phone.TYPE_WORK)) {
                currentContact.setOfficePhone(phoneNo);
            } else if (phoneType.equals("" + ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME)) {
                currentContact.setFax(phoneNo);
            } else if (phoneType.equals("" + ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)) {
                currentContact.setMobilePhone(phoneNo);
            } else {
                currentContact.setOtherPhone(phoneNo);
            }
        }
        if (pCur != null) pCur.close();
        return currentContact;
    }

    @RequiresPermission(anyOf = Manifest.permission.READ_CONTACTS)
    public static String readEmail(String contactID) {
        String email = null;
        Cursor cursor = GalderelApplication.mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{String.valueOf(contactID)}, null);
        if (cursor != null && cursor.moveToFirst()) {
            email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            cursor.close();
        }
        return email;
    }

    @RequiresPermission(anyOf = Manifest.permission.READ_CONTACTS)
    public static String readWeb(String contactID) {
        String web = null;
        ContentResolver contentResolver = GalderelApplication.mContext.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'", new String[]{contactID}, null);
        if (cursor != null && cursor.moveToFirst()) {
            web = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
            cursor.close();
        }
        return web;
    }
}
