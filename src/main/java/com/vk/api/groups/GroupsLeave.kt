/*
 * Sends "groups.leave" for one community, adding source and track_code only when those strings are
 * non-empty. Both the background and UI observables post ProfleEvents with the negated groupId and
 * false to ProfleEventsBus, so listeners hear of the leave on either path.
 */
package com.vk.api.groups

import android.text.TextUtils
import app.events.profile.bus.ProfleEvents
import app.events.profile.bus.ProfleEventsBus
import com.vk.api.base.ApiThreadHolder
import com.vk.api.base.BooleanApiRequest
import io.reactivex.Observable

class GroupsLeave : BooleanApiRequest {
    val groupId: Int

    constructor(groupId: Int) : super("groups.leave") {
        paramInt("group_id", groupId)
        this.groupId = groupId
    }

    constructor(groupId: Int, source: String?) : super("groups.leave") {
        paramInt("group_id", groupId)
        if (!TextUtils.isEmpty(source)) {
            paramString("source", source!!)
        }
        this.groupId = groupId
    }

    /**
     * The event is posted for every emitted value, whether true or false; an error emits no value,
     * so no event is posted.
     */
    override fun toBgObservable(preferences: ApiThreadHolder): Observable<Boolean> =
            super.toBgObservable(preferences).doOnNext { ProfleEventsBus.getInstance().post(ProfleEvents(-groupId, false)) }

    fun withTrackCode(trackCode: String?): GroupsLeave {
        if (!TextUtils.isEmpty(trackCode)) {
            paramString("track_code", trackCode!!)
        }
        return this
    }

    override fun toUiObservable(preferences: ApiThreadHolder): Observable<Boolean> = super.toUiObservable(preferences).doOnNext { ProfleEventsBus.getInstance().post(ProfleEvents(-groupId, false)) }

}
