/*
 * Reads every phone-number row of the device's contacts provider on a new background thread,
 * sorted by display name, and hands the list to a listener on the UI thread through
 * AndroidUtilities.runOnUIThread. Rows without a number are dropped, and rows without a name use
 * the number as their name. A failing query yields the rows read before the failure, or an empty
 * list.
 */
package im.kexin.app.messenger.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import im.kexin.app.messenger.bean.PhoneDto;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;

/** Reads the numbers of the device's address book. */
public class PhoneUtil {

    /**
     * When a listener is given, it is called once per getPhone call, on the UI thread, with a list
     * that is never null but may be empty.
     */
    public interface OnGetContactsListener {
        void onSuccess(List<PhoneDto> phoneDtos);
    }

    /** Reads the contacts on a background thread and answers on the UI thread. */
    public static void getPhone(final Context context, final OnGetContactsListener listener) {
        // The application context is taken here, on the caller's thread, so the worker thread
        // keeps no reference to the passed context.
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhoneDto> list = readPhones(resolver);
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(list);
                        }
                    }
                });
            }
        }).start();
    }

    private static List<PhoneDto> readPhones(ContentResolver resolver) {
        List<PhoneDto> list = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor cursor = null;
        try {
            // The Phone table has one row per number, so a contact with two numbers gives two
            // entries with the same name.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    if (number == null) {
                        continue;
                    }
                    PhoneDto dto = new PhoneDto();
                    dto.setName(name != null ? name : number);
                    dto.setTelPhone(number);
                    list.add(dto);
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
