/*
 * Gives screens a navigation drawer with a user header, a subscription button, a rebuilt side menu
 * and a toolbar search field. onCreate registers observers on SidebarViewModel, then finds the
 * views, builds the menu and requests the subscription, so user and billing data flow from the
 * view model into the header and the button. The companion holds the current user, the decoded
 * avatar and the menu loader, and every instance shares them. SidebarMenuLoader.isNeedUpdate marks
 * the menu as stale: onResume, updateSidebarMenu and a full document sync rebuild it. Search mode
 * and back mode both lock the drawer and animate the toolbar icon into an arrow.
 */
package com.alvorix.lanvilin.core

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lanvilin.task_manager.billing.data.BillingRepositoryImpl
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity
import com.lanvilin.task_manager.core.RefreshLayoutListener
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.core.sidebar.SideMenuAdapter
import com.lanvilin.task_manager.core.sidebar.SidebarListener
import com.lanvilin.task_manager.core.sidebar.SidebarMenuLoader
import com.lanvilin.task_manager.crop.CropActivity
import com.lanvilin.task_manager.helpers.ShortTextHelper
import com.lanvilin.task_manager.materials.MaterialsActivity
import com.lanvilin.task_manager.profile.screen.ProfileActivity
import com.lanvilin.task_manager.routes.RoutesActivity
import com.lanvilin.task_manager.utils.LetsStartFragment
import com.lanvilin.task_manager.workers.WorkersGlossaryActivity
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.dialogs.rate_us.RateUsDialog
import com.alvorix.lanvilin.photo.CircleDrawable
import com.alvorix.lanvilin.sidebar.MenuType
import com.alvorix.lanvilin.sidebar.SidebarHelper
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener
import com.alvorix.lanvilin.utils.GooglePlayServicesUtils
import com.alvorix.lanvilin.utils.test.RuntimeTestUtil

import mobi.lanvilin.sync.document.SyncCase

/**
 * Base activity that subclasses extend. It implements the sidebar, search, select and refresh
 * listener hooks mostly as no-ops for them to override.
 */
