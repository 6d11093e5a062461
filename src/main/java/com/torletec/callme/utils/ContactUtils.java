/*
 * Checks phone numbers against the device address book and against a fixed pattern of service
 * numbers. hasContact builds an exact-match selection on the phone number column and passes it to
 * queryContacts. queryContacts runs it through the application context's content resolver and
 * turns each row into a Contact. A null list stands for no rows, no cursor or an error.
 */
package com.torletec.callme.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.torletec.callme.net.entity.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactUtils {

    private final static String TAG = ContactUtils.class.getSimpleName();

    public static boolean hasContact(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        // sqlEscapeString wraps the number in single quotes and doubles any inner quote, so 12'3
        // becomes '12''3' and stays a literal. The match is on exact text, so a stored number with
        // spaces or a country prefix does not equal a bare one.
        String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " = " + DatabaseUtils.sqlEscapeString(phoneNumber);
        List<Contact> contactList = queryContacts(context, selection);

        return contactList != null;
    }

    public static boolean isServiceNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Both alternatives are anchored, so the whole number must fit. 95555 passes as 95 plus
        // three digits, while 4008 fails because 400 needs at least two more digits.
        final String REGEX_SERVICE_PHONE = "(^(10|11|95|16)\\d{3,100}$)|(^(123|400)\\d{2,100}$)";
        return CardParser.getInstance().matchesFully(REGEX_SERVICE_PHONE, phoneNumber);
    }

    private static List<Contact> queryContacts(Context context, String selection) {
        // The column order here fixes the indexes 0, 1 and 2 read below.
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
        };
        Cursor cursor = null;
        try {
            cursor = context.getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, null, null);
            if (null == cursor) {
                return null;
            }

            List<Contact> contactList = new ArrayList<>();
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.contactName = cursor.getString(0);
                contact.phoneNumber = cursor.getString(1);
                // 1 when the contact has a photo, 2 otherwise
                contact.isHaveHeader = (0 == cursor.getInt(2)) ? 2 : 1;
                contactList.add(contact);
            }
            // An empty result becomes null, the same value hasContact sees for a missing cursor or
            // an exception.
            return contactList.size() > 0 ? contactList : null;
        } catch (Exception e) {
            LogHelper.internalE(TAG, e.getMessage());
        } finally {
            // The finally block also closes the cursor on the early returns above.
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }
}
