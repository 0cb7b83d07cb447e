/*
 * Gson model for the lookup reply. The JSON keys FullName, Email and PhoneNumber map to the
 * private fields through @SerializedName. @Expose lets the fields be read even by a Gson set to
 * exposed fields only. A key missing from the reply leaves its field null.
 */
package unp.com.codezync.unp.unpandroid.retrofitpost.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a person looked up by NIC (api/specops/fetch) before introducing them.
 */
public class Specops {

    @SerializedName(value = "FullName")
    @Expose
    private String fullName;

    @SerializedName(value = "Email")
    @Expose
    private String email;

    @SerializedName(value = "PhoneNumber")
    @Expose
    private String phoneNumber;

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
