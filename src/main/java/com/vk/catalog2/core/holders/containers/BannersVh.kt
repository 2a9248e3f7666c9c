/*
 * Shows a catalog list's banner blocks in a paged, auto-scrolling ViewPagerInfinite. createView
 * must run first: it builds the pager, applies the constructor's margin, padding and clipping
 * values, wraps the private BannerPagerAdapter in an InfinitePagerAdapter and hides the pager.
 * bind pulls Banner objects out of a UIBlockList, hands them to the inner adapter, moves to a page
 * derived from the current one and starts auto scroll. release stops the auto scroll. A click on a
 * page passes that banner's URL to the clickHandler given to the constructor.
 */
package com.vk.catalog2.core.holders.containers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.dto.Banner
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockBanner
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.ui.infiniteviewpager.InfinitePagerAdapter
import com.vk.core.ui.infiniteviewpager.ViewPagerInfinite
import com.vk.core.util.Screen
import com.vk.extensions.setGone
import com.vk.extensions.setVisible
import com.vk.imageloader.view.VKImageView

/**
 * padding is read by index as left, top, right, bottom, so it needs at least four entries or
 * createView throws.
 */
class BannersVh(
    private val offscreenLimit: Int = 3,
    private val pageMargin: Int = Screen.dp(8),
    private val padding: List<Int> = listOf(Screen.dp(24), Screen.dp(4), Screen.dp(26), Screen.dp(4)),
    private val clipToPadding: Boolean = false,
    clickHandler: (Context, String) -> Unit
) : CatalogViewHolder {

    /**
     * Created once per holder, so every bind reuses this adapter instance and replaces its whole
     * list rather than merging into it.
     */
    private val pagerAdapter = BannerPagerAdapter(clickHandler)
    private lateinit var bannersViewPager: ViewPagerInfinite

    //region CatalogViewHolder
    override fun createView(inflater: LayoutInflater, parent: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(LayoutIds.catalog_banners, parent, false)
            .also { rootView ->
                bannersViewPager = rootView.findViewById<ViewPagerInfinite>(ViewIds.banners_pager).apply {
                    offscreenPageLimit = offscreenLimit
                    pageMargin = this@BannersVh.pageMargin

                    setPadding(
                        padding[0],
                        padding[1],
                        padding[2],
                        padding[3]
                    )

                    clipToPadding = this@BannersVh.clipToPadding
                    adapter = InfinitePagerAdapter(pagerAdapter)
                    // The pager starts hidden; bind shows it only when the list holds at least one
                    // banner.
                    setGone()
                }
            }
    }

    /**
     * bannersViewPager is lateinit, so createView must have run before this is called.
     */
    override fun release() = bannersViewPager.stopAutoScroll()

    override fun bind(uiBlock: UIBlock) {
        if (uiBlock !is UIBlockList) return
        // Child blocks that are not UIBlockBanner are dropped without notice.
        val banners = uiBlock.blocks
            .filterIsInstance<UIBlockBanner>()
            .map { it.banner }
        if (banners.isNotEmpty()) {
            bannersViewPager.setVisible()
            pagerAdapter.setBanners(banners)
            pagerAdapter.notifyDataSetChanged()
            // The new page follows the old position modulo the banner count: with currentItem 7
            // and 3 banners the pager jumps to 5 + 7 % 3 = 6 without animation. itemsCount cannot
            // be zero here because of the isNotEmpty check above.
            val currentItem = bannersViewPager.currentItem
            val itemsCount = banners.size
            bannersViewPager.setCurrentItem(
                5 + currentItem % itemsCount,
                false
            )
            bannersViewPager.startAutoScroll()
        } else {
            bannersViewPager.setGone()
        }
    }
    //endregion

    private class BannerPagerAdapter(
        private val clickHandler: (Context, String) -> Unit
    ) : PagerAdapter() {

        private var banners: List<Banner> = emptyList()

        fun setBanners(banners: List<Banner>) {
            this.banners = banners
        }

        override fun getCount(): Int = banners.size

        /**
         * Each page is identified by its root view, which is the object instantiateItem returns.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            val root = LayoutInflater.from(context)
                .inflate(LayoutIds.catalog_banner_item, container, false)
            val imageView = root.findViewById<VKImageView>(ViewIds.banner_image).apply {
                contentDescription =
                    context.getString(StringResources.stickers_accessibility_banner)
            }
            val banner = banners[position]
            // The image is requested for the pager's inner width; with the default paddings of
            // 24dp and 26dp that is the screen width less 50dp.
            val width = Screen.screenWidth(context) - container.paddingLeft - container.paddingRight
            imageView.load(banner.images.getUrl(width))
            container.addView(root)
            // The banner is captured per page, so the listener keeps its own URL even after
            // setBanners replaces the list.
            root.setOnClickListener {
                clickHandler(context, banner.url)
            }
            return root
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
