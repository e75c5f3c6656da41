/*
 * Loads a menu tree from a JSON content asset, or a sub menu from the shared MenuSlotCache, and
 * publishes the results and loading states through LiveData. Loading starts on construction. With
 * no submenuId, the asset id is fetched, then the asset itself (from the repository cache or the
 * network), which is parsed, has its slot items built, and is then cached and posted. With a
 * submenuId, the already cached tree is searched instead. MenuSlotCache is the shared state here:
 * unpackMenu fills it, so sub menus can only be found once a top-level menu has loaded. Menu taps
 * become NavDirections in navigateTo.
 */
package com.lanvetro.app.shop.plp.menu

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import app.core.HomeNavigationDirections
import app.common.OneShot
import app.retry.DisposingViewModel
import app.cache.AssetCache
import app.shop.nav.menu.ContentSlotRepository
import app.shop.nav.menu.MenuFragmentArgs
import app.shop.nav.menu.MenuNavDirections
import app.shop.menu.cache.MenuSlotCache
import com.lanvetro.app.shop.plp.menu.model.Menu
import com.lanvetro.app.utils.ContentSlotStrategy.Companion.MenuSlotPosition
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.Calendar
import java.util.Date

class MenuViewModel(private val repo: ContentSlotRepository, private val args: MenuFragmentArgs) : DisposingViewModel() {
  val menusLiveData = MutableLiveData<List<Menu>>()
  /**
   * Holds the (above, below) slot pair for the last menu passed to loadContentSlots without a
   * cache hit.
   */
  val slotsLiveData = MutableLiveData<Pair<ContentSlot, ContentSlot>>()
  val navigationLiveData = MutableLiveData<OneShot<NavDirections>>()
  /**
   * Receives a copy of the matched sub menu with any leading heading removed.
   */
  val subMenuLiveData = MutableLiveData<Menu>()
  val stateLiveData = MutableLiveData<ObservableState>()
  var selectedIndex: Int = 0
  val currentIndex: Int
    get() {
      // A stored count of -1 reads as 0, so this getter never returns -1. For example, a stored -1
      // gives 0 and a stored 3 gives 3.
      return if (repo.getMenuSlotCount() == -1) {
        0
      } else {
        repo.getMenuSlotCount()
      }
    }

  /**
   * Because loading starts here, args must already hold the final submenuId when the view model is
   * created.
   */
  init {
    loadMenu()
  }

  /**
   * Searches depth first. The return is non-local, so it ends only the current call, at the first
   * match that has children. A match found in a recursive call does not stop the caller's loop. A
   * matching menu with no children is neither posted nor searched further. If no menu matches,
   * nothing is posted.
   */
  private fun findMenuById(id: String, menus: List<Menu>) {
    menus.forEach { menu ->
      if (menu.id == id) {
        val subMenu = menu.sub_menu
        if (!subMenu.isEmpty()) {
          stateLiveData.value = ObservableState.HIDE_LOADING
          subMenuLiveData.postValue(removeHeading(menu))
          return
        }
      } else {
        val subMenu = menu.sub_menu
        if (subMenu != null && subMenu.size > 0) {
          findMenuById(id, subMenu)
        }
      }
    }
  }

  /**
   * A cached asset is unpacked with redraw false. A downloaded asset is unpacked with redraw true,
   * and it is cached only when now is non-null.
   */
  private fun fetchMenuAsset(menuAssetId: String, now: Date?) {
    val cachedAsset = repo.fetchContentAsset(menuAssetId)
    if (cachedAsset != null) {
      unpackMenu(cachedAsset, redraw = false)
    } else {
      stateLiveData.postValue(ObservableState.REFRESHING)
      disposables.add(repo.fetchAssetById(menuAssetId)
        .subscribe({ contentAssetResult ->
          now?.let {
            repo.cacheContentAsset(contentAssetResult, now)
          }
          unpackMenu(contentAssetResult, redraw = true)
        }) { throwable ->
          timber.log.Timber.e(throwable)
          // HIDE_LOADING is set before ERROR so observers can clear the indicator before showing
          // the error.
          stateLiveData.value = ObservableState.HIDE_LOADING
          stateLiveData.value = ObservableState.ERROR
        })
    }
  }

