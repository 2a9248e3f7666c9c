/*
 * Turns music video data into display text and an explicit badge: a release year followed by
 * genres after a middle dot, artist names with featured artists, and a badge drawn at the end of a
 * TextView. Every member is stateless. The year helpers share formatYear and withDotPrefix, and
 * the badge path runs from bindTitleIcons to applyExplicitBadge to setExplicitBadge.
 */
package com.vk.core.utils

import android.content.Context
import android.widget.TextView
import androidx.annotation.AttrRes
import com.vk.core.extensions.setEndDrawable
import com.vk.core.ui.R
import com.vk.core.util.Screen
import com.vk.core.util.TimeUtils
import com.vk.core.util.getAttrDrawable
import com.vk.dto.common.MusicVideoFile
import com.vk.dto.common.VideoFile
import com.vk.dto.music.Artist
import com.vk.dto.music.Genre
import java.util.Calendar

object VideoFormatter {

	/**
	 * Gives the year, a space, then the genres after a dot. For example, 2019 with Pop and Rock
	 * gives "2019 · Pop, Rock". A null or empty list leaves nothing after the space.
	 */
	@JvmStatic
	fun formatYearAndGenres(year: Long, genres: List<Genre>?): CharSequence = buildString {
		val genresText = joinGenres(genres)
		append(formatYear(year))
		append(' ')
		append(if (genresText.isNotEmpty()) genresText.withDotPrefix() else "")
	}

	@JvmStatic
	fun buildArtistsText(context: Context, videoFile: MusicVideoFile, @AttrRes textColorAttr: Int): CharSequence {
		return buildArtistNames(context, videoFile.artists, videoFile.featuredArtists, textColorAttr)
	}

	@JvmStatic
	fun buildArtistNames(context: Context, artists: List<Artist>?, featuredArtists: List<Artist>?, @AttrRes textColorAttr: Int): CharSequence {
		return MediaFormatter.joinWithAttrColor(context, MediaFormatter.serializeArtists(artists), MediaFormatter.formatFeaturing(featuredArtists), textColorAttr)
	}

	@JvmStatic
	fun formatFileInfo(musicVideo: MusicVideoFile): CharSequence {
		return formatYearAndGenres(musicVideo.releaseYear, musicVideo.genres)
	}

	private fun CharSequence.withDotPrefix(): CharSequence {
		return buildString {
			append("\u00B7 ")
			append(this@withDotPrefix)
		}
	}

	private fun joinGenres(genres: List<Genre>?): String {
		// A null list yields an empty string, which tells callers to skip the dot prefix.
		return genres?.joinToString(", ") { it.name as CharSequence } ?: ""
	}

	@JvmStatic
	fun formatYear(year: Long): String {
		// The value is read as seconds since the epoch, so it is scaled to milliseconds, and only
		// the year field in the calendar's time zone is returned.
		val calendar = TimeUtils.calendar().apply { timeInMillis = year * 1000 }
		return calendar[Calendar.YEAR].toString()
	}

	@JvmStatic
	fun getArtistImageUrl(videoFile: MusicVideoFile, desiredSize: Int): String? {
		// Null when the video has no artists, when the first artist has no photo, or when no image
		// is found.
		val artistImage = getFirstArtist(videoFile)?.photo?.findNearestWidth(desiredSize)
		return artistImage?.url
	}

	/**
	 * Sets explicit badge for given [TextView]
	 */
	@JvmStatic
	fun TextView.applyExplicitBadge(videoFile: VideoFile, @AttrRes colorAttrId: Int) {
		// Any VideoFile that is not a MusicVideoFile is never explicit, so its badge is cleared.
		val isExplicit = (videoFile as? MusicVideoFile)?.isExplicit == true
		setExplicitBadge(isExplicit, colorAttrId)
	}

	/** Puts the video's badges after its title in [view]. */
	@JvmStatic
	fun bindTitleIcons(view: TextView, videoFile: VideoFile, @AttrRes colorAttrId: Int) {
		view.applyExplicitBadge(videoFile, colorAttrId)
	}

	/** The names of a music video's artists, with those featured. */
	@JvmStatic
	fun formatArtists(videoFile: MusicVideoFile): CharSequence =
		listOf(MediaFormatter.serializeArtists(videoFile.artists), MediaFormatter.formatFeaturing(videoFile.featuredArtists)).filter { it.isNotEmpty() }.joinToString(" ")

	/**
	 * Passing false clears the end drawable. Passing true also sets a 4 dp gap between the text
	 * and the icon.
	 */
	@JvmStatic
	fun TextView.setExplicitBadge(isExplicit: Boolean, @AttrRes colorAttrId: Int) {
		if (isExplicit) {
			setEndDrawable(context.getAttrDrawable(R.drawable.ic_explicit_16, colorAttrId))
			compoundDrawablePadding = Screen.dpToPx(4)
		} else {
			setEndDrawable(null)
		}
	}

	@JvmStatic
	fun buildSubtitleText(context: Context, videoFile: MusicVideoFile, @AttrRes textColorAttr: Int): CharSequence {
		return MediaFormatter.joinWithAttrColor(context, videoFile.title, videoFile.genre, textColorAttr)
	}

	@JvmStatic
	fun formatYearAndGenre(videoFile: MusicVideoFile): CharSequence = buildString {
		append(formatYear(videoFile.releaseYear))
		append(' ')
		val genre = videoFile.genre
		append(if (!genre.isNullOrEmpty()) genre.withDotPrefix() else "")
	}

	@JvmStatic
	fun getFirstArtist(videoFile: MusicVideoFile): Artist? {
		return videoFile.artists?.firstOrNull()
	}
}
