/*
 * Represents the object a notification refers to, where type picks which of the user, group,
 * photo, video, image or application slots is filled. parse reads type and object_id and creates
 * the entity with every slot empty. It then fills the matching slot by looking object_id up in the
 * maps of NotificationsResponseData, except for images, which are parsed from the entity's own
 * JSON. After that, a photo or video gets owner data resolved through findProfile. serializeTo
 * writes nine fields, and CREATOR reads them back in that same order.
 */
package com.vk.dto.notifications

import com.vk.core.serialize.Serializer
import com.vk.dto.common.NotificationImage
import com.vk.dto.common.VideoFile
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.group.Group
import com.vk.dto.photo.Photo
import com.vk.dto.user.UserProfile
import org.json.JSONObject

/**
 * The object slots are mutable so that parse can fill them after construction.
 */
class NotificationEntity(private val type:String,private val objectId:String,private val action:NotificationAction?,private var user:UserProfile?,private var group:Group?,private var photo:Photo?,private var video:VideoFile?,private var image:NotificationImage?,private var application:ApiApplication?):Serializer.StreamParcelableAdapter(){
	override fun serializeTo(s:Serializer){
		s.writeString(type)
		s.writeString(objectId)
		s.writeStreamParcelable(action)
		s.writeStreamParcelable(user)
		s.writeStreamParcelable(group)
		s.writeStreamParcelable(photo)
		s.writeStreamParcelable(video)
		s.writeStreamParcelable(image)
		s.writeStreamParcelable(application)
	}
	fun getVideo():VideoFile?=video
	/**
	 * Types are matched exactly, so an unrecognized type leaves every object slot null after
	 * parse.
	 */
	fun isApp():Boolean="app"==type
	fun isGroup():Boolean="group"==type
	fun isImage():Boolean="image"==type
	fun isPhoto():Boolean="photo"==type
	fun isUser():Boolean="user"==type
	fun isVideo():Boolean="video"==type
	fun setImage(image:NotificationImage?){
		this.image=image
	}
	fun setVideo(video:VideoFile?){
		this.video=video
	}
	fun setApplication(application:ApiApplication?){
		this.application=application
	}
	fun setGroup(group:Group?){
		this.group=group
	}
	fun setPhoto(photo:Photo?){
		this.photo=photo
	}
	fun setProfile(profile:UserProfile?){
		this.user=profile
	}
	fun getAction():NotificationAction?=action
	fun getApplication():ApiApplication?=application
	fun getGroup():Group?=group
	fun getImage():NotificationImage?=image
	fun getObjectId():String=objectId
	fun getPhoto():Photo?=photo
	fun getProfile():UserProfile?=user

	companion object{
		@JvmField
		val CREATOR=object:Serializer.Creator<NotificationEntity>{
			override fun createFromSerializer(s:Serializer):NotificationEntity{
				// These non-null assertions hold because type and objectId are non-null when
				// written.
				return NotificationEntity(s.readString()!!,
					s.readString()!!,
					s.readStreamParcelable(NotificationAction::class.java.classLoader) as NotificationAction?,
					s.readStreamParcelable(UserProfile::class.java.classLoader) as UserProfile?,
					s.readStreamParcelable(Group::class.java.classLoader) as Group?,
					s.readStreamParcelable(Photo::class.java.classLoader) as Photo?,
					s.readStreamParcelable(VideoFile::class.java.classLoader) as VideoFile?,
					s.readStreamParcelable(NotificationImage::class.java.classLoader) as NotificationImage?,
					s.readStreamParcelable(ApiApplication::class.java.classLoader) as ApiApplication?)
			}

			override fun newArray(size:Int):Array<NotificationEntity?>{
				return arrayOfNulls(size)
			}
		}

		fun parse(from:JSONObject,data:NotificationsResponseData):NotificationEntity{
			val type=from.optString("type")
			val objectId=from.optString("object_id")
			val hasAction=from.has("action")
			// The action is parsed only when the key exists, from the JSON object stored under it.
			val action=when{
				!hasAction->null
				else->{
					val actionJson=from.optJSONObject("action")
					NotificationAction.parse(actionJson,data)
				}
			}
			val e=NotificationEntity(type,objectId,action,null,null,null,null,null,null)
			when{
				e.isUser()->{
					// A missing profiles map or an unknown id leaves the profile null, and the
					// other lookups behave the same way.
					val user=data.profiles?.get(e.getObjectId())
					e.setProfile(user)
				}
				e.isGroup()->{
					val group=data.groups?.get(e.getObjectId())
					e.setGroup(group)
				}
				e.isPhoto()->{
					val photo=data.photos?.get(e.getObjectId())
					e.setPhoto(photo)
				}
				e.isVideo()->{
					val video=data.videos?.get(e.getObjectId())
					e.setVideo(video)
				}
				e.isImage()->{
					e.setImage(NotificationImage.parse(from.optJSONArray("image_object")))
				}
				e.isApp()->{
					val app=data.apps?.get(e.getObjectId())
					e.setApplication(app)
				}
			}
			// The photo owner is looked up by ownerId among profiles and groups; with no photo,
			// the assignment is skipped.
			e.getPhoto()?.userProfile=e.getPhoto()?.let{findProfile(it.ownerId,data.profiles,data.groups)}
			if(e.getVideo()!=null){
				val p=e.getVideo()?.let{findProfile(it.ownerId,data.profiles,data.groups)}
				// The video owner name and picture are overwritten only when a match is found;
				// otherwise they are kept.
				if(p!=null){
					e.getVideo()?.ownerName=p.fullName
					e.getVideo()?.ownerPhoto=p.photo
				}
			}
			return e
		}
	}
}
