/*
 * Describes a notification button with a label, style, icon, color and optional action. parse
 * builds it from JSON, and CREATOR restores it from Serializer in the field order serializeTo
 * writes.
 */
package com.vk.dto.notifications

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class NotificationButton(val label:String,private val style:String?,val icon:String?,val color:String?,val action:NotificationAction?):Serializer.StreamParcelableAdapter(){
	override fun serializeTo(s:Serializer){
		s.writeString(label)
		s.writeString(style)
		s.writeString(icon)
		s.writeString(color)
		s.writeStreamParcelable(action)
	}

	val isPrimary:Boolean
		get()="primary"==style
	companion object{
		@JvmField
		val CREATOR=object:Serializer.Creator<NotificationButton>{
			override fun createFromSerializer(s:Serializer):NotificationButton{
				return NotificationButton(s.readString()!!,
					s.readString(),
					s.readString(),
					s.readString(),
					s.readStreamParcelable(NotificationAction::class.java.classLoader) as NotificationAction?)
			}
			override fun newArray(size:Int):Array<NotificationButton?>{
				return arrayOfNulls(size)
			}
		}
		fun parse(from:JSONObject,data:NotificationsResponseData):NotificationButton{
			// optString yields an empty string for a missing key, so parsed text fields are never
			// null and a missing style is non-primary.
			val label=from.optString("label")
			val style=from.optString("style")
			val icon=from.optString("icon")
			val color=from.optString("color")
			val actionJson=from.optJSONObject("action")
			val action=actionJson?.let{NotificationAction.parse(it,data)}
			return NotificationButton(label,style,icon,color,action)
		}
	}
}
