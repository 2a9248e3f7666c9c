/*
 * Holds three badge flags for an owner, taken from a catalog icon name, from the flags of a user
 * or group JSON object, or from another instance. The flags travel through the Serializer as three
 * booleans in a fixed order. The instance parse and copyFrom change the object in place, so one
 * instance can be refilled. Equality and hash cover all three flags.
 */
package com.vk.dto.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * The badges an owner carries: verified, verified in the maker's messenger app, premium.
 */
public class VerifyInfo extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<VerifyInfo> CREATOR = new Serializer.Creator<VerifyInfo>()
    {
        @Override
        public VerifyInfo createFromSerializer(@NonNull Serializer s)
        {
            VerifyInfo info = new VerifyInfo();
            info.verified = s.readBoolean();
            info.vkme = s.readBoolean();
            info.premium = s.readBoolean();
            return info;
        }

        @Override
        public VerifyInfo[] newArray(int size)
        {
            return new VerifyInfo[size];
        }
    };

    private boolean verified;
    private boolean vkme;
    private boolean premium;

    public VerifyInfo()
    {
    }

    public VerifyInfo(@Nullable VerifyInfo other)
    {
        copyFrom(other);
    }

    /**
     * The badge named by a catalog "icon" value; an unknown or null name gives no badge.
     */
    public static VerifyInfo parse(@Nullable String icon)
    {
        VerifyInfo info = new VerifyInfo();
        // A "vkme" icon also counts as verified, so parse("vkme") gives verified and vkme true and
        // premium false.
        info.verified = "verified".equals(icon) || "vkme".equals(icon);
        info.vkme = "vkme".equals(icon);
        info.premium = "premium".equals(icon);
        return info;
    }

    /**
     * Reads the flags of a user or group object; absent flags are false.
     */
    public void parse(@Nullable JSONObject json)
    {
        if (json == null)
        {
            // A null object leaves the current flags as they are rather than clearing them.
            return;
        }
        // Only the integer 1 sets a flag; any other number or an absent key gives false.
        verified = json.optInt("verified") == 1;
        vkme = json.optInt("is_vkme") == 1;
        premium = json.optInt("is_premium") == 1;
    }

    public void copyFrom(@Nullable VerifyInfo other)
    {
        // A null source changes nothing, so the copy constructor given null yields all three flags
        // false.
        if (other != null)
        {
            verified = other.verified;
            vkme = other.vkme;
            premium = other.premium;
        }
    }

    public boolean isVerified()
    {
        return verified;
    }

    public boolean isVkme()
    {
        return vkme;
    }

    public boolean isPremium()
    {
        return premium;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeBoolean(verified);
        s.writeBoolean(vkme);
        s.writeBoolean(premium);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof VerifyInfo))
        {
            return false;
        }
        VerifyInfo other = (VerifyInfo) o;
        return verified == other.verified && vkme == other.vkme && premium == other.premium;
    }

    @Override
    public int hashCode()
    {
        // Puts each flag on its own bit, so each of the eight combinations gets a distinct hash
        // from 0 to 7. For example, verified and premium give 1 + 4 = 5.
        return (verified ? 1 : 0) + (vkme ? 2 : 0) + (premium ? 4 : 0);
    }
}
