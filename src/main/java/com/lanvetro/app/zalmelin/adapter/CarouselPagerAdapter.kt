/*
 * Splits a flat product list into pages of at most six products and shows each page as one item
 * holding a three-column grid. groupProducts rebuilds the pages and does not notify the adapter
 * itself, so it has to run before the pages are bound. Each bind gives the page's inner
 * RecyclerView a grid layout manager that sizes every cell from the screen width, then a new
 * ProductAdapter for that page's products and the listener.
 */
package com.lanvetro.app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelpers
import app.zalmelin.ContentAssetListener
import app.databinding.ItemRecyclerBinding
import app.home.nav.products.ProductAdapter
import app.pricing.BaseProduct as Product
import com.lanvetro.coast.R

class CarouselPagerAdapter(
    private val callback: ContentAssetListener?
) : RecyclerView.Adapter<CarouselPagerAdapter.AssetImageViewHolder>() {

    var groups: ArrayList<ProductGroup> = arrayListOf()

    override fun getItemCount(): Int = groups.size

    // Splits the products into pages of six items each.
    fun groupProducts(data: ArrayList<Product>) {
        // Clearing the pages and both counters first lets groupProducts be called again without
        // adding to the previous result.
        groups.clear()
        consumedCount = 0
        groupCount = 0
        val group: ArrayList<Product> = arrayListOf()
        // With 14 products, items 1 to 6 fill the buffer, item 7 stores page 0 and starts a new
        // buffer, and item 13 stores page 1. The check after the loop then adds the last two items
        // as page 2. Empty input leaves no pages.
        data.forEach { product ->
            when {
                group.size < 6 && consumedCount < data.size -> {
                    group.add(product)
                    consumedCount++
                }
                group.size == 6 && consumedCount < data.size -> {
                    // The buffer is cloned because it is cleared and reused on the next line,
                    // which would otherwise empty the stored page.
                    groups.add(groupCount, ProductGroup(group.clone() as ArrayList<Product>))
                    group.clear()
                    group.add(product)
                    groupCount++
                    consumedCount++
                }
            }
        }

        if (group.isNotEmpty()) groups.add(groupCount, ProductGroup(group.clone() as ArrayList<Product>))
    }

    override fun onBindViewHolder(holder: AssetImageViewHolder, position: Int) {
        holder.bind(groups[position].products, callback)
    }

    var consumedCount: Int = 0
    var groupCount: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetImageViewHolder {
        val binding =
            ItemRecyclerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AssetImageViewHolder(binding, callback)
    }

    class AssetImageViewHolder(
        private val binding: ItemRecyclerBinding,
        private val callback: ContentAssetListener?
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: ArrayList<Product>, listener: ContentAssetListener?) {

            with(binding.itemRecycler) {

                val context = this.context
                // The division happens first, so a 1080-pixel screen gives 180 * 2 = 360, a third
                // of the width for the three columns.
                val imageSize = (context.resources.displayMetrics.widthPixels / 6) * 2

                layoutManager = object : GridLayoutManager(context, 3) {
                    // Setting the size here forces the fixed width, and a height scaled by the
                    // dimen ratio, onto every child's params. Returning true makes the layout
                    // manager accept those params as they are.
                    override fun checkLayoutParams(layoutParams: RecyclerView.LayoutParams?): Boolean {
                        layoutParams?.width = imageSize
                        layoutParams?.height =
                            (imageSize * ViewHelpers.getDimenFloat(
                                this@with.context,
                                R.dimen.carousel_image_ratio
                            )).toInt()
                        return true
                    }
                }

                adapter = ProductAdapter(
                    data,
                    listener,
                    carousel = true,
                    imageSize = imageSize
                )
            }
        }
    }

    inner class ProductGroup(var products: ArrayList<Product>)
}
