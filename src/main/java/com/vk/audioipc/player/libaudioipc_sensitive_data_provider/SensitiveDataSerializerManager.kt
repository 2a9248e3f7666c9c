/*
 * Converts SensitiveCmd objects to and from Android Bundles for the IPC layer. The "key" entry
 * names the command type, and the other entries carry its fields. serialize and deserialize must
 * use the same key strings, or a command comes back as UnknowCmd. A missing required field gives
 * an UnknowCmd wrapping the original bundle rather than a partial command.
 */
package com.vk.audioipc.player.libaudioipc_sensitive_data_provider

import android.os.Bundle
import android.os.Messenger

import com.vk.audioipc.core.SerializeManager
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.e.AnswerSensitiveInfoCmd
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.e.RequestSensitiveInfoCmd
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.e.UnknowCmd
import com.vk.core.extensions.CollectionExt
import com.vk.music.logger.MusicLogger

class SensitiveDataSerializerManager : SerializeManager<SensitiveCmd> {
    override fun serialize(`val`: SensitiveCmd): Bundle? {
        MusicLogger.log("serialize cmd: ", `val`)
        // A command type not matched below still yields a non-null empty bundle, which
        // deserializes to UnknowCmd because it has no key.
        val bundle = Bundle()
        when (`val`) {
            is RequestSensitiveInfoCmd -> {
                bundle.putString("key", "requestSensitiveInfo")
                bundle.putString("packageName", `val`.packageName)
                // The messenger is stored as a Parcelable, so the receiving process gets a handle
                // it can reply through.
                bundle.putParcelable("messenger", `val`.messenger)
            }
            is AnswerSensitiveInfoCmd -> {
                bundle.putString("key", "answerSensitiveInfo")
                bundle.putString("accessKey", `val`.accessKey)
                bundle.putString("secretToken", `val`.secretToken)
                bundle.putBoolean("hasMusicSubscription", `val`.hasMusicSubscription)
                bundle.putBoolean("isMusicRestricted", `val`.musicRestricted)
                bundle.putInt("audioBackgroundLimit", `val`.audioBackgroundLimit)
                bundle.putBoolean("isAudioAdAvailable", `val`.audioAdAvailable)
                bundle.putInt("trackLimit", `val`.trackLimit)
                bundle.putInt("dayLimit", `val`.dayLimit)
                // Lists are written as string ArrayLists, the form that getStringArrayList reads
                // back in deserialize.
                bundle.putStringArrayList("typeAllowed", CollectionExt.toArrayList(`val`.typeAllowed))
                bundle.putStringArrayList("sections", CollectionExt.toArrayList(`val`.sections))
            }
        }
        return bundle
    }

    override fun deserialize(`val`: Bundle): SensitiveCmd {
        MusicLogger.log("deserialize: ", `val`.getString("key"))

        // A missing key, or a key not listed here, falls through to the UnknowCmd at the end.
        when(`val`.getString("key")){
            "requestSensitiveInfo" -> {
                val packageName = `val`.getString("packageName")
                if (packageName == null) {
                    return UnknowCmd(`val`);
                }
                // Both fields are required; for example, a bundle with a package name but no
                // messenger returns UnknowCmd.
                val messenger = `val`.getParcelable<Messenger>("messenger")
                if (messenger == null) {
                    return UnknowCmd(`val`)
                }

                return RequestSensitiveInfoCmd(packageName, messenger)
            }
            "answerSensitiveInfo" -> {
                val accessKey = `val`.getString("accessKey")
                val secretToken = `val`.getString("secretToken")
                // Absent booleans and ints read as false and 0, so only the strings and lists are
                // checked for null below.
                val hasMusicSubscription = `val`.getBoolean("hasMusicSubscription")
                val isMusicRestricted = `val`.getBoolean("isMusicRestricted")
                val audioBackgroundLimit = `val`.getInt("audioBackgroundLimit")
                val isAudioAdAvaliable = `val`.getBoolean("isAudioAdAvailable")
                val trackLimit = `val`.getInt("trackLimit")
                val dayLimit  = `val`.getInt("dayLimit")
                val typeAllowed = `val`.getStringArrayList("typeAllowed")
                val sections = `val`.getStringArrayList("sections")

                // A null token or list rejects the whole answer rather than building it with
                // missing values; an empty list passes.
                if (accessKey == null) {
                    return UnknowCmd(`val`)
                }
                if (secretToken == null) {
                    return UnknowCmd(`val`)
                }
                if (typeAllowed == null) {
                    return UnknowCmd(`val`)
                }
                if (sections == null) {
                    return UnknowCmd(`val`)
                }

                // Here dayLimit comes before trackLimit, the same order the service uses when it
                // builds its answer, so both places must match the AnswerSensitiveInfoCmd
                // constructor.
                return AnswerSensitiveInfoCmd(
                            accessKey,
                            secretToken,
                            hasMusicSubscription,
                            audioBackgroundLimit,
                            isMusicRestricted,
                            isAudioAdAvaliable,
                            dayLimit,
                            trackLimit,
                            typeAllowed,
                            sections)
            }
        }

        return UnknowCmd(`val`)
    }
}
