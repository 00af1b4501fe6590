/*
 * Reads customer-service contact details and a remember flag from the app's private
 * SharedPreferences files.
 */
package seltaNor;

import android.content.Context;
import android.content.SharedPreferences;

import elteDor.PaymentFields;

public class ContactInfoLoader {
    Context context;
    private String preferenceName;
    private String rememberKey;
    private String contactPreferenceName;

    public ContactInfoLoader(Context context) {
        this.preferenceName = "remember_password";
        this.rememberKey = "remember";
        this.contactPreferenceName = "cof";
        this.context = context;
    }

    /**
     * Copies four strings from the "cof" file into PaymentFields: official_site to type,
     * service_email to value, service_qq to name and service_tel to extra. Any missing key becomes
     * "".
     */
    public PaymentFields loadContactInfo() {
        PaymentFields info = new PaymentFields();
        SharedPreferences prefs = getPreferences(this.contactPreferenceName);
        info.type = prefs.getString("official_site", "");
        info.value = prefs.getString("service_email", "");
        info.name = prefs.getString("service_qq", "");
        info.extra = prefs.getString("service_tel", "");
        return info;
    }

    public boolean isRemembered() {
        SharedPreferences prefs = getPreferences(preferenceName);
        // Gives false when the key has never been written.
        return prefs.getBoolean(rememberKey, false);
    }

    private SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