  private fun fetchMenuAssetId(now: Date) {
    val result = repo.fetchMenuAssetId()
    // an already available id needs no loading indicator
    if (result !is io.reactivex.internal.operators.single.SingleJust) {
      stateLiveData.postValue(ObservableState.REFRESHING)
    }
    disposables.add(result
      .subscribe({ contentAssetId ->
        if (cachedAssetId == null) {
          cachedAssetId = contentAssetId
          cachedDate = Calendar.getInstance()
        }
        fetchMenuAsset(contentAssetId, now)
      }) { throwable ->
        timber.log.Timber.e(throwable)
        stateLiveData.value = ObservableState.HIDE_LOADING
        stateLiveData.value = ObservableState.ERROR
      })
  }

  fun loadSubMenu(subMenuId: String) {
    // Reads the tree that unpackMenu stored. An empty or absent cache is reported as an error
    // rather than triggering a load.
    val menus = MenuSlotCache.instance.getMenus()
    if (menus == null || menus.isEmpty()) {
      stateLiveData.postValue(ObservableState.HIDE_LOADING)
      stateLiveData.postValue(ObservableState.ERROR)
    } else {
      findMenuById(subMenuId, menus)
    }
  }

  fun loadMenu() {
    when (val subMenuId = args.submenuId) {
      // AssetCache.defaultExpiry is passed on as the date used when caching a downloaded asset.
      null -> fetchMenuAssetId(AssetCache.defaultExpiry)
      else -> loadSubMenu(subMenuId)
    }
  }

  /**
   * Returns the cached pair at once. Otherwise it starts the fetch and returns null, and the
   * result arrives through slotsLiveData. For example, the first call for a menu returns null, and
   * a later call returns the stored pair.
   */
  fun loadContentSlots(menu: Menu, offset: Int): Pair<ContentSlot, ContentSlot>? {
    val cachedSlot = MenuSlotCache.instance.getContentSlot(menu.id)
    if (cachedSlot != null) {
      return cachedSlot
    }
    val gender: Int = when {
      // isFemale is checked first, so a menu flagged both ways is treated as 0.
      menu.isFemale -> 0
      menu.isMale -> 1
      else -> -1
    }

    val slotsDisposable =
      Single.zip(repo.fetchContentSlot(gender, MenuSlotPosition.MENU_SLOT_ABOVE, offset),
        repo.fetchContentSlot(gender, MenuSlotPosition.MENU_SLOT_BELOW, offset),
        SlotListCombiner)
        .subscribe({ contentSlots: List<ContentSlot?> ->
          val above = contentSlots.getOrNull(0) ?: ContentSlot()
          val below = contentSlots.getOrNull(1) ?: ContentSlot()
          val pair = Pair(above, below)
          slotsLiveData.postValue(pair)
          MenuSlotCache.instance.putContentSlot(menu.id, pair)
        }) {
          // On failure a pair of empty slots is posted and cached too, so this menu is not fetched
          // again while the cache holds it.
          val pair = Pair(ContentSlot(), ContentSlot())
          slotsLiveData.postValue(pair)
          MenuSlotCache.instance.putContentSlot(menu.id, pair)
        }
    disposables.add(slotsDisposable)
    return null
  }

  /**
   * Keeps the above slot at index 0 and the below slot at index 1, which is what the subscriber
   * above reads.
   */
  private object SlotListCombiner : BiFunction<ContentSlot, ContentSlot, List<ContentSlot>> {
    override fun apply(above: ContentSlot, below: ContentSlot): List<ContentSlot> =
      listOf(above, below)
  }