abstract class BaseSidebarActivity : BaseToolBarActivity(),
    SidebarHelper, SidebarListener, SearchListener, SelectListener, RefreshLayoutListener, DocumentLoaderListener {

    /**
     * Publishes the current user and the billing entity that observeData turns into header text
     * and button text.
     */
    private val viewModel by viewModels<SidebarViewModel>()

    /**
     * When true, the toolbar navigation button opens the drawer. When false, the button calls
     * onBackMenuPress once and then sets this back to true.
     */
    @JvmField
    var showSidebar = false

    // Save instance state
    private var isSaveInstanceStateDone = false

    // UI
    private var mTitle: CharSequence? = null
    private var sidebarLayout: FrameLayout? = null
    private var drawerLayout: DrawerLayout? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var searchContainer: LinearLayout? = null
    private var toolbarSearchView: EditText? = null
    @JvmField
    protected var searchString = ""

    private var searchClearButton: ImageView? = null
    var userPhoto: ImageView? = null
    private var flNoAvatar: FrameLayout? = null
    private var tvShortText: TextView? = null
    private var tvUserName: TextView? = null
    private var tvUserMail: TextView? = null
    private var tvGetPremium: TextView? = null

    @JvmField
    protected var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField
    protected var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    /**
     * Kept so checkRateAs does not stack a second dialog while one is still visible.
     */
    private var rateUsDialog: RateUsDialog? = null

    // ui animation
    private var toolbarHomeButtonAnimating = false

    @JvmField
    protected var isSearch = false

    /**
     * showSidebar is made true before super.onCreate, so it already holds during the base class's
     * creation steps. initSearchView runs after initDrawer because the drawer toggle sets its own
     * navigation click listener on the toolbar, and initSearchView must replace it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        showSidebar = true
        super.onCreate(savedInstanceState)
        observeData()
        initDrawer()
        initSidebar()
        GooglePlayServicesUtils.checkGooglePlayServicesAvailable(this)
        initSearchView()
        viewModel.loadSubscription()
    }

    private fun observeData() {
        viewModel.crUserData.observe(this) { userEntity ->
            crUser = userEntity
            updateSidebarUserInfo()
        }

        viewModel.billingEntity.observe(this) { billingEntity ->
            onBillingEntityLoaded(billingEntity)
        }
    }

    /**
     * A null entity or a null service package leaves the button text null. A purchase is checked
     * before a trial, so an active purchase wins when both flags are set. Example: an active
     * purchase ending in 5 days goes to getButtonTextForPremium(5), which turns the button red and
     * shows the day count.
     */
    private fun onBillingEntityLoaded(billingEntity: BillingEntity?) {
        tvGetPremium?.text = billingEntity?.servicePackage?.let { servicePackageEntity ->
            when {
                servicePackageEntity.isPurchasedActive -> {
                    val days = BillingRepositoryImpl.calculateLeftDays(servicePackageEntity.premiumEndDate)
                    getButtonTextForPremium(days)
                }

                servicePackageEntity.isTrialActive -> {
                    val days = BillingRepositoryImpl.calculateLeftDays(servicePackageEntity.trialExpirationDate)
                    getButtonTextForTrial(days)
                }

                else -> getString(R.string.upgrade_my_account)
            }
        }
    }

    /**
     * Example with the threshold of 3: 3 days left turns the button red and 4 does not. Zero and
     * negative counts are also at or below the threshold. The text always includes the day count.
     */
    private fun getButtonTextForTrial(daysLeft: Int): String {
        if (daysLeft <= LOW_TRIAL_DAYS) {
            tvGetPremium?.setBackgroundResource(R.drawable.bg_red_button)
        }

        return getDaysString(getString(R.string.trial), daysLeft)
    }

    /**
     * The value -1 means a lifetime purchase and is tested first, because -1 also satisfies the
     * low-days test below. That case disables the button. Counts up to 7 turn the button red and
     * show the number. Larger counts show the plain activated text without a number.
     */
    private fun getButtonTextForPremium(daysLeft: Int): String {
        return when {
            daysLeft == -1 -> {
                tvGetPremium?.isEnabled = false
                getString(R.string.subscription_lifetime_premium)
            }

            daysLeft <= LOW_PREMIUM_DAYS -> {
                tvGetPremium?.setBackgroundResource(R.drawable.bg_red_button)
                getDaysString(getString(R.string.premium_activated), daysLeft)
            }

            else -> getString(R.string.premium_activated)
        }
    }

    /**
     * The plural form is chosen by daysLeft and put into the days_left format string. The result
     * is the type, then the count and that phrase in parentheses. Example: type T with 2 days
     * gives "T (2 …)".
     */
    private fun getDaysString(type: String, daysLeft: Int): String {
        val daysString =
            String.format(getString(R.string.days_left), resources.getQuantityString(R.plurals.days, daysLeft))
        return "$type ($daysLeft $daysString)"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isSaveInstanceStateDone = true
    }

    override fun onCreateContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_base_sidebar)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // finish is requested before the throw, so the activity is already finishing when the
        // exception leaves onNewIntent. initData runs only for accepted extras.
        if (!readExtras(intent.extras)) {
            finish()
            throw ClassCastException(LOGTAG + " readExtras is false")
        }
        initData()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The toggle is synced after the drawer's restored state is applied, so the icon matches
        // an open or closed drawer.
        drawerToggle?.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        // Stores the visible screen's class name in shared static state.
        SidebarMenuLoader.currClassName = (javaClass as Class<*>).simpleName
        // Rebuilds data and the menu when another screen or a sync marked the menu stale.
        // initSidebar then clears the flag.
        if (SidebarMenuLoader.isNeedUpdate) {
            initData()
            initSidebar()
        }
        loadUserData()
        // The activity is interactive again, so checkRateAs may show its dialog.
        isSaveInstanceStateDone = false
    }

    /* init */
    protected open fun initDrawer() {
        // Keeps the title so back mode and sidebar mode can restore it.
        mTitle = title.toString()
        tvUserName = findViewById(R.id.tv_user_name)
        tvUserMail = findViewById(R.id.tv_user_mail)
        userPhoto = findViewById(R.id.iv_avatar)
        flNoAvatar = findViewById(R.id.fl_no_avatar)
        tvShortText = findViewById(R.id.tv_user_name_short)
        tvGetPremium = findViewById(R.id.tv_get_premium)

        tvGetPremium?.setDebouncedOnClickListener {
            startActivity(Intent(this, NewSubscriptionPackageActivity::class.java))
        }

        // The runtime test view is set GONE here, so its listener fires only if the view becomes
        // visible.
        if (BuildConfig.DEBUG) {
            findViewById<TextView>(R.id.tv_runtime_tests).apply {
                visibility = View.GONE
                setOnClickListener {
                    RuntimeTestUtil.runPolylineDisplaceTest()
                }
            }
        }

        // The photo and the placeholder open the same profile screen. Only one of them is visible
        // at a time.
        val userProfileListener = View.OnClickListener {
            ProfileActivity.startActivity(
                this@BaseSidebarActivity,
            )
        }
        userPhoto?.setOnClickListener(userProfileListener)
        flNoAvatar?.setOnClickListener(userProfileListener)

        // NAVIGATION DRAWER
        drawerLayout = findViewById(R.id.gps_drawer_layout)
        drawerLayout?.setAnimationCacheEnabled(false)
        drawerLayout?.drawingCacheBackgroundColor = 0x00000000
        sidebarLayout = findViewById(R.id.task_drawer)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        drawerToggle = object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.tm_drawer_open,
            R.string.tm_drawer_close,
        ) {
            override fun onDrawerClosed(view: View) {
                // Redrawing the menu on open and on close makes onPrepareOptionsMenu hide or show
                // the action items to match the drawer.
                invalidateOptionsMenu()
                SideMenuAdapter.startActivity(this@BaseSidebarActivity)
            }

            override fun onDrawerOpened(drawerView: View) {
                invalidateOptionsMenu()
            }
        }
        // The toggle was assigned just above, so the non-null assertion holds.
        drawerLayout?.addDrawerListener(drawerToggle!!)
        drawerLayout?.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
    }

    private fun initSidebar() {
        // The loader lives in the companion and is reused across activities. It is only recreated
        // when none exists yet or when the menu is marked stale.
        if (SidebarMenuLoader.isNeedUpdate || sidebarMenuLoader == null) {
            sidebarMenuLoader = SidebarMenuLoader.createSidebarMenuLoader()
            SidebarMenuLoader.isNeedUpdate = false
        }
        val llMainSubMenu = findViewById<LinearLayout>(R.id.ll_main_sub_menu)
        val llMainExtraMenu = findViewById<LinearLayout>(R.id.ll_extra_menu)
        // Filters the menu entries by this screen's class name before the adapters build them.
        sidebarMenuLoader?.filterSidebarMenuList((javaClass as Class<*>).simpleName)

        // Both containers are emptied first, so repeated rebuilds do not duplicate items.
        llMainSubMenu.removeAllViews()
        llMainExtraMenu.removeAllViews()

        SideMenuAdapter(this, sidebarMenuLoader, llMainSubMenu).createMenu(MenuType.MAIN)
        SideMenuAdapter(this, sidebarMenuLoader, llMainExtraMenu).createMenu(MenuType.EXTRA)
    }

    /* load & update data */
    private fun updateSidebarUserInfo() {
        // A user with foId -1 is skipped, and loadUserData asks the view model for that user
        // again. A null user passes this check and fills the views with nulls.
        if (crUser?.foId == -1) return

        // The avatar file is decoded only for a non-empty photo uuid. Otherwise the shared avatar
        // from earlier stays. BitmapFactory returns null for a missing or unreadable file, and
        // that leads to the initials branch.
        if (crUser?.photoUuid != null) {
            if (crUser?.photoUuid != "") {
                avatar = BitmapFactory.decodeFile(UserEntity.AVATAR_PATH)
            }
        }
        var userName: String? = crUser?.login
        val firstName = crUser?.firstName
        val lastName = crUser?.lastName

        // The full name replaces the login when either part is non-blank. Example: first name X
        // and a null last name give "X " and then "X" after trim.
        if (!firstName.isNullOrBlank() || !lastName.isNullOrBlank()) {
            userName = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
        }

        if (avatar != null) {
            userPhoto?.visibility = View.VISIBLE
            flNoAvatar?.visibility = View.GONE
            userPhoto?.let {
                userPhoto?.setImageDrawable(
                    CircleDrawable(avatar!!)
                )
            }
        } else {
            userPhoto?.visibility = View.GONE
            flNoAvatar?.visibility = View.VISIBLE
            val sth = ShortTextHelper()
            val shortName = sth.getShortText(userName)
            tvShortText?.text = shortName
        }
        tvUserName?.text = userName
        tvUserMail?.text = crUser?.email

        // The listener is set again on every update. Tapping the name closes the drawer.
        tvUserName?.setOnClickListener {
            closeSidebar()
        }
    }

    /**
     * Data is requested when no user is cached or the cached one has foId -1. The result arrives
     * through the crUserData observer. Otherwise the header is redrawn from the cache.
     */
    private fun loadUserData() {
        if (crUser == null)
            viewModel.loadUserData(this)
        else if (crUser?.foId == -1) viewModel.loadUserData(this)
        else
            updateSidebarUserInfo()
    }

    /* toggle sidebar */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        try {
            // With no drawer the result is false. A missing sidebar view throws inside the try.
            val drawerOpen = drawerLayout?.isDrawerOpen(sidebarLayout!!) ?: false
            if (this is SidebarUpdateListener) {
                (this as SidebarUpdateListener).onSidebarSlide(drawerOpen)
            }
            hideShowAction(!drawerOpen)
            loadUserData()
            synchronizeStatusViewModel.checkIsQuickStartModeEnabled()
            // Any failure is shown as a toast. Returning false means the menu is not displayed.
            return super.onPrepareOptionsMenu(menu)
        } catch (ex: Exception) {
            Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show()
        }
        return false
    }

    private fun hideShowAction(showFlag: Boolean) {
        // Only items registered through addMenu are shown or hidden.
        for (menu in activeMenuList) {
            menu.isVisible = showFlag
        }
    }

    /**
     * Failures are logged, not thrown, so callers can close the drawer without checks.
     */
    override fun closeSidebar() {
        try {
            drawerLayout?.closeDrawer(sidebarLayout!!)
        } catch (e: Exception) {
            LOG.d("asd", e.message)
        }
    }

    protected override fun setupOptionsMenu(menu: Menu) {
        // The crop screen is checked in its own if, apart from the else-if chain below. Each
        // listed screen registers the search item.
        if (this is CropActivity) {
            addMenu(menu.findItem(R.id.action_search))
        }
        if (this is RoutesActivity) {
            addMenu(menu.findItem(R.id.action_search))
        } else if (this is MaterialsActivity) {
            addMenu(menu.findItem(R.id.action_search))
        } else if (this is WorkersGlossaryActivity) {
            addMenu(menu.findItem(R.id.action_search))
        }
    }

    /**
     * Every registered item becomes visible. Filter items are also forced to show as actions.
     */
    protected override fun addMenu(menuItem: MenuItem) {
        menuItem.isVisible = true
        activeMenuList.add(menuItem)
        if (menuItem.itemId == R.id.menu_filter) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.action_search -> {
                displaySearchView(true)
            }
            R.id.menu_multi_select -> {
                activateSelect()
            }
            R.id.menu_sync_status -> {
                showSyncDataDialog()
            }
            else -> {
            }
        }
        // The toggle decides the return value, so the result is true only when the toggle handled
        // the item, after any of the actions above.
        return drawerToggle?.onOptionsItemSelected(item) ?: false
    }

    /* Sidebar menu */
    override fun updateSidebarMenu() {
        // Marks the menu stale so initSidebar recreates the loader.
        SidebarMenuLoader.isNeedUpdate = true
        initSidebar()
    }

    /* SearchView control */
    private fun initSearchView() {
        searchContainer = findViewById(R.id.search_container)
        toolbarSearchView = findViewById(R.id.search_view)
        searchClearButton = findViewById(R.id.search_clear)
        toolbarSearchView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // A count above zero means characters were inserted or replaced. A count of zero with
            // before above zero means characters were only deleted. A callback that changes
            // nothing triggers no search.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                searchClearButton?.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                if (count > 0) {
                    searchString = s.toString()
                    search(s.toString())
                }
                if (count == 0 && before > 0) {
                    searchString = ""
                    search(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        searchClearButton?.setOnClickListener {
            // Setting empty text goes through the deletion branch of the watcher.
            toolbarSearchView?.setText("")
        }

        searchContainer?.visibility = View.GONE
        // A click while search is open and the icon is not animating closes search. Because search
        // mode made showSidebar false, the same click then calls onBackMenuPress instead of
        // opening the drawer.
        toolbar.setNavigationOnClickListener {
            if (!toolbarHomeButtonAnimating) {
                if (searchContainer?.visibility == View.VISIBLE) {
                    displaySearchView(false)
                }
            }
            if (!showSidebar) {
                showSidebar = true
                onBackMenuPress()
                return@setNavigationOnClickListener
            }
            drawerLayout?.openDrawer(sidebarLayout!!)
        }
    }

    /* SidebarMode Settings */
    private fun toggleActionBarIcon(state: ActionDrawableState, toggle: ActionBarDrawerToggle?, animate: Boolean) {
        // The animation feeds slide offsets to the toggle, which redraws its icon between burger
        // (0) and arrow (1). BURGER animates from 1 to 0, and ARROW animates from 0 to 1, because
        // abs(offset - 1) flips between the two ends.
        if (animate) {
            val offset =
                if (state == ActionDrawableState.BURGER) 1.0f else 0.0f

            val offsetAnimator = ValueAnimator.ofFloat(offset, Math.abs(offset - 1))
            offsetAnimator.duration = 300

            offsetAnimator.interpolator = AccelerateDecelerateInterpolator()
            offsetAnimator.addUpdateListener { animation ->
                val offsetValue = animation.animatedValue as Float
                drawerLayout?.let { dl -> toggle?.onDrawerSlide(dl, offsetValue) }
            }

            offsetAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                // Animator calls onAnimationEnd after a cancel too, so the flag clears in both
                // cases.
                override fun onAnimationEnd(animation: Animator) {
                    toolbarHomeButtonAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })

            // The flag is set before start, so a click during the 300 ms animation is ignored.
            toolbarHomeButtonAnimating = true
            offsetAnimator.start()
        } else {
            // Without animation, the toggle's closed or opened callback is called directly.
            drawerLayout?.let { dl ->
                if (state == ActionDrawableState.BURGER) {
                    toggle?.onDrawerClosed(dl)
                } else {
                    toggle?.onDrawerOpened(dl)
                }
            }
        }
    }

    fun toggleToBackMode() {
        showSidebar = false
        val title = toolbar.title
        // Strips the " (legacy)" suffix that toggleToSidebarMode appends. Example: title "A (L)",
        // with L as the legacy string, stores "A".
        mTitle = title.toString().removeSuffix(" " + "(" + getString(R.string.legacy) + ")")
        toolbar.title = ""
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        toggleActionBarIcon(ActionDrawableState.ARROW, drawerToggle, true)
    }

    fun toggleToSidebarMode() {
        showSidebar = true
        // Rebuilds the title from mTitle plus the suffix, so the two modes can alternate without
        // the suffix growing.
        toolbar.title = mTitle.toString() + " " + "(" + getString(R.string.legacy) + ")"
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        toggleActionBarIcon(ActionDrawableState.BURGER, drawerToggle, true)
    }

    /* Search Control */
    fun displaySearchView(visible: Boolean) {
        // Entering search hides every registered action and the search item, and locks the drawer.
        if (visible) {
            showSidebar = false
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            hideShowAction(false)
            menu.findItem(R.id.action_search).isVisible = false
            searchContainer?.visibility = View.VISIBLE
            toggleActionBarIcon(ActionDrawableState.ARROW, drawerToggle, true)
            toolbarSearchView?.requestFocus()
            toolbarSearchView?.hint = getString(R.string.common_search)
            // After 200 ms a synthetic down and up pair at (0, 0) is sent to the field, so it
            // handles a tap and the keyboard can open.
            Handler().postDelayed({
                toolbarSearchView?.dispatchTouchEvent(
                    MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0f, 0f, 0
                    )
                )
                toolbarSearchView?.dispatchTouchEvent(
                    MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0f, 0f, 0
                    )
                )
            }, 200)
            startSearch()
        } else {
            // The reset runs 200 ms later, while the keyboard is hidden and endSearch runs at
            // once. Clearing the text fires the watcher's deletion branch. With no menu, the block
            // stops after hiding the container and leaves the items hidden.
            toolbarSearchView?.postDelayed({
                toolbarSearchView?.setText("")
                searchContainer?.visibility = View.GONE
                val search: MenuItem? = (menu ?: return@postDelayed).findItem(R.id.action_search)
                search?.isVisible = true
                hideShowAction(true)
            }, 200)
            toolbarSearchView?.let {
                val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
            endSearch()
        }
    }

    fun setToolbarVisible(isVisible: Boolean) {
        toolbar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /* Override */
    override fun onBackMenuPress() {}
    override fun search(searchString: String) {}
    override fun onSelect(id: Int) {}
    override fun activateSelect() {}
    /**
     * Default hook. Subclasses that override it set isSearch themselves.
     */
    override fun startSearch() {
        isSearch = true
    }

    override fun endSearch() {}
    override fun refreshList() {}

    protected fun showLetsStartWorkFragment(@DrawableRes imgRes: Int, @StringRes textRes: Int) {
        val fragmentManager = supportFragmentManager
        val fragment = LetsStartFragment.newInstance(imgRes, textRes)

        // replace swaps out any fragment already in the container, so repeated calls keep one
        // instance.
        fragmentManager.beginTransaction()
            .replace(R.id.fl_lets_start, fragment)
            .commit()
    }

    /**
     * Chooses the end of the icon animation: BURGER ends at offset 0 and ARROW ends at offset 1.
     */
    private enum class ActionDrawableState {
        BURGER,
        ARROW
    }

    override fun addSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout
        this.swipeRefreshLayout!!.setColorSchemeColors(
            resources.getColor(R.color.action_bar_color),
            ContextCompat.getColor(this, R.color.tm_track_operation_popup),
            ContextCompat.getColor(this, R.color.tm_tab_indicator_color),
            Color.RED
        )
        // The external listener runs before the list adapter refresh.
        this.swipeRefreshLayout!!.setOnRefreshListener {
            refreshListener?.onRefresh()
            refreshListAdapter()
        }
    }

    override fun refreshListAdapter() {}

    fun checkRateAs() {
        // A DialogFragment shown after state is saved would commit a fragment transaction too
        // late, so the check is skipped until onResume.
        if (isSaveInstanceStateDone) {
            return
        }
        if (crUser?.isShowRateAs(this) == true) {
            // A new dialog is created only when none exists or the last one is not visible.
            if (rateUsDialog == null || !rateUsDialog!!.isVisible) {
                rateUsDialog = RateUsDialog()
                rateUsDialog!!.show(supportFragmentManager, null)
            }
        }
    }

    override fun onDocumentsUpdate(syncCase: SyncCase, isNeedUpdate: Boolean) {
        // Only a full sync rebuilds the menu. Other cases leave the sidebar as it is.
        if (syncCase == SyncCase.ALL) {
            SidebarMenuLoader.isNeedUpdate = true
            LOG.e("onDocumentsUpdate()", SidebarMenuLoader.isNeedUpdate.toString())
            initSidebar()
        }
    }

    override fun onUserDecline() {}
    override fun onUserAccept(errorMessage: String) {}

    companion object {
        const val MIN_ITEM_FOR_SHOW_RATE_US = 2
        const val MAX_ITEM_FOR_SHOW_RATE_US = 19
        /**
         * Premium and trial buttons turn red at or below these day counts.
         */
        const val LOW_PREMIUM_DAYS = 7
        const val LOW_TRIAL_DAYS = 3

        /**
         * Shared by all instances. Setting it to null also drops the shared avatar, so the next
         * user does not get the previous picture.
         */
        @JvmStatic
        var crUser: UserEntity? = null
            set(user) {
                field = user
                if (field == null) {
                    avatar = null
                }
            }
        protected var avatar: Bitmap? = null
        /**
         * Shared loader, rebuilt by initSidebar when it is missing or stale.
         */
        var sidebarMenuLoader: SidebarMenuLoader? = null
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val res = super.onCreateOptionsMenu(menu)
        // Keeps the sync status item, then asks the status view model for document and movement
        // counts and the quick-start state.
        menuSync = menu.findItem(R.id.menu_sync_status)
        synchronizeStatusViewModel.loadDocumentForSyncCount(this)
        synchronizeStatusViewModel.getTasksMovementCount()
        synchronizeStatusViewModel.checkIsQuickStartModeEnabled()
        return res
    }

}
