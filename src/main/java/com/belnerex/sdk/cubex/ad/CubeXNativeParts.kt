/*
 * Collects the Android view ids that a native ad layout uses for each of its parts, plus the set
 * of those views that should react to clicks. Callers chain the Builder's setters, each of which
 * stores an id in its own typed holder and can mark it clickable. build then hands the holders and
 * the click set to the private constructor. The read-only getters return the stored ids, or -1 for
 * parts that were never set.
 */
package com.belnerex.sdk.cubex.ad

import androidx.annotation.IdRes

class CubeXNativeParts private constructor(
    private val containerHolder: ContainerViewId,
    private val titleHolder: TitleViewId,
    private val mainImageHolder: MainImageViewId,
    private val iconImageHolder: IconImageViewId,
    private val subTextHolder: SubTextViewId,
    private val priceHolder: PriceViewId,
    private val actionTextHolder: ActionTextViewId,
    private val clickableSet: Set<Int>
){

    // Only the holders whose id has been set (-1 means unset)
    internal fun getExistSet() = setOf(
        containerHolder,
        titleHolder,
        mainImageHolder,
        iconImageHolder,
        subTextHolder,
        priceHolder,
        actionTextHolder
    ).filter { it.id != -1 }.toSet()

    internal fun getClickableSet() = clickableSet

    val containerViewId get() = containerHolder.id

    val titleViewId get() = titleHolder.id

    val mainImageViewId get() = mainImageHolder.id

    val iconImageViewId get() = iconImageHolder.id

    val subTextViewId get() = subTextHolder.id

    val priceViewId get() = priceHolder.id

    val actionTextViewId get() = actionTextHolder.id

    /**
     * The default of -1 marks an unset part; the typed subclasses add no behaviour and only keep
     * the constructor parameters apart.
     */
    open class ViewIdHolder(var id: Int = -1)

    class ContainerViewId : ViewIdHolder()

    class TitleViewId : ViewIdHolder()

    class MainImageViewId : ViewIdHolder()

    class IconImageViewId : ViewIdHolder()

    class SubTextViewId : ViewIdHolder()

    class PriceViewId : ViewIdHolder()

    class ActionTextViewId : ViewIdHolder()

    class Builder {
        private val parentId = ContainerViewId()
        private val titleId = TitleViewId()
        private val mainImageId = MainImageViewId()
        private val iconImageId = IconImageViewId()
        private val priceViewId = PriceViewId()
        private val subTextId = SubTextViewId()
        private val actionViewId = ActionTextViewId()

        private val clickableSet = mutableSetOf<Int>()

        /**
         * Returns the Builder itself so calls can be chained; the id is stored unchecked, so
         * passing -1 leaves the part treated as unset.
         */
        fun setContainerViewId(@IdRes id: Int, clickable: Boolean? = null) = this.also { this.parentId.id = id ; checkClickable(clickable, id) }

        fun setTitleTextViewId(@IdRes id: Int, clickable: Boolean? = null) = this.also { this.titleId.id = id ; checkClickable(clickable, id) }

        fun setMainImageViewId(@IdRes id: Int, clickable: Boolean? = null) = this.also { this.mainImageId.id = id ; checkClickable(clickable, id) }

        fun setIconImageViewId(@IdRes id: Int, clickable: Boolean? = null) = this.also { this.iconImageId.id = id ; checkClickable(clickable, id) }

        fun setSubTextViewId(@IdRes id: Int, clickable: Boolean? = null) = this.also { this.subTextId.id = id ; checkClickable(clickable, id) }

        fun setPriceTextViewId(@IdRes id: Int, clickable: Boolean? = null) = this.also { this.priceViewId.id = id ; checkClickable(clickable, id) }

        fun setActionTextViewId(@IdRes id: Int, clickable: Boolean? = null) = this.also { this.actionViewId.id = id ; checkClickable(clickable, id) }

        private fun checkClickable(clickable: Boolean?, @IdRes id: Int) {
            // Only true adds the id; false and null both leave the set unchanged, so an id once
            // marked clickable stays marked.
            if (clickable == true) clickableSet.add(id)
        }

        /**
         * Can be called more than once; each result shares this Builder's holders and click set,
         * so later setter calls also change earlier results.
         */
        fun build(): CubeXNativeParts {
            return CubeXNativeParts(parentId, titleId, mainImageId, iconImageId, subTextId, priceViewId, actionViewId, clickableSet)
        }
    }
}