  fun navigateTo(menu: Menu) {
    val subMenu = menu.sub_menu
    if (subMenu != null && !subMenu.isEmpty()) {
      val subMenuSlot = subMenu.first()
      // A leading "heading" child supplies the sub menu title. Otherwise the parent's own name is
      // used.
      val subMenuHeading =
        when (subMenuSlot.type) {
          "heading" -> subMenuSlot.name
          else -> menu.name
        }
      val directions = MenuNavDirections.navigateToSubMenu()
        .setParentName(args.submenuName)
        .setSubmenuId(menu.id)
        .setSubmenuName(subMenuHeading)
      navigationLiveData.postValue(OneShot(directions))
    } else {
      when (menu.type) {
        "navigation" -> {
          // substringAfter drops everything up to the first "/": "/sale/shoes" becomes
          // "sale/shoes". A value with no "/" is used whole.
          val destination = menu.navigation.substringAfter("/")
          navigationLiveData.postValue(OneShot(HomeNavigationDirections.navigateToPath(destination).apply { setTitle(menu.name) }))
        }
        else -> {
          val navJson = menu.extra
          if (menu.type == "category" && navJson?.has("navigation") == true && navJson.get("navigation")
              ?.getAsString() != null
          ) {
            val destination =
              menu.extra.get("navigation").getAsString().substringAfter("/")
            navigationLiveData.postValue(OneShot(HomeNavigationDirections.navigateToPath(destination).apply { setTitle(menu.name) }))
          } else if (!TextUtils.isEmpty(menu.category_id)) {
            navigationLiveData.postValue(OneShot(HomeNavigationDirections.navigateToCategory().apply {
              setTitle(menu.name)
              setCategoryId(menu.category_id)
              setSearchFilters(menu.filters)
            }))
          }
        }
      }
    }
  }

  enum class ObservableState {
    REFRESHING,
    ERROR,
    SHOW_TABS,
    HIDE_TABS,
    HIDE_LOADING
  }

  /**
   * Works on a copy, so the cached menu keeps its heading for navigateTo's title. first() throws
   * on an empty list, so callers must check it is non-empty.
   */
  private fun removeHeading(cachedMenu: Menu) : Menu {
    // Serialising and parsing back through Gson yields a separate object graph, so removeAt cannot
    // change the cached menu.
    val menu = Gson().fromJson(Gson().toJson(cachedMenu), Menu::class.java)
    menu.sub_menu.let {
      val firstSubMenu = it.first()
      if(firstSubMenu.type == "heading") {
        // Only the first child is checked, so at most one heading is removed.
        it.removeAt(0)
      }
    }
    return menu
  }

  fun saveIndex(index: Int) {
    // Stored in the repository and read back through currentIndex.
    repo.setMenuSlotCount(index)
  }

  private fun unpackMenu(menuJson: ContentAssetResult, redraw: Boolean) {
    val listType = object : TypeToken<List<Menu?>?>() {}.type

    @Suppress("SwallowedException")
    val menus: List<Menu> = try {
      // A parse failure reports an error and falls through with an empty list, so nothing further
      // is loaded.
      Gson().fromJson(menuJson.c_JSONData, listType)
    } catch (exception: Exception) {
      timber.log.Timber.e(exception)
      stateLiveData.value = ObservableState.HIDE_LOADING
      stateLiveData.value = ObservableState.ERROR
      emptyList()
    }
    if (menus.isNotEmpty()) {
      val slotsSingle = repo.fetchContentSlots(redraw)
      // zip waits for every slot request. It then keeps only ContentSlot results and drops those
      // without slotIds before the slot items are built from them.
      val menusDisposable =Single.zip(slotsSingle, ContentSlotArrayFilter)
        .map(NonEmptySlotFilter)
        .flatMap { contentSlots: List<ContentSlot> ->
          Completable.merge(listOf(repo.buildSlotItems(1, contentSlots, menus),
            repo.buildSlotItems(0, contentSlots, menus)).flatten()).toSingleDefault(menus)
        }
        .flatMapCompletable {
          repo.initSlotStrategy()
        }.onErrorComplete().subscribe {
            // The tree is cached before it is posted, so loadSubMenu can find it as soon as
            // observers react.
            MenuSlotCache.instance.setMenu(menus)
            stateLiveData.value = ObservableState.HIDE_LOADING
            menusLiveData.value = menus
        }
        disposables.add(menusDisposable)
    }
  }

  private object ContentSlotArrayFilter : Function<Array<Any>, List<ContentSlot>> {
    override fun apply(t: Array<Any>) = t.filterIsInstance<ContentSlot>()
  }

  private object NonEmptySlotFilter : Function<List<ContentSlot>, List<ContentSlot>> {
    override fun apply(t: List<ContentSlot>) = t.filter { contentSlot ->
      contentSlot.slotIds.isNotEmpty()
    }
  }

  companion object {

    /**
     * Shared by every instance in the process and written only from fetchMenuAssetId.
     */
    var cachedAssetId: String? = null
    var cachedDate: Calendar? = null
  }
}
