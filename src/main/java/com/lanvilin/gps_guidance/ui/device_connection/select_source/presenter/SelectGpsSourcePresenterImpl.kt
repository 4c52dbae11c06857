/*
 * Presents the choice of GPS source and reports which source is active, together with whether line
 * guidance is bought. getProvider reads the stored provider type and calls getPackage. getPackage
 * loads service packages off the main thread, keeps the first one, and then calls
 * updateProviderType on the main thread. updateProviderType maps the provider type to a
 * GpsSourceItems entry for the view. goToStore depends on that earlier load, and
 * saveInternalProvider switches the app to the internal receiver on the database scheduler.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter

import android.bluetooth.BluetoothAdapter
import android.content.Context

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.alvorix.lanvilin.lanviLinApplication
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceView
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationProvider.ProviderType
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.user_flow.DemoMode
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import mobi.lanvilin.sync.exception.DocumentProccessException

class SelectGpsSourcePresenterImpl(val context: Context) : BasePresenter<SelectGpsSourceView>(), SelectGpsSourcePresenter {

    /**
     * Fallback store link, used by goToStore only when the loaded package has no buy link of its
     * own.
     */
    private val BUY_LINK = "https://shop.example/product/gps-app-subscription/"

    /**
     * Kept between calls and only set in the EXTERNAL_BT branch, so the demo branch passes
     * whatever name was found last, possibly null.
     */
    private var deviceName: String? = null
    /**
     * Null until getPackage delivers, and also null when the package table is empty; goToStore
     * does nothing while it is null.
     */
    private var billingEntity: BillingEntity? = null
    /**
     * Loaded lazily by onASBBetaAgreed and then reused.
     */
    private var user: UserEntity? = null

    override fun getProvider() {
        // The !! throws if no provider type is stored.
        val providerType = lanviLinSettings.getProviderType()!!
        getPackage(providerType)
    }

    private fun updateProviderType(providerType: LocationProvider.ProviderType) {
        // Counts as purchased only when both AB_STRAIGHT and AB_CURVE are premium; either one
        // alone leaves it false.
        var isPurchased = false
        if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.AB_STRAIGHT) && ActiveFeaturesManagerBase.hasPremium(PackageFeature.AB_CURVE)) {
            isPurchased = true
        }
        when (providerType) {
            ProviderType.EXTERNAL_BT -> {
                // look up the name of the stored bluetooth GPS device
                val adapter = BluetoothAdapter.getDefaultAdapter()
                if (adapter != null) {
                    try {
                        // An invalid stored address makes getRemoteDevice throw
                        // IllegalArgumentException, which is swallowed and leaves deviceName at
                        // its previous value.
                        deviceName = adapter.getRemoteDevice(lanviLinSettings.getGpsBtAddress()).name
                    } catch (e: IllegalArgumentException) {
                    }

                    // fall back to the stored device name when the remote one is null or empty
                    if (deviceName.isNullOrEmpty()) {
                        deviceName = lanviLinSettings.getGpsDeviceName()
                    }
                    // Forces a non-null value, so the matching loop below runs whenever an adapter
                    // exists; with no adapter the old value is kept.
                    if (deviceName.isNullOrEmpty()) {
                        deviceName = ""
                    }
                }

                // Items are tried in declaration order, and the first one whose filterMask occurs
                // in the name, ignoring case, is shown; the return ends the method. If no mask
                // matches, the view is not updated.
                deviceName?.let { name ->
                    for (item in GpsSourceItems.values()) {
                        item.filterMask?.let {
                            if (name.contains(it, true)) {
                                mvpView?.updateSourceList(item, deviceName, isPurchased)
                                return
                            }
                        }
                    }
                }
            }

            // A socket connection is shown as the same item as ASB_L2.
            ProviderType.EXTERNAL_SOCKET -> {
                mvpView?.updateSourceList(GpsSourceItems.FIELD_BEE_L2, null, isPurchased)
            }

            ProviderType.DEMO, ProviderType.DEMO_SENSOR, ProviderType.DEMO_GPX -> {
                mvpView?.updateSourceList(GpsSourceItems.INTERNAL, deviceName, isPurchased)
            }

            ProviderType.INTERNAL -> {
                mvpView?.updateSourceList(GpsSourceItems.INTERNAL, null, isPurchased)
            }

            ProviderType.MOVING_ROVER -> {
                mvpView?.updateSourceList(GpsSourceItems.FIELD_BEE_DUAL_KIT, null, isPurchased)
            }

            ProviderType.AUTOSTEER -> {
                mvpView?.updateSourceList(GpsSourceItems.AUTOSTEER, null, isPurchased)
            }

            ProviderType.STEER_READY, ProviderType.ASB -> {
                mvpView?.updateSourceList(GpsSourceItems.FIELD_BEE_AUTOSTEER, null, isPurchased)
            }

            ProviderType.ASB_L2 -> {
                mvpView?.updateSourceList(GpsSourceItems.FIELD_BEE_L2, null, isPurchased)
            }

            // MOCK throws NotImplementedError instead of updating the view; any other unlisted
            // type leaves the view unchanged.
            ProviderType.MOCK -> throw NotImplementedError()

            else -> {
            }
        }
    }

    /**
     * saveInternal runs on the DB read scheduler and onInternalSaved runs on the main thread; on
     * failure the error is only logged and onInternalSaved is not called.
     */
    override fun saveInternalProvider() {
        disposables.add(
                Completable.fromAction { saveInternal() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                        .subscribe({ mvpView?.onInternalSaved() }) { CrashlyticsUtils.logThrowable(it) }
        )
    }

    private fun saveInternal() {
        // Clears every trace of an external receiver: the Bluetooth device, the Wi-Fi flag, and
        // the user's device setting (-1 and an empty address).
        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", "INTERNAL")
        lanviLinSettings.clearGpsBtDevice()
        lanviLinSettings.setPref("wifi_device_enable", false)
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context, "GPS device", -1)
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context, "gps_bt_address", "")
        val providerType = LocationProvider.ProviderType.INTERNAL
        // In demo mode, leaving the demo is handed the new type; otherwise the type is stored and
        // the location provider is rebuilt so that it takes effect.
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), providerType)
        } else {
            lanviLinSettings.setProviderType(providerType)
            LocationService.recreateLocationProvider()
        }
        // Autosteer is switched off on both paths.
        lanviLinSettings.setAutosteerEnabled(false)
    }

    fun onAutosteerProviderSelected() {
        mvpView?.openAutosteerSelectConnectionTypeFragment()
    }

    fun onSelriVelL2ProviderSelected() {
        mvpView?.openSelriVelL2SelectFragment()
    }

    fun onASBProviderSelected() {
        mvpView?.openASBSelectFragment()
    }

    fun onSelriVelL1ProviderSelected() {
        mvpView?.openSelriVelL1SelectFragment()
    }

    fun onOtherDeviceProviderSelected() {
        mvpView?.openOtheDevicesSelectFragment()
    }

    /**
     * The Single always emits a list, so updateProviderType runs even when the list is empty; in
     * that case billingEntity is null.
     */
    fun getPackage(providerType: LocationProvider.ProviderType) {
        disposables.add(
                Single.fromCallable { loadPackage() }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ list ->
                            list?.let {
                                billingEntity = list.firstOrNull()
                                updateProviderType(providerType)
                            }
                        }) { CrashlyticsUtils.logThrowable(it) })
    }

    private fun loadPackage(): List<BillingEntity> {
        // Sorted by position ascending, so firstOrNull in getPackage picks the package with the
        // lowest position.
        val cursor = context.contentResolver.query(TABLES.SERVICE_PACKAGES.getUri(), null, null, null, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.getName() + " ASC")
        // A null cursor yields an empty list; otherwise the cursor is moved to its first row
        // before its entities are read.
        return cursor?.run {
            moveToFirst()
            SimpleDBHelper.getEntityList(this, { cur -> BillingEntity(context, ServicePackageEntity.ENTITY_CREATOR.makeEntity(cur)) }, false)
        } ?: listOf()
    }

    /**
     * Does nothing until getPackage has stored a package.
     */
    override fun goToStore() {
        billingEntity?.let { billingEntity ->
            mvpView?.openBuyLink(billingEntity.getBuyLink() ?: BUY_LINK)
        }
    }

    @Throws(DocumentProccessException::class)
    override fun onASBBetaAgreed() {
        // The current user is looked up once and cached; if it is still null, the agreement is not
        // saved but the ASB screen opens anyway.
        if (user == null) user = UserDBHelper.getCurrentUser(context.contentResolver)
        user?.saveUpdatePropertyValue(context, "ASB beta agreement", true)
        mvpView?.openASBSelectFragment()
    }
}
