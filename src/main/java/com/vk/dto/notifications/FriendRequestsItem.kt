/*
 * Holds a user profile with two optional request counts and round-trips them through Serializer in
 * the order profile, primary, secondary. CREATOR must read them back in that same order and turns
 * any negative count back into null. The getters fold null into zero.
 */
package com.vk.dto.notifications

import com.vk.core.serialize.Serializer
import com.vk.dto.user.UserProfile

open class FriendRequestsItem(val profile:UserProfile?,private val primaryCount:Int?,private val secondaryCount:Int?):Serializer.StreamParcelableAdapter(){
	override fun serializeTo(s:Serializer){
		s.writeStreamParcelable(profile)
		// -1 stands for a missing count
		s.writeInt(primaryCount?:-1)
		s.writeInt(secondaryCount?:-1)
	}
	fun getPrimaryCount():Int=if(primaryCount==null||primaryCount==0)0 else primaryCount
	/**
	 * Secondary wins unless it is null or 0, then primary, then 0; e.g. secondary 0 and primary 5
	 * gives 5, and secondary 3 gives 3.
	 */
	fun getPreferredCount():Int=if(secondaryCount==null||secondaryCount==0)if(primaryCount==null||primaryCount==0)0 else primaryCount else secondaryCount
	/**
	 * A null secondary count yields false here, not true.
	 */
	fun isSecondaryZero():Boolean=secondaryCount==0
	override fun equals(other:Any?):Boolean{
		if(this===other)return true
		// Exact class match: an instance of a subclass of this open class never equals a plain
		// one.
		if(other?.javaClass!=FriendRequestsItem::class.java)return false
		other as FriendRequestsItem
		if(profile!=other.profile)return false
		if(primaryCount!=other.primaryCount)return false
		if(secondaryCount!=other.secondaryCount)return false
		return true
	}
	override fun hashCode():Int=((profile?.hashCode()?:0)*31+(primaryCount?:0))*31+(secondaryCount?:0)
	companion object{
		@JvmField
		val CREATOR=object:Serializer.Creator<FriendRequestsItem>{
			override fun createFromSerializer(s:Serializer):FriendRequestsItem{
				val profile=s.readStreamParcelable(FriendRequestsItem::class.java.classLoader)as UserProfile?
				val pCount=s.readInt()
				val sCount=s.readInt()
				// negative values were written for missing counts
				return FriendRequestsItem(profile,if(pCount<0)null else pCount,if(sCount<0)null else sCount)
			}
			override fun newArray(size:Int):Array<FriendRequestsItem?>{
				return arrayOfNulls(size)
			}
		}
	}
}
