/*
 * Mutable, parcelable store of the fields gathered across sign-up screens, from which
 * createSignUpCommand builds the final request. writeToParcel and CREATOR handle the same ten
 * fields in the same order. Adding, removing or reordering a field must change both, or later
 * values are read into the wrong fields.
 */
package com.vk.auth.main

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.vk.auth.api.commands.GuessUserSexCommand.Gender
import com.vk.auth.api.commands.SignUpCommand
import com.vk.auth.enterbirthday.SimpleDate
import com.vk.auth.enterphone.choosecountry.Country

class SignUpDataHolder : Parcelable {
    companion object Defaults {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SignUpDataHolder> {
            override fun createFromParcel(parcel: Parcel): SignUpDataHolder {
                return SignUpDataHolder().apply {
                    country = parcel.readParcelable(Country::class.java.classLoader)
                    phone = parcel.readString()
                    avatarUri = parcel.readParcelable(Uri::class.java.classLoader)
                    firstName = parcel.readString()
                    lastName = parcel.readString()
                    middleName = parcel.readString()
                    // Falls back to UNDEFINED when the serialized value is null or not a Gender.
                    gender = parcel.readSerializable() as? Gender ?: Gender.UNDEFINED
                    birthday = parcel.readParcelable(SimpleDate::class.java.classLoader)
                    authHash = parcel.readString()
                    libverifyHash = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<SignUpDataHolder?> {
                return arrayOfNulls(size)
            }
        }
    }

    var country: Country? = null
    var phone: String? = null
    var avatarUri: Uri? = null
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var gender = Gender.UNDEFINED
    var birthday: SimpleDate? = null
    var authHash: String? = null
    var libverifyHash: String? = null

    /**
     * Resets the collected fields to their initial values.
     */
    fun clear() {
        country = null
        phone = null
        avatarUri = null
        firstName = null
        lastName = null
        gender = Gender.UNDEFINED
        birthday = null
        authHash = null
        libverifyHash = null
    }

    /**
     * phone and libverifyHash must be set before the call, or !! throws NullPointerException.
     * middleName is sent as fullName, authHash as password, signUpType as clientId and extra as
     * clientSecret. The birthday month is incremented by one and formatted as day.month.year: day
     * 5, month 0, year 1990 becomes 5.1.1990.
     */
    fun createSignUpCommand(signUpType: Int, extra: String?): SignUpCommand {
        return SignUpCommand(
            firstName = firstName,
            lastName = lastName,
            fullName = middleName,
            sex = when (gender) {
                // Gender codes: male 2, female 1, and anything else, UNDEFINED included, 0.
                Gender.MALE -> 2
                Gender.FEMALE -> 1
                else -> 0
            },
            birthday = birthday?.let { "${it.day}.${it.month + 1}.${it.year}" },
            phone = phone!!,
            sid = libverifyHash!!,
            password = authHash,
            clientId = signUpType,
            clientSecret = extra
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested values use writeParcelable, which records their class, so the matching readParcelable
     * calls in CREATOR need a class loader for it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(country, 0)
        parcel.writeString(phone)
        parcel.writeParcelable(avatarUri, 0)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(middleName)
        parcel.writeSerializable(gender)
        parcel.writeParcelable(birthday, 0)
        parcel.writeString(authHash)
        parcel.writeString(libverifyHash)
    }
}
