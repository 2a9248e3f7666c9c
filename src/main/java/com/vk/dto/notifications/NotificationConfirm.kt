/*
 * Holds the title, text and two button labels of a confirmation prompt, compared by value and
 * serialized as four strings that are read back in the same order. parse returns null for a prompt
 * that cannot be shown.
 */
package com.vk.dto.notifications

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class NotificationConfirm(val title:String?,val text:String?,val okLabel:String?,val cancelLabel:String?):Serializer.StreamParcelableAdapter(){
	override fun serializeTo(s:Serializer){
		s.writeString(title)
		s.writeString(text)
		s.writeString(okLabel)
		s.writeString(cancelLabel)
	}
	override fun equals(other:Any?):Boolean{
		if(this===other)return true
		return if(other is NotificationConfirm)title==other.title&&text==other.text&&okLabel==other.okLabel&&cancelLabel==other.cancelLabel else false
	}
	override fun hashCode():Int=(((title?.hashCode()?:0)*31+(text?.hashCode()?:0))*31+(okLabel?.hashCode()?:0))*31+(cancelLabel?.hashCode()?:0)
	override fun toString():String="NotificationConfirm(title=$title, text=$text, okLabel=$okLabel, cancelLabel=$cancelLabel)"
	companion object{
		@JvmField
		val CREATOR=object:Serializer.Creator<NotificationConfirm>{
			override fun createFromSerializer(s:Serializer):NotificationConfirm{
				return NotificationConfirm(s.readString(),s.readString(),s.readString(),s.readString())
			}

			override fun newArray(size:Int):Array<NotificationConfirm?>{
				return arrayOfNulls(size)
			}
		}
		/**
		 * A null object leaves all four values null, so the first branch returns null.
		 */
		fun parse(from:JSONObject?):NotificationConfirm?{
			val title=from?.optString("title")
			val text=from?.optString("text")
			val okLabel=from?.optString("ok_label")
			val cancelLabel=from?.optString("cancel_label")
			return when{
				// A prompt needs a title or text plus both labels; e.g. text "Sure?" with no
				// ok_label gives an empty ok label and so null.
				title.isNullOrEmpty()&&text.isNullOrEmpty()->null
				okLabel.isNullOrEmpty()||cancelLabel.isNullOrEmpty()->null
				else->NotificationConfirm(title,text,okLabel,cancelLabel)
			}
		}

	}
}
